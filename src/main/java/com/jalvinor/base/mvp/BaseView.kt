/*
 * Screen-side callbacks for errors, toasts, messages and the loading indicator.
 */
package com.jalvinor.base.mvp

interface BaseView {

    fun onFailure(errno: Int, msg: String?)

    fun showToast(msg: String)

    fun showMessage(msg: String?)

    fun showLoading()

    fun hideLoading()
}
