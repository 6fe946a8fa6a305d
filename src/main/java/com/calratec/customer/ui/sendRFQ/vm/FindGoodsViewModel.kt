/*
 * Loads and changes quotation requests through the server API and publishes every response, or an
 * error bean built from the failure by getErrorBean, into one of three LiveData fields. Requests
 * go out through rxHttpSubscribe with one success and one error Consumer, and both use postValue.
 * The list is paged with a shared page counter that each call moves before it sends. Detail,
 * cancel, close, create and edit all post to findGoodsContentDate, so its observers see whichever
 * of those calls finished last. Create and edit first turn translation JSON strings into a request
 * body in toBody.
 */
package com.calratec.customer.ui.sendRFQ.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.FindGoodsBean
import com.calratec.customer.bean.cloud.FindGoodsContentBean
import com.calratec.customer.bean.cloud.FindGoodsContentEditBean
import com.calratec.customer.bean.cloud.TranslateBean
import com.calratec.customer.bean.local.UploadTranslateBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

class FindGoodsViewModel : BaseViewModel() {

    /**
     * Gets each page of list results, or an error bean, from getQuotationList.
     */
    val findGoodsListData: MutableLiveData<FindGoodsBean> = MutableLiveData()
    val findGoodsContentDate: MutableLiveData<FindGoodsContentBean> = MutableLiveData()
    /**
     * Only getQuotationContentEdit posts here, unlike the shared detail LiveData above it.
     */
    val findGoodsContentEditDate: MutableLiveData<FindGoodsContentEditBean> = MutableLiveData()
    /**
     * The page last requested, starting at 1. Only getQuotationList changes it.
     */
    private var page = 1


    fun getQuotationList(isFirst: Boolean, status: String? = null) {
        // Example: after pages 1 and 2 have loaded, a call that is not the first asks for page 3
        // with a page size of 20. Passing isFirst reloads from page 1.
        if (isFirst) page = 1 else page++
        rxHttpSubscribe(RetrofitClient.getServerApi().quotationRequests(page, 20, status), Consumer {
            Log.i("打印", "获取找货列表 getQuotationList: ${Gson().toJson(it)}")
            findGoodsListData.postValue(it)

        }, Consumer {
            Log.i("打印", "获取找货列表 Err: $it")
            // Undoes the increment so that a retry asks for the same page again. A failed first
            // page leaves the counter at 1.
            if (!isFirst) page--
            findGoodsListData.postValue(getErrorBean(it, FindGoodsBean::class.java))
        })
    }

    fun getQuotationContent(id: String?) {
        rxHttpSubscribe(RetrofitClient.getServerApi().quotationRequestsContent(id), Consumer {
            Log.i("打印", "获取找货id=$id 详细 getQuotationList: ${Gson().toJson(it)}")
            findGoodsContentDate.postValue(it)

        }, Consumer {
            Log.i("打印", "获取找货id=$id 详细 Err: $it")
            findGoodsContentDate.postValue(getErrorBean(it, FindGoodsContentBean::class.java))
        })
    }
    fun getQuotationContentEdit(id: String?) {
        rxHttpSubscribe(RetrofitClient.getServerApi().quotationRequestsContentGETEdit(id.toString()), Consumer {
            Log.i("打印", "获取找货编辑详细id=$id 详细 getQuotationList: ${Gson().toJson(it)}")
            findGoodsContentEditDate.postValue(it)

        }, Consumer {
            Log.i("打印", "获取找货编辑详细id=$id 详细 Err: $it")
            findGoodsContentEditDate.postValue(getErrorBean(it, FindGoodsContentEditBean::class.java))
        })
    }

    fun postCancel(id: String?) {
        // The status string is the only difference between postCancel and postClose. Both report
        // back through the detail LiveData.
        rxHttpSubscribe(RetrofitClient.getServerApi().quotationCancelClose(id, "cancelled"), Consumer {
            findGoodsContentDate.postValue(it)

        }, Consumer {
            findGoodsContentDate.postValue(getErrorBean(it, FindGoodsContentBean::class.java))
        })
    }

    fun postClose(id: String?) {
        rxHttpSubscribe(RetrofitClient.getServerApi().quotationCancelClose(id, "completed"), Consumer {
            findGoodsContentDate.postValue(it)

        }, Consumer {

            findGoodsContentDate.postValue(getErrorBean(it, FindGoodsContentBean::class.java))
        })
    }

    fun postAddQuotationContent(image: List<String>?, contentData: String, remarksData: String?, num: String) {

        Log.i("打印", "添加 数据 contentData: $contentData")
        Log.i("打印", "添加 数据 remarksData: $remarksData")
        val body = toBody(contentData, remarksData, image, num)

        rxHttpSubscribe(RetrofitClient.getServerApi().quotationRequestsContentCreate(body), Consumer {
            Log.i("打印", "创建成功 putEditQuotationContent: ${Gson().toJson(it)}")

            // Only a successful create raises this event, so other observers can refresh. Editing
            // raises no event.
            RxBus.post(RxEvents.QuotationUpdate())

            findGoodsContentDate.postValue(it)

        }, Consumer {
            Log.i("打印", "创建结果 err: $it")
            findGoodsContentDate.postValue(getErrorBean(it, FindGoodsContentBean::class.java))
        })
    }

    fun putEditQuotationContent(id: String?, image: List<String>?, contentData: String, remarksData: String?, num: String) {

        Log.i("打印", "编辑 数据 contentData: $contentData")
        Log.i("打印", "编辑 数据 remarksData: $remarksData")
        val body = toBody(contentData, remarksData, image, num)
        rxHttpSubscribe(RetrofitClient.getServerApi().quotationRequestsContentEdit(id, body), Consumer {

            Log.i("打印", "编辑成功 putEditQuotationContent: ${Gson().toJson(it)}")

            findGoodsContentDate.postValue(it)

        }, Consumer {
            Log.i("打印", "编辑结果 err: $it")
            findGoodsContentDate.postValue(getErrorBean(it, FindGoodsContentBean::class.java))
        })
    }


    /** Builds the JSON body pairing each title translation with the remark of the same language. */
    private fun toBody(contentData: String, remarksData: String?, image: List<String>?, num: String): RequestBody {
        // contentData must parse as TranslateBean JSON, because a parse error here is thrown
        // before any request is sent.
        val translateBeanDesc = Gson().fromJson(contentData, TranslateBean::class.java)
        val uploadBeans: MutableList<UploadTranslateBean> = mutableListOf()
        val translateBeanRes: TranslateBean? = if (remarksData != null) Gson().fromJson(remarksData, TranslateBean::class.java) else null
        // Builds one upload entry per title translation. A remark in a language that has no title
        // is never sent.
        translateBeanDesc.results.forEach {
            val uploadBean = UploadTranslateBean()
            uploadBean.language_id = it.language_id
            uploadBean.title = it.text

            // Example: titles exist in languages 1 and 2 but a remark only in language 1. Entry 1
            // gets a title and content, while entry 2 gets only its title.
            val des = if (translateBeanRes != null && translateBeanRes.results != null) {
                translateBeanRes.results?.firstOrNull { res: TranslateBean.ResultsBean -> res.language_id == it.language_id }
            } else {
                null
            }
            if (des != null) uploadBean.content = des.text
            uploadBeans.add(uploadBean)
        }

        val json = JSONObject()

        val descriptionsJson = JSONArray(Gson().toJson(uploadBeans))
        // A null image list is sent as an empty JSON array.
        val imagesJson = JSONArray(Gson().toJson(image ?: emptyList<String>()))

        json.put("descriptions", descriptionsJson)
        json.put("images", imagesJson)
        // A quantity that is not an integer, such as "" or "abc", falls back to 1, while "5" is
        // sent as 5.
        json.put("quantity", num.toIntOrNull() ?: 1)
        Log.i("打印", "组装好的数据: $json")
        return json.toString().toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    }
}
