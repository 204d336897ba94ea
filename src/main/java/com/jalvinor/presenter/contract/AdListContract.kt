/*
 * Assembles the promotional entries shown to the view. buildAdList first appends fixed local
 * entries chosen by flags, then loadAds fetches the server's ad configuration, appends its items
 * after them and hands the combined list to AdListView. adList lives as long as the presenter and
 * keeps whatever earlier calls added.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.utils.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface AdListContract{
	interface AdListView  :BaseView{
		fun showAdList(adLists:List<AdConfigModle.ListBean>?)
	}

	class AdListPresenter(private val v:AdListView):BasePresenter(v){
		private val adList:ArrayList<AdConfigModle.ListBean> = ArrayList()
		/**
		 * Each flag adds its entry only when it equals the string "1"; null or any other value
		 * skips it. Example: contest="1", red="1", the rest null and AppConfig.isEnabled false
		 * give types 100 then 102, followed by the server items.
		 */
		fun buildAdList(contest:String?,progress:String?,red:String?,tree:String?,contestMsg:String?,
		                progressMsg:String?,redMsg:String?,treeMsg:String?){
			if(AppConfig.isEnabled){
				val bean = AdConfigModle.ListBean()
				bean.title = "现金券"
				bean.msg = "送三十元现金券"
				bean.type = 99
				adList.add(bean)
			}
			if(contest == "1"){
				val bean = AdConfigModle.ListBean()
				bean.title = "收徒大赛"
				bean.msg = contestMsg
				bean.type = 100
				adList.add(bean)
			}
			if(progress == "1"){
				val bean = AdConfigModle.ListBean()
				bean.title = "本周进步奖"
				bean.msg = progressMsg
				bean.type = 101
				adList.add(bean)
			}
			if(red == "1"){
				val bean = AdConfigModle.ListBean()
				bean.title = "转发送现金红包"
				bean.msg = redMsg
				bean.type = 102
				adList.add(bean)
			}
			if(tree == "1"){
				val bean = AdConfigModle.ListBean()
				bean.title = "发财树"
				bean.msg = treeMsg
				bean.type = 103
				adList.add(bean)
			}
			loadAds()
		}
		fun loadAds(){
			ApiRepository.adConfigList
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(object :BaseObserver<BaseModle>(){
								override fun onSuccess(modle: BaseModle) {
									// A reply of any other BaseModle subtype makes this cast throw
									// ClassCastException.
									onLoaded(modle as AdConfigModle)
								}

								fun onLoaded(o: AdConfigModle){
									if(o.list!=null && !o.list!!.isEmpty()){
										adList.addAll(o.list!!)
									}
									if(hasView())v.showAdList(adList)
								}

								override fun onError(code: Int, message: String?) {
									Logger.log("活动问题："+adList.size)
									// On error the local entries are still shown, but only if at
									// least one was added; an empty list never reaches the view on
									// this path.
									if(hasView() && !adList.isEmpty()){
										v.showAdList(adList)
									}
								}

							})
		}
	}
}
