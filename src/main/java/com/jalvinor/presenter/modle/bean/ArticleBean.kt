/*
 * Row of an article list that BaseQuickAdapter's multi-type support sorts by getItemType.
 */
package com.jalvinor.presenter.modle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ArticleBean : MultiItemEntity {
    companion object {
        const val ARTICLE_TEXT = 1
        const val ARTICLE_VEDIO = 2
        const val highPrice_TYPE = 88
    }

    @JvmField
    var itemType: Int = 0
    var article_id: Int = 0
    var category_id: Int = 0
    var title: String? = null
    var title_end: String? = null
    var cover_picture = ""
    var money_view_user = ""
    var view_count: Int = 0
    var fake_view_max: Int = 0
    var activeMoney: String? = null
    var activeType: Boolean = false
    var g_type: Int = 0
    var a_type: Int = 0
    var artice_type_del: Int = 0

    override fun getItemType(): Int = itemType
}
