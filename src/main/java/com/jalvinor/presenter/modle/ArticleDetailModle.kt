/*
 * Article detail answer: the article in data, plus a list of ArticleBean rows.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

class ArticleDetailModle : BaseModle() {
    var list: List<ArticleBean>? = null
    var collect_type: Int = 0
    /**
     * lateinit: reading data before it has been set throws instead of returning null.
     */
    lateinit var data: ArticleDetailBean

    class ArticleDetailBean {
        var title: String? = null
        var content_type: Int = 0
        var content: String? = null
        var frame_url = ""
        var category_id: Int = 0
    }
}
