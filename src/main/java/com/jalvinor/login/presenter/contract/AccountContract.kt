/*
 * Empty view and presenter pair for accounts; the presenter only passes its view to BasePresenter.
 */
package com.jalvinor.login.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView

interface AccountContract{

    interface AccountView : BaseView {

    }

    class AccountPresenter(private val v: AccountView): BasePresenter(v) {

    }

}
