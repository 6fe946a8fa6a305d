/*
 * Runs the flash-sale countdown on a ProductDetailFragment's view. Each tick writes the remaining
 * time into the timer text, and on finish the timer shows zeros, the flash and price rows are
 * hidden, and the fragment reloads the product. Every callback needs the fragment's view to exist.
 */
package com.calratec.customer.ui.product.fragment

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.productdetail.ProductDetailBean
import com.calratec.customer.utils.TimeUtil

class FlashCountDownTimer(
  private val fragment: ProductDetailFragment,
  private val product: ProductDetailBean,
  millisInFuture: Long,
  countDownInterval: Long
) :
  CountDownTimer(millisInFuture, countDownInterval) {
  override fun onFinish() {
    fragment.view!!.findViewById<TextView>(R.id.product_detail_tv_timer).text = "00:00:00:00"
    fragment.view!!.findViewById<LinearLayoutCompat>(R.id.product_detail_ll_flash).visibility =
      View.GONE
    fragment.view!!.findViewById<LinearLayoutCompat>(R.id.ll_price).visibility = View.GONE
    // Reloads the product so the page shows data for after the sale.
    fragment.requestData(fragment.productId)
  }

  override fun onTick(millisUntilFinished: Long) {
    // TimeUtil formats the milliseconds that remain.
    fragment.view!!.findViewById<TextView>(R.id.product_detail_tv_timer).text =
      TimeUtil.getTimeFormMillis(millisUntilFinished)
  }
}
