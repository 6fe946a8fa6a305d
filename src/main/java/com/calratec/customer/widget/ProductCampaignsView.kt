/*
 * A campaign banner that moves vertically between two resting positions by animating its own
 * translationY. In the first, it is shifted down by the height of ll_unfold_content, with
 * ll_fold_content shown and v_top gone. In the second, translationY is 0, with ll_fold_content
 * gone and v_top shown. The fold lambda moves from the first position to the second, and unfold
 * moves back. Both share one animator. setData fills both lists, then places the view in the first
 * position and makes it visible.
 */
package com.calratec.customer.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CampaignsBean
import com.calratec.customer.ui.product.adapter.ProductCampaignsAdapter

import java.util.ArrayList

class ProductCampaignsView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The view stays hidden until setData has set its offset, so it is never seen at
        // translationY 0 before that.
        visibility = View.INVISIBLE
        LayoutInflater.from(context).inflate(R.layout.layout_product_campaigns, this, true)
        findViewById<RecyclerView>(R.id.rv_fold_campaigns).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Property initializers run before a secondary constructor's body, so foldAdapter and
            // unfoldAdapter already exist here even though they are declared below.
            adapter = foldAdapter
        }
        findViewById<RecyclerView>(R.id.rv_unfold_campaigns).apply {
            adapter = unfoldAdapter
        }

        val animator = ValueAnimator.ofFloat().apply {
            duration = 200
            addUpdateListener {
                translationY = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The views are swapped only when the run ends at the full offset, which
                    // happens after unfold. A run that ends at 0 leaves the state set by fold.
                    if (translationY >= findViewById<LinearLayoutCompat>(R.id.ll_unfold_content).height) {
                        findViewById<LinearLayoutCompat>(R.id.ll_fold_content).visibility = View.VISIBLE
                        findViewById<View>(R.id.v_top).visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }

        val fold = {
            if (translationY >= findViewById<LinearLayoutCompat>(R.id.ll_unfold_content).height) {
                findViewById<LinearLayoutCompat>(R.id.ll_fold_content).visibility = View.GONE
                findViewById<View>(R.id.v_top).visibility = View.VISIBLE
                animator.cancel()
                // The run starts from the current translationY, not from a fresh height.
                animator.setFloatValues(translationY, 0F)
                animator.start()
            }

        }
        findViewById<LinearLayoutCompat>(R.id.ll_fold_content).setOnClickListener {
            fold()
        }

        foldAdapter.setOnItemClickListener { _, _, _ ->
            fold()
        }


        val unfold = {
            if (translationY == 0F) {
                animator.cancel()
                // The height is read at tap time, so it follows layout changes made after setData.
                animator.setFloatValues(0F, findViewById<LinearLayoutCompat>(R.id.ll_unfold_content).height.toFloat())
                animator.start()
            }

        }
        findViewById<LinearLayoutCompat>(R.id.ll_unfold_content).setOnClickListener {
            unfold()
        }

        unfoldAdapter.setOnItemClickListener { _, _, _ ->
            unfold()
        }

        findViewById<View>(R.id.v_top).setOnClickListener {
            unfold()
        }
    }

    // The first adapter argument is left at its default value
    private val foldAdapter: ProductCampaignsAdapter = ProductCampaignsAdapter(data = ArrayList())
    private val unfoldAdapter = ProductCampaignsAdapter(true, ArrayList())
    fun foldHeight(): Int {
        return findViewById<LinearLayoutCompat>(R.id.ll_fold_content).height
    }

    fun setData(data: List<CampaignsBean>?) {
        // A null or empty list returns early, leaving the view as it was, including hidden if it
        // had never been shown.
        if (data.isNullOrEmpty()) return
        findViewById<TextView>(R.id.tv_campaigns_num).text = String.format(context.getString(R.string.text_num_campaigns), data.size)
        foldAdapter.replaceData(data)
        unfoldAdapter.replaceData(data)
        // The height is read after the delay, not right away, since the newly set items may not
        // have been measured yet.
        findViewById<LinearLayoutCompat>(R.id.ll_unfold_content).postDelayed({

            translationY = findViewById<LinearLayoutCompat>(R.id.ll_unfold_content).height.toFloat()
            visibility = View.VISIBLE

        }, 500)
    }


}
