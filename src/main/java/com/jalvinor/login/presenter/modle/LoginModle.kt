/*
 * Login response carrying the token and integer flags; LoginHelper derives needBindMobile from the
 * two mobile flags.
 */
package com.jalvinor.login.presenter.modle

import com.jalvinor.base.modle.BaseModle

class LoginModle : BaseModle() {
    var token: String? = null

    var is_register: Int = 0
    var is_bind_mobile: Int = 0    // 用户是否绑定手机号
    var must_bind_mobile: Int = 0  //是否强制绑定手机号   1:是
    var first_tyoe: Int = 0
}
