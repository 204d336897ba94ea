/*
 * Loads books, a title and an audit flag for HomeView through three independent presenter calls.
 * Each call follows the same path: an ApiRepository request subscribed on the io scheduler,
 * observed on the main thread, its BaseModle cast to the expected model and handed to the view
 * only while hasView() is true. Only fetchTitle keeps state: a timestamp that limits it to one
 * request per refresh interval. Errors are handled differently by each call: books report
 * onFailure, title errors are dropped, and audit errors are shown as not passed.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.AuditModle
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.utils.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface HomeContract {
    interface HomeView : BaseView {
        fun showBooks(books: BooksModle?)
        fun showTitle(title: TitleModle?)
        fun setAuditPassed(passed: Boolean)
    }

    class HomePresenter(private val view: HomeView) : BasePresenter(view) {
        fun fetchBooks() {
            // The request runs on the io scheduler and results arrive on the main thread; getBooks
            // yields a BooksModle.
            ApiRepository.instance.getBooks().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverBooks(data as BooksModle)
                    }

                    fun deliverBooks(books: BooksModle) {
                        // content1 is logged before the view check, so it is written even when no
                        // view is attached.
                        Logger.log("0 ：" + books.content1)
                        if (hasView()) {
                            view.showBooks(books)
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
         * Time in milliseconds of the last fetchTitle request that passed the throttle; 0 means
         * none has been made yet, which skips the interval check.
         */
        private var lastTitleFetchTime: Long = 0
        /**
         * Minimum gap between title requests, in hours; fetchTitle converts it to milliseconds.
         */
        private var refreshIntervalHours: Long = 8


        fun fetchTitle() {
            val currentTime = System.currentTimeMillis()
            // 检查时间间隔，如果未超过8小时则直接返回
            if (lastTitleFetchTime > 0) {
                val timeDiff = currentTime - lastTitleFetchTime
                // With 8 hours the limit is 8 * 1000 * 60 * 60 = 28,800,000 ms, computed in Long;
                // a call 3 hours (10,800,000 ms) after the last one returns here without a
                // request.
                if (timeDiff < refreshIntervalHours * 1000 * 60 * 60) {
                    return
                }
            }
            // The timestamp is stored before the request is made, so a request that later fails
            // still holds back the next one for the full interval.
            lastTitleFetchTime = currentTime
            ApiRepository.instance.title.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverTitle(data as TitleModle)
                    }

                    fun deliverTitle(title: TitleModle) {
                        if (hasView()) {
                            view.showTitle(title)
                        }
                    }

                    // Title errors reach neither showTitle nor onFailure.
                    override fun onError(code: Int, msg: String?) {
                    }
                })
        }

        fun fetchAudit() {
            ApiRepository.instance.audit.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverAudit(data as AuditModle)
                    }

                    fun deliverAudit(audit: AuditModle) {
                        if (hasView()) {
                            // audit_type == 1 表示审核通过
                            val auditType = audit.audit_type
                            // A null audit_type, or any value other than 1 such as 0 or 2, yields
                            // false.
                            val passed = auditType != null && auditType == 1
                            view.setAuditPassed(passed)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) {
                            // A failed audit request reaches the view as not passed rather than
                            // through onFailure; the message is still logged below, even without a
                            // view.
                            view.setAuditPassed(false)
                        }
                        Logger.log("error -> $msg")
                    }
                })
        }
    }
}
