/*
 * Lists withdrawal amounts and marks the one equal to selectedValue as selected, showing its check
 * icon, and the selection is kept only in this field.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.ui.R

class WithDrawAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_withdraw_layout) {

    /**
     * Zero until setSelectedValue is called, and rows reflect a new value only when they are bound
     * again, so callers need to refresh after setting it.
     */
    private  var selectedValue=0

    override fun convert(helper: BaseViewHolder, item: Int?) {
        bindWithDraw(helper, item)
    }

    @SuppressLint("SetTextI18n")
    protected  fun bindWithDraw(helper: BaseViewHolder, item: Int?) {
        helper.getView<TextView>(R.id.moneyView)?.text=item!!.toString()+"元"
        helper.getView<View>(R.id.moneyLayout)?.isSelected=item==selectedValue
        helper.getView<ImageView>(R.id.clickView)?.visibility =if(item==selectedValue)View.VISIBLE else View.GONE
    }

    fun  setSelectedValue(selectedValue:Int){
        this.selectedValue=selectedValue
    }
}
