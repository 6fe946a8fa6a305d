/*
 * Loads a URL into an ImageView through Glide with disk caching off, showing the placeholder
 * drawable while loading and on failure; a top-level wrapper exposes the same call to Java.
 */
package com.calratec.customer.widget

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calratec.customer.R

fun ImageView.load(url: String?){
    Glide.with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .placeholder(R.drawable.img_place_holder)
        .error(R.drawable.img_place_holder)
        .into(this)
}

/**
 * Both functions compile to load(ImageView, String) in the same class, so the wrapper is renamed
 * to loadOf.
 */
@JvmName("loadOf")
fun load(imageView: ImageView, url: String?) = imageView.load(url)
