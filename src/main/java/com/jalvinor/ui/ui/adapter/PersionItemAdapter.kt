/*
 * Shows a list of title strings, each with an icon picked only by its row position and not by the
 * string itself.
 */
package com.jalvinor.ui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.ui.R

class PersionItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_persion_layout) {
    override fun convert(helper: BaseViewHolder, item: String) {
        bindPersionItem(helper, item)
    }

    protected  fun bindPersionItem(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.titleView,item)
        val imageView = helper.getView<ImageView>(R.id.imageView)
        // Positions 0 to 6 map to set1 to set7 in order, and any later position reuses set7, so a
        // title at position 7 also shows set7.
        imageView.setImageResource(when(helper.adapterPosition){
            0 -> R.mipmap.set1
            1-> R.mipmap.set2
            2-> R.mipmap.set3
            3-> R.mipmap.set4
            4 -> R.mipmap.set5
            5 -> R.mipmap.set6
            6-> R.mipmap.set7
            else-> R.mipmap.set7}
        )
    }

}
