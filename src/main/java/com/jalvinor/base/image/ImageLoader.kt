/*
 * Wraps Glide to load URLs or drawable resources into ImageViews with placeholder, error and
 * fallback images, optionally circle-cropped or rounded through RoundTransform. The URL methods
 * return without loading when the url is empty, and most also return when the context is null;
 * loadCircleImage instead falls back to BaseApplication.sContext.
 */
package com.jalvinor.base.image

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.R
import com.jalvinor.base.view.RoundTransform
import com.jalvinor.utils.log.Logger

object ImageLoader {
    val instance get() = this

    private val tag : String = "UGlide"
    //load image
    @SuppressLint("CheckResult")
    fun loadImage(context: Context?, url: String?, imageView: ImageView) {

        // An empty or null url leaves the view unchanged, so whatever it showed before stays.
        if (TextUtils.isEmpty(url)) {
            return
        }

        if(context==null){
            return
        }

        // The same df image is shown while loading, on failure, and when the model is null.
        val options = RequestOptions()
                .placeholder(R.mipmap.df)
                .error(R.mipmap.df)
                .fallback(R.mipmap.df)

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView)
    }

    //load circle image
    @SuppressLint("CheckResult")
    fun loadCircleImage(context: Context?, url: String?, imageView: ImageView) {

        if (TextUtils.isEmpty(url)) {
            return
        }

        // Starts from a circle-crop option set; the placeholder resources are chained onto it,
        // which returns a copy.
        val options = RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.uh)
                .error(R.mipmap.uh)
                .fallback(R.mipmap.uh)

        // A null context falls back to BaseApplication.sContext instead of returning early.
        Glide.with(context ?: BaseApplication.sContext)
                .load(url)
                .apply(options)
                .into(imageView)
    }

    //load resource image
    fun loadResource(context: Context?, resourceId: Int, imageView: ImageView) {
        // Loads the resource id with no placeholder options, and the id itself is not checked.
        if(context==null){
            return
        }
        Glide.with(context)
                .asDrawable()
                .load(resourceId)
                .into(imageView)
    }

    //load rounded image
    @SuppressLint("CheckResult")
    fun loadRoundImage(context: Context?, url: String?, imageView: ImageView, radius: Int ) {
        try {
            if (TextUtils.isEmpty(url)) {
                return
            }

            if(context==null){
                return
            }

            val options = RequestOptions()
                    .transform(RoundTransform(radius))
                    .placeholder(R.mipmap.df)
                    .error(R.mipmap.df)
                    .fallback(R.mipmap.df)

            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView)
        }catch (e:Exception){
            Logger.error(tag, e)
            if(context==null){
                throw NullPointerException()
            }
            Glide.with(context).load(R.mipmap.df).into(imageView)
        }

    }
}
