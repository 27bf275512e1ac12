/*
 * Data-binding adapters that load an image into an ImageView with Glide. The three-attribute
 * adapter loads a URL, or a fallback drawable resource when the URL is invalid, with optional
 * circle cropping. The six-attribute adapter first resets the view, then passes the request to
 * performLoadImageFromUrl. That method chooses GIF decoding, blur or a fixed size, shows a sibling
 * LoadingIndicator while the request runs, and restores the caller's scale type once the image is
 * ready. Both paths stop early for a finishing or destroyed Activity.
 */
package com.elrito.android.ui.databinding

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.webkit.URLUtil
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.elrito.android.ui.R
import com.elrito.android.ui.extensions.android.view.updateDimensionRatio
import com.elrito.android.ui.view.LoadingIndicator
import jp.wasabeef.glide.transformations.BlurTransformation

object ImageView {

    /**
     * Binds url, defaultResourceId and isCircleCropped; with requireAll false, any subset of them
     * may be set in a layout.
     */
    @JvmStatic
    @BindingAdapter("url", "defaultResourceId", "isCircleCropped", requireAll = false)
    fun loadImageFromUrl(imageView: android.widget.ImageView, url: String?, @DrawableRes defaultResourceId: Int? = null, isCircleCropped: Boolean = false) {
        val message = "url: $url | defaultResourceId: $defaultResourceId | isCircleCropped: $isCircleCropped"
        val context = imageView.context
        // A finishing or destroyed Activity ends the call before Glide.with, which rejects
        // destroyed activities; the isDestroyed check only runs from API 17, where it exists.
        if (context is Activity && (context.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed))) return
        // With neither a valid URL nor a fallback resource, nothing is loaded and the view keeps
        // its current drawable.
        if (!URLUtil.isValidUrl(url) && defaultResourceId == null) {
            Log.e("loadImageFromUrl", "Can't load the image! [url: $url | defaultResourceId: $defaultResourceId]")
            return
        }
        val options = if (isCircleCropped) RequestOptions().circleCrop() else RequestOptions()
        val requestManager = Glide.with(context)
        // A valid URL wins; the resource is loaded only when the URL is invalid, for example null
        // or empty.
        val requestBuilder = (if (URLUtil.isValidUrl(url)) requestManager.load(url) else requestManager.load(defaultResourceId))
                .apply(options)
        requestBuilder.into(imageView)
    }

    private fun performLoadImageFromUrl(imageView: android.widget.ImageView, url: String?, width: Int?, height: Int?, blurRadius: Int?, blurSize: Int?) {
        val message = "url: $url | width: $width | height: $height | blurRadius: $blurRadius | blurSize: $blurSize"
        val context = imageView.context
        if (URLUtil.isValidUrl(url)) {
            if (context is Activity) {
                if (context.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed)) {
                    return
                }
            }
            // The spinner is found only when the parent is a ConstraintLayout holding a view with
            // id loading_indicator; otherwise every indicator call below is skipped.
            val loadingIndicator = (imageView.parent as? ConstraintLayout)?.findViewById<LoadingIndicator>(R.id.loading_indicator)
            loadingIndicator?.startAnimating()
            // Restored once the image has been loaded
            val currentScaleType = imageView.scaleType
            // MATRIX is used while loading and is put back only in onResourceReady, so after a
            // failed load the view keeps MATRIX.
            imageView.scaleType = android.widget.ImageView.ScaleType.MATRIX
            // The type is judged by the text after the last dot, so "a.GIF" counts as a GIF.
            val isGif = url?.substringAfterLast(".").equals("gif", ignoreCase = true)
            // Precedence runs GIF decoding, then blur (ARGB_8888, optionally decoded at blurSize
            // by blurSize), then a width by height override, else default options; when blurRadius
            // is set, width and height are ignored here.
            val requestOptions = if (isGif) RequestOptions.decodeTypeOf(GifDrawable::class.java)
            else blurRadius?.let {
                RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(BlurTransformation(it))
                    .apply { blurSize?.let { override(it) } }
            } ?: if (width != null && height != null) RequestOptions().override(width, height) else RequestOptions()
            val requestBuilder = Glide.with(context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        val message = "onLoadFailed -> e: $e | model: $model | target: $target | isFirstResource: $isFirstResource"
                        loadingIndicator?.stopAnimating()
                        // Returning false lets Glide go on to update the target itself.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        val message = "onResourceReady -> resource: $resource | model: $model | target: $target | dataSource: $dataSource | isFirstResource: $isFirstResource"
                        imageView.scaleType = currentScaleType
                        loadingIndicator?.stopAnimating()
                        return false
                    }
                })
                .run {
                    // GIFs get a default drawable transition before the options are applied.
                    if (isGif) transition(DrawableTransitionOptions())
                        .apply(requestOptions)
                    else apply(requestOptions)
                }
            requestBuilder.into(imageView)
        }
    }

    /**
     * All six attributes must be bound, since requireAll defaults to true here.
     */
    @JvmStatic
    @BindingAdapter("url", "width", "height", "blurRadius", "blurSize", "scaleType")
    fun loadImageFromUrl(imageView: android.widget.ImageView, url: String?, width: Int?, height: Int?, blurRadius: Int?, blurSize: Int?, scaleType: android.widget.ImageView.ScaleType?) {
        val message = "url: $url | width: $width | height: $height | blurRadius: $blurRadius | blurSize: $blurSize | scaleType: $scaleType"
        // The drawable is cleared first, so a reused view shows nothing stale while the new
        // request runs.
        imageView.setImageDrawable(null)
        // A null scaleType falls back to CENTER_CROP, and this is the value the loader restores on
        // success.
        imageView.scaleType = scaleType ?: android.widget.ImageView.ScaleType.CENTER_CROP
        performLoadImageFromUrl(imageView, url, width, height, blurRadius, blurSize)
        imageView.updateDimensionRatio(width, height)
    }
}
