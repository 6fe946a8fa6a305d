/*
 * Tests the Home tab: the URL its WebView loads, how links tapped in that page map to native
 * screens, and the QR scanner reading a code from an album image. openHome launches MainActivity
 * and finds the one WebView inside f_main_fl_web; tap sends a link through AppTestSupport.tapLink
 * and returns the intent that started next. scan opens QRCaptureActivity from the scan button,
 * taps its album entry and returns a picked image or a cancel, with image writing a bitmap to a
 * PNG file for the pick. NATIVE graphics mode gives bitmaps real pixels, so a QR image drawn here
 * can be read back.
 */
package com.calratec.customer.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.R
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.category.CategoryActivity
import com.calratec.customer.ui.manufacturer.ManufacturerListActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.utils.preferences.AppPreferences
import com.king.zxing.util.CodeUtils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Home tab's web page and its link router; scanning a QR code from an album image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainFragmentTest {
    private lateinit var main: MainActivity
    private lateinit var web: WebView

    @Before
    fun openHome() {
        AppTestSupport.server
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single fails unless exactly one WebView sits under f_main_fl_web.
        web = views(main.findViewById(R.id.f_main_fl_web)).filterIsInstance<WebView>().single()
    }

    /** The screen the app opens for a link tapped in the page. */
    private fun tap(link: String): Intent {
        assertTrue(AppTestSupport.tapLink(web, "https://www.shop.example/app/$link"))
        return AppTestSupport.nextStarted()!!
    }

    @Test
    fun homeLoadsTheShopPageAndOpensItsLinksNatively() {
        val prefs = AppPreferences.instance
        // The preferences are read when the assert runs, so the expected URL matches whatever
        // language, currency and token setup stored.
        assertEquals("https://www.shop.example/design/home?locale=${prefs.language}&currency=${prefs.currency}&access-token=${prefs.token}",
            shadowOf(web).lastLoadedUrl)
        assertEquals(101, tap("product_id:101").getIntExtra("productId", 0))
        tap("category_id:11").let {
            assertEquals("11", it.getStringExtra("griddata"))
            assertEquals(ProductSearchListActivity.TYPE_PRODUCT, it.getStringExtra("type"))
        }
        // A custom category gets its own extra and leaves griddata null, while a plain category_id
        // goes into griddata.
        tap("custom_category_id:102").let {
            assertEquals("102", it.getStringExtra("custom_category_id"))
            assertNull(it.getStringExtra("griddata"))
            assertEquals(ProductSearchListActivity.TYPE_PRODUCT, it.getStringExtra("type"))
        }
        assertEquals(ManufacturerListActivity::class.java.name, tap("manufacturer_list").component!!.className)
        assertEquals(CategoryActivity::class.java.name, tap("category_list").component!!.className)
        tap("about").let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            // A route with no screen of its own opens WebActivity with the full link.
            assertEquals("https://www.shop.example/app/about", it.getStringExtra("url"))
        }
        main.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(SignInActivity::class.java.name, AppTestSupport.nextStarted()!!.component!!.className)
    }

    /**
     * nanoTime gives each image its own file name, since one test may scan more than once.
     */
    private fun image(bitmap: Bitmap) = File(main.cacheDir, "${System.nanoTime()}.png").let { f ->
        f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Intent().setData(Uri.fromFile(f))
    }

    /** Opens the scanner from the Home tab and picks [picked] (null: nothing) from the album. */
    private fun scan(picked: Intent?): Pair<QRCaptureActivity, Intent> {
        main.findViewById<View>(R.id.iv_scan).performClick()
        // The intent is kept so the scanner's result can later be handed back to main with it.
        val forScan = shadowOf(main).nextStartedActivityForResult.intent
        val scanner = Robolectric.buildActivity(QRCaptureActivity::class.java, forScan).setup().get()
        views(scanner.findViewById(R.id.capture_tool_bar)).filterIsInstance<TextView>()
            .single { it.text == scanner.getString(R.string.album) }.performClick()
        val picker = shadowOf(scanner).nextStartedActivityForResult.intent
        // A null pick is sent as RESULT_CANCELED with no data; otherwise RESULT_OK with the image
        // file's uri.
        shadowOf(scanner).receiveResult(picker, if (picked == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, picked)
        // Idling lets work queued on the main looper by the result run before the caller checks
        // isFinishing and the toast.
        shadowOf(Looper.getMainLooper()).idle()
        return scanner to forScan
    }

    @Test
    fun scanningAProductQrCodeOpensThatProduct() {
        // The QR payload names type product and id 101; 400 is the size passed to createQRCode.
        val (scanner, forScan) = scan(image(CodeUtils.createQRCode("https://www.calratec.com/app?type=product&id=101", 400)))
        assertTrue(scanner.isFinishing)
        // The scanner's recorded result goes to main with the intent that started the scanner, as
        // main receives it on return.
        shadowOf(main).receiveResult(forScan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        val next = AppTestSupport.nextStarted()!!
        assertEquals(ProductDetailActivity::class.java.name, next.component!!.className)
        assertEquals(101, next.getIntExtra("productId", 0))
    }

    @Test
    fun scannerStaysOpenWhenTheImageHoldsNoCodeOrNoneIsPicked() {
        // A blank white 200 by 200 image holds no code.
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        assertFalse(scan(image(blank)).first.isFinishing)
        assertEquals(main.getString(R.string.recognition_failure), ShadowToast.getTextOfLatestToast())
        // The second scan runs on the same main, and the latest toast is then the one for the
        // cancelled pick.
        assertFalse(scan(null).first.isFinishing)
        assertEquals(main.getString(R.string.no_selected_image), ShadowToast.getTextOfLatestToast())
    }
}
