package com.jalvinor.ui.vedio

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.jzvd.JZUtils
import cn.jzvd.JzvdStd
import cn.jzvd.JZMediaManager
import com.jalvinor.ui.R

class SmallVedioPlay : JzvdStd {
    private var startLayout: LinearLayout? = null
    private var startImageView: ImageView? = null

    /** 全屏触摸娃 */
    private var touchHelpLayout: RelativeLayout? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The thumbnail is hidden on both paths. In fullscreen, super.onAutoCompletion() is skipped and
     * setUp gets 2 as its last argument; otherwise it gets 0, after super.onAutoCompletion().
     */
    override fun onAutoCompletion() {
        thumbImageView.visibility = View.GONE
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            onStateAutoComplete()
            setUp(currentUrl as String, "", 2)
        } else {
            super.onAutoCompletion()
            setUp(currentUrl as String, "", 0)
        }
    }

    /**
     * 多个覆写， 防止部分控件显示的项目
     *
     * @param context
     */
    override fun init(context: Context) {
        super.init(context)

        touchHelpLayout = findViewById(R.id.rl_touch_help) as RelativeLayout
        startLayout = findViewById(R.id.ll_start) as LinearLayout
        startImageView = findViewById(R.id.iv_start) as ImageView
        // Set once here so the icon matches currentState before any tap.
        updateStartIcon()
        touchHelpLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateStartIcon()
                if (isLoadingState()) {
                    fullscreenButton.performClick()
                }
            }
        })
        startLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when {
                    isLoadingState() -> JzvdStd.goOnPlayOnPause()
                    currentState == CURRENT_STATE_PAUSE -> JzvdStd.goOnPlayOnResume()
                    else -> startVideo()

                }

                // Refreshed after the action so the icon follows the new value of currentState.
                updateStartIcon()
            }

        })
        //隐藏内部自带的重试布局
        mRetryLayout.setVisibility(View.GONE)
    }

    override fun startVideo() {
        // In fullscreen, the sequence below replaces super.startVideo() and startLayout stays visible;
        // on the other path startLayout is hidden.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            initTextureView()
            addTextureView()
            // Throws NullPointerException if applicationContext is null. Focus is requested as
            // transient on STREAM_MUSIC, and the screen stays on while the window keeps the flag.
            val am = applicationContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.requestAudioFocus(JzvdStd.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            JZUtils.scanForActivity(context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            JZMediaManager.setDataSource(jzDataSource)
            JZMediaManager.instance().positionInList = positionInList
            onStatePreparing()
            startLayout?.setVisibility(View.VISIBLE)
            Log.d("JZVD", "startVideo [" + hashCode() + "] ")
        } else {
            super.startVideo()
            startLayout?.setVisibility(View.INVISIBLE)

        }
        updateStartIcon()

    }

    /**
     * Left empty so the inherited behaviour is not run for this view.
     */
    override fun startWindowTiny() {
    }

    private fun updateStartIcon() {
        if (isLoadingState()) {
            startImageView?.setBackgroundResource(R.mipmap.video_play_parse)
        } else {
            startImageView?.setBackgroundResource(R.mipmap.stop)
        }
    }

    /**
     * Preparing, playing and idle count as loading. They select the video_play_parse icon, and a tap
     * on startLayout then calls JzvdStd.goOnPlayOnPause().
     */
    private fun isLoadingState(): Boolean {
        return currentState == CURRENT_STATE_PREPARING || currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_IDLE
    }
}
