/*
 * Runs a screen that creates a new goods request or edits an existing one, with text fields, a
 * grid of uploaded images and a send action in the toolbar. The companion's create opens it with
 * no extras, while edit passes an editId and receives the saved result back as JSON. initView
 * reads editId, wires the listeners and then initLiveData, which in edit mode loads the stored
 * entry into the fields. Send validates the input and posts or puts through the view model, and
 * the findGoodsContentDate observer closes the screen on success.
 */
package com.calratec.customer.ui.sendRFQ

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.FindGoodsContentBean
import com.calratec.customer.bean.cloud.FindGoodsContentEditBean
import com.calratec.customer.bean.cloud.TranslateBean
import com.calratec.customer.bean.local.BeenNetImage
import com.calratec.customer.network.client.ImageUpload
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.sendRFQ.adapter.AddImageFooterView
import com.calratec.customer.ui.sendRFQ.adapter.EditAddImageAdapter
import com.calratec.customer.ui.sendRFQ.vm.FindGoodsViewModel
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.utils.activityResult.ActivityResultTools
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.dialog.SelectedImageDialog
import kotlinx.android.synthetic.main.activity_find_goods_edit.*

class FindGoodsEditActivity : ArchActivity<FindGoodsViewModel>() {
    companion object {
        // 创建一个编辑RFQ
        fun create(a: AbstractActivity) {
            a.launchActivity(FindGoodsEditActivity::class.java)
        }

        // 编辑一个已创建的RFQ
        fun edit(
            a: AbstractActivity,
            editId: String,
            editResult: (findGoodsDate: FindGoodsContentBean) -> Unit
        ) {
            val intent = Intent(a, FindGoodsEditActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString("editId", editId)
            })
            // Request code 100 is registered with ActivityResultTools; the callback runs the
            // caller's editResult only when the result is RESULT_OK and carries a non-null
            // editData, otherwise nothing happens.
            ActivityResultTools(a).startForResult(intent, 100) { _, resultCode, result ->
                if (resultCode == Activity.RESULT_OK) {
                    val editData = result.getStringExtra("editData")
                    if (editData != null) {
                        // The string parsed here is the one written by the findGoodsContentDate
                        // observer during an edit, so the two must stay the same bean type.
                        val findGoodsDate = Gson().fromJson(
                            editData,
                            FindGoodsContentBean::class.java
                        )
                        editResult(findGoodsDate)
                    }
                }
            }
        }
    }

    override fun setContentLayout(): Int = R.layout.activity_find_goods_edit

    // This is the list handed to the adapter, and the nine-image cap reads its size, so images
    // must be added through imageAdapter for the count to stay right.
    val imageData = ArrayList<BeenNetImage>()
    val imageAdapter = EditAddImageAdapter(imageData)

    // These hold JSON strings that come either from the translation screen or from rebuilding a
    // loaded entry, and they stay null until one of those happens.
    var contentTranslate: String? = null
    var remarksTranslate: String? = null

    private var editId: String? = null
    private var editContent: FindGoodsContentEditBean? = null

    override fun initView() {
        // The value is null when the screen was opened by create, and that null decides both
        // whether existing data is loaded and whether send posts or puts.
        editId = this.intent?.extras?.getString("editId")

        immersiveStyle()
        showToolbar()

        initListener()
        initLiveData()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.release_find_goods)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.send)

        rv_image.adapter = imageAdapter

        imageAdapter.addFooterView(AddImageFooterView(this).view {
            // With nine images a tap only shows a toast; with eight it opens the picker, and each
            // uploaded result is appended to the grid.
            if (imageData.size >= 9) {
                toastShort(this, R.string.image_selected_max9)
            } else {
                SelectedImageDialog(this, isCompress = true) {
                    ImageUpload(this).uploadImage(it) { beanNetImage ->
                        imageAdapter.addData(beanNetImage)
                    }
                }.showDialog()
            }
        })

        // The grid shows four images per row, so the nine-image maximum fills three rows.
        rv_image.layoutManager = GridLayoutManager(this, 4)
    }

    private fun initListener() {
        // 协议
        tv_protocol.setOnClickListener {
            launchActivity(WebActivity::class.java, Bundle().apply {
                putString(
                    "url",
                    "https://www.shop.example//h5/seller/quotation_request/terms"
                )
            })
        }

        // 描述内容
        tv_content.setOnClickListener {
            // The current JSON is passed in so the translation screen starts from earlier input,
            // and the callback returns both the new JSON and the text to display.
            TranslationContentActivity.translation(
                this,
                contentTranslate,
                true
            ) { resultDate, currentText ->
                et_content.text = currentText
                contentTranslate = resultDate
            }
        }


        // 备注
        tv_remarks.setOnClickListener {
            TranslationContentActivity.translation(
                this,
                remarksTranslate,
                true
            ) { resultDate, currentText ->
                et_remark.text = currentText
                remarksTranslate = resultDate
            }
        }

        // 发布
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            // The checks run in order: both checkboxes, then the content JSON, then the quantity.
            // Only the first failure shows a toast, and no request is sent.
            if (cb_protocol_1.isChecked && cb_protocol_2.isChecked) {
                if (contentTranslate.isNullOrEmpty()) {
                    toastShort(this, getString(R.string.input_content))
                    return@setMenuOnClickListener
                }
                // Only emptiness is checked, and the quantity goes to the server as raw text.
                if (et_num.text.toString().isEmpty()) {
                    toastShort(this, getString(R.string.input_num))
                    return@setMenuOnClickListener
                }

                // The dialog is dismissed by the findGoodsContentDate observer whether the request
                // succeeds or fails.
                showLoadingDialog()
                val id = editId
                if (id != null) {
                    // 修改RFQ
                    viewModel.putEditQuotationContent(
                        id,
                        imageData.map {
                            // For entries loaded in edit mode, file holds the image value copied
                            // from the server, so existing images are sent back in the same form.
                            it.file.toString()
                        },
                        contentTranslate.toString(),
                        remarksTranslate,
                        et_num.text.toString()
                    )
                } else {
                    // 创建RFQ
                    viewModel.postAddQuotationContent(
                        imageData.map {
                            it.file.toString()
                        },
                        contentTranslate.toString(),
                        remarksTranslate,
                        et_num.text.toString()
                    )
                }
            } else {
                toastShort(this, getString(R.string.protocol_read))
            }
        }
    }


    private fun initLiveData() {
        // A success result either returns the JSON to the editing caller or opens the success
        // screen with the new id, and then finishes; any error code keeps the screen open and
        // shows the server message.
        viewModel.findGoodsContentDate.observe(this, Observer {
            dismissLoadingDialog()
            when (it.errorCode) {
                HttpCode.SUCCESS.code -> {
                    if (editId != null) {
                        // 修改
                        val intent = Intent()
                        intent.putExtra("editData", Gson().toJson(it))
                        this.setResult(RESULT_OK, intent)
                    } else {
                        // 发布
                        FindGoodsCreateSuccessActivity.start(this, it.id.toString())
                    }
                    finish()
                }
                else -> {
                    toastShort(this, it.message)
                }
            }
        })

        // This block runs only in edit mode and fills the form from the stored entry.
        editId?.let {
            // 获取已创建RFQ的数据
            viewModel.getQuotationContentEdit(it)
            showLoadingDialog()
            viewModel.findGoodsContentEditDate.observe(this, Observer { edit ->
                dismissLoadingDialog()
                when (edit.errorCode) {
                    HttpCode.SUCCESS.code -> {
                        editContent = edit

                        // 需求量
                        et_num.setText(edit.quantity.toString())

                        // 编辑器内容
                        edit.descriptions?.forEach { descriptions ->
                            val languageId = descriptions.language_id
                            // The app's language preference is matched against either shortName or
                            // code, and only the first matching language is used. For example, if
                            // that language has id 2, only the description with language_id 2
                            // fills the two text fields. If no language matches, the fields stay
                            // empty.
                            StaticData.languageList.firstOrNull { language ->
                                language.shortName == AppPreferences.instance.language
                                        || language.code == AppPreferences.instance.language
                            }?.let { languageBean ->
                                if (languageId == languageBean.id) {
                                    et_content.text = descriptions.title
                                    et_remark.text = descriptions.content
                                }
                            }
                        }

                        // Both translation strings are rebuilt here, one result per stored
                        // description, so send passes its content check even if the user never
                        // opens the translation screen. Titles go into the content JSON and
                        // contents into the remarks JSON.
                        contentTranslate = Gson().toJson(
                            TranslateBean().apply {
                                results = ArrayList()
                                editContent?.descriptions?.forEach {
                                    results.add(TranslateBean.ResultsBean().apply {
                                        language_id = it.language_id
                                        this.text = it.title
                                    })
                                }
                            }
                        )
                        remarksTranslate = Gson().toJson(
                            TranslateBean().apply {
                                results = ArrayList()
                                editContent?.descriptions?.forEach {
                                    results.add(TranslateBean.ResultsBean().apply {
                                        language_id = it.language_id
                                        this.text = it.content
                                    })
                                }
                            }
                        )

                        // 配图
                        imageAdapter.addData(edit.images.map { img ->
                            BeenNetImage(Parcel.obtain()).apply {
                                image_large = img.image_large
                                file = img.image
                            }
                        })
                    }
                    else -> {
                        // On failure the fields keep their current values and the translation
                        // strings stay null, so send asks for content.
                        toastShort(this, edit.message)
                    }
                }
            })
        }
    }
}
