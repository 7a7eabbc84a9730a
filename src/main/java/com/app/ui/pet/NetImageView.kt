/*
 * Stores a placeholder, an error drawable and an optional bitmap transformation as plain fields
 * and applies them only when setImageUrl builds the Glide request. The setters must therefore be
 * called before setImageUrl for them to take effect.
 */
package com.app.ui.pet

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

/**
 * ImageView that loads a network picture through Glide with its own placeholder, error image and
 * transformation.
 */
class NetImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private var defaultRes = 0
    private var errorRes = 0
    private var transformation: Transformation<Bitmap>? = null

    fun setDefaultImageResource(@DrawableRes resId: Int) {
        defaultRes = resId
    }

    fun setErrorImageResource(@DrawableRes resId: Int) {
        errorRes = resId
    }

    fun setTransformation(transformation: Transformation<Bitmap>) {
        this.transformation = transformation
    }

    fun setImageUrl(url: String?, size: Int) {
        // override(size) asks Glide for a square image of size by size pixels.
        var options = RequestOptions().placeholder(defaultRes).error(errorRes).override(size)
        // With a transformation set, the picture is center-cropped first and then passed through
        // it; without one, Glide's default handling applies.
        transformation?.let { options = options.transform(CenterCrop(), it) }
        Glide.with(this).load(url).apply(options).into(this)
    }
}
