/*
 * Inflates the add-image layout once per instance and returns it as a clickable footer view.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.calratec.customer.R

class AddImageFooterView(context: Context) {

    private val contentView = LayoutInflater.from(context).inflate(R.layout.item_add_image, null,false).rootView

    /**
     * Calling again replaces the earlier listener and returns the same view.
     */
    fun view(click: () -> Unit): View {

        contentView.setOnClickListener {
            click()
        }

        return contentView
    }
}
