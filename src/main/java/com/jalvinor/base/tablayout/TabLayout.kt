package com.jalvinor.base.tablayout

import android.content.Context
import android.util.AttributeSet

/**
 * The tab strip of the category pagers.
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : android.support.design.widget.TabLayout(context, attrs)
