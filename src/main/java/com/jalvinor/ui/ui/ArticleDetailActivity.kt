/*
 * Shows one article's detail screen. The launch intent supplies the article id, a price string and
 * an image URL. The presenter loads the detail, a list of recommended articles, the collect state,
 * a share-logo list and an optional floating promotion, and calls back into the show* methods. The
 * article body sits in a RecyclerView header and is rendered either by a WebView or by a video
 * player, depending on content_type. Two share-logo lists are handled: one through the presenter
 * and one through a direct repository call. Either one sets a ready flag that unlocks the top
 * share button. onPause and onDestroy stop playback and tear down the WebView.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.annotation.IdRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.sonnyjack.widget.dragview.SonnyJackDragView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.base.image.WebViewHelper
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.contract.ArticleDetailContract
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.share.config.ShareConfig
import com.jalvinor.share.modle.WCShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.adapter.ArticleMoreAdapter
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.display.DensityUtils
import com.jalvinor.utils.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Implements the View2 callbacks. Every header field below is assigned in initHeaderView, so
 * callbacks that touch those fields need that method to have completed first.
 */
class ArticleDetailActivity : BaseActivity(), ArticleDetailContract.View2{

    private lateinit var recyclerview: RecyclerView
    private lateinit var adapter: ArticleMoreAdapter
    private lateinit var headerView: View
    private lateinit var articleTitleView:TextView
    private lateinit var contentWebView:WebView
    private lateinit var recommendLayout:View
    private lateinit var shareLayout:View
    private lateinit var shareTitleLayout: View
    private lateinit var jzvdStd:JzvdStd
    /**
     * Last content_type seen in showArticleDetail. It stays 0 until a detail arrives, and onPause
     * checks it for 3.
     */
    private var contentType:Int = 0
    private var articleId :Int = 0
    /**
     * Price text taken from the intent, or from AppConfig when the extra is empty. It is handed to
     * the adapter and the presenter and shown in two labels.
     */
    private lateinit var money:String
    /**
     * Thumbnail URL from the intent. It is used only for the video player's thumbnail, not any
     * image in the detail bean.
     */
    private var imageUrl = ""

    /**
     * Set when showShareLogo has processed a non-empty list.
     */
    private var shareSdkReady = false
    /**
     * Set when the repository share-logo request in initData has processed a non-empty list.
     * Either flag unlocks the share button.
     */
    private var shareListLoaded = false

    /**
     * Each shorter overload forwards with an empty image URL and a zero flag. A non-zero flag
     * makes initData show the guide overlay.
     */
    companion object launcher{
        fun start(context:Context, articleId:Int, money:String){
            start(context,articleId,money,"")
        }
        fun start(context:Context, articleId:Int, money:String, imageUrl:String){
            start(context,articleId,money,imageUrl,0)
        }

        /**
         * These extra keys must match the keys that initData reads.
         */
        fun start(context:Context, articleId:Int, money:String, imageUrl:String, flag:Int){
            val intent = Intent(context,ArticleDetailActivity::class.java)
            intent.putExtra("ARTICLEID",articleId)
            intent.putExtra("MONEY",money)
            intent.putExtra("IMAGEURL",imageUrl)
            intent.putExtra("flag",flag)
            context.startActivity(intent)
        }


    }
    override fun createPresenter(): BasePresenter? {
        return newPresenter()
    }

    /**
     * The presenter is built with this activity as its view, so its results come back through the
     * show* callbacks.
     */
    protected fun newPresenter(): ArticleDetailContract.Presenter? {
        return ArticleDetailContract.Presenter(this)
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_article_detail
    }

    /**
     * The adapter must exist before initHeaderView, because the header is added to it there.
     */
    override fun initView() {
        recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ArticleMoreAdapter()
        recyclerview.adapter = adapter
        initHeaderView()
        findViewAs<ImageView>(R.id.backView).setOnClickListener {
            finish()
        }
        // The tap only reaches the share helper after at least one share-logo list has been
        // processed. Before that, a waiting message is shown instead.
        findViewAs<LinearLayout>(R.id.shareImageLayout).setOnClickListener {
            if (shareSdkReady || shareListLoaded) {
                ArticleShareHelper.instance.loadShareStatus(articleId, this)
            }else {
                showMessage("正在加载分享插件，请稍后再试")
            }
        }
        // The icon's selected state doubles as the collected flag. It is only updated when
        // showCollectState runs, so a tap does not flip it locally.
        findViewAs<ImageView>(R.id.colloctView).setOnClickListener {
            val isSelect = findViewAs<ImageView>(R.id.colloctView).isSelected
            if (isSelect){
                (presenter as ArticleDetailContract.Presenter?)?.cancelCollect(articleId)
            }else{
                (presenter as ArticleDetailContract.Presenter?)?.collectArticle(articleId)
            }
        }
        ImageLoader.instance.loadResource(this,R.mipmap.article_btn,findViewAs<ImageView>(R.id.shareImageView))
    }

    override fun showCollectState(collected: Boolean) {
        findViewAs<ImageView>(R.id.colloctView).isSelected = collected
    }

    /**
     * The recommendation title is hidden when the first item's article_id is 0 or less. For
     * example, a first id of 0 gives GONE and a first id of 12 gives VISIBLE.
     */
    override fun showArticleList(list: List<ArticleBean>) {
        adapter.shareMoney = money
        adapter.setNewData(list)
        if (list[0].article_id <= 0){
            recommendLayout.visibility = View.GONE
        }else {
            recommendLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The header is inflated without a parent and added to the adapter. Any exception is
     * swallowed, which leaves the lateinit fields unassigned, so later access to them would throw.
     */
    private fun initHeaderView(){
        try {
            headerView = View.inflate(this,R.layout.article_detail_content_layout, null)
            adapter.addHeaderView(headerView)
            articleTitleView = headerView.findViewById(R.id.articleTitleView)
            contentWebView = headerView.findViewById(R.id.contentWebView)
            recommendLayout = headerView.findViewById(R.id.recommendLayout)
            shareLayout = headerView.findViewById(R.id.shareLayout)
            shareTitleLayout = headerView.findViewById(R.id.shareTitleLayout)
            // The two share icons differ only in the type code they pass to the share helper: 1
            // here and 2 below.
            headerView.findViewById<ImageView>(R.id.wcShareView).setOnClickListener {
                ArticleShareHelper.instance.loadShareData(this,1,articleId)
            }
            headerView.findViewById<ImageView>(R.id.wcFriendShareView).setOnClickListener {
                ArticleShareHelper.instance.loadShareData(this,2,articleId)
            }
            jzvdStd = headerView.findViewById(R.id.videoplayer)
        }catch (e:Exception){
        }
    }

    @SuppressLint("CheckResult")
    override fun showArticleDetail(bean: ArticleDetailModle.ArticleDetailBean?) {
        if (bean == null) {
            return
        }
        articleTitleView.text = bean.title
        contentType = bean.content_type
        ArticleShareHelper.instance.setContentType(contentType)
        when (contentType) {
            // Type 1 wraps the bean's HTML content and renders it inline with a null base URL.
            1 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                WebViewHelper.setupWebView(contentWebView)
                contentWebView.loadDataWithBaseURL(null, WebViewHelper.wrapHtml(bean.content), "text/html", "utf-8", null)
            }
            // Type 2 hides the WebView and plays frame_url in the video player immediately, using
            // the intent's image URL as the thumbnail.
            2 -> {
                contentWebView.visibility = View.GONE
                jzvdStd.visibility = View.VISIBLE
                jzvdStd.setUp(bean.frame_url,"",0)
                ImageLoader.instance.loadImage(this,imageUrl,jzvdStd.thumbImageView)
                jzvdStd.startVideo()
            }
            // Type 3 loads frame_url as a page for the highPrice_TYPE category. Any other category
            // treats frame_url as encoded HTML, decodes it and renders it.
            3 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                if (bean.category_id == ArticleBean.highPrice_TYPE) {
                    loadArticleUrl(bean.frame_url)

                }else {
                    WebViewHelper.setupTextWebView(contentWebView)
                    Logger.log("Msg =="+WebViewHelper.decodeHtml(bean.frame_url))
                    contentWebView.loadData(WebViewHelper.decodeHtml(bean.frame_url), "text/html", "utf-8")
                }
            }
            // Type 4 always loads frame_url as a page.
            4 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                loadArticleUrl(bean.frame_url)
            }
        }
    }

    /**
     * Configures the WebView, starts loading the URL and then installs ArticleWebViewClient. Links
     * followed after that stay inside this WebView.
     */
    private fun loadArticleUrl(url:String){
        WebViewHelper.setupWebView(contentWebView)
        contentWebView.loadUrl(url)
        contentWebView.setWebViewClient(ArticleWebViewClient())
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Reads the extras written by launcher.start.
        this.imageUrl = intent.getStringExtra("IMAGEURL")
        money = intent.getStringExtra("MONEY")
        // An empty MONEY falls back to the share price in AppConfig.
        if (TextUtils.isEmpty(money)){
            money = AppConfig.instance.sharePrice
        }
        // For a money value of "0.5", this label reads "+0.5元/位→".
        findViewAs<TextView>(R.id.shareMoneyTitle).text = "+${money}元/位→"
        // If the extra is missing, the id defaults to 0, and that value goes to loadDetail and the
        // share calls.
        articleId = intent.getIntExtra("ARTICLEID",0)
        (presenter as ArticleDetailContract.Presenter?)?.shareMoney = money
        (presenter as ArticleDetailContract.Presenter?)?.loadDetail(articleId)
        (presenter as ArticleDetailContract.Presenter?)?.loadShareLogo()
        (presenter as ArticleDetailContract.Presenter?)?.loadSetContent()
        findViewAs<TextView>(R.id.sharePriceView).text = "+${money}元/位"

        if (intent.getIntExtra("flag",0) != 0){
            showGuide()
        }

        // Fetched in parallel with the presenter's loadShareLogo. The request runs on the io
        // scheduler and the result is delivered on the main thread, so the UI and ShareConfig are
        // changed there.
        ApiRepository.instance.getShareLogoExtra().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object :BaseObserver<BaseModle>(){
                    override fun onSuccess(modle: BaseModle) {
                        handleShareLogo(modle as ShareLogoModle)
                    }

                    // A failure only shows the message and leaves shareListLoaded false.
                    override fun onError(i: Int, s: String?) {
                        showMessage(s)
                    }

                    // A null or empty list returns before anything is reset, so shareListLoaded
                    // stays false.
                    private fun handleShareLogo(o: ShareLogoModle) {
                        val list = o.list
                        if (list == null || list.isEmpty()) {
                            return
                        }
                        // Clearing first ensures that the fields reflect only this list and do not
                        // carry values from an earlier run.
                        ShareConfig.instance.wechatFriendBean = null
                        ShareConfig.instance.wechatFriendPluginDownloadUrl = ""
                        // The first installed entry becomes wechatFriendBean. The first entry that
                        // is not installed fills the plugin name and download link, and later entries of
                        // either kind change neither field.
                        for (bean in list) {
                            // shareAppKey is force-unwrapped, so an entry with a null key throws
                            // here.
                            if (ShareConfig.instance.isPackageInstalled(this@ArticleDetailActivity, bean.shareAppKey!!)) {
                                if (ShareConfig.instance.wechatFriendBean == null) {
                                    ShareConfig.instance.wechatFriendBean = WCShareBean(bean.shareAppKey!!, bean.shareAppPackAge!!)
                                }
                                Logger.log("qun添加成功 " + bean.appName)
                            } else {
                                Logger.log("qun添加失败 " + bean.appName)
                                if (TextUtils.isEmpty(ShareConfig.instance.wechatFriendPluginDownloadUrl)) {
                                    ShareConfig.instance.wechatFriendPluginName = bean.appName
                                    ShareConfig.instance.wechatFriendPluginDownloadUrl = bean.downloadUrl
                                }
                            }
                        }
                        shareListLoaded = true
                    }

                })

    }

    /**
     * Called by the presenter. A null model or an empty list leaves defaultBean and shareSdkReady
     * untouched.
     */
    override fun showShareLogo(modle: ShareLogoModle?) {
        if (modle == null) {
            return
        }
        val list = modle.list
        if (list == null || list.isEmpty()) {
            return
        }
        // Same scheme as handleShareLogo, but it fills defaultBean and the plugin name and link. The
        // first installed entry wins, and the first missing entry supplies the plugin name and link.
        ShareConfig.instance.defaultBean = null
        ShareConfig.instance.pluginDownloadUrl = ""
        for (bean in list) {
            if (ShareConfig.instance.isPackageInstalled(this@ArticleDetailActivity, bean.shareAppKey!!)) {
                if (ShareConfig.instance.defaultBean == null) {
                    ShareConfig.instance.defaultBean = WCShareBean(bean.shareAppKey!!, bean.shareAppPackAge!!)
                }
                Logger.log("添加成功 " + bean.appName)
            } else {
                Logger.log("添加失败 " + bean.appName)
                if (TextUtils.isEmpty(ShareConfig.instance.pluginDownloadUrl)) {
                    ShareConfig.instance.pluginName = bean.appName
                    ShareConfig.instance.pluginDownloadUrl = bean.downloadUrl
                }
            }
        }
        shareSdkReady = true
    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()){
            return
        }
        super.onBackPressed()
    }

    /**
     * Content type 3 reloads the WebView on every pause. A visible player means type 2, so all
     * videos are released before the activity pauses.
     */
    override fun onPause() {
        if (contentType == 3) {
            contentWebView.reload()
        }
        if (jzvdStd.visibility == View.VISIBLE) {
            Jzvd.releaseAllVideos()
        }
        super.onPause()
    }

    /**
     * The WebView is torn down before the base class finishes destroying the activity.
     */
    override fun onDestroy() {
        releaseWebView()
        super.onDestroy()
    }

    /**
     * 释放WebView
     */
    private fun releaseWebView() {
        // The page is blanked and the history cleared, then the view is detached from its header
        // parent and destroyed. Detaching comes before destroy so that no parent keeps the
        // destroyed view.
        contentWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        contentWebView.clearHistory()
        val parent = contentWebView.parent as ViewGroup
        parent.removeView(contentWebView)
        contentWebView.destroy()
    }


    /**
     * Stays null until the guide layout is inflated. Until then, the highlight click does nothing.
     */
    private var guideController: Controller? = null
    private fun showGuide() {
        // Tapping the highlighted share area opens the share status and closes the guide in one
        // step, with no ready-flag check.
        val highlight = with(HighlightOptions.Builder()) {
            setOnClickListener(View.OnClickListener {
                if (guideController != null){
                    ArticleShareHelper.instance.loadShareStatus(articleId,this@ArticleDetailActivity)
                    guideController?.remove()
                }
            })
            build()
        }

        // alwaysShow(true) shows the guide on every launch with a non-zero flag, and it cannot be
        // dismissed by tapping outside the highlight.
        NewbieGuide.with(this).apply {
            setLabel("guide_articledetail_layout")
            alwaysShow(true)
            addGuidePage(GuidePage.newInstance()
                    .addHighLightWithOptions(findViewAs<LinearLayout>(R.id.shareImageLayout), highlight)
                    .setLayoutRes(R.layout.guide_articleldetail_layout)
                    .setOnLayoutInflatedListener(object : OnLayoutInflatedListener{
                        override fun onLayoutInflated(view: View?, controller: Controller?) {
                            guideController = controller
                        }
                    })
                    .setEverywhereCancelable(false))
        }.show()
    }

    /**
     * Nothing is shown when the content is null or img_url is empty. Otherwise a draggable
     * floating view is placed at 280dp by 540dp, converted to pixels, with size 300.
     */
    override fun showContent(content: SetContentModle?) {
        if (content == null) {
            return
        }
        val view = View.inflate(this,R.layout.view_2, null)
        if (!TextUtils.isEmpty(content.img_url)){
            ImageLoader.instance.loadImage(this,content.img_url,view.findViewById<ImageView>(R.id.imageView)!!)
            // Tapping the view opens content.url in WebActivity, and tapping cView only hides the
            // view.
            view.setOnClickListener {
                WebActivity.start(this,content.url)
            }
            view.findViewById<ImageView>(R.id.cView).setOnClickListener {
                view.visibility = View.GONE
            }
            SonnyJackDragView.Builder().setActivity(this)
                    .setDefaultLeft(DensityUtils.dpToPx(this,280f).toInt())
                    .setDefaultTop(DensityUtils.dpToPx(this,540f).toInt())
                    .setNeedNearEdge(false).setSize(300).setView(view).build()
        }
    }

    /**
     * WebView加载错误处理
     */
    class ArticleWebViewClient : WebViewClient() {
        /**
         * Every navigation is loaded into the same WebView and false is returned, so no external
         * browser is launched.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }

        /**
         * Load errors are only logged, and the page shows whatever the WebView displays.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            Logger.log("文章的url加载错误： errorCode:$errorCode,description $description,failingUrl:$failingUrl")
        }
    }

    /**
     * The return type is inferred at the call site. If the id refers to a view of another type, a
     * ClassCastException is thrown where the result is used.
     */
    fun <T: View> findViewAs(@IdRes viewId: Int): T {
        return findViewById(viewId)
    }

}
