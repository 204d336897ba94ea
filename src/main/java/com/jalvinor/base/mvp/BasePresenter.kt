/*
 * Holds an optional view; setView(null) detaches it, which hasView then reports.
 */
package com.jalvinor.base.mvp

abstract class BasePresenter(v:BaseView) {
    private var view : BaseView?  = v

    fun setView(view:BaseView?){
        this.view  = view
    }

    fun hasView() : Boolean {
        return null != view
    }
}
