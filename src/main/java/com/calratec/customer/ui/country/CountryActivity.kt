/*
 * Shows a list of regions read from a string resource array, sorted by a comparator and jumpable
 * through a letter side bar, and hands the tapped region's code and name back to the caller as the
 * activity result. initView must create the list and the adapter before getCountry runs, because
 * getCountry appends to mAllCountryList and then pushes it to the adapter. The click handler
 * indexes mAllCountryList by the tapped row position, so the list has to stay in the same order as
 * the adapter's rows.
 */
package com.calratec.customer.ui.country

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.CountrySortModel
import com.calratec.customer.ui.account.SignUpPhoneActivity
import com.calratec.customer.ui.country.adapter.CountrySortAdapter
import com.calratec.customer.ui.country.vm.CountryViewModel
import com.calratec.customer.utils.CharacterParserUtil
import com.calratec.customer.utils.CountryComparator
import com.calratec.customer.utils.GetCountryNameSort
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.SideBar
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.coogame_country.*

import java.util.Collections

class CountryActivity : ArchActivity<CountryViewModel>() {

    private lateinit var adapter: CountrySortAdapter
    /**
     * Shared between getCountry, which fills and sorts it, and the click handler, which reads rows
     * from it by position.
     */
    private var mAllCountryList: MutableList<CountrySortModel>? = null
    private var dialog: TextView? = null
    private lateinit var characterParserUtil: CharacterParserUtil
    private lateinit var pinyinComparator: CountryComparator
    private lateinit var countryChangeUtil: GetCountryNameSort

    override fun setContentLayout(): Int = R.layout.coogame_country

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.region)
        country_sidebar.setTextView(dialog)
        mAllCountryList = mutableListOf()
        pinyinComparator = CountryComparator()
        countryChangeUtil = GetCountryNameSort()
        characterParserUtil = CharacterParserUtil()
        Collections.sort(mAllCountryList, pinyinComparator)
        adapter = CountrySortAdapter(this, mAllCountryList)
        country_lv_list.adapter = adapter
        setListener()
        getCountry()
    }

    private fun setListener() {
        country_sidebar.setOnTouchingLetterChangedListener(object :SideBar.OnTouchingLetterChangedListener{
            override fun onTouchingLetterChanged(s: String) {
                // Only the first character of the touched side-bar label is looked up, and -1
                // means no row starts that section, so the list is not moved.
                val position = adapter.getPositionForSection(s!![0])
                if (position != -1) country_lv_list.setSelection(position)
            }
        })
        country_lv_list.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            val countryName =
                this.mAllCountryList!![position].countryName
            val countryNumber =
                this.mAllCountryList!![position].countryNumber!!
            val countryCode =
                this.mAllCountryList!![position].countryCode
            val intent = Intent()
            intent.setClass(this, SignUpPhoneActivity::class.java)
            // These two keys are the result extras; the number is only logged and is not returned.
            intent.putExtra("regionCode", countryCode)
            intent.putExtra("regionName", countryName)
            // The caller reads the extras set just above.
            setResult(RESULT_OK, intent)
            Log.e(
                "time",
                "countryName: + $countryName" + "countryNumber: " + countryNumber + "=====" + countryCode
            )
            // Closing right after setResult delivers the chosen region to the activity that
            // started this one.
            finish()
        }
    }
    private fun getCountry() {
        val lang = AppPreferences.getInstance().language
        // The Chinese array is used only when the saved language is exactly "zh_cn". Any other
        // value, null included, gets the English array.
        val countrys: Array<String> = if (lang == "zh_cn") {
            resources.getStringArray(R.array.country_code_list_ch)
        } else {
            resources.getStringArray(R.array.country_code_list_en)
        }
        for (i in countrys.indices) {
            // Each array entry holds "*"-separated fields in the order English, Chinese, number;
            // for example "A*B*C" gives english "A", chinese "B" and number "C". An entry with
            // fewer than three fields makes the indexing below throw.
            val country = countrys[i].split("*")
            val english = country[0]
            val chinese = country[1]
            val number = country[2]
            val sortString = countryChangeUtil.getSortLetter(english)
            val model = CountrySortModel(english, chinese, sortString, number)
            var sortKey = countryChangeUtil.getSortLetterBySortKey(sortString)!!
            if (sortKey == null) {
                sortKey = countryChangeUtil.getSortLetterBySortKey(english)!!
            }
            model.sortLetters = sortKey
            mAllCountryList!!.add(model)
        }
        // Sorting happens once, after every entry is added, and the sorted list is then given to
        // the adapter in a single update.
        Collections.sort(mAllCountryList, pinyinComparator)
        adapter.updateListView(mAllCountryList)
    }
}
