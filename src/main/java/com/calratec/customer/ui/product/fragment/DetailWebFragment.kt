/*
 * getInstance stores the product id in the arguments. onCreateView builds a web view that loads
 * the detail page for that id and wraps it, and onDestroyView destroys the web view when the
 * fragment's view goes away.
 */
package com.calratec.customer.ui.product.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.calratec.customer.network.config.ServerUrl
import com.calratec.customer.widget.ItemWebView

/** The product's description page (ServerUrl.productDetailWeb) in a web view. */
class DetailWebFragment : Fragment() {

    companion object {
        fun getInstance(productId: String): DetailWebFragment = DetailWebFragment().apply {
            arguments = Bundle().apply { putString("productId", productId) }
        }
    }

    private var webView: ItemWebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = ItemWebView(requireContext())
        // The id is appended as a further query parameter, so productDetailWeb is expected to
        // carry a query already. A fragment created without getInstance appends "null".
        web.loadUrl(ServerUrl.productDetailWeb + "&product_id=" + arguments?.getString("productId"))
        webView = web
        // ItemWebView reaches for its grandparent on touch, so it gets a wrapper.
        return FrameLayout(requireContext()).apply { addView(web) }
    }

    override fun onDestroyView() {
        // Destroying the web view releases its resources, and the field is cleared so that no
        // reference to the dead view is kept.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
