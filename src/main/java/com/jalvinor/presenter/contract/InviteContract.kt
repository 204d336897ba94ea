/*
 * Supplies an invite screen with article types, invite-code data and the user's share content.
 * loadInvite starts loadUserJson first and then the invite request. The two requests are
 * independent, so their replies may reach the view in either order. Each reply goes to its own
 * View2 method on the main thread, and errors from any request go to onFailure.
 */
package com.jalvinor.presenter.contract

import android.annotation.SuppressLint
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.UserJsonModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface InviteContract {


    interface View2 : BaseView {

        /**
         * 显示文章类型
         */
        fun showArticleTypes(types: List<ArticleTypeModle.DataBean>?)

        /**
         * 显示邀请码数据
         */
        fun showInvite(invite: InviteModle)

        /**
         * 显示用户分享内容
         */
        fun showUserJson(userJson: UserJsonModle?)
    }

    class Presenter(v: View2) : BasePresenter(v) {
        private val view: View2 = v

        fun loadArticleTypes(typeId: Int) {
            ApiRepository.instance.getArticleTypes(typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleTypeModle>() {
                    override fun onSuccess(o: ArticleTypeModle) {
                        // The returned list may be null, as the view signature allows, so the view
                        // must handle a null list.
                        if (hasView()) view.showArticleTypes(o.data)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        /**
         *  加载邀请码
         */
        fun loadInvite() {
            // This is started before getInvite is subscribed, but neither waits for the other. A
            // caller of loadInvite gets both showUserJson and showInvite, or two onFailure calls
            // if both fail.
            loadUserJson()
            ApiRepository.instance.getInvite()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InviteModle>() {
                    override fun onSuccess(o: InviteModle) {
                        if (hasView()) view.showInvite(o)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        /**
         *  加载用户分享内容
         */
        @SuppressLint("CheckResult")
        fun loadUserJson() {
            // The CheckResult suppression silences the lint warning about the unused value that
            // subscribe returns. This method can also be called alone to refresh only the share
            // content.
            ApiRepository.instance.getUserJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserJsonModle>() {
                    override fun onSuccess(o: UserJsonModle) {
                        if (hasView()) view.showUserJson(o)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }
    }

}
