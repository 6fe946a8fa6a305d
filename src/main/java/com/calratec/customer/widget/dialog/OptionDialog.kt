/*
 * A bottom dialog that shows a product's image, name and model and lets the user choose cart
 * quantities. When the product has variant data it lists every SKU with its own plus and minus
 * buttons; otherwise it shows one quantity control for the product itself. setData must run before
 * the dialog is created, because onCreate and initSku read productDetailBean with !!. Each click
 * changes cart_quantity on the bean's own objects and recomputes the shown count and total. The
 * add-to-cart button turns the quantities into a JSON array string, passes it to addCart and
 * dismisses the dialog.
 */
package com.calratec.customer.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lxj.xpopup.util.XPopupUtils
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.productdetail.ProductDetailBean
import com.calratec.customer.bean.cloud.productdetail.SkusBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.ui.product.adapter.SkuAdapter
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.decoration.Decoration
import com.calratec.customer.widget.dialog.base.AbstractBottomDialog
import java.math.BigDecimal
import java.math.RoundingMode

class OptionDialog(context: Context) : AbstractBottomDialog(context) {

    private var onOptionListener: OptionListener? = null
    private var productDetailBean: ProductDetailBean? = null
    /**
     * Keeps the same SkusBean objects as variant_data.skus. The same list instance is handed to
     * SkuAdapter, so setData refills it in place rather than replacing it.
     */
    private var skuList = arrayListOf<SkusBean>()
    private var adapter: SkuAdapter? = null

    interface OptionListener {
        /**
         * Receives the JSON array string built when the add-to-cart button is clicked.
         */
        fun addCart(data: String)
        fun onSkuListener(productId: Int)
    }

    override fun setContentLayout(): Int = R.layout.dialog_product_options

    fun setOptionListener(listener: OptionListener) {
        onOptionListener = listener
    }

    /**
     * The header views and initSku both dereference productDetailBean, so setData must be called
     * before the dialog is shown.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.dialog_options_img_logo)?.apply {
            Glide.with(this@OptionDialog.context)
                .load(productDetailBean!!.image)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(this)
        }
        findViewById<TextView>(R.id.dialog_options_tv_name).text = productDetailBean!!.name
        findViewById<TextView>(R.id.dialog_options_tv_model).text = productDetailBean!!.model
        initSku()
    }


    /**
     * The adapter is null until initSku runs, so before the first show this only refills skuList.
     * With no variant data the list is left empty.
     */
    fun setData(productDetailBean: ProductDetailBean) {
        this.productDetailBean = productDetailBean
        if (skuList.isNotEmpty()) {
            skuList.clear()
        }
        if (productDetailBean.variant_data != null) {
            skuList.addAll(productDetailBean.variant_data!!.skus)
            adapter?.notifyDataSetChanged()
        }

    }

    private fun initSku() {
        val llCompat = findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)
        // Empties the option container before the quantity views below are set up.
        llCompat.removeAllViews()
        if (productDetailBean!!.variant_data != null) {
            // Starting totals come from quantities already in the cart. For example, SKUs priced
            // 2.5 × 3 and 1.0 × 2 give a count of 5 and a price of 9.5.
            var numTotal = 0
            var priceTotal = .0
            findViewById<LinearLayoutCompat>(R.id.product_num_view).visibility = View.GONE
            for (skusBean in productDetailBean!!.variant_data!!.skus) {
                priceTotal += skusBean.price * skusBean.cart_quantity
                numTotal += skusBean.cart_quantity
            }

            findViewById<TextView>(R.id.child_num_tv).text = numTotal.toString()
            // Rounds half-up to two decimals, so 9.5 is shown as "9.50".
            findViewById<TextView>(R.id.child_total_price_tv).text =
                BigDecimal(priceTotal).setScale(2, RoundingMode.HALF_UP).toString()


            findViewById<RecyclerView>(R.id.dialog_v_sku).addItemDecoration(
                Decoration(
                    ContextCompat.getColor(context, R.color.bg_color),
                    DimensionCompat.dp2px(context, 1F),
                    true,
                    false
                )
            )
            val layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.dialog_v_sku).layoutManager = layoutManager
            adapter = SkuAdapter(skuList)
            findViewById<RecyclerView>(R.id.dialog_v_sku).adapter = adapter
            // Reads the SKU from the bean's list by adapter position. This relies on skuList
            // holding the same SKUs in the same order, which setData ensures.
            adapter!!.setOnItemChildClickListener { adapter, view, position ->
                var item = productDetailBean!!.variant_data!!.skus[position]

                when (view.id) {

                    R.id.dialog_options_tv_minus -> {
                        // Steps down by minimum. With a minimum of 3, a quantity of 7 becomes 4,
                        // and a quantity of 3 or less drops straight to 0.
                        if (item.cart_quantity > item.minimum) {
                            item.cart_quantity -= item.minimum

                        } else {
                            item.cart_quantity = 0
                        }


                    }

                    R.id.dialog_options_tv_plus -> {
                        // Steps up only while stock covers the new amount. With stock 10, cart 8
                        // and minimum 3, the result would be 11, so a toast is shown and nothing
                        // changes.
                        if (item.quantity >= item.cart_quantity + item.minimum) {
                            item.cart_quantity += item.minimum
                        } else {
                            context.toastShort(context.getString(R.string.quantity_err))
                        }
                    }


                }
                // After any click, totals are recomputed across all SKUs rather than adjusted by
                // the difference.
                var numTotal = 0
                var priceTotal = .0;
                for (skusBean in productDetailBean!!.variant_data!!.skus) {
                    priceTotal += skusBean.price * skusBean.cart_quantity
                    numTotal += skusBean.cart_quantity
                }

                findViewById<TextView>(R.id.child_num_tv).text = numTotal.toString()
                findViewById<TextView>(R.id.child_total_price_tv).text =
                    BigDecimal(priceTotal).setScale(2, RoundingMode.HALF_UP).toString()
                // Item is already the same object as skuList[position], so this store keeps the
                // list consistent before the adapter redraws.
                skuList[position] = item
                adapter.notifyDataSetChanged()


            }
        } else {
            var productNumTotal = 0
            var productPriceTotal = .0
            // Single-product mode shows its own quantity row, which the SKU branch hides.
            findViewById<LinearLayoutCompat>(R.id.product_num_view).visibility = View.VISIBLE

            productNumTotal += productDetailBean!!.cart_quantity
            productPriceTotal += productDetailBean!!.price * productDetailBean!!.cart_quantity

            findViewById<TextView>(R.id.child_num_tv).text = productNumTotal.toString()
            findViewById<TextView>(R.id.child_total_price_tv).text =
                BigDecimal(productPriceTotal).setScale(2, RoundingMode.HALF_UP).toString()

            findViewById<TextView>(R.id.dialog_options_tv_product_quantity).text =
                productDetailBean!!.cart_quantity.toString()
            findViewById<ImageView>(R.id.dialog_options_tv_product_minus).setOnClickListener {
                // Uses the same step-by-minimum rule as the SKU minus button, clamped to 0.
                if (productDetailBean!!.cart_quantity > productDetailBean!!.minimum) {
                    productDetailBean!!.cart_quantity =
                        productDetailBean!!.cart_quantity - productDetailBean!!.minimum
                } else {
                    productDetailBean!!.cart_quantity = 0
                }
                findViewById<TextView>(R.id.dialog_options_tv_product_quantity).text =
                    productDetailBean!!.cart_quantity.toString()

                findViewById<TextView>(R.id.child_num_tv).text =
                    findViewById<TextView>(R.id.dialog_options_tv_product_quantity).text.toString()

                // The total is the displayed quantity parsed back to an integer, times the price.
                // For example, 4 × 2.25 is shown as "9.00".
                val totalPrice =
                    findViewById<TextView>(R.id.dialog_options_tv_product_quantity).text.toString().toInt().toDouble() * productDetailBean!!.price
                findViewById<TextView>(R.id.child_total_price_tv).text =
                    BigDecimal(totalPrice).setScale(2, RoundingMode.HALF_UP).toString()
            }
            findViewById<ImageView>(R.id.dialog_options_tv_product_plus).setOnClickListener {
                // Uses the same stock check as the SKU plus button. On failure a toast is shown
                // and quantity and totals stay unchanged.
                if (productDetailBean!!.quantity >= productDetailBean!!.cart_quantity + productDetailBean!!.minimum
                ) {
                    productDetailBean!!.cart_quantity += productDetailBean!!.minimum
                    findViewById<TextView>(R.id.dialog_options_tv_product_quantity).text =
                        productDetailBean!!.cart_quantity.toString()

                    findViewById<TextView>(R.id.child_num_tv).text =
                        findViewById<TextView>(R.id.dialog_options_tv_product_quantity).text.toString()

                    val totalPrice =
                        findViewById<TextView>(R.id.dialog_options_tv_product_quantity).text.toString().toInt().toDouble() * productDetailBean!!.price
                    findViewById<TextView>(R.id.child_total_price_tv).text =
                        BigDecimal(totalPrice).setScale(2, RoundingMode.HALF_UP).toString()

                } else {
                    context.toastShort(context.getString(R.string.quantity_err))
                }
            }
        }

        findViewById<TextView>(R.id.dialog_add_cart).setOnClickListener {

            if (productDetailBean!!.variant_data != null) {

                // Builds one object per adapter row, including rows whose quantity is 0.
                // Interpolating null writes the literal text null. For example:
                // {"product_id":11,"quantity":2,"option":null}.
                val listOpt = arrayListOf<String>()
                for (i in 0 until adapter!!.data.size) {
                    val item = adapter!!.data[i]
                    val data =
                        "\"product_id\":${item.product_id},\"quantity\":${item.cart_quantity},\"option\":${null}"
                    val option = "{$data}"
                    listOpt.add(option)
                }
                val builder = StringBuilder()
                builder.append("[")
                for (i in 0 until listOpt.size) {
                    builder.append(listOpt[i])
                    // Adds a comma between objects but not after the last one, so the result is a
                    // valid JSON array.
                    if (i != listOpt.lastIndex) {
                        builder.append(",")
                    }

                }
                builder.append("]")
                println("///option:$builder")
                onOptionListener?.addCart(builder.toString())
                dismiss()
            } else {
                //使用默认的sku，构造数据
                val builder = StringBuilder()

                // Produces a one-element array from the product itself, for example
                // [{"product_id":5,"quantity":3,"option":null}].
                builder.append("[{")
                builder.append("${"\"product_id\":" + productDetailBean!!.product_id},")
                builder.append("${"\"" + "quantity" + "\"" + ":" + productDetailBean!!.cart_quantity},")
                builder.append("${"\"" + "option" + "\"" + ":" + null}")
                builder.append("}]")
                println("///option2:$builder")
                onOptionListener?.addCart(builder.toString())
                dismiss()

            }
        }
    }

    override fun getMaxHeight(): Int {
        // Caps the dialog at 85% of the window height, so a 2000 px window gives 1700 px.
        return (XPopupUtils.getWindowHeight(context) * 0.85f).toInt()
    }

    /**
     * Returns an empty string when there is no variant data. Otherwise it emits one line per SKU
     * with a non-zero quantity and non-blank labels, written as labels, a full-width comma, the
     * quantity and the piece string.
     */
    fun getSelectedOption() = buildString {
        if (productDetailBean!!.variant_data != null) {
            val skus = productDetailBean!!.variant_data!!.skus
            for (i in skus.indices) {
                if (skus[i].cart_quantity != 0 && !skus[i].variant_labels.isNullOrBlank()) {
                    append(skus[i].variant_labels + "，" + skus[i].cart_quantity + context.getString(R.string.piece))
                    // The newline is decided by the SKU's index in the full list, not by how many
                    // SKUs were appended.
                    if (i != skus.lastIndex) {
                        append("\n")
                    }
                }
            }
        }
    }

    /**
     * Shows the dialog. setData must already have been called, since creation reads the product.
     */
    fun showOption() {
        showDialog()
    }


}
