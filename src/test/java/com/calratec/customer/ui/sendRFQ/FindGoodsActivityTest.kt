/*
 * Robolectric tests that walk the request-for-quotation screens end to end against the server held
 * by AppTestSupport. No screen is started for real: each test takes the intents a screen started
 * from nextStarted or nextStartedActivityForResult, builds the next activity from them, and hands
 * results back with receiveResult, so the caller's onActivityResult gets the callee's result. The
 * first test creates a request in the editor and reads it back through the API. The second creates
 * one through the API, then opens, edits, cancels and filters it in the list. The third checks the
 * sign-in redirect and the editor's refusals.
 */
package com.calratec.customer.ui.sendRFQ

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.launch
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.utils.preferences.AppPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Requests for quotation, from the Me tab's RFQ page: create (all languages, a picture), list, open, cancel. */
@RunWith(RobolectricTestRunner::class)
class FindGoodsActivityTest {

    @Before
    fun setUp() {
        // The value is discarded, so this line matters only for what evaluating the property does,
        // and it runs before any screen is built.
        AppTestSupport.server
        AppPreferences.instance.language = "en" // as the language screen stores English
        // With these granted, the screens' permission checks pass without a request dialog, so the
        // picture picker in the first test is reached directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun drainStarted() {
        // Consumes every queued started intent until nextStarted gives null, so a later started()
        // reads the intent from the next click rather than one left by MainActivity's own startup.
        while (nextStarted() != null) Unit
    }

    /**
     * Throws on the !! when nothing was started, and fails the assertion when the next started
     * screen is of another class.
     */
    private fun started(type: Class<*>): Intent = nextStarted()!!.also { assertEquals(type.name, it.component!!.className) }

    /**
     * Depth-first and parent before children; returns the first view that matches, or null. The
     * cast is unchecked, so a wrong T shows up only where the caller uses the result.
     */
    private fun <T : View> find(root: View, match: (View) -> Boolean): T? {
        @Suppress("UNCHECKED_CAST")
        if (match(root)) return root as T
        if (root is ViewGroup) for (k in 0 until root.childCount) find<T>(root.getChildAt(k), match)?.let { return it }
        return null
    }

    /** Clicks the shown text; the last one in the tree, so a popup's item wins over the screen below it. */
    private fun clickText(a: Activity, text: String) {
        var last: View? = null
        // The lambda always answers false, so find walks the whole tree and last ends as the final
        // shown match in that order; last!! throws when no shown view has the text.
        find<View>(a.window.decorView) { if (it is TextView && it.text.toString() == text && it.isShown) last = it; false }
        last!!.performClick()
    }

    /** The RFQ page links to "rfq/list"; the page itself is remote, so its link is followed as the WebView would. */
    private fun followRfqLink(web: WebActivity) {
        // Takes the first WebView in the page's view tree.
        val view = find<WebView>(web.window.decorView) { it is WebView }!!
        AppTestSupport.tapLink(view, "https://www.market.example/h5/rfq/list")
    }

    private fun openRfqPageFromMeTab(): WebActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity's setup can queue intents of its own; they are dropped so the started()
        // below sees the RFQ page.
        drainStarted()
        main.findViewById<View>(R.id.tab_me).performClick()
        main.findViewById<View>(R.id.f_personal_v_find_rfq).performClick()
        return launch(started(WebActivity::class.java))
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !! throws
     * unless every row of the adapter is bound on screen.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }

    @Test
    fun meTabRfqLinkCreatesRequestInAllLanguagesWithUploadedPicture() {
        AppTestSupport.signIn()
        followRfqLink(openRfqPageFromMeTab())
        // Drains all started intents, keyed by class name, so two intents for the same class
        // collapse into one entry; the next line then requires exactly these two classes.
        val opened = generateSequence { nextStarted() }.associateBy { it.component!!.className }
        assertEquals(setOf(FindGoodsActivity::class.java.name, FindGoodsEditActivity::class.java.name), opened.keys)
        val edit = launch<FindGoodsEditActivity>(opened[FindGoodsEditActivity::class.java.name]!!)

        // Description: typed in English, translated into every language, taken back.
        edit.findViewById<View>(R.id.tv_content).performClick()
        // The editor asks for the text with startActivityForResult; its intent is reused so the
        // translation screen is built with the editor's extras.
        val toTranslate = shadowOf(edit).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(TranslationContentActivity::class.java, toTranslate).setup()
        val translation = screen.get()
        val languages = translation.findViewById<RecyclerView>(R.id.rv_language)
        // Only the first row is typed in; the translate button is expected to fill every other
        // row.
        rows(languages)[0].findViewById<EditText>(R.id.et_input_content).setText("Steel pipes, 20 mm")
        translation.findViewById<View>(R.id.btn_translate).performClick()
        assertTrue(idleUntil { rows(languages).all { it.findViewById<EditText>(R.id.et_input_content).text.isNotEmpty() } })
        clickText(translation, translation.getString(R.string.done))
        assertTrue(translation.isFinishing)
        // Passing the intent the editor started lets Robolectric match the request and deliver the
        // translation screen's result to the editor.
        shadowOf(edit).receiveResult(toTranslate, Activity.RESULT_OK, shadowOf(translation).resultIntent)
        screen.pause().stop().destroy() // clears the texts it kept on the shared language list
        assertEquals("Steel pipes, 20 mm", edit.findViewById<TextView>(R.id.et_content).text.toString())

        // Picture: picked from the gallery, compressed, uploaded to the Qiniu stand-in on the API's host.
        edit.imageAdapter.footerLayout.getChildAt(0).performClick()
        edit.window.decorView.findViewById<View>(R.id.tv_selected_image).performClick()
        val pick = shadowOf(edit).nextStartedActivityForResult.intent
        // The picture is asked for with ACTION_PICK; the result below answers it with a content
        // Uri as its data.
        assertEquals(Intent.ACTION_PICK, pick.action)
        val picture = Uri.parse("content://media/external/images/media/7")
        AppTestSupport.offerPicture(edit, picture)
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        // A longer limit than the other waits, since the picture is compressed and uploaded before
        // imageData gets its entry.
        assertTrue(idleUntil(20_000) { edit.imageData.size == 1 })
        val image = edit.imageData[0]
        // The stored URL is the upload host, "/uploads/" and the file name, e.g. a file "a.jpg"
        // gives host + "/uploads/a.jpg".
        assertEquals(AppTestSupport.server.uploadHost() + "/uploads/" + image.file, image.image_large)
        // Fetches the URL itself, so the upload must really have stored non-empty bytes on the
        // server.
        assertTrue(URL(image.image_large).readBytes().isNotEmpty())

        edit.findViewById<EditText>(R.id.et_num).setText("50")
        // Both terms boxes must be ticked, or send only shows the protocol_read toast, as the
        // third test checks.
        edit.findViewById<CheckBox>(R.id.cb_protocol_1).isChecked = true
        edit.findViewById<CheckBox>(R.id.cb_protocol_2).isChecked = true
        clickText(edit, edit.getString(R.string.send))
        assertTrue(idleUntil { edit.isFinishing })
        // The success screen's "id" extra is the new request's id, used to read it back from the
        // server.
        val id = started(FindGoodsCreateSuccessActivity::class.java).getStringExtra("id")!!

        val saved = RetrofitClient.serverApi.quotationRequestsContentGETEdit(id).blockingFirst()
        assertEquals(50, saved.quantity)
        // Four descriptions are expected: the English text plus the texts the translation filled
        // in.
        assertEquals(4, saved.descriptions.size)
        assertEquals(listOf(image.file), saved.images.map { it.image })
    }

    @Test
    fun listOpensRequestThatCanBeEditedCancelledAndFilteredByStatus() {
        AppTestSupport.signIn()
        // A request with one description, no images and quantity 3 is created straight through the
        // API, skipping the editor.
        val body = """{"descriptions":[{"language_id":1,"title":"Copper wire"}],"images":[],"quantity":3}"""
        val id = RetrofitClient.serverApi.quotationRequestsContentCreate(body.toRequestBody("application/json".toMediaType())).blockingFirst().id

        val list = Robolectric.buildActivity(FindGoodsActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_content)
        // The list is expected to put the new request first; its item ids are strings, so the
        // numeric id is compared as text.
        assertTrue(idleUntil { list.date.firstOrNull()?.id == id.toString() })
        rows(rv)[0].performClick()
        val detail = launch<FindGoodsContentActivity>(shadowOf(list).nextStartedActivityForResult.intent)
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.tv_title).text == "Copper wire" })
        assertEquals("Pending", detail.findViewById<TextView>(R.id.tv_status).text)
        // tv_done stays hidden while the request is pending.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_done).visibility)

        detail.findViewById<View>(R.id.tv_edit).performClick()
        val toEdit = shadowOf(detail).nextStartedActivityForResult.intent
        val edit = launch<FindGoodsEditActivity>(toEdit)
        // The editor loads the saved request before its fields are checked, so the test waits for
        // the quantity to show 3.
        assertTrue(idleUntil { edit.findViewById<TextView>(R.id.et_num).text.toString() == "3" })
        assertEquals("Copper wire", edit.findViewById<TextView>(R.id.et_content).text.toString())
        edit.findViewById<EditText>(R.id.et_num).setText("7")
        edit.findViewById<CheckBox>(R.id.cb_protocol_1).isChecked = true
        edit.findViewById<CheckBox>(R.id.cb_protocol_2).isChecked = true
        clickText(edit, edit.getString(R.string.send))
        assertTrue(idleUntil { edit.isFinishing })
        // The editor's result code and data are relayed to the detail screen, which shows the new
        // quantity at once, with no wait.
        shadowOf(detail).receiveResult(toEdit, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("7", detail.findViewById<TextView>(R.id.tv_num).text)

        detail.findViewById<View>(R.id.tv_cancel).performClick()
        // Cancelling asks for confirmation in a dialog; its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.tv_status).text == "Cancelled" })
        // Once cancelled, the request can no longer be cancelled, so the button is hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_cancel).visibility)

        list.findViewById<View>(R.id.tv_type_change).performClick()
        // clickText takes the last matching text, so the filter popup's "pending" item is clicked
        // rather than any label on the list below it.
        clickText(list, list.getString(R.string.pending))
        assertTrue(idleUntil { list.date.none { it.id == id.toString() } })
        // After filtering, the cancelled request is gone and every remaining row reports Pending.
        assertTrue(list.date.all { it.status_name == "Pending" })
    }

    @Test
    fun rfqLinkAsksToSignInAndEditorChecksTermsAndTranslations() {
        followRfqLink(openRfqPageFromMeTab())
        // No signIn has been called in this test yet, and the tapped link starts SignInActivity
        // instead of the RFQ screens.
        started(SignInActivity::class.java)

        AppTestSupport.signIn()
        val edit = Robolectric.buildActivity(FindGoodsEditActivity::class.java).setup().get()
        // Sending an empty form fails on the terms first; only once both boxes are ticked does it
        // fail on the missing content.
        clickText(edit, edit.getString(R.string.send))
        assertEquals(edit.getString(R.string.protocol_read), ShadowToast.getTextOfLatestToast())
        edit.findViewById<CheckBox>(R.id.cb_protocol_1).isChecked = true
        edit.findViewById<CheckBox>(R.id.cb_protocol_2).isChecked = true
        clickText(edit, edit.getString(R.string.send))
        assertEquals(edit.getString(R.string.input_content), ShadowToast.getTextOfLatestToast())

        // Every language needs a text before the description is taken.
        edit.findViewById<View>(R.id.tv_content).performClick()
        val screen = Robolectric.buildActivity(TranslationContentActivity::class.java, shadowOf(edit).nextStartedActivityForResult.intent).setup()
        val translation = screen.get()
        rows(translation.findViewById(R.id.rv_language))[0].findViewById<EditText>(R.id.et_input_content).setText("Bolts")
        // Only one row has text and translate was never tapped, so done is refused with
        // translate_incomplete and the screen stays open.
        clickText(translation, translation.getString(R.string.done))
        assertFalse(translation.isFinishing)
        assertEquals(translation.getString(R.string.translate_incomplete), ShadowToast.getTextOfLatestToast())
        // Torn down here too, so the text typed in this test is not left behind for other tests.
        screen.pause().stop().destroy()
    }
}
