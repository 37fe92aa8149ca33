/*
 * Loads images into ImageViews with Glide, showing ic_empty_pic while loading and on failure. The
 * round variant first center-crops, then rounds the corners by the given radius.
 */
package com.velratia.sentiment.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velratia.sentiment.R

object GlideHelper {

    const val errorImage = R.drawable.ic_empty_pic

    fun loadImage(context: Context, imageView: ImageView?, url: String?) {
        imageView ?: return
        Glide.with(context)
            .load(url)
            .placeholder(errorImage)
            .error(errorImage)
            .into(imageView)
    }

    /**
     * Does nothing when imageView or radius is null. CenterCrop runs before RoundedCorners, so the
     * corners are cut on the cropped, view-filling bitmap.
     */
    fun loadRoundImage(context: Context, imageView: ImageView?, url: String?, radius: Int?) {
        imageView ?: return
        radius ?: return
        val options = RequestOptions()
        options.transform(CenterCrop(),
            RoundedCorners(radius))
            .placeholder(errorImage)
            .error(errorImage)
        Glide.with(context).load(url).apply(options).into(imageView)
    }

}
