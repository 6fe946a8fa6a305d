/*
 * Shows a two-pane category picker: top-level categories in a vertical list and the chosen one's
 * subcategories in a three-column grid, then opens ProductSearchListActivity with the picked IDs.
 * initView reads the seller arguments, asks CategoryViewModel for either all categories or one
 * seller's categories, wires both adapters and observes categoryData. When data arrives,
 * configChildList flattens the first top-level category's tree into typed grid rows, and tapping
 * another top-level entry rebuilds the grid the same way. Selection state lives in the two
 * adapters; the confirm button reads it and the reset button clears it.
 */
package com.calratec.customer.ui.category

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.CategoryBean
import com.calratec.customer.bean.cloud.CategoryItem
import com.calratec.customer.bean.cloud.CategoryLv1
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.widget.EmptyView

class CategoryFragment : ArchFragment<CategoryViewModel>() {

    private var show : Boolean? = false

    /**
     * Together with seller_zone_id, chooses both which categories are requested in initView and
     * which extras the confirm button sends; a value of "0" means the zone-based path rather than
     * a single seller.
     */
    private var seller_id : String? = null

    private var seller_zone_id : String? = null

    // 一级分类
    val mainCategoryList = arrayListOf<CategoryLv1>()
    // 二级分类
    val childCategoryList = arrayListOf<CategoryItem>() // 与网络数据结构不同

    var cateGoryBean: CategoryBean? = null
    private var categroyIds: String? = null

    lateinit var mainAdapter: CategoryLv1Adapter
    lateinit var childAdapter: CategoryLv2Adapter

    /**
     * The top-level category whose image is shown and whose ID the all_btn sends; it is set from
     * the first loaded category only while still null, and afterwards each tap in the main list
     * replaces it.
     */
    var mainCategory: CategoryLv1? = null


    companion object {

        /**
         * Leaves every argument unset, so initView reads show as false and both seller values as
         * null, which takes the all-categories path.
         */
        fun newInstance(): CategoryFragment {
            val args = Bundle()
            val fragment = CategoryFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(show : Boolean, seller_id: String, seller_zone_id : String): CategoryFragment {
            val args = Bundle()
            args.putBoolean("show", show)
            args.putString("seller_id", seller_id)
            args.putString("seller_zone_id", seller_zone_id)

            val fragment = CategoryFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun initView() {

        showLoadingDialog()

        show = arguments?.getBoolean("show")
        seller_id = arguments?.getString("seller_id")
        seller_zone_id = arguments?.getString("seller_zone_id")

        // Routing: with no seller and no zone, all categories are loaded; a seller ID other than
        // "0" loads that seller's categories; seller ID "0" loads all categories filtered by zone.
        if (seller_id.isNullOrBlank() && seller_zone_id.isNullOrBlank()) {
            getViewModel().getAllCategory(seller_id, seller_zone_id)
        } else {
            if (seller_id != "0") {
                getViewModel().getSellerAllCategory(seller_id)
            } else {
                getViewModel().getAllCategory(seller_id, seller_zone_id)
            }
        }

        // 主分类
        mainAdapter = CategoryLv1Adapter(mainCategoryList)
        mainAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // Null-checking here does not protect the later mainCate!!, which throws if the
                // adapter returns no item at this position.
                val mainCate = adapter.getItem(i) as CategoryLv1?

                Glide.with(context!!).load(mainCate?.image)
                    .placeholder(R.drawable.img_place_holder)
                    .into(
                        requireView().findViewById<ImageView>(R.id.item_category_img)
                    )

                mainCategory = mainCate

                // The grid is rebuilt from scratch for the tapped category, and selectedItemArray
                // is emptied before refilling so counts left from the previously shown category do
                // not carry over.
                childCategoryList.clear()
                childCategoryList.addAll(configChildList(mainCate!!))
                childAdapter.selectedItemArray.clear()
                if (mainCate.num != 0) {
                    for (i in 0 until mainCate.num - 1) {
                        if (mainCate.parent_id != 0) {
                            childAdapter.selectedItemArray.add(mainCate.parent_id)
                        }
                    }
                }
                // A full refresh is needed because both the row list and the selection array
                // changed.
                childAdapter.notifyDataSetChanged()
            }

        })


        requireView().findViewById<RecyclerView>(R.id.category_main_recycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.category_main_recycler).adapter = mainAdapter

        // 子分类
        childAdapter = CategoryLv2Adapter(childCategoryList)
        childAdapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                // The grid has three spans: items whose itemType is 2 or 3 take one column each,
                // so three fit per row, while every other type (titles and dividers) fills the
                // whole row.
                return if (childCategoryList[position].itemType == 2
                        || childCategoryList[position].itemType == 3) 1 else 3
            }
        })

        childAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // View type 1 is the subcategory title row, which is skipped; this listener only
                // reads selectedArray and selectedItemArray and does not change them itself.
                if (adapter.getItemViewType(i) != 1) {
                    // 选中的ID大于零展示 确定重置按钮
                    if (childAdapter.selectedArray.size == 0) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.category_btn_view).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayoutCompat>(R.id.category_btn_view).visibility = View.VISIBLE
                    }

                    // 显示选择的数量
                    mainAdapter.changeSelectSize(childAdapter.parentID, childAdapter.selectedItemArray.size)
                }
            }

        })

        requireView().findViewById<RecyclerView>(R.id.category_child_recycler).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.category_child_recycler).adapter = childAdapter

        viewModel.categoryData.observe(this, Observer<CategoryBean> { bean ->
            dismissLoadingDialog()

            // Only the success code is handled; any other code only dismisses the loading dialog,
            // which already happened above, and leaves the current lists as they were.
            when (bean!!.errorCode) {
                HttpCode.SUCCESS.code -> {
                    // Clearing before addAll keeps a repeated emission from appending a second
                    // copy of the categories.
                    if (!mainCategoryList.isNullOrEmpty()) mainCategoryList.clear()
                    cateGoryBean = bean
                    if (bean.categories.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.category_layout_new).visibility = View.GONE
                        requireView().findViewById<EmptyView>(R.id.error_layout).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayoutCompat>(R.id.category_layout_new).visibility = View.VISIBLE
                        requireView().findViewById<EmptyView>(R.id.error_layout).visibility = View.GONE

                        mainCategoryList.addAll(bean.categories)
                        mainAdapter.notifyDataSetChanged()
                        childCategoryList.clear()
                        // The grid always starts with the first top-level category's children on
                        // each successful load, independent of the current mainCategory.
                        childCategoryList.addAll(configChildList(bean.categories[0]))
                        childAdapter.notifyDataSetChanged()

                        // The image load and all_btn listener are set up only on the first
                        // successful load, while mainCategory is still null.
                        if(mainCategory == null){
                            if(mainCategoryList.size>0){
                                mainCategory = mainCategoryList[0]

                            if (mainCategory == null) {
                                requireView().findViewById<LinearLayoutCompat>(R.id.all_btn).visibility = View.GONE
                            } else {
                                requireView().findViewById<LinearLayoutCompat>(R.id.all_btn).visibility = View.VISIBLE
                                Glide.with(context!!).load(mainCategory!!.image)
                                    .placeholder(R.drawable.img_place_holder)
                                    .into(
                                        requireView().findViewById<ImageView>(R.id.item_category_img)
                                    )
                                requireView().findViewById<LinearLayoutCompat>(R.id.all_btn).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        val bundle: Bundle = Bundle()
                                        // mainCategory is read when the button is clicked, not
                                        // when the listener is made, so the ID sent follows the
                                        // latest tap in the main list.
                                        bundle.putString("griddata", mainCategory!!.category_id.toString())
                                        bundle.putBoolean("isShowBand", true)
                                        bundle.putString("type", "type_product")
                                        launchActivity(ProductSearchListActivity::class.java, bundle)
                                    }
                                })
                            }
                            }
                        }
                    }
                }
                else -> {}
            }

        })

        requireView().findViewById<TextView>(R.id.category_btn_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Copies selectedArray into a plain list so it can be joined; for selections 12
                // and 34 the result is "12|34", and an empty selection gives an empty string.
                val ids : ArrayList<Int> = arrayListOf()
                childAdapter.selectedArray.forEach {
                    ids.add(it)
                }

                categroyIds = ids.joinToString("|") // 使用 | 连接所选ID

                LogUtil.i("////griddata:" + categroyIds)

                // Same seller and zone routing as the load in initView: no seller or zone sends
                // only griddata, seller "0" adds the zone, and any other seller sends its ID with
                // the IDs under custom_category_id instead of griddata.
                if (seller_id.isNullOrBlank() && seller_zone_id.isNullOrBlank()) {
                    val bundle: Bundle = Bundle()
                    bundle.putString("griddata", categroyIds.toString())
                    bundle.putString("type", "type_product")
                    launchActivity(ProductSearchListActivity::class.java, bundle)
                } else {
                    if (seller_id == "0") {
                        val bundle: Bundle = Bundle()
                        bundle.putString("seller_zone_id", seller_zone_id)
                        bundle.putString("griddata", categroyIds.toString())
                        bundle.putString("type", "type_product")
                        launchActivity(ProductSearchListActivity::class.java, bundle)

                    } else {
                        val bundle: Bundle = Bundle()
                        bundle.putString("seller_id", seller_id)
                        bundle.putString("custom_category_id", categroyIds.toString())
                        bundle.putString("type", "type_product")
                        launchActivity(ProductSearchListActivity::class.java, bundle)
                    }
                }
            }
        })

        requireView().findViewById<TextView>(R.id.category_btn_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reset clears the counts in the main list and all three selection collections in
                // childAdapter, then hides the confirm and reset bar, since nothing is selected
                // afterwards.
                mainAdapter.clearSelect()
                mainAdapter.notifyDataSetChanged()
                childAdapter.checkedArray.clear()
                childAdapter.selectedArray.clear()
                childAdapter.selectedItemArray.clear()
                childAdapter.notifyDataSetChanged()
                requireView().findViewById<LinearLayoutCompat>(R.id.category_btn_view).visibility = View.GONE
            }
        })

    }

    /**
     * Flattens one top-level category into grid rows: type 4 divider, type 1 title, type 2 leaf
     * tile for a subcategory without children, and type 3 for "check all" and third-level tiles.
     * Example with children A (no children), B (children b1, b2) and C (no children): divider, A,
     * divider, B title, check-all, b1, b2, divider, C, which is nine rows. Null or empty children
     * give an empty list.
     */
    fun configChildList(mainCategory: CategoryLv1) : List<CategoryItem>{

        val list = mutableListOf<CategoryItem>()
        LogUtil.i("//parent.children" + mainCategory.children?.size)
        if(!mainCategory.children.isNullOrEmpty()){
            //全部分割线类型
            var itemDivider = CategoryItem()
            itemDivider.type = 4
            list.add(itemDivider)

            for (j in mainCategory.children.indices){
                //二级分类名称
                val categoryLv2 = mainCategory.children[j]
                val titleItem = CategoryItem()
                titleItem.category_id = categoryLv2.category_id
                titleItem.image = categoryLv2.image
                titleItem.parent_id = categoryLv2.parent_id
                titleItem.name = categoryLv2.name
                titleItem.original_image = categoryLv2.original_image
                titleItem.mainId = categoryLv2.parent_id
                if(categoryLv2.children.isNullOrEmpty()){
                    titleItem.type = 2
                    list.add(titleItem)
                    // Only type 2 and type 3 items register the top-level category through
                    // addObserver; title rows never do.
                    titleItem.addObserver(mainCategory)
                }else{
                    LogUtil.i("//////i:" + j + "//////size:" + mainCategory.children.size)
                    // The opening divider already precedes the first subcategory, so a second one
                    // is added only when this block is not first.
                    if(j!=0){
                        itemDivider.type = 4
                        list.add(itemDivider)
                    }
                    titleItem.type = 1
                    list.add(titleItem)

                    val itemAll = CategoryItem()
                    itemAll.category_id = categoryLv2.category_id
                    itemAll.image = categoryLv2.image
                    // Unlike the third-level items, the check-all entry takes the subcategory's
                    // own ID as parent_id, linking it to the children listed after it.
                    itemAll.parent_id = categoryLv2.category_id
                    itemAll.mainId = categoryLv2.parent_id
                    // context!! throws if the fragment is not attached when the list is built.
                    itemAll.name = context!!.getString(R.string.check_all)
                    itemAll.original_image = categoryLv2.original_image
                    itemAll.type = 3
                    itemAll.addObserver(mainCategory)
                    list.add(itemAll)

                    for (k in categoryLv2.children.indices){
                        val categoryLv3 = categoryLv2.children[k]

                        val itemLv3 = CategoryItem()
                        itemLv3.category_id = categoryLv3.category_id
                        itemLv3.image = categoryLv3.image
                        itemLv3.parent_id = categoryLv3.parent_id
                        itemLv3.name = categoryLv3.name
                        itemLv3.original_image = categoryLv3.original_image
                        itemLv3.type = 3
                        itemLv3.mainId = categoryLv2.parent_id
                        itemLv3.addObserver(mainCategory)
                        list.add(itemLv3)
                    }

                    // A trailing divider is added only when the next subcategory has no children,
                    // because a subcategory with children adds its own leading divider.
                    if(j != mainCategory.children.size -1){
                        //后一项没有二、三级分类，尾部分割线
                        if(mainCategory.children[j+1].children==null||mainCategory.children[j+1].children.size==0){
                            itemDivider.type = 4
                            list.add(itemDivider)
                        }
                    }
                }
            }
        }
        return list
    }

    override fun setContentLayout(): Int = R.layout.fragment_category

    /**
     * These lifecycle hooks do nothing here; loading starts in initView instead.
     */
    override fun setLazyData() {}

    override fun setOnPause() {}

    override fun initFragment() { }

}
