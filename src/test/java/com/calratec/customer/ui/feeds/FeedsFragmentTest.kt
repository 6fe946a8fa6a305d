/*
 * Tests the feed on the Discover tab of MainActivity, which holds two posts here, and the report
 * button on a post. cookwarePost opens the tab, waits for both items, scrolls to the second and
 * returns the fragment with the row whose texts hold the cookware post. Signed in, a report shows
 * a thank-you toast and the next refresh leaves one item; signed out, the same tap starts
 * SignInActivity.
 */
package com.calratec.customer.ui.feeds

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.main.MainActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The Discover tab's feed and reporting a post. */
@RunWith(RobolectricTestRunner::class)
class FeedsFragmentTest {
    /**
     * Compared as a whole string, both to find the post's row and to check that it has gone.
     */
    private val cookware = "New cookware line in stock, bulk prices from 24 pieces."
    private lateinit var main: MainActivity

    @Before
    fun start() {
        AppTestSupport.server
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Collects the text of every TextView under v, depth first and without checking visibility.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** Shows the feed and scrolls to the cookware post; returns its row. */
    private fun cookwarePost(): Pair<FeedsFragment, View> {
        main.findViewById<View>(R.id.tab_discover).performClick()
        // single fails if the tab holds no FeedsFragment or more than one.
        val feeds = main.supportFragmentManager.fragments.filterIsInstance<FeedsFragment>().single()
        val list = feeds.requireView().findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
        // Scrolling lays out the second post; the wait ends once its text is among the list's
        // children.
        list.scrollToPosition(1)
        assertTrue(idleUntil { texts(list).contains(cookware) })
        // Searches only the rows currently attached to the list, which the scroll above makes
        // include the post.
        return feeds to (0 until list.childCount).map { list.getChildAt(it) }.first { cookware in texts(it) }
    }

    @Test
    fun reportedPostLeavesTheFeed() {
        AppTestSupport.signIn()
        val (feeds, post) = cookwarePost()
        post.findViewById<View>(R.id.ll_report).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Thank you, the post was reported" })
        // autoRefresh reloads the feed, and the count falling from 2 to 1 shows the reported post
        // is no longer served.
        feeds.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
        val list = feeds.requireView().findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(idleUntil { list.adapter!!.itemCount == 1 })
        assertTrue(texts(list).none { it == cookware })
    }

    @Test
    fun reportWhenSignedOutAsksToSignIn() {
        // start does not sign in, so this tap is made signed out.
        cookwarePost().second.findViewById<View>(R.id.ll_report).performClick()
        var next: android.content.Intent? = null
        assertTrue(idleUntil { AppTestSupport.nextStarted()?.also { next = it } != null })
        assertEquals(SignInActivity::class.java.name, next!!.component!!.className)
    }
}
