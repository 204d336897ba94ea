/*
 * Pairs an empty view interface with a presenter that makes no requests and only keeps its view.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView

interface EmptyContract {


    interface View : BaseView {

    }

    class Presenter(v: View) : BasePresenter(v) {
        private val view: View = v
    }


}
