/*
 * A ViewPager adapter that inflates one banner page per image bean, shows its small image, and
 * opens a full-screen XPopup viewer over all the large images when tapped. Each page view is added
 * in instantiateItem, returned as the page's key object, and removed again in destroyItem.
 */
package com.calratec.customer.ui.sellerzone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.utils.ImageLoader
import com.calratec.customer.widget.load

class SellerBannerAdapter(val data: List<SellerDetalsBean.ImagesBean>) : PagerAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = LayoutInflater.from(container.context).inflate(R.layout.item_seller_detail_banner, null)
        val iv_img = view.findViewById<ImageView>(R.id.iv_img)
        load(iv_img, data[position].small)

        // The first page gets 6dp on the left and the last page 6dp on the right; all others get
        // 5dp on each side. With a single page, position 0 matches first, giving 6dp left and 5dp
        // right.
        when(position){
            0-> view.rootView.setPadding(ConvertUtils.dp2px(6f),0,ConvertUtils.dp2px(5f),0)
            count - 1-> view.rootView.setPadding(ConvertUtils.dp2px(5f),0,ConvertUtils.dp2px(6f),0)
            else-> view.rootView.setPadding(ConvertUtils.dp2px(5f),0,ConvertUtils.dp2px(5f),0)
        }

        view.findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            // The viewer opens at the tapped position over every bean's large URL, with the save
            // button and indicator hidden.
            XPopup.Builder(view.context).isDestroyOnDismiss(true).asImageViewer(view.findViewById(R.id.iv_img), position, data.map { it.large }, { popup, position -> }, ImageLoader()).apply {
                isShowSaveButton(false)
                isShowIndicator(false)
            }.show()
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
