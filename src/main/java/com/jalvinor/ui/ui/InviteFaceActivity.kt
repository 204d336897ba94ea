/*
 * Builds five invitation posters by drawing a QR code of the "URL" extra onto five drawable
 * backgrounds, then shows them in a five-page ViewPager gallery. The posters are made on an io
 * thread inside one Rx map step, which writes the bitmap fields. The main-thread subscriber then
 * sets up the pager, whose adapter reads those fields through selectBitmap. The two share buttons
 * and a tap on any page each ask for storage permission, save the centred page's bitmap to a file,
 * and pass its path to ShareIntents.
 */
package com.jalvinor.ui.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.share.intent.ShareIntents
import com.jalvinor.ui.R
import com.jalvinor.ui.view.GalleryTransformer
import com.jalvinor.utils.bitmap.BitmapFileSaver
import com.jalvinor.utils.display.DensityUtils
import com.jalvinor.utils.bitmap.QrCodeEncoder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_invite_face.*

class InviteFaceActivity : BaseActivity() {
    // Each poster stays null until the background step assigns it, and stays null if composeBitmap
    // got a null input; selectBitmap maps pager positions 0 to 4 onto these fields.
    private var firstBitmap: Bitmap? = null
    private var secondBitmap: Bitmap? = null
    private var thirdBitmap: Bitmap? = null
    private var fourthBitmap: Bitmap? = null
    private var fifthBitmap: Bitmap? = null
    // Set to the centred page's poster just before each save.
    private var currentBitmap: Bitmap? = null
    // Assigned in initData before prepareShareImages runs, because the background step reads it to
    // build the QR codes.
    private lateinit var mUrl: String

    override fun createPresenter(): BasePresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_invite_face

    override fun initView() {
        setupToolbar(toolbar as Toolbar)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initData() {
        mUrl = intent.getStringExtra("URL")
        prepareShareImages()
    }

    @SuppressLint("CheckResult")
    private fun prepareShareImages() {
        showToast("初始化")
        // just("") emits a single item, so the map block runs once on the io scheduler and the
        // subscriber runs once on the main thread, where views may be changed.
        Observable.just("").map {
            // The 100dp code is used only for the p5 poster; all other posters use the 80dp code.
            val largeQrCodeBitmap = QrCodeEncoder.encodeAsBitmap(mUrl, DensityUtils.dip2px(this@InviteFaceActivity, 100f).toInt(), DensityUtils.dip2px(this@InviteFaceActivity, 100f).toInt())
            val qrCodeBitmap = QrCodeEncoder.encodeAsBitmap(mUrl, DensityUtils.dip2px(this@InviteFaceActivity, 80f).toInt(), DensityUtils.dip2px(this@InviteFaceActivity, 80f).toInt())
            var bitmapDrawable = resources.getDrawable(R.mipmap.p3) as BitmapDrawable
            // The offsets are pixel positions in the background bitmap; here the 80dp code goes
            // 40dp from the left and 205dp from the top.
            firstBitmap = composeBitmap(bitmapDrawable.bitmap, qrCodeBitmap, DensityUtils.dip2px(this, 40f),DensityUtils.dip2px(this, 205f))
            bitmapDrawable = resources.getDrawable(R.mipmap.p4) as BitmapDrawable
            secondBitmap = composeBitmap(bitmapDrawable.bitmap, qrCodeBitmap, DensityUtils.dip2px(this, 85f), DensityUtils.dip2px(this, 265f))
            bitmapDrawable = resources.getDrawable(R.mipmap.p5) as BitmapDrawable
            thirdBitmap = composeBitmap(bitmapDrawable.bitmap, largeQrCodeBitmap, DensityUtils.dip2px(this, 70f), DensityUtils.dip2px(this, 250f))
            bitmapDrawable = resources.getDrawable(R.mipmap.p7) as BitmapDrawable
            // p7 fills fifthBitmap and p6 fills fourthBitmap, so pager order follows the field
            // names, not the order of these calls.
            fifthBitmap = composeBitmap(bitmapDrawable.bitmap, qrCodeBitmap, DensityUtils.dip2px(this, 80f), DensityUtils.dip2px(this, 320f))
            bitmapDrawable = resources.getDrawable(R.mipmap.p6) as BitmapDrawable
            fourthBitmap = composeBitmap(bitmapDrawable.bitmap, qrCodeBitmap, DensityUtils.dip2px(this, 40f), DensityUtils.dip2px(this, 205f))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The adapter is set only after every field has been assigned, so each page reads a
            // finished bitmap.
            configureViewPager()
        }


        // Both buttons use the same steps and differ only in the ShareIntents target; a denied
        // permission does nothing, and any thrown failure, including a null bitmap or path at !!,
        // ends in the empty catch.
        share1Button.setOnClickListener {
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                if (it) {
                    try {
                        currentBitmap = selectBitmap(mainViewPager.currentItem)
                        // Every share path saves under this one file name.
                        val imagePath = BitmapFileSaver.saveBitmap(this@InviteFaceActivity, currentBitmap!!, "invite2_face.jpg")!!
                        ShareIntents.shareToTimeline(this@InviteFaceActivity, imagePath)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        share2Button.setOnClickListener {
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                if (it) {
                    try {
                        currentBitmap = selectBitmap(mainViewPager.currentItem)
                        val imagePath = BitmapFileSaver.saveBitmap(this@InviteFaceActivity, currentBitmap!!, "invite2_face.jpg")!!
                        ShareIntents.shareImageToFriend(this@InviteFaceActivity, imagePath)
                    } catch (e: Exception) {

                    }
                }
            }
        }

    }

    private fun configureViewPager() {

        hideLoading()

        // A limit of 3 with the current item at 1 keeps pages 0 through 4 alive, so all five pages
        // stay instantiated.
        mainViewPager.offscreenPageLimit = 3
        mainViewPager.pageMargin = 10
        mainViewPager.adapter = MainPagerAdapter()
        mainViewPager.setPageTransformer(true, GalleryTransformer())
        // Starting on the second page leaves a neighbour visible on each side for the gallery
        // transform.
        mainViewPager.currentItem = 1
    }

    /**
     * 组合bitmap
     */
    fun composeBitmap(bitmap: Bitmap?, qrCodeBitmap: Bitmap?, left: Float, top: Float): Bitmap? {
        // Returns null if either input is null; otherwise returns a new bitmap the size of the
        // background with the QR code drawn at (left, top), and any part of the code past the
        // edges is clipped.
        if (bitmap == null) {
            return null
        }
        if (qrCodeBitmap == null) {
            return null
        }

        // Drawing goes into a new ARGB_8888 bitmap, because a Canvas needs a mutable bitmap and
        // the resource bitmap is left unchanged.
        val tempBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(tempBitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.save()
        canvas.drawBitmap(qrCodeBitmap, left, top, null)
        canvas.restore()
        return tempBitmap
    }


    inner class MainPagerAdapter : PagerAdapter() {
        /**
         * instantiateItem returns the ImageView itself as the page key, so identity is the match.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        @SuppressLint("CheckResult")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@InviteFaceActivity)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setImageBitmap(selectBitmap(position))
            imageView.setOnClickListener {
                RxPermissions(this@InviteFaceActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                    if (it) {
                        try {
                            // This uses the centred item, not this page's position, so tapping a
                            // visible neighbour shares the centred poster.
                            currentBitmap = selectBitmap(mainViewPager.currentItem)
                            val imagePath = BitmapFileSaver.saveBitmap(this@InviteFaceActivity, currentBitmap!!, "invite2_face.jpg")!!
                            ShareIntents.shareImageToFriend(this@InviteFaceActivity, imagePath)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Fixed to match the five poster fields that selectBitmap can return.
         */
        override fun getCount(): Int = 5
    }

    private fun selectBitmap(position: Int): Bitmap? {
        // Any position outside 0 to 4, such as -1 or 5, falls back to firstBitmap.
        when (position) {
            0 -> return firstBitmap
            1 -> return secondBitmap
            2 -> return thirdBitmap
            3 -> return fourthBitmap
            4 -> return fifthBitmap
            else -> return firstBitmap
        }
    }

    companion object InviteFaceLauncher {
        fun start(activity: Activity, url: String, inviteExplain: String?) {
            val intent = Intent(activity, InviteFaceActivity::class.java)
            intent.putExtra("URL", url)
            // May be null.
            intent.putExtra("INVITEEXPLAIN", inviteExplain)
            activity.startActivity(intent)
        }
    }

}
