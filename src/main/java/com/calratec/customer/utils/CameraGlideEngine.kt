/*
 * Adapts Glide to the album/camera library's ImageEngine, so that picker images, previews, GIFs
 * and thumbnails all load through Glide. The companion hands out one lazily created instance, and
 * every load method builds a Glide request from the given context and source and then binds it to
 * the ImageView. Full images cross-fade in, animated GIFs load at high priority, and thumbnails
 * are decoded as square, center-cropped bitmaps.
 */
package com.calratec.customer.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.zhongjh.albumcamerarecorder.album.engine.ImageEngine

class CameraGlideEngine private constructor() : ImageEngine {

    companion object {
        private var engineInstance: CameraGlideEngine? = null

        /**
         * Double-checked lock: the outer null test skips locking once the engine exists, and the
         * inner test stops two threads that both saw null from each building an engine.
         */
        val instance: CameraGlideEngine
            get() {
                if (engineInstance == null) {
                    synchronized(CameraGlideEngine::class.java) {
                        if (engineInstance == null) {
                            engineInstance = CameraGlideEngine()
                        }
                    }
                }
                return engineInstance!!
            }
    }

    override fun loadDrawableImage(context: Context?, imageView: ImageView?, resourceId: Int?) {
        // context and imageView are asserted non-null here and in every load method, so a null
        // throws NullPointerException before any load starts.
        val builder: RequestBuilder<Drawable> =
            Glide.with(context!!).load(resourceId).transition(
                DrawableTransitionOptions.withCrossFade()
            )
        builder.into(imageView!!)
    }

    override fun loadUrlImage(context: Context?, imageView: ImageView?, url: String?) {
        val builder: RequestBuilder<Drawable> =
            Glide.with(context!!).load(url).transition(
                DrawableTransitionOptions.withCrossFade()
            )
        builder.into(imageView!!)
    }

    override fun loadUriImage(context: Context?, imageView: ImageView?, uri: Uri?) {
        val builder: RequestBuilder<Drawable> =
            Glide.with(context!!).load(uri).transition(
                DrawableTransitionOptions.withCrossFade()
            )
        builder.into(imageView!!)
    }

    override fun loadImage(
        context: Context?,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView?,
        uri: Uri?
    ) {
        // override fixes the decoded size at resizeX by resizeY instead of the view's measured
        // size.
        val builder: RequestBuilder<Drawable> =
            Glide.with(context!!).load(uri).override(resizeX, resizeY).transition(
                DrawableTransitionOptions.withCrossFade()
            )
        builder.into(imageView!!)
    }

    override fun loadGifImage(
        context: Context?,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView?,
        uri: Uri?
    ) {
        // asGif keeps the frames animated, and HIGH priority lets this request run ahead of queued
        // normal ones.
        val builder: RequestBuilder<GifDrawable> =
            Glide.with(context!!).asGif().load(uri).override(resizeX, resizeY).priority(Priority.HIGH)
        builder.into(imageView!!)
    }

    override fun loadGifThumbnail(
        context: Context?,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        // asBitmap decodes a single still frame, so the GIF thumbnail is static and cropped to a
        // resize by resize square; the placeholder shows until it loads.
        val builder: RequestBuilder<Bitmap> =
            Glide.with(context!!).asBitmap()
                .load(uri)
                .placeholder(placeholder).override(resize, resize).centerCrop()
        builder.into(imageView!!)
    }

    override fun loadThumbnail(
        context: Context?,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        val builder: RequestBuilder<Bitmap> =
            Glide.with(context!!).asBitmap()
                .load(uri)
                .placeholder(placeholder).override(resize, resize).centerCrop()
        builder.into(imageView!!)
    }

    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
