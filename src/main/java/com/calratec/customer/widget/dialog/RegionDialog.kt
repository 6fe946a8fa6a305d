/*
 * Drives a bottom dialog that lets the user drill down through a region tree handed in by setData,
 * which must be called before the dialog is created because onCreate reads the lateinit
 * regionBean. The list shown in the RecyclerView is currentList, refilled in place by updateRV.
 * Two stacks run side by side. record holds each level's list. selectedList holds the parent
 * picked at each level and so stays one shorter than record. Tapping a parent descends a level,
 * the back button goes up a level, and tapping a leaf reports the full path and closes.
 */
package com.calratec.customer.widget.dialog

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.RegionBean
import com.calratec.customer.bean.local.IRegionEntity
import com.calratec.customer.ui.address.adapter.RegionAdapter
import com.calratec.customer.widget.dialog.base.AbstractBottomDialog

class RegionDialog(context: Context) : AbstractBottomDialog(context) {

    private var adapter: RegionAdapter? = null
    private val dataList = arrayListOf<IRegionEntity>()
    private val currentList = arrayListOf<IRegionEntity>()
    private val selectedList = arrayListOf<IRegionEntity>()
    /**
     * Stack of the lists shown so far, with countries at the bottom and the level on screen at the
     * top.
     */
    private val record = arrayListOf<List<IRegionEntity>>()

    private var onRegionListener: ((List<IRegionEntity>) -> Unit)? = null

    fun setOnRegionListener(listener: ((List<IRegionEntity>) -> Unit)) {
        onRegionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TabLayout>(R.id.dialog_region_tab).isClickable = false
        dataList.clear()
        dataList.addAll(regionBean.countries)

        currentList.clear()
        currentList.addAll(regionBean.countries)

        record.clear()
        record.add(regionBean.countries)

        // The adapter is given currentList itself, so updateRV's clear and addAll followed by a
        // notify is enough to change what is shown.
        adapter = RegionAdapter(currentList)
        findViewById<RecyclerView>(R.id.dialog_region_rv).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        adapter?.notifyDataSetChanged()
        adapter?.setOnItemClickListener { adapter, view, position ->
            val iRegionEntity = adapter.getItem(position) as IRegionEntity
            // Example: with country, then province, then city, tapping a country pushes its
            // provinces, giving record [countries, provinces] and selectedList [country].
            if (iRegionEntity.itemList.isNotEmpty()) {
                updateRV(iRegionEntity.itemList)
                record.add(iRegionEntity.itemList)
                selectedList.add(iRegionEntity)
            } else {
                val regionNames = arrayListOf<String?>()
                val regionIds = arrayListOf<Int>()
                // Every tab's tag must be an IRegionEntity, otherwise the cast below throws.
                for (i in 0 until findViewById<TabLayout>(R.id.dialog_region_tab).tabCount) {
                    val tab: TabLayout.Tab =
                        findViewById<TabLayout>(R.id.dialog_region_tab).getTabAt(i)!!
                    val region = tab.tag as IRegionEntity
                    regionNames.add(region.regionName)
                    regionIds.add(region.regionId)
                }
                regionNames.add(iRegionEntity.regionName)
                regionIds.add(iRegionEntity.regionId)
                // For a tapped city the listener gets [country, province, city], built as a fresh
                // list so later changes to selectedList do not reach the caller.
                onRegionListener?.let { listener ->
                    val newList = arrayListOf<IRegionEntity>()
                    newList.addAll(selectedList)
                    newList.add(iRegionEntity)
                    listener.invoke(newList)
                }
                dismiss()
            }
        }
        findViewById<TextView>(R.id.dialog_region_tv_back).setOnClickListener {
            if (record.isEmpty())
                dismiss()
            else if (record.size > 1) {
                record.removeAt(record.lastIndex)
                selectedList.removeAt(selectedList.lastIndex)
                updateRV(record[record.lastIndex])
            } else {
                dismiss()
            }
        }

    }

    private lateinit var regionBean: RegionBean
    fun setData(regionBean: RegionBean) {
        this.regionBean = regionBean
    }

    /**
     * Mutates the adapter's backing list rather than replacing it, because the adapter keeps the
     * reference it was built with.
     */
    private fun updateRV(newData: List<IRegionEntity>) {
        currentList.clear()
        currentList.addAll(newData)
        adapter?.notifyDataSetChanged()
    }

    private fun removeRegion() {

    }

    override fun setContentLayout() = R.layout.dialog_region
}
