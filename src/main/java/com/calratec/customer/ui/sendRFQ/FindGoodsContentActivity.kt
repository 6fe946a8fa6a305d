/*
 * Shows one find-goods request fetched by id through FindGoodsViewModel and lets the user edit,
 * close or cancel it. Callers go through start, which passes the id as the "id" extra and runs the
 * optional update callback only when this screen finishes with RESULT_OK. initView reads the id,
 * sets up the image grid and requests the content, and the observer hands each successful response
 * to handleData. handleData stores the response in dateBean and redraws the views. The edit, close
 * and cancel buttons all act on dateBean, so they do nothing until a load has succeeded.
 */
package com.calratec.customer.ui.sendRFQ

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.FindGoodsContentBean
import com.calratec.customer.bean.local.FindGoodsStatus
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.sendRFQ.adapter.FindGoodContentImageAdapter
import com.calratec.customer.ui.sendRFQ.vm.FindGoodsViewModel
import com.calratec.customer.utils.activityResult.ActivityResultFragment
import com.calratec.customer.utils.activityResult.ActivityResultTools
import com.calratec.customer.utils.toastLong
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.load
import kotlinx.android.synthetic.main.activity_find_goods_content.*

class FindGoodsContentActivity : ArchActivity<FindGoodsViewModel>() {
    // Taken from the "id" extra in initView and passed to the view model as is, even when it is
    // null.
    private var quotationId: String?= null
    // Backing list held by imageAdapter; handleData replaces its contents in place so the adapter
    // keeps the same reference.
    private val imageData= arrayListOf<FindGoodsContentBean.ImagesBean>()
    private val imageAdapter = FindGoodContentImageAdapter(imageData)

    companion object{
        // The caller is cast to AppCompatActivity for ActivityResultTools, so any other
        // AbstractActivity makes this throw ClassCastException.
        fun start(a: AbstractActivity,id:String,update: (() -> Unit)? =null) {
            val tools = ActivityResultTools(a as AppCompatActivity)
            val intent = Intent(a, FindGoodsContentActivity::class.java)
            val bundle=Bundle()
            bundle.putString("id",id)
            intent.putExtras(bundle)
            tools.startForResult(
                intent,
                100,
                ActivityResultFragment.OnResult { _, resultCode, _ ->
                    if (resultCode == Activity.RESULT_OK ) {
                        // Runs after an edit, close or cancel, since each of them calls
                        // setResult(RESULT_OK); backing out without any of them leaves update
                        // uncalled.
                        update?.invoke()
                    }
                })
        }

    }

    override fun setContentLayout() = R.layout.activity_find_goods_content

    override fun initView() {
        quotationId= intent?.extras?.getString("id")
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.find_goods_content)
        rv_images.adapter=imageAdapter
        // Four image thumbnails per row.
        rv_images.layoutManager=GridLayoutManager(this,4)

        // Runs after the adapter is attached, because the response handler writes into imageData
        // and notifies imageAdapter.
        initUIDate()


        tv_edit.setOnClickListener {
            if(dateBean!=null){
                // The edit screen hands back the updated bean, which is rendered directly instead
                // of fetching the content again.
                FindGoodsEditActivity.edit(this,dateBean?.id.toString()) {
                    handleData(it)
                    // Marks the result so the launching screen's update callback runs when this
                    // screen finishes.
                    setResult(Activity.RESULT_OK)
                }
            }

        }

        tv_done.setOnClickListener {
            dateBean?.let { bean ->
                AlertDialog.Builder(this).apply {
                    setMessage(getString(R.string.confirm_close))
                    setNegativeButton(R.string.cancel, null)
                    setPositiveButton(R.string.ok) { _, _ ->
                        showLoadingDialog()
                        // The result is set as soon as the user confirms, before postClose is
                        // sent.
                        setResult(Activity.RESULT_OK)
                        viewModel.postClose(bean.id.toString())
                    }
                }.show()
            }
        }

        tv_cancel.setOnClickListener {
            dateBean?.let { bean ->
                AlertDialog.Builder(this).apply {
                    setMessage(getString(R.string.confirm_cancel))
                    setNegativeButton(R.string.cancel, null)
                    setPositiveButton(R.string.ok) { _, _ ->
                        showLoadingDialog()
                        setResult(Activity.RESULT_OK)

                        // Same flow as closing; cancel stays visible for both pending and approved
                        // requests.
                        viewModel.postCancel(bean.id.toString())
                    }
                }.show()
            }
        }


    }

    private fun initUIDate() {
        // The request is sent before the observer is attached, and the observer dismisses the
        // loading dialog on every response.
        viewModel.getQuotationContent(quotationId)
        showLoadingDialog()
        viewModel.findGoodsContentDate.observe(this, Observer {
            dismissLoadingDialog()
            // Only a SUCCESS code is rendered; any other response shows its message and leaves
            // dateBean and the views as they were.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)

            }else{
                toastLong(applicationContext,it.message)
            }
        })
    }

    // Last rendered content; it stays null until the first successful load, which keeps the button
    // handlers inert.
    var dateBean:FindGoodsContentBean?=null
    // Used both for the initial fetch and for the bean returned by the edit screen.
    fun handleData(it:FindGoodsContentBean){
        dateBean=it
        // Only pending and approved requests can be closed or cancelled
        when(it.status){
            "pending" ->{
                tv_done.visibility=View.GONE
                tv_cancel.visibility=View.VISIBLE
            }
            "approved" ->{
                tv_done.visibility=View.VISIBLE
                tv_cancel.visibility=View.VISIBLE
            }
            else ->{
                // Any other status, including null, hides both buttons.
                tv_done.visibility=View.GONE
                tv_cancel.visibility=View.GONE
            }

        }
        if(it.comment.isNotEmpty()){
            tv_msg.visibility=View.VISIBLE
            tv_msg.text=getString(R.string.reason_rejection)+it.comment
        }else{
            tv_msg.visibility=View.GONE
        }


        it.customer?.let {customer->
            img_avatar.load(customer.avatar)
            tv_name.text=customer.company
        }
        it.i18n?.let {i18n->
            tv_title.text=i18n.title
            tv_content.text=i18n.content
        }
        tv_status.text=it.status_name
        tv_num.text=it.quantity.toString()
        tv_update_date.text=it.updated_at
        tv_last_date.text=it.expired_at
        // This check runs after the comment block above, so it decides tv_msg's final state: a
        // rejected status shows the comment alone, and any other status hides the view.
        if(it.status == FindGoodsStatus.rejected.code){
            tv_msg.visibility=View.VISIBLE
            tv_msg.text=it.comment
        }else{
            tv_msg.visibility=View.GONE
        }
        // Clearing first keeps images from an earlier load, for example before an edit, from
        // piling up.
        imageData.clear()
        imageData.addAll(it.images)
        imageAdapter.notifyDataSetChanged()
    }



}
