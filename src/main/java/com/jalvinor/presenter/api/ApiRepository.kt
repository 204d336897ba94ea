/*
 * Builds one RxJava Observable per remote endpoint on top of a single Retrofit ApiService that
 * obtainService creates on first use and then caches. Each method, or property getter for the
 * argument-free reads, collects its inputs into an ordered list of Param key/value pairs, turning
 * numbers into decimal strings. It then hands the encoded result straight to the matching service
 * method. The cached service is the only state shared between calls, and no method sets
 * schedulers, so threading is left to the subscriber. Token and parameters are evaluated when a
 * method is called, before any subscription.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.params.ParamSigner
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
import com.jalvinor.utils.data.Param
import com.jalvinor.utils.request.sign.RequestSigner
import com.jalvinor.utils.net.RetrofitHelper

import io.reactivex.Observable

import org.json.JSONObject

/**
 * Single entry point for the network calls. Each method signs its parameters, encodes the result
 * with AppConfig.signKey and passes it with AppConfig.token to one ApiService method. When no
 * service is available, it emits a default-constructed model instead of an error, so subscribers
 * should treat empty fields as no data rather than wait for onError.
 */
object ApiRepository {
    /**
     * Returns the object itself, so ApiRepository.instance and ApiRepository name the same
     * singleton and share one cached service.
     */
    val instance get() = this

    /**
     * Cached Retrofit service, kept for the life of the process once created; every request method
     * reads it only through obtainService, never directly.
     */
    private var service: ApiService? = null

    /**
     * Lazily creates the service with a check, a lock on the ApiService class object and a second
     * check. After the first creation the lock is skipped and the cached service is returned at
     * once.
     */
    private fun obtainService(): ApiService? {
        if (service == null) {
            synchronized(ApiService::class.java) {
                // Second check inside the lock: a thread that waited while another one created the
                // service sees it here and reuses that instance instead of building another
                // Retrofit client.
                if (service == null) {
                    // AppConfig.apiBaseUrl is read only here, at first creation. A base URL set or
                    // changed after the first request does not reach this instance, because later
                    // calls return the cached service.
                    service = RetrofitHelper.instance.createRetrofit(BaseApplication.instance, AppConfig.apiBaseUrl).create(ApiService::class.java)
                }
            }
        }
        // Callers handle a null result with the elvis fallback rather than throwing, so a missing
        // service never reaches subscribers as an error.
        return service
    }

    /**
     * A property getter runs its body on every read, so each access of indexUrls reads the current
     * token, signs an empty list again and returns a new Observable; reading it twice prepares two
     * separate requests.
     */
    val indexUrls : Observable<AdConfigModle> get() {
        val apiService = obtainService()
        // The safe call and the elvis together mean the default AdConfigModle is built only when
        // the service is missing or the service method returns null; otherwise the Retrofit
        // Observable is returned untouched.
        return apiService?.getIndexUrl(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(AdConfigModle())
    }

    /**
     * Nothing here checks AppConfig.token before sending; whatever value it holds at the moment of
     * the call goes out with the request.
     */
    fun getShareLogo() : Observable<ShareLogoModle> {
        val apiService = obtainService()
        return apiService?.getLittleTails(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(ShareLogoModle())
    }

    /**
     * Same empty-parameter shape and result type as getShareLogo, but it reaches getLittleTailQun,
     * so subscribers cannot tell the two responses apart by their type.
     */
    fun getShareLogoExtra() : Observable<ShareLogoModle> {
        val apiService = obtainService()
        return apiService?.getLittleTailQun(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(ShareLogoModle())
    }

    /**
     * Even with no parameters, the empty list still goes through ParamSigner.sign and
     * RequestSigner.encode, so each no-argument call sends a freshly computed encoded value.
     */
    val countBean : Observable<CountBeanModle> get() {
        val apiService = obtainService()
        return apiService?.getTodayArticle(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(CountBeanModle())
    }

    /**
     * This request carries no caller input: the only values this method supplies are
     * AppConfig.token and the encoded empty list.
     */
    val audit : Observable<AuditModle> get() {
        val apiService = obtainService()
        return apiService?.getAudit(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(AuditModle())
    }

    /**
     * article goes under the key article_type as a decimal string; for example getArticleTypes(1)
     * signs the single pair article_type=1.
     */
    fun getArticleTypes(article : Int) : Observable<ArticleTypeModle> {
        val apiService = obtainService()
        return apiService?.getArticleIndex(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("article_type",article.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ArticleTypeModle())
    }

    /**
     * id is sent as catid, not id. getArticles(7, 2) signs catid=7 and then page=2. page is passed
     * through unchanged, so whether numbering starts at 0 or 1 is left to the caller and the
     * server.
     */
    fun getArticles(id : Int,page : Int) : Observable<ArticleModle> {
        val apiService = obtainService()
        return apiService?.getArticleLists(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("catid",id.toString()),
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ArticleModle())
    }

    /**
     * word is passed as given, with no trimming or empty check, so an empty search still makes a
     * request; any encoding of spaces or non-ASCII text happens only inside ParamSigner and
     * RequestSigner.
     */
    fun searchArticles(word : String,page: Int) : Observable<ArticleModle> {
        val apiService = obtainService()
        return apiService?.getMySearch(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("word",word),
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ArticleModle())
    }

    /**
     * Same two-value shape as the searches but keyed type; getArticlesByType("hot", 1) signs
     * type=hot and page=1 and goes to getSeniorityArticle.
     */
    fun getArticlesByType(type : String,page: Int) : Observable<ArticleModle> {
        val apiService = obtainService()
        return apiService?.getSeniorityArticle(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("type",type),
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ArticleModle())
    }

    /**
     * Same parameters and result type as searchArticles, but the service method is searchArticle
     * instead of getMySearch, so switching between the two changes only the endpoint, not the
     * request shape or the parsed model.
     */
    fun searchArticlesList(word : String,page: Int) : Observable<ArticleModle> {
        val apiService = obtainService()
        return apiService?.searchArticle(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("word",word),
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ArticleModle())
    }

    /**
     * The article id travels under articleid here, while sharing, collecting and contribution
     * deletion below use article_id; copying a key between methods must keep that difference.
     */
    fun getArticleDetail(id : Int) : Observable<ArticleDetailModle> {
        val apiService = obtainService()
        return apiService?.getArticleDetails(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("articleid",id.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ArticleDetailModle())
    }

    /**
     * type is an Int here but a String in getIncomeRecords and getSeniority; both end up as
     * strings in Param, so an Int 2 and a String "2" produce the same pair.
     */
    fun getDynamics(type : Int) : Observable<DynamicsModle> {
        val apiService = obtainService()
        return apiService?.getDynamics(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("type",type.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(DynamicsModle())
    }

    /**
     * The id is sent under the key z_id, so getDyContent(5) signs z_id=5.
     */
    fun getDyContent(id : Int) : Observable<DyContentModle> {
        val apiService = obtainService()
        return apiService?.getDyContent(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("z_id",id.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(DyContentModle())
    }

    /**
     * All three fields are sent as given, with no validation of phone. A failed request surfaces
     * through the Retrofit Observable's onError, while a missing service yields an empty BaseModle
     * instead.
     */
    fun submitFeedback(title : String,content : String,phone : String) : Observable<BaseModle> {
        val apiService = obtainService()
        return apiService?.feedback(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("title",title),
                        Param("content",content),
                        Param("phone",phone)
                )),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    /**
     * No parameters; CustomerModle is parsed from the getQq service method.
     */
    fun getCustomer() : Observable<CustomerModle> {
        val apiService = obtainService()
        return apiService?.getQq(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(CustomerModle())
    }

    fun getUserJson() : Observable<UserJsonModle> {
        val apiService = obtainService()
        return apiService?.getUserIndex(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(UserJsonModle())
    }

    /**
     * type stays a String, so getIncomeRecords("1", 3) signs type=1 and page=3;
     * getIncomeRecordsPage, further down, sends only page and parses into IncomeRecordModle2
     * instead.
     */
    fun getIncomeRecords(type : String,page: Int) : Observable<IncomeRecordModle> {
        val apiService = obtainService()
        return apiService?.getIncomeRecord(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("type",type),
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(IncomeRecordModle())
    }

    /**
     * Only type is sent, with no page, so SeniorityModle comes from a single unpaged request.
     */
    fun getSeniority(type : String) : Observable<SeniorityModle> {
        val apiService = obtainService()
        return apiService?.getSeniority(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("type",type)
                )),AppConfig.signKey)
        ) ?: Observable.just(SeniorityModle())
    }

    /**
     * Every fallback in this object calls a no-argument constructor, so each model class used
     * here, UserInfoModile included, has to keep defaults for all its properties or this code
     * stops compiling.
     */
    val userInfo : Observable<UserInfoModile> get() {
        val apiService = obtainService()
        return apiService?.getUserInfo(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(UserInfoModile())
    }

    /**
     * voucherId is sent under the key "my_voucherid". money and type go as decimal strings, for
     * example 100 becomes "100".
     */
    fun getIncomeResult(money : Int,type : Int,voucherId : Int) : Observable<IncomeResultModle> {
        val apiService = obtainService()
        // getIncomeResult(100, 1, 5) signs money=100, type=1 and my_voucherid=5 in that order;
        // nothing here checks for zero or negative amounts, so any range check has to happen
        // before this call or on the server.
        return apiService?.getMoney(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("money",money.toString()),
                        Param("type",type.toString()),
                        Param("my_voucherid",voucherId.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(IncomeResultModle())
    }

    /**
     * page becomes a decimal string in the request, so getBills("all", 1) signs type=all and
     * page=1 and parses into WithDrawModle.
     */
    fun getBills(type : String,page: Int) : Observable<WithDrawModle> {
        // Built but not sent; the request uses the signed parameters below
        val jsonObject = JSONObject()
        jsonObject.put("type",type)
        jsonObject.put("page",page)
        jsonObject.put("channel",AppConfig.channel)
        val apiService = obtainService()
        return apiService?.getBill(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("type",type),
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(WithDrawModle())
    }

    val income : Observable<IncomeModle> get() {
        // Built but not sent; the request uses the signed parameters below
        val jsonObject = JSONObject()
        jsonObject.put("channel",AppConfig.channel)
        val apiService = obtainService()
        // Only the token and the encoded empty list are passed to getMoneyView.
        return apiService?.getMoneyView(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(IncomeModle())
    }

    /**
     * first_id is forwarded as the caller's String under the same key, and an empty value is not
     * rejected here.
     */
    fun bindTeacher(first_id : String) : Observable<BaseModle> {
        val apiService = obtainService()
        return apiService?.boundTeacher(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("first_id",first_id)
                )),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    fun getInvite() : Observable<InviteModle> {
        val apiService = obtainService()
        return apiService?.getInvite(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(InviteModle())
    }

    /**
     * page comes first both in the signature and in the list: getApprentices(2, 0) signs page=2
     * and order=0, and what each order value means is decided by the server.
     */
    fun getApprentices(page : Int,order : Int) : Observable<ApprenticeModle> {
        val apiService = obtainService()
        return apiService?.getInviteList(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("page",page.toString()),
                        Param("order",order.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ApprenticeModle())
    }

    val inform : Observable<InformModle> get() {
        val apiService = obtainService()
        return apiService?.getInform(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(InformModle())
    }

    /**
     * A read-style method that calls the service method setContent with no parameters and parses
     * SetContentModle.
     */
    fun getSetContent() : Observable<SetContentModle> {
        val apiService = obtainService()
        return apiService?.setContent(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(SetContentModle())
    }

    val title : Observable<TitleModle> get() {
        val apiService = obtainService()
        return apiService?.getActivityConfig(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(TitleModle())
    }

    /**
     * Returns the same AdConfigModle type as indexUrls, but from the ad_config endpoint.
     */
    val adConfigList : Observable<AdConfigModle> get() {
        val apiService = obtainService()
        return apiService?.getAdConfig(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(AdConfigModle())
    }

    fun getContest() : Observable<ContestModle> {
        val apiService = obtainService()
        return apiService?.getMegagame(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(ContestModle())
    }

    /**
     * No parameters here; getPacketResult below sends a single pack_id, and getPackageDetail pages
     * through getPackList.
     */
    val packets : Observable<PacketModle> get() {
        val apiService = obtainService()
        return apiService?.getMyPacket(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(PacketModle())
    }

    /**
     * pack_id is sent as a decimal string, so getPacketResult(12) signs pack_id=12.
     */
    fun getPacketResult(pack_id : Int) : Observable<PacketResultModle> {
        val apiService = obtainService()
        return apiService?.getPack(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("pack_id",pack_id.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(PacketResultModle())
    }

    /**
     * Goes to the receive_award endpoint with no parameters.
     */
    val receiveAward : Observable<BaseModle> get() {
        val apiService = obtainService()
        return apiService?.receiveAward(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    /**
     * Only page is sent; results are parsed into PackageDetalModle.
     */
    fun getPackageDetail(page : Int) : Observable<PackageDetalModle> {
        val apiService = obtainService()
        return apiService?.getPackList(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(PackageDetalModle())
    }

    fun getProgressArtive() : Observable<ProgressArtiveModle> {
        val apiService = obtainService()
        return apiService?.getProgress(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(ProgressArtiveModle())
    }

    val transmit : Observable<TransmitModle> get() {
        val apiService = obtainService()
        return apiService?.getTransmit(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(TransmitModle())
    }

    fun getCards() : Observable<CardModle> {
        val apiService = obtainService()
        return apiService?.getVoucherList(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(CardModle())
    }

    /**
     * getCards sends nothing and reaches getVoucherList, while this method sends type and reaches
     * getMyVoucher; both parse into CardModle, so callers cannot tell by type which list a
     * CardModle came from.
     */
    fun getCardByType(type : String) : Observable<CardModle> {
        val apiService = obtainService()
        return apiService?.getMyVoucher(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("type",type)
                )),AppConfig.signKey)
        ) ?: Observable.just(CardModle())
    }

    /**
     * The voucher is sent under the plain key id here, while getIncomeResult sends a voucher under
     * my_voucherid, so the same number must be keyed differently in the two calls.
     */
    fun claimVoucher(id : Int) : Observable<BaseModle> {
        val apiService = obtainService()
        return apiService?.getVoucher(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("id",id.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    /**
     * Goes to the sign endpoint with no parameters. signInfo reads through getSignInfo instead.
     */
    fun signIn() : Observable<BaseModle> {
        val apiService = obtainService()
        return apiService?.sign(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    val signInfo : Observable<SignModle> get() {
        val apiService = obtainService()
        return apiService?.getSignInfo(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(SignModle())
    }

    /**
     * No parameters; ShareOpenModle comes from getShareRecordButton, while getShare below goes to
     * getShareRecord with an article and a share type.
     */
    val shareOpen : Observable<ShareOpenModle> get() {
        val apiService = obtainService()
        return apiService?.getShareRecordButton(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(ShareOpenModle())
    }

    /**
     * id becomes article_id and type becomes share_type, so getShare(42, 1) signs article_id=42
     * and share_type=1.
     */
    fun getShare(id : Int,type : Int) : Observable<ShareModle> {
        val apiService = obtainService()
        return apiService?.getShareRecord(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("article_id",id.toString()),
                        Param("share_type",type.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ShareModle())
    }

    val publish : Observable<PublishModle> get() {
        val apiService = obtainService()
        return apiService?.getContribute(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(PublishModle())
    }

    /**
     * url is passed raw under c_url, and type goes under article_type, the same key
     * getArticleTypes uses; submitArticleUrl(u, 2) signs c_url=u and article_type=2.
     */
    fun submitArticleUrl(url : String,type : Int) : Observable<BaseModle> {
        val apiService = obtainService()
        return apiService?.contributeAdd(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("c_url",url),
                        Param("article_type",type.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    /**
     * Contributions come back as ArticleModle, the same type as article lists, searches and
     * collections, so one list model serves all of them.
     */
    fun getContributeList(page : Int) : Observable<ArticleModle> {
        val apiService = obtainService()
        return apiService?.contributeList(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ArticleModle())
    }

    /**
     * deleteContribution, collectArticle and deleteCollect share the article_id key and differ
     * only in the service method, so an id passed to the wrong one reaches a different server
     * action with an identical payload.
     */
    fun deleteContribution(id : Int) : Observable<BaseModle> {
        val apiService = obtainService()
        return apiService?.contributeDel(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("article_id",id.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    fun collectArticle(id : Int) : Observable<BaseModle> {
        val apiService = obtainService()
        return apiService?.articleCollect(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("article_id",id.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    fun deleteCollect(id : Int) : Observable<BaseModle> {
        val apiService = obtainService()
        return apiService?.collectDel(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("article_id",id.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(BaseModle())
    }

    /**
     * Paged by page alone, so getCollectList(1) signs page=1 and parses into ArticleModle.
     */
    fun getCollectList(page : Int) : Observable<ArticleModle> {
        val apiService = obtainService()
        return apiService?.collectList(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(ArticleModle())
    }

    /**
     * Sends page only, to getEverydayDetail, and parses a different model than getIncomeRecords
     * even though both page through income records.
     */
    fun getIncomeRecordsPage(page : Int) : Observable<IncomeRecordModle2> {
        val apiService = obtainService()
        return apiService?.getEverydayDetail(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf(
                        Param("page",page.toString())
                )),AppConfig.signKey)
        ) ?: Observable.just(IncomeRecordModle2())
    }

    /**
     * Calls the service method setBooks with no parameters and parses BooksModle; the default
     * BooksModle appears only when the service or its result is null.
     */
    fun getBooks() : Observable<BooksModle> {
        val apiService = obtainService()
        return apiService?.setBooks(
                AppConfig.token,
                RequestSigner.encode(ParamSigner.sign(arrayListOf<Param>()),AppConfig.signKey)
        ) ?: Observable.just(BooksModle())
    }
}
