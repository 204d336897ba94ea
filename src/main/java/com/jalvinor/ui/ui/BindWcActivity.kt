/*
 * Displays binding instructions and a QR code for the URL passed in the intent, plus the stored
 * platform password, which a tap copies to the clipboard. initData fills the text views and either
 * renders the QR code locally with the app logo or loads an image from the URL. A long press on
 * that image opens a bottom sheet whose actions share it, save it or copy the link. qrBitmap is
 * the shared state: when the image was loaded from the URL it stays null, and the sheet's actions
 * then snapshot the view with captureLogo.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.util.ClipboardUtil
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.login.presenter.LoginStore
import com.jalvinor.presenter.contract.EmptyContract
import com.jalvinor.share.intent.ShareIntents
import com.jalvinor.ui.R
import com.jalvinor.utils.bitmap.BitmapFileSaver
import com.jalvinor.utils.bitmap.QrCodeEncoder
import com.jalvinor.utils.log.Logger

class BindWcActivity : BaseActivity(), EmptyContract.View {

    override fun createPresenter(): EmptyContract.Presenter {
        return EmptyContract.Presenter(this);
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_wc;
    }

    override fun findView(id: Int): View? {
        return findViewById(id)
    }

    override fun initView() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setupToolbar(toolbar);
        val wcLogoView = findViewById(R.id.wcLogoView) as ImageView
        wcLogoView.setOnLongClickListener(object : android.view.View.OnLongClickListener {
            override fun onLongClick(p: android.view.View): Boolean {
                showSaveDialog()
                return false
            }

        })
    }

    /**
     * The content extra carries line breaks as the two characters backslash and n; these become
     * real newlines before display.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        (findViewById(R.id.bindWcMsgView) as TextView).text = intent.getStringExtra("content").replace("\\n", "\n");

        val password = LoginStore.password
        (findViewById(R.id.hintMsgView) as TextView).text = "温馨提示：您平台账号的密码为$password(点击复制密码) \n（绑定微信时填平台账号密码)";
        (findViewById(R.id.hintMsgView) as TextView).setOnClickListener {
            ClipboardUtil.copyToClipboard("密码", password, this)
        }
        url = intent.getStringExtra("URL");
        // Either draw the QR code locally with the app logo on it, or load the image from the URL
        if (AppConfig.retryCount == 1) {
            // Builds a 480 by 480 QR bitmap of the URL and overlays the app logo on it; if the
            // result is null the method returns and the image view stays empty.
            qrBitmap = QrCodeEncoder.encodeQrCode(url!!, 480, 480);
            val bitmap = QrCodeEncoder.encodeQrCode(url!!, 480, 480);
            val logo = BitmapFactory.decodeResource(resources, AppConfig.appLogoId);
            qrBitmap = QrCodeEncoder.addLogo(bitmap!!, logo)
            (findViewById(R.id.wcLogoView) as ImageView).setImageBitmap(qrBitmap ?: return)
        } else {
            // In this branch qrBitmap stays null, so the sheet's actions fall back to captureLogo.
            ImageLoader.loadImage(this, url, findViewById(R.id.wcLogoView) as ImageView)
        }
    }

    /**
     * Copies what the image view currently shows into a new ARGB_8888 bitmap of the view's
     * laid-out width and height, so the copy includes whatever ImageLoader has drawn.
     */
    private fun captureLogo(): Bitmap {
        val view = findViewById(R.id.wcLogoView) as ImageView;
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        (findViewById(R.id.wcLogoView) as ImageView).draw(canvas);
        return bmp;
    }

    private var qrBitmap: Bitmap? = null;
    private var url: String = ""

    /**
     * Builds a new sheet each time it opens. Any exception while building or showing the sheet is
     * logged instead of thrown, though the click handlers run later, outside this try.
     */
    private fun showSaveDialog() {
        try {
            val mdialog = BottomSheetDialog(this)
            val view = View.inflate(this, R.layout.dialog_save_image, null)
            mdialog.setContentView(view)
            view.findViewById<View>(R.id.cancleView).setOnClickListener(DismissDialogListener(mdialog))
            view.findViewById<View>(R.id.sendWcView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The sheet closes first; the bitmap is then saved as bind_wc.jpg and handed
                    // to the share intent.
                    mdialog.cancel()
                    if (qrBitmap == null) {
                        qrBitmap = captureLogo();
                    }
                    qrBitmap?.let {
                        val imgFile = BitmapFileSaver.saveBitmap(this@BindWcActivity, it, "bind_wc.jpg")
                        ShareIntents.shareImageToFriend(this@BindWcActivity, imgFile!!)
                    }
                }

            })
            view.findViewById<View>(R.id.copyView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ClipboardUtil.copyToClipboard("链接", url, this@BindWcActivity)
                    mdialog.cancel()
                }

            })
            view.findViewById<View>(R.id.saveView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mdialog.cancel()
                    // Same fallback as the share action: a URL-loaded image is captured once,
                    // stored in qrBitmap, and reused by later actions.
                    if (qrBitmap == null) {
                        qrBitmap = captureLogo()
                    }
                    qrBitmap?.let {
                        BitmapFileSaver.saveBitmap(this@BindWcActivity, it)
                    }
                }

            })
            mdialog.show()
        } catch (exception: Exception) {
            Logger.error(exception)
        }
    }

    /**
     * Closes the given sheet and does nothing else; the cancel row uses it.
     */
    private class DismissDialogListener(val dialog: BottomSheetDialog) : View.OnClickListener {
        override fun onClick(p0: android.view.View?) {
            dialog.cancel();
        }
    }

    companion object {

    }
}
