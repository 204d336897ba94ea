/*
 * Backs a view that shows user details, a notice and an ad configuration. Each of these comes from
 * its own ApiRepository request on the io scheduler, with results observed on the main thread. The
 * user JSON path both formats fields for showUserDetail and copies status types and messages into
 * the presenter's private fields through cacheStatus. Ad config errors reach the view as a null
 * config, while user and notice errors go to onFailure.
 */
package com.jalvinor.presenter.contract

import android.annotation.SuppressLint
import android.text.TextUtils
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.InformModle
import com.jalvinor.presenter.modle.UserJsonModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface MineContract {
    interface MineView : BaseView {
        fun showUserDetail(
            mobile: String?, wechatNickName: String?, userId: String, firstUserId: String,
            avatar: String?, balance: String, total: String, income: String,
            invite: String, ptMoney: String?, describeZs: String?, describeYk: String?,
            describeTs: String?, describeFc: String?
        )

        fun showNotice(msg: String?)
        fun showAdConfig(adConfigModle: AdConfigModle?)
    }

    class MinePresenter(private val view: MineView) : BasePresenter(view) {
        /**
         * Set from sign_way on every user JSON response in showUserInfo, whether or not a view is
         * attached.
         */
        private var signWay = 0
        /**
         * This and the following type and message fields are filled by cacheStatus; types default
         * to "0" and messages to "" when the response leaves them null.
         */
        private var activityType = ""
        private var progressType = ""
        private var transmitType = ""
        private var pachiraMacrocarpaType = ""
        private var activityMsg = ""
        private var progressMsg = ""
        private var transmitMsg = ""
        private var pachiraMsg = ""

        fun fetchAdConfig() {
            ApiRepository.instance.indexUrls
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverAdConfig(data as AdConfigModle)
                    }

                    fun deliverAdConfig(adConfig: AdConfigModle) {
                        if (hasView()) {
                            view.showAdConfig(adConfig)
                        }
                    }

                    override fun onError(errorCode: Int, msg: String?) {
                        if (hasView()) {
                            // On failure the view gets null instead of onFailure, so showAdConfig
                            // must handle a missing config.
                            view.showAdConfig(null)
                        }
                    }
                })
        }

        @SuppressLint("CheckResult")
        fun fetchUserJson() {
            ApiRepository.instance.getUserJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverUserJson(data as UserJsonModle)
                    }

                    fun deliverUserJson(userJson: UserJsonModle) {
                        // showUserInfo does its own hasView() check, while cacheStatus runs
                        // regardless of the view.
                        showUserInfo(userJson)
                        cacheStatus(userJson)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) {
                            view.onFailure(code, msg)
                        }
                    }
                })
        }

        private fun showUserInfo(user: UserJsonModle) {
            signWay = user.sign_way
            val data =
                user.data
            // When data is null nothing is shown, though signWay has already been updated above.
            if (data != null && hasView()) {
                view.showUserDetail(
                    data.mobile,
                    data.wechat_nick_name,
                    data.user_id.toString(),
                    if (TextUtils.isEmpty(user.first_user_id)) "无师傅" else "师傅ID:" + user.first_user_id,
                    data.head_avatar,
                    if (TextUtils.isEmpty(data.profit_balance)) "0.0" else data.profit_balance + "",
                    if (TextUtils.isEmpty(data.profit_total)) "0.0" else data.profit_total + "",
                    if (TextUtils.isEmpty(user.count_income)) "0.0" else user.count_income + "",
                    user.count_invite.toString(),
                    user.pt_money,
                    user.describe_zs,
                    user.describe_yk,
                    user.describe_ts,
                    user.describe_fc
                )
            }
        }

        fun fetchNotice() {
            ApiRepository.instance.inform
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverNotice(data as InformModle)
                    }

                    fun deliverNotice(inform: InformModle) {
                        if (hasView()) {
                            // Only the content field of InformModle reaches the view, and the view
                            // method accepts null for it.
                            view.showNotice(inform.content)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) {
                            view.onFailure(code, msg)
                        }
                    }
                })
        }

        /**
         * Does nothing for a null user; otherwise every cached field is overwritten, so no value
         * from an earlier response survives.
         */
        fun cacheStatus(user: UserJsonModle?) {
            if (user != null) {
                activityType = user.activity_type ?: "0"
                progressType = user.progress_type ?: "0"
                transmitType = user.transmit_type ?: "0"
                pachiraMacrocarpaType = user.pachira_macrocarpa_type ?: "0"
                activityMsg = user.activity_msg ?: ""
                progressMsg = user.progress_msg ?: ""
                transmitMsg = user.transmit_msg ?: ""
                pachiraMsg = user.pachira_msg ?: ""
            }
        }
    }
}
