/*
 * Lets the user enter text for each language in a list, machine-translate one source language into
 * a chosen target (or the "All" entry), and return the filled-in texts to the caller as JSON. The
 * companion `translation` starts the screen for a result, passing optional prefill JSON and the
 * `isHave` flag. `initView` loads the language list and applies any prefill. The translate button
 * sends the source row's text to `TranslationViewModel`, whose `translationDate` updates overwrite
 * the rows. The toolbar menu collects the non-empty rows, serializes them and finishes with
 * `RESULT_OK`.
 */
package com.calratec.customer.ui.sendRFQ

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.TranslateBean
import com.calratec.customer.bean.local.LanguageBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.sendRFQ.adapter.LanguageTranslationAdapter
import com.calratec.customer.ui.sendRFQ.adapter.LanguageTranslationHolder
import com.calratec.customer.ui.sendRFQ.vm.TranslationViewModel
import com.calratec.customer.utils.activityResult.ActivityResultFragment
import com.calratec.customer.utils.activityResult.ActivityResultTools
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.utils.toastShort
import kotlinx.android.synthetic.main.activity_translation_content.*

class TranslationContentActivity : ArchActivity<TranslationViewModel>() {
    // Id of the source language; it starts as the first list entry's id and becomes the app
    // language's id when one matches.
    var from_language = 0
    // Id of the target language; 0 matches the id of the "All" entry built in the target picker,
    // which is also the label shown at start.
    var to_language = 0
    val languageData = arrayListOf<LanguageBean>()
    private val languageAdapter = LanguageTranslationAdapter(languageData)
    override fun initView() {
        immersiveStyle()
        abstract_tool_bar.setTitle(getString(R.string.content))
        abstract_tool_bar.setMenuText(getString(R.string.done))
        showToolbar()
        initListener()
        initLiveData()
        languageData.addAll(StaticData.getLanguageList())
        // Indexing entry 0 requires `StaticData.getLanguageList()` to be non-empty.
        from_language = languageData[0].id
        // A language counts as current when either its shortName or its code equals the stored app
        // language.
        val currentLanguage = languageData.firstOrNull { it.shortName == AppPreferences.getInstance().language || it.code == AppPreferences.getInstance().language }
        if (currentLanguage != null) {
            tv_translate.text = currentLanguage.fullName
            from_language = currentLanguage.id
        }
        rv_language.adapter = languageAdapter
        // For each row, the text of the first result with the same `language_id` is copied into
        // `inputContent`. Rows with no matching result keep what they had.
        intent.getStringExtra("defaultDate")?.let {
            val defaultData = Gson().fromJson(it, TranslateBean::class.java).results
            languageAdapter.data.forEach { languageBean ->
                defaultData.firstOrNull { resultsBean ->
                    languageBean.id == resultsBean.language_id
                }?.let { bean ->
                    languageBean.inputContent = bean.text
                }
            }
            languageAdapter.notifyDataSetChanged()
        }
        tv_translate_aims.text = getString(R.string.all)

    }

    private fun initLiveData() {
        // Each response hides the loading dialog shown by the translate button before it branches
        // on success.
        getViewModel().translationDate.observe(this, {
            dismissLoadingDialog()
            // On success every row is overwritten. With rows for ids 1, 2 and 3 and results for 1
            // and 3 only, row 2 becomes "".
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // Languages without a translated result are cleared
                languageAdapter.data.forEach { languageBean ->
                    languageBean.inputContent = it.results?.firstOrNull { resultsBean ->
                        resultsBean.language_id == languageBean.id
                    }?.text ?: ""
                }
                languageAdapter.notifyDataSetChanged()
            } else {
                toastShort(it.message)
            }
        })
    }

    @SuppressLint("ResourceType")
    private fun initListener() {
        // Source picker: a language equal to the current target is refused with a toast, and the
        // previous choice stays.
        tv_translate.setOnClickListener {
            AlertDialog.Builder(this)
                .setItems(languageData.map { languageBean -> languageBean.fullName }
                    .toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
                    if (to_language == languageData[which].id) {
                        toastShort(getString(R.string.translate_same))
                        return@OnClickListener
                    }
                    tv_translate.text = languageData[which].fullName
                    from_language = languageData[which].id
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }
        tv_translate_aims.setOnClickListener{
            val array = arrayListOf<LanguageBean>()
            array.addAll(languageData)
            // Appends an extra "All" entry with id 0, so the target can be all languages. A target
            // equal to the current source is refused the same way as in the source picker.
            array.add(LanguageBean(
                0,
                getString(R.string.all),
                "",
                "",
                "",
                false,
                getDrawable(R.drawable.ic_xibanya)!!
            ))
            AlertDialog.Builder(this)
                .setItems(array.map { languageBean -> languageBean.fullName }
                    .toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
                        if (from_language == array[which].id) {
                            toastShort(getString(R.string.translate_same))
                            return@OnClickListener
                        }
                        tv_translate_aims.text = array[which].fullName
                        to_language = array[which].id
                    })
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }
        btn_translate.setOnClickListener {
            var content = ""
            // Only the row whose id equals `from_language` supplies the text. If no row matches,
            // `content` stays empty and the toast below stops the request.
            languageAdapter.data.forEachIndexed { index, languageBean ->
                if (languageBean.id == from_language) {
                    // When the row has a view holder, the live EditText is read so unsaved typing
                    // counts; otherwise the stored inputContent is used.
                    content = (rv_language.findViewHolderForAdapterPosition(index) as? LanguageTranslationHolder)?.et_input_content?.text?.toString() ?: languageBean.inputContent.orEmpty()
                    languageBean.inputContent = content
                }
            }
            if (content.isEmpty()) {
                toastShort(getString(R.string.input_content))
                return@setOnClickListener
            }
            // The request is sent first and the loading dialog is shown after it; the observer in
            // `initLiveData` dismisses it.
            getViewModel().translation(from_language_id = from_language,text = content,to_language_id = to_language)
            showLoadingDialog()
        }
        abstract_tool_bar.setMenuOnClickListener {
            // `currentText` ends up as the text of the row in the app language, or "" if there is
            // none.
            var currentText = ""
            var currentLanguageId = languageData.firstOrNull { it.shortName == AppPreferences.getInstance().language || it.code == AppPreferences.getInstance().language}?.id
            languageAdapter.data.forEachIndexed { index, languageBean ->
                val content = (rv_language.findViewHolderForAdapterPosition(index) as? LanguageTranslationHolder)?.et_input_content?.text?.toString() ?: languageBean.inputContent.orEmpty()
                // With isHave set, any empty row shows a toast and stops here.
                if (content.isEmpty() && intent.getBooleanExtra("isHave", false)) {
                    toastShort(getString(R.string.translate_incomplete))
                    currentText = ""
                    return@setMenuOnClickListener
                } else if (currentLanguageId == languageBean.id) {
                    languageBean.inputContent = content
                    currentText = content
                }
            }
            // With `isHave` set, the app-language row must have text even after every row passed
            // the check above.
            if (currentText.isEmpty() && intent.getBooleanExtra("isHave", false)) {
                toastShort(getString(R.string.input_content))
                return@setMenuOnClickListener
            }
            val bean = TranslateBean()
            bean.results = arrayListOf()
            // Texts are read again here, so rows edited but not in the app language are taken from
            // their view holders too. Only non-empty texts are included. For example, if only the
            // English row holds "hi", `results` has one entry with English's id and "hi".
            languageAdapter.data.forEachIndexed { index, languageBean ->
                val content = (rv_language.findViewHolderForAdapterPosition(index) as? LanguageTranslationHolder)?.et_input_content?.text?.toString() ?: languageBean.inputContent.orEmpty()
                if (content.isNotEmpty()) {
                    bean.results.add(TranslateBean.ResultsBean().apply {
                        language_id = languageBean.id
                        text = content
                    })
                }
            }
            val json = Gson().toJson(bean)
            Log.i("打印", "翻译结果 initListener: $json")
            var returnIntent = Intent()
            // The caller reads `resultText` and `currentText` back from these extras in the
            // companion's callback.
            returnIntent.putExtra("resultText", json)
            returnIntent.putExtra("currentText", currentText)
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }

    override fun onDestroy() {
        // Clears `inputContent` on the beans that `StaticData.getLanguageList()` returns.
        // `initView` fills `languageData` from that same call.
        StaticData.getLanguageList().forEach {
            it.inputContent = ""
        }
        super.onDestroy()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_translation_content
    }

    companion object {
        /**
         * Starts the screen with request code 100. `result` runs only when the screen finishes
         * with `RESULT_OK` and returns a non-null Intent. It receives the JSON of all non-empty
         * rows and the app-language text.
         */
        fun translation(activity: AppCompatActivity, defaultDate: String?, isHave: Boolean, result: (text: String, currentText: String) -> Unit) {
            var intent = Intent(activity, TranslationContentActivity::class.java)
            defaultDate?.let {
                intent.putExtra("defaultDate", it)
            }
            intent.putExtra("isHave", isHave)
            // `startForResult` takes the callback as an `ActivityResultFragment.OnResult`. The
            // callback receives the request code, result code and returned Intent.
            ActivityResultTools(activity).startForResult(intent,100, ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                       result(data.getStringExtra("resultText").toString(), data.getStringExtra("currentText").toString())
                    }
                }
            })
        }
    }
}
