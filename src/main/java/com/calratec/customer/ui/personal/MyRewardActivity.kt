/*
 * Shows the user's total reward score and their reward history list. initView builds the list,
 * subscribes to myRewardData, then calls getReward and shows a loading dialog, which the observer
 * dismisses on every response. On success, the total counts up from 0 over one second and the
 * history is replaced. On error, the message is toasted and the previous list is kept.
 */
package com.calratec.customer.ui.personal

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.RewardBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.adapter.RewardHistoryAdapter
import com.calratec.customer.ui.personal.vm.MyRewardViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.Decoration
import kotlinx.android.synthetic.main.activity_my_reward.*

class MyRewardActivity : ArchActivity<MyRewardViewModel>() {


    private lateinit var adapter: RewardHistoryAdapter
    // Held by the adapter by reference and refilled in place by the observer.
    val dataList=ArrayList<RewardBean.RewardsBean>()

    override fun setContentLayout(): Int =R.layout.activity_my_reward

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_rewards)
        adapter= RewardHistoryAdapter(dataList)
        my_reward_rv.layoutManager=LinearLayoutManager(this)
        // Draws a 0.5 dp divider between rows, converted to pixels for the device density.
        my_reward_rv.addItemDecoration(Decoration(ContextCompat.getColor(this,R.color.line_color_light), DimensionCompat.dp2px(this,0.5f)))
        my_reward_rv.adapter=adapter

        viewModel.myRewardData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode != HttpCode.SUCCESS.code) {
                toastShort(it.message)
            } else {

                // The animator's own int value is never read; the text is computed from
                // animatedFraction instead. With reward_total 200, fraction 0.5 shows 100 and the
                // end shows 200, while a total of 0 shows 0 throughout.
                val animator = ValueAnimator.ofInt(0, it.reward_total)
                animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                    my_reward_tv_score.text = (it.reward_total * animation.animatedFraction).toInt().toString()//计算当前进度占整个动画过程的比例，以此来设置view的进度百分比
                })
                animator.duration = 1000
                animator.interpolator = AccelerateDecelerateInterpolator() // 先加速再减速
                animator.start()
                // Any exception while refilling is caught and ignored, so the score animation that
                // was already started keeps running.
                try {
                    dataList.clear()
                    dataList.addAll(it.rewards)
                    adapter.notifyDataSetChanged()
                }catch (e:Exception){
                }

            }
        })

        // The request is sent before the dialog appears, and the observer's dismissLoadingDialog
        // closes it when a response arrives.
        viewModel.getReward()
        showLoadingDialog()
    }
}
