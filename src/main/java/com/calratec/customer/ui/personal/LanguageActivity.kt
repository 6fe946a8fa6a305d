/*
 * Lists every Language enum value so the user can pick the app language. Each entry is paired with
 * an icon from StaticData.languageList, matched by short name or by region code; an entry with no
 * match gets a null icon. Choosing an entry writes its code, country, API code and currency to
 * AppPreferences, then restarts MainActivity as the root of a fresh task. Before the list is
 * shown, the entry whose code equals the stored languageCode is marked as selected by its title.
 */
package com.calratec.customer.ui.personal

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.bean.local.LanguageEntity
import com.calratec.customer.enums.Language
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.personal.adapter.LanguageAdapter
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_language.*

class LanguageActivity : AbstractActivity() {

    private lateinit var adapter: LanguageAdapter

    override fun setContentLayout(): Int =R.layout.activity_language

    override fun initActivity() {}

    override fun initView() {
        immersiveStyle()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.language_setting)
        showToolbar()

        val list = ArrayList<LanguageEntity>()
        for (language in Language.values()) {
            // firstOrNull keeps the first match in StaticData order. If both the short-name test
            // and the region test match different entries, the earlier entry wins.
            val bean = StaticData.languageList.firstOrNull {
                it.shortName == language.code // 多语种中的语言是简写对比
                        || it.code == language.code    // 多语种中的语言是对应地区
            }
            list.add(LanguageEntity(language, bean?.icon))
        }
        adapter = LanguageAdapter(list)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val entity = adapter.getItem(position) as LanguageEntity
                // All four values come from the same enum entry and are written before
                // startActivity, so they agree with each other when the new task starts.
                AppPreferences.instance.languageCode = entity.language.code
                AppPreferences.instance.languageCountry = entity.language.country
                AppPreferences.instance.language = entity.language.apiCode
                AppPreferences.instance.currency = entity.language.currency
                val intent = Intent(this@LanguageActivity, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task,
                // including this one, so MainActivity starts with no back stack.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

        })
        // If the stored languageCode matches no enum value, no row is marked as selected.
        Language.values().firstOrNull {
            it.code == AppPreferences.instance.languageCode
        }?.let {
            adapter.selTitle(it.title)
        }

        language_rv.layoutManager = LinearLayoutManager(this)
        language_rv.adapter = adapter
    }

}
