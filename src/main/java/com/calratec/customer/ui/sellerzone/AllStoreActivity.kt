/*
 * Reads up to three string extras from the launching intent and passes them to a new
 * AllSellerFragment, which replaces whatever is in content_view. If the intent carries no extras
 * at all, no fragment is attached.
 */
package com.calratec.customer.ui.sellerzone

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.sellerzone.fragment.AllSellerFragment
import com.calratec.customer.ui.sellerzone.vm.StoreListViewModel

class AllStoreActivity : ArchActivity<StoreListViewModel>() {

    private var keywords: String? = null
    private var sellerZoneId: String? = null
    private var sellerId: String? = null
    private var storeFragment: AllSellerFragment? = null

    override fun setContentLayout(): Int {
        return R.layout.activity_all_store
    }

    override fun initView() {
        immersiveStatus()
        if (intent.extras==null)return
        keywords = intent.getStringExtra("keys")
        sellerId = intent.getStringExtra("seller_id")
        sellerZoneId = intent.getStringExtra("seller_zone_id")
        // Blank or missing ids become empty strings, so the fragment always gets non-null ids;
        // keywords may still be null.
        if (sellerId.isNullOrBlank())sellerId = ""
        if (sellerZoneId.isNullOrBlank())sellerZoneId = ""
        storeFragment = AllSellerFragment.newInstance(sellerId, sellerZoneId, keywords)
        storeFragment?.let {
            supportFragmentManager.beginTransaction().replace(
                R.id.content_view, it
            ).commit()
        }
    }

}
