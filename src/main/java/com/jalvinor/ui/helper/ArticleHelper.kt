/*
 * Lazily created singleton that hands the main-page navigation request straight to
 * MainActivity.openMainPage.
 */
package com.jalvinor.ui.helper

import android.support.v7.app.AppCompatActivity
import com.jalvinor.ui.MainActivity

/**
 * 文章相关的页面跳转操作类
 */
class ArticleHelper private constructor() {
    companion object {
        val instances by lazy {
            ArticleHelper()
        }
    }

    fun openMainPage(context: AppCompatActivity) {
        MainActivity.openMainPage(context)
    }
}
