/*
 * Declares the Retrofit GET endpoints for articles, the user account, rewards and red packets,
 * vouchers, contributions, favourites, sign-in, configuration and sharing. Each one returns an
 * RxJava Observable of a response model. Every method takes the same two arguments: a token sent
 * as the xytoken header and one string sent as the content query parameter. All request data for
 * an endpoint therefore travels inside that single value, which Retrofit URL-encodes. Calling a
 * method only builds an Observable; the request runs on subscription, and the body is converted
 * into the declared model by the converter the Retrofit instance is configured with.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.ApprenticeModle
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.AuditModle
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.presenter.modle.CountBeanModle
import com.jalvinor.presenter.modle.CustomerModle
import com.jalvinor.presenter.modle.DyContentModle
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.presenter.modle.IncomeResultModle
import com.jalvinor.presenter.modle.InformModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle
import com.jalvinor.presenter.modle.ProgressArtiveModle
import com.jalvinor.presenter.modle.PublishModle
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.ShareModle
import com.jalvinor.presenter.modle.ShareOpenModle
import com.jalvinor.presenter.modle.SignModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.presenter.modle.TransmitModle
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.presenter.modle.WithDrawModle

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Paths are sent with their letter case exactly as written, so web/User and web/user are different
 * strings in the request line. Several methods share a response model, for example both voucher
 * lists decode into CardModle and both tail-sharing endpoints into ShareLogoModle, so those
 * payloads must fit the same fields.
 */
interface ApiService{
	/**
	 * Paths without a leading slash, like this one, resolve relative to the base URL including its
	 * path. Paths starting with "/" resolve from the host root and drop any path the base URL
	 * carries. Both forms appear in this interface, so they reach the same server path only when
	 * the base URL ends at the host.
	 */
	@GET("web/user/transmit")
	fun getTransmit(@Header("xytoken") token:String,@Query("content") content:String):Observable<TransmitModle>
	//我的红包
	@GET("web/user/my_packet")
	fun getMyPacket(@Header("xytoken") token:String,@Query("content") content:String):Observable<PacketModle>
	/**
	 * The red-packet result is decoded as PacketResultModle, unlike receive_award below, whose
	 * reply is read only as the shared BaseModle. Like every method here it returns a cold
	 * Observable, so subscribing twice sends two requests.
	 */
	@GET("web/user/get_pack")
	fun getPack(@Header("xytoken") token:String,@Query("content") content:String):Observable<PacketResultModle>
	//领取红包
	@GET("web/user/receive_award")
	fun receiveAward(@Header("xytoken") token:String,@Query("content") content:String):Observable<BaseModle>
	//单个红包列表
	@GET("web/user/pack_list")
	fun getPackList(@Header("xytoken") token:String,@Query("content") content:String):Observable<PackageDetalModle>
	//限时代金券列表
	@GET("web/user/voucher_list")
	fun getVoucherList(@Header("xytoken") token:String,@Query("content") content:String):Observable<CardModle>
	//我的代金券列表
	@GET("web/user/my_voucher")
	fun getMyVoucher(@Header("xytoken") token:String,@Query("content") content:String):Observable<CardModle>
	//领取代金券
	@GET("web/user/get_voucher")
	fun getVoucher(@Header("xytoken") token:String,@Query("content") content:String):Observable<BaseModle>
	//投稿接口
	@GET("/web/user/contribute")
	fun getContribute(@Header("xytoken") token:String,@Query("content") content:String):Observable<PublishModle>
	//投稿保存
	@GET("/web/user/contribute_add")
	fun contributeAdd(@Header("xytoken") token:String,@Query("content") content:String):Observable<BaseModle>
	//投稿列表
	@GET("/web/user/contribute_list")
	fun contributeList(@Header("xytoken") token:String,@Query("content") content:String):Observable<ArticleModle>
	//删除投稿
	@GET("/web/user/contribute_del")
	fun contributeDel(@Header("xytoken") token:String,@Query("content") content:String):Observable<BaseModle>
	//收藏
	@GET("/web/user/article_collect")
	fun articleCollect(@Header("xytoken") token:String,@Query("content") content:String):Observable<BaseModle>
	//取消收藏
	@GET("/web/user/collect_del")
	fun collectDel(@Header("xytoken") token:String,@Query("content") content:String):Observable<BaseModle>
	//收藏列表
	@GET("/web/user/collect_list")
	fun collectList(@Header("xytoken") token:String,@Query("content") content:String):Observable<ArticleModle>
	//收入详情列表
	@GET("/web/user/everyday_detail")
	fun getEverydayDetail(@Header("xytoken") token:String,@Query("content") content:String):Observable<IncomeRecordModle2>
	//设置分享的简书
	@GET("/web/config/set_books")
	fun setBooks(@Header("xytoken") token:String,@Query("content") content:String):Observable<BooksModle>
	/**
	 * The index_url response is decoded into AdConfigModle, the same model as the ad_config
	 * endpoint, so both payloads must match that one class's fields for conversion to succeed.
	 */
	@GET("web/config/index_url")
	fun getIndexUrl(@Header("xytoken") token:String,@Query("content") content:String):Observable<AdConfigModle>
	//分享带版权
	@GET("web/config/little_tails")
	fun getLittleTails(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareLogoModle>
	//入群小尾巴分享
	@GET("web/config/little_tail_qun")
	fun getLittleTailQun(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareLogoModle>
	//基础数据
	@GET("web/config/today_article")
	fun getTodayArticle(@Header("xytoken") token: String, @Query("content") content: String): Observable<CountBeanModle>
	//是否审核
	@GET("/web/config/audit")
	fun getAudit(@Header("xytoken") token: String, @Query("content") content: String): Observable<AuditModle>
	//首页
	@GET("web/Article/index")
	fun getArticleIndex(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleTypeModle>
	//显示文章列表
	@GET("web/Article/lists")
	fun getArticleLists(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>
	//我的搜索
	@GET("web/user/my_search")
	fun getMySearch(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>
	//搜索文章
	@GET("web/Article/search")
	fun searchArticle(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>
	//作家年轮关联文章
	@GET("web/Article/seniority_article")
	fun getSeniorityArticle(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>
	//文章详情
	@GET("web/Article/details")
	fun getArticleDetails(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleDetailModle>
	//我的首页
	@GET("web/user/index")
	fun getUserIndex(@Header("xytoken") token: String, @Query("content") content: String): Observable<UserJsonModle>
	//我的 信息
	@GET("web/user/user_info")
	fun getUserInfo(@Header("xytoken") token: String, @Query("content") content: String): Observable<UserInfoModile>
	//奖励记录
	@GET("web/user/income_record?")
	fun getIncomeRecord(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeRecordModle>
	//作家年轮
	@GET("web/user/seniority")
	fun getSeniority(@Header("xytoken") token: String, @Query("content") content: String): Observable<SeniorityModle>
	//绑定师傅
	@GET("/web/User/bound_teacher")
	fun boundTeacher(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>
	//徒弟列表
	@GET("web/user/invite_list")
	fun getInviteList(@Header("xytoken") token: String, @Query("content") content: String): Observable<ApprenticeModle>
	//提示
	@GET("web/config/inform")
	fun getInform(@Header("xytoken") token: String, @Query("content") content: String): Observable<InformModle>
	//联系客服
	@GET("/web/config/getqq")
	fun getQq(@Header("xytoken") token: String, @Query("content") content: String): Observable<CustomerModle>
	//意见反馈
	@GET("/web/User/feedback")
	fun feedback(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>
	//设置 意见 关于
	@GET("/web/config/set_content")
	fun setContent(@Header("xytoken") token: String, @Query("content") content: String): Observable<SetContentModle>
	//我的动态
	@GET("web/user/dynamics")
	fun getDynamics(@Header("xytoken") token: String, @Query("content") content: String): Observable<DynamicsModle>
	//动态详情
	@GET("web/user/d_content")
	fun getDyContent(@Header("xytoken") token: String, @Query("content") content: String): Observable<DyContentModle>
	//签到信息
	@GET("web/user/sign_info")
	fun getSignInfo(@Header("xytoken") token: String, @Query("content") content: String): Observable<SignModle>
	//签到结果
	@GET("web/user/sign")
	fun sign(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>
	/**
	 * Decoded as IncomeModle, the type that IncomePresenter and UserInfoPresenter cast their
	 * income results to; UserInfoPresenter then reads its wechat_subscribe, typelist and list
	 * fields.
	 */
	@GET("web/User/money_view")
	fun getMoneyView(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeModle>
	/**
	 * Returns IncomeResultModle. IncomePresenter.redeem reads its status, code, msg, url and
	 * content fields to choose between a success message, an error message and the redeem dialog.
	 */
	@GET("web/User/money")
	fun getMoney(@Header("xytoken") token: String, @Query("content") content: String):Observable<IncomeResultModle>
	//提现列表
	@GET("web/user/bill")
	fun getBill(@Header("xytoken") token: String, @Query("content") content: String):Observable<WithDrawModle>
	/**
	 * Invite data is decoded as InviteModle; as with the other methods, the token and the content
	 * string are the only inputs.
	 */
	@GET("web/user/invite")
	fun getInvite(@Header("xytoken") token: String, @Query("content") content: String):Observable<InviteModle>
	//分享返回分享次数
	@GET("web/Article/share_record_button")
	fun getShareRecordButton(@Header("xytoken") token: String, @Query("content") content: String):Observable<ShareOpenModle>
	//分享返现
	@GET("web/Article/share_record")
	fun getShareRecord(@Header("xytoken") token: String, @Query("content") content: String):Observable<ShareModle>
	//活动
	@GET("web/config/activity")
	fun getActivityConfig(@Header("xytoken") token: String, @Query("content") content: String):Observable<TitleModle>
	//广告
	@GET("/web/config/ad_config")
	fun getAdConfig(@Header("xytoken") token: String, @Query("content") content: String):Observable<AdConfigModle>
	/**
	 * Contest data is decoded as ContestModle; any parameters must go inside the content string,
	 * since no other query is declared.
	 */
	@GET("web/user/megagame")
	fun getMegagame(@Header("xytoken") token: String, @Query("content") content: String):Observable<ContestModle>
	/**
	 * Progress data is decoded as ProgressArtiveModle. A new endpoint following this convention
	 * needs the same xytoken header and single content query.
	 */
	@GET("web/user/progress")
	fun getProgress(@Header("xytoken") token: String, @Query("content") content: String):Observable<ProgressArtiveModle>
}
