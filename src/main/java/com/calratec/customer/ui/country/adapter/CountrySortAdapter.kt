/*
 * Adapts a list of CountrySortModel for a ListView, and getPositionForSection lets a letter index
 * jump to the first country under a letter. Each row view is built once in createRow, keeps its
 * three TextViews in its tag, and is reused through convertView. A null list, given either to the
 * constructor or to updateListView, is treated as empty.
 */
package com.calratec.customer.ui.country.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CountrySortModel
import com.calratec.customer.compat.DimensionCompat

/**
 * Country list: each row shows name and calling code, the first row of a letter group also its
 * sort letter. Rows are built in code.
 */
class CountrySortAdapter(
    private val context: Context,
    list: MutableList<CountrySortModel>?
) : BaseAdapter() {

    /**
     * Replaced whole by updateListView. getView compares neighbouring entries, so each letter gets
     * exactly one header only when the list is ordered by sortLetters.
     */
    private var list: List<CountrySortModel> = list ?: emptyList()

    fun updateListView(list: MutableList<CountrySortModel>?) {
        this.list = list ?: emptyList()
        notifyDataSetChanged()
    }

    /** Position of the first country whose sort letter starts with [section], or -1. */
    fun getPositionForSection(section: Char): Int =
        list.indexOfFirst { it.sortLetters?.firstOrNull()?.uppercaseChar() == section.uppercaseChar() }

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    private class Row(val letter: TextView, val name: TextView, val code: TextView)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: createRow()
        // The tag set in createRow holds the row's TextViews, so reused views need no lookups.
        val row = view.tag as Row
        val model = list[position]
        val letter = model.sortLetters
        row.letter.text = letter
        // A header shows when the letter differs from the previous row's. For letters A, A, B,
        // rows 0 and 2 show one and row 1 hides it.
        row.letter.visibility =
            if (position == 0 || list[position - 1].sortLetters != letter) View.VISIBLE else View.GONE
        row.name.text = model.countryName
        row.code.text = model.countryCode
        return view
    }

    private fun createRow(): View {
        // 12 dp in pixels; the header uses a third of it above and below, e.g. 36 px gives 12 px.
        val padding = DimensionCompat.dp2px(context, 12f)
        val letter = TextView(context).apply {
            setPadding(padding, padding / 3, padding, padding / 3)
            setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color))
            setTextColor(ContextCompat.getColor(context, R.color.text_default))
        }
        val name = TextView(context).apply { setTextColor(ContextCompat.getColor(context, R.color.text_black)) }
        val code = TextView(context).apply { setTextColor(ContextCompat.getColor(context, R.color.text_default)) }
        val line = LinearLayout(context).apply {
            setPadding(padding, padding, padding, padding)
            // A zero width with weight 1 lets the name fill the remaining width, which pushes the
            // calling code to the right end.
            addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(code)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(letter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(line, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tag = Row(letter, name, code)
        }
    }
}
