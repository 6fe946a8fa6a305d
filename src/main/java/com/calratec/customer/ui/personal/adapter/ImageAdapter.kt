/*
 * Shows a grid of up to six picked media paths followed by an add tile, and passes taps back to
 * the owner through two callbacks. getItemCount and isShowAdd put the add tile at index
 * images.size only while fewer than six paths are held. getItemViewType maps that tile to
 * ADD_VIEW, onCreateViewHolder inflates the matching layout, and onBindViewHolder either loads a
 * thumbnail or wires the add button. Both listeners must be set before the user taps, and the
 * owner changes images and notifies the adapter itself.
 */
package com.calratec.customer.ui.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calratec.customer.R

import java.io.File

class ImageAdapter(private val context: Context, private val images: MutableList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private  var addDataListener: (() -> Unit)? = null
    private  var removeDataListener: ((Int) -> Unit)? = null
    private var view: View? = null
    /**
     * This is the limit on held paths; once it is reached, the add tile is dropped.
     */
    private val maxSize = 6

    companion object {
        //两个不同的展示项标志
        private var VIEW = 1
        private var ADD_VIEW = 2
    }

    fun setRemoveListenner(removeListener: (Int) -> Unit) {
        this.removeDataListener = removeListener
    }

    fun setAddListener(addListener: () -> Unit ) {
        this.addDataListener = addListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up in the layout most recently stored in view, which onCreateViewHolder
         * sets just before it builds the holder.
         */
        val ivImage: ImageView = view!!.findViewById(R.id.iv_image)
        val deleteBtn: ImageView = view!!.findViewById(R.id.delete_btn)
    }

    inner class ViewHolderTwo(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val uploadIvImage: ImageView = view!!.findViewById(R.id.upload_iv_image)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.edite_gv_item, viewGroup, false)
            return ViewHolder(view!!)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.uplode_gv_item, viewGroup, false)
            return ViewHolderTwo(view!!)
        }
    }

    override fun getItemCount(): Int {
        // Example: 3 paths give 4 items, the last being the add tile; 6 paths give 6 items and no
        // add tile.
        return if (images.size < maxSize) images.size + 1 else images.size
    }

    /**
     * 区分显示不同的布局
     */
    override fun getItemViewType(position: Int): Int {
        return if (isShowAdd(position)) ADD_VIEW else VIEW
    }

    //是否最后一项
    private fun isShowAdd(position: Int): Boolean {
        return position == images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The extension is the text after the last dot; a path with no dot yields the whole
            // path.
            val urlName =
                images[position].substring(images[position].lastIndexOf(".") + 1)
            // Videos get a fixed video icon instead of a frame taken from the file.
            if (urlName == "mp4") {
                Glide.with(context)
                    .setDefaultRequestOptions(
                        RequestOptions().centerCrop()
                            .error(R.drawable.img_place_holder)
                            .placeholder(R.drawable.img_place_holder)
                    )
                    .load(R.drawable.video_img)
                    .into(holder.ivImage)
            } else {
                holder.ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                // Local files are loaded without disk caching, so each bind reads the file again.
                Glide.with(context)
                    .load(
                        File(
                            images[position]
                        )
                    ) // 传入文件
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .placeholder(R.drawable.img_place_holder)//占位图片，加载过程中的图片
                    .error(R.drawable.img_place_holder)
                    .into(holder.ivImage)
            }

            holder.deleteBtn.setOnClickListener {
                // The owner receives the position bound at this time and is left to remove the
                // path itself.
                removeDataListener!!(position)
            }
        } else if (holder is ViewHolderTwo) {
            holder.uploadIvImage.setOnClickListener {
                addDataListener!!()
            }
        }
    }

}
