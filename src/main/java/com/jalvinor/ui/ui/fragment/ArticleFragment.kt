/*
 * Shows article lists whose source is picked by bundle arguments. A TYPE string selects
 * contributions, collected articles, day, week or month rankings, or one of two keyword searches.
 * Otherwise CATEGORYID, with an optional ARTICE_TYPE, selects a category list. initData reads the
 * arguments, may load the first page, adds a count header for category 0, and subscribes to
 * LoginStatusBean events on RxBus that page forward or reload. Results come back from the
 * presenter through showArticles and showPage, and the header image opens a guide that highlights
 * a list row.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.contract.ArticleListContract
import com.jalvinor.presenter.modle.CountBeanModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ArticleFragment : BaseRecyclerViewFragment(),ArticleListContract.View2 {
    /**
     * 显示数量的Header文本
     */
    private var contentView :TextView?=null
    /**
     * Header view from addHeaderView; it stays null unless categoryId is 0, which also leaves
     * contentView null.
     */
    private var headerView : View?=null
    private var keyword :String?=null
    /**
     * 引导层控制器，引导布局加载后赋值
     */
    private var guideController : Controller?=null
    /**
     * RxBus subscription created in initData and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    companion object {
        fun newInstanceByCategory(category : Int) : ArticleFragment{
            val articleFragment = ArticleFragment()
            val bundle : Bundle = Bundle()
            bundle.putInt("CATEGORYID",category)
            articleFragment.arguments = bundle
            return  articleFragment
        }
        fun newInstanceByCategoryAndType(category : Int,type: Int) : ArticleFragment{
            val articleFragment = ArticleFragment()
            val bundle : Bundle = Bundle()
            bundle.putInt("CATEGORYID",category)
            bundle.putInt("ARTICE_TYPE",type)
            articleFragment.arguments = bundle
            return  articleFragment
        }

        /**
         * CATEGORYID -1 makes loadData stop after its type switch when the type matches none of
         * its branches, so no category list is ever requested for such a type.
         */
        fun newInstanceByType(type : String) : ArticleFragment{
            val articleFragment = ArticleFragment()
            val bundle : Bundle = Bundle()
            bundle.putString("TYPE",type)
            bundle.putInt("CATEGORYID",-1)
            articleFragment.arguments = bundle
            return  articleFragment
        }
        fun newInstance(type : String) = newInstanceByType(type)

    }

    override fun createPresenter(): BasePresenter? {
      return newPresenter()
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return setupRecyclerView()
    }

    /**
     * Read from arguments in initData. 0 means the category list with a count header, and a
     * negative value means the list depends on type alone.
     */
    private var categoryId : Int =0
    private var articleType : Int = 0
    private lateinit var mAdapter: ArticleAdapter

    /**
     * Null when the arguments have no TYPE, and then only the category path in loadData applies.
     */
    private var type : String? = ""
    protected fun setupRecyclerView(): ArticleAdapter {
        mAdapter = ArticleAdapter()
        return mAdapter
    }

    protected fun newPresenter(): ArticleListContract.Presenter {
        return ArticleListContract.Presenter(this)
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // arguments!! throws if the fragment was built without arguments. getInt returns 0 for a
        // missing key, so newInstanceByCategory leaves articleType at 0.
        categoryId = arguments!!.getInt("CATEGORYID")
        articleType = arguments!!.getInt("ARTICE_TYPE")
        Logger.log("categordyId " +categoryId)
        type = arguments?.getString("TYPE")
        // Only categories of 0 or below can load here. For example, newInstanceByType("day") gives
        // categoryId -1, which fails the inner test, so it is not loaded at this point. Positive
        // categories are not loaded here either.
        if (categoryId <= 0) {
            if ("CONTRIBUTE" == type||"COLLOCT" == type||"SEARCH" == type||categoryId ==0||"MY_SEARCH"==type) {
                setPage(1)
                loadData()
            }
            if (categoryId == 0){
                initHeader()
            }
        }

        // Events are taken on the io scheduler and handled on the main thread. Code 99 loads the
        // next page, codes 100 and 101 restart from page 1, and any other code, including the 211
        // posted by loadData, is ignored.
        disposable = RxBus.toObservable(LoginStatusBean::class.java).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                   when(event.mCode){
                       99 -> loadNextPage()
                       100,
                       101 ->reloadFromFirstPage()

                   }
                }
    }

    private fun initHeader(){
        headerView = addHeaderView(R.layout.layout_article_header)
        // The !! throws if the header layout has no guideImageView.
        headerView?.findViewById<ImageView>(R.id.guideImageView)!!.setOnClickListener {
            showGuide()
        }
        contentView = headerView?.findViewById(R.id.contentView)
    }
    fun reloadFromFirstPage(){
        setPage(1)
        setRefresh(true)
        setReplaceData(true)
        loadData()
    }
    private fun loadNextPage(){
        // Shows the refresh spinner and moves the page forward by one, setting both flags to true
        // before the load.
        getSwipeLayout().setRefreshing(true)
        setPage(getPage()+1)
        setRefresh(true)
        setReplaceData(true)
        loadData()
    }
    override fun lazyLoad(){
        onRefresh()
    }

    /**
     * Loads as soon as the keyword is stored, using the current page, because the page is not
     * reset here.
     */
    fun setKeyword(keyword : String?){
        this.keyword = keyword
        loadData()
    }

    override fun showPage(page : Int){
        setPage(page)
    }

    /**
     * Contribution and collection lists go back to page 1 with refresh set to false and
     * replace-data left as it was, while all other types use the base refresh. Every refresh,
     * whatever the type, also requests the count, and that count shows only when the header
     * exists.
     */
    override fun onRefresh() {
        if (type == "CONTRIBUTE" || type == "COLLOCT") {
            setPage(1)
            setRefresh(false)
            loadData()
        }else{
            super.onRefresh()
        }
        ApiRepository.instance
            .countBean
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CountBeanModle>() {
                override fun onSuccess(o: CountBeanModle) {
                    if (contentView!=null){
                        contentView!!.text = o.count
                    }
                }

                // Count failures are ignored, so the header keeps its previous text.
                override fun onError(code: Int, msg: String?) {
                }
            })
    }

    /**
     * Each type branch returns, so only unmatched types, including null, fall through to the
     * category request.
     */
    override fun loadData() {
        when (type) {
            "CONTRIBUTE" -> { (getPresenter() as ArticleListContract.Presenter?)?.loadContributions(getPage())
                return
            }
            "COLLOCT"-> {   (getPresenter() as ArticleListContract.Presenter?)?.loadCollectedArticles(getPage())
                return
            }
            "day","week","month"->{
                (getPresenter() as ArticleListContract.Presenter?)?.loadByType(type!!,getPage())
                return
            }
            "SEARCH"->{
                // A null or empty keyword reports failure 1005 with the search_nothing text
                // instead of sending a request.
                if (keyword == null || TextUtils.isEmpty(keyword)){
                    this.onFailure(1005,getString(R.string.search_nothing))
                }else{
                    (getPresenter() as ArticleListContract.Presenter?)?.filterArticles(keyword!!,getPage())
                }
                return
            }
            "MY_SEARCH"-> {
                if (keyword == null || TextUtils.isEmpty(keyword)){
                    this.onFailure(1005,getString(R.string.search_nothing))
                }else{
                    (getPresenter() as ArticleListContract.Presenter?)?.searchArticles(keyword!!,getPage())
                }
                return
            }
        }
        // A negative category whose type matched no branch requests nothing.
        if (categoryId < 0)
            return
        (getPresenter() as ArticleListContract.Presenter?)?.loadArticleList(categoryId, getPage(),articleType)
        // Each category-0 load posts LoginStatusBean(211) on RxBus.
        if (categoryId == 0){
            RxBus.post(LoginStatusBean(211))
        }

    }

    /**
     * An empty page after the first one wraps around. For example, if page 3 comes back empty,
     * finishLoad runs, page 1 is requested again, and its results reach setListData. An empty page
     * 1 goes straight to setListData.
     */
    override fun showArticles(list: ArrayList<ArticleBean>) {
        if(getPage()>1&&list.isEmpty()){
            finishLoad()
            setPage(1)
            loadData()
        }else{
            setListData(list)
        }
    }
    /**
     * The highlight click does something only after the guide layout has been inflated, because
     * guideController is assigned in onLayoutInflated.
     */
    private fun showGuide(){
        val highlight = HighlightOptions.Builder()
            .setOnClickListener { view ->
                guideController?.let {
                    // Opens the highlighted article (data index 0), then runs the controller call.
                    val articleBean = mAdapter.getItem(0)
                    if (articleBean!=null) {
                        ArticleDetailActivity.launcher.start(activity!!, articleBean.article_id, articleBean.money_view_user, articleBean.cover_picture,1)
                    }
                    guideController?.remove()
                }
            }
            .build()
        // The highlighted row is RecyclerView child 1. With fewer than two laid-out children, no
        // guide is shown.
        val childAt : View? =getRecyclerView().getChildAt(1)
        if (childAt == null)
            return
        childAt.let {

        // post waits for the current layout pass before building the guide. alwaysShow(true) lets
        // it appear on every tap instead of only once for its label.
        getRecyclerView().post {
            NewbieGuide.with(this)
            .setLabel("guide_articlelist_layout").alwaysShow(true)
            .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(it, highlight).setLayoutRes(R.layout.guide_articlelist_layout)
                .setOnLayoutInflatedListener(object : OnLayoutInflatedListener{
                    override fun onLayoutInflated(view: View?, c: Controller?) {
                        this@ArticleFragment.guideController = c
                    }
                }).setEverywhereCancelable(false)).show()}}

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposing here stops RxBus events from reaching the fragment after it is destroyed.
        disposable?.dispose()
        super.onDestroy()
    }
}
