/*
 * Article list response made of a nullable ArticleBean list, a page number, a money string and
 * several typed money, title and share fields, all defaulting to empty, zero or null.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

class ArticleModle : BaseModle() {
    var data: List<ArticleBean>? = null
    var money = ""
    var page: Int = 0
    var a_type: Int = 0
    var a_money: String? = null
    var a_title: String? = null
    var g_type: Int = 0
    var g_money: String? = null
    var g_title: String? = null
    var share_msg: String? = null
    var batch_share: Int = 0
}
