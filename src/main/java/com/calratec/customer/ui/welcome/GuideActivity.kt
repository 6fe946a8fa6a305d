/*
 * Runs a three-page swipeable intro. It puts three inflated page layouts into a ViewPager, adds
 * three dot images to in_ll, and slides the highlight image iv_light_dots across those dots as the
 * pages move. Once layout is done, the gap between the first two dots is measured into mDistance,
 * and each scroll callback sets the highlight's left margin from that gap. The start button shows
 * only on the last page (index 2), and tapping it sets the preferences first flag, opens
 * MainActivity and finishes.
 */
package com.calratec.customer.ui.welcome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager.widget.ViewPager

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.preferences.AppPreferences

import kotlinx.android.synthetic.main.activity_guide.*

/**
 * 引导页面
 */
class GuideActivity : ArchActivity<GuideViewModel>() {

    // Set in addDots; setClickListener dereferences them with !!, so it must run after they are
    // created.
    private var mOne_dot: ImageView? = null
    private var mTwo_dot: ImageView? = null
    private var mThree_dot: ImageView? = null

    override fun setContentLayout(): Int = R.layout.activity_guide

    override fun initView() {
        fullScreenStyle()

        // The order matters: pages first, then dots, then the mover, because moveDots measures
        // children 0 and 1 of in_ll, which addDots creates.
        initData()
        //创建三个点
        addDots()
        /*
            移动点
            distancePoint 点与点之间的距离    滑动的比例      移动的距离    distancePoint * 滑动比例
         */
        moveDots()
    }

    private fun initData() {
        //准备数据
        val lis = ArrayList<View>()
        val inflater = LayoutInflater.from(this)
        val v1 = inflater.inflate(R.layout.item_guide_one, null)
        val v2 = inflater.inflate(R.layout.item_guide_two, null)
        val v3 = inflater.inflate(R.layout.item_guide_three, null)
        lis.add(v1)
        lis.add(v2)
        lis.add(v3)
        // Page indices follow list order 0, 1, 2, which the dot click targets and the position ==
        // 2 checks rely on.
        val viewPager = findViewById<ViewPager>(R.id.in_viewpager)
        val adapter = ViewPagerAdatper(lis)
        viewPager.adapter = adapter

    }
    // The pixel gap between the left edges of adjacent dots. It stays 0 until the first global
    // layout, so any scroll before then keeps the highlight at margin 0.
    private var mDistance: Int = 0

    private fun moveDots() {
        // Child left values are only real after layout. The listener removes itself on the first
        // call, so the gap is measured once.
        iv_light_dots.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //在布局文件结束后才执行
                //拿到当前的距离
                mDistance = (findViewById<LinearLayout>(R.id.in_ll).getChildAt(1).left - findViewById<LinearLayout>(R.id.in_ll).getChildAt(0).left)

                //移除监听
                iv_light_dots.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }

        })
        //页面滑动监听事件
        findViewById<ViewPager>(R.id.in_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


                //动态的设置距离
                val left = mDistance * (position + positionOffset)

                // The cast requires the highlight's parent to be a RelativeLayout. Setting
                // layoutParams again makes the new margin take effect.
                val layoutParams = iv_light_dots.layoutParams as RelativeLayout.LayoutParams
                layoutParams.leftMargin = left.toInt()//设置他的左边距
                iv_light_dots.layoutParams = layoutParams


                //处理当滑动一半的时候还有显示按钮
                if (position == 2) {
                    guide_btn.visibility = View.VISIBLE
                }

                if (position != 2) {
                    if (guide_btn.visibility == View.VISIBLE) {
                        guide_btn.visibility = View.GONE
                    }
                }
            }

            // Snaps to a whole-page offset. Example: position 2 with mDistance 40 gives a margin
            // of 80.
            override fun onPageSelected(position: Int) {
                val left = mDistance * (position)
                val layoutParams = iv_light_dots.layoutParams as RelativeLayout.LayoutParams
                layoutParams.leftMargin = left.toInt()//设置他的左边距
                iv_light_dots.layoutParams = layoutParams


                if (position == 2) {
                    guide_btn.visibility = View.VISIBLE
                }

                if (position != 2) {
                    if (guide_btn.visibility == View.VISIBLE) {
                        guide_btn.visibility = View.GONE
                    }
                }
            }

        })
    }

    private fun addDots() {
        mOne_dot = ImageView(this)
        mOne_dot?.setImageResource(R.drawable.point_unselect)
        // Each dot is added with these wrap-content params, which put a 20-pixel right margin
        // after every dot.
        val params = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 20, 0)
        // Add order fixes the child indices 0, 1 and 2 that moveDots measures.
        findViewById<LinearLayout>(R.id.in_ll).addView(mOne_dot, params)


        mTwo_dot = ImageView(this)
        mTwo_dot!!.setImageResource(R.drawable.point_unselect)
        findViewById<LinearLayout>(R.id.in_ll).addView(mTwo_dot, params)

        mThree_dot = ImageView(this)
        mThree_dot!!.setImageResource(R.drawable.point_unselect)
        findViewById<LinearLayout>(R.id.in_ll).addView(mThree_dot, params)
        setClickListener()
    }

    private fun setClickListener() {
        // Each dot moves the pager to the page with its own index.
        mOne_dot!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                findViewById<ViewPager>(R.id.in_viewpager).currentItem = 0
            }
        })

        mTwo_dot!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                findViewById<ViewPager>(R.id.in_viewpager).currentItem = 1
            }
        })

        mThree_dot!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                findViewById<ViewPager>(R.id.in_viewpager).currentItem = 2

            }
        })
        findViewById<Button>(R.id.guide_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Marks the guide as seen, so WelcomeActivity goes straight to MainActivity next
                // time. finish removes the guide from the back stack.
                AppPreferences.getInstance().first = true
                launchActivity(MainActivity::class.java)
                finish()
            }

        })


    }
}
