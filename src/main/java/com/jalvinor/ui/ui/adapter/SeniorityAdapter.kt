/*
 * Binds ranking rows that show a user's avatar, ID, phone and a count whose wording depends on a
 * mode string set through setMode. The mode also decides how the adapter position maps to a rank,
 * and the first three ranks get a badge image.
 */
package com.jalvinor.ui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.ui.R

class SeniorityAdapter : BaseQuickAdapter<SeniorityModle.ListBean, BaseViewHolder>(R.layout.item_seniority_layout) {

    /**
     * Read on every bind, so setMode needs to be called before the list is bound or be followed by
     * a refresh.
     */
    private  var mode:String?=null
    fun setMode(mode:String?){
        this.mode=mode
    }
   override fun convert(helper: BaseViewHolder, item: SeniorityModle.ListBean?) {
        bindSeniority(helper, item)
    }

    protected  fun bindSeniority(helper: BaseViewHolder, item: SeniorityModle.ListBean?) {
        ImageLoader.loadCircleImage(mContext, item?.head_avatar, helper.getView<View>(R.id.userImageView) as ImageView)
       var countMessage=""
       // In income mode an empty profit_total shows as 0.00 with the unit, in gymnasiums mode num
       // is shown with its unit, and any other mode leaves the count blank.
       if("income"==mode) {
           countMessage = if (TextUtils.isEmpty(item?.profit_total)) "0.00元" else item?.profit_total!! + "元"
       }else if("gymnasiums"==mode){
           countMessage=item?.num!!+"个"
       }
        helper.setText(R.id.nickTextView,"ID:"+item?.user_id)
                ?.setText(R.id.phoneTextView,"手机号："+item?.mobile)
                ?.setText(R.id.moneyView,countMessage)
        val amongImageView = helper.getView<ImageView>(R.id.amongImageView)
        // Income mode shifts positions down by one, so the row at adapter position 1 becomes rank
        // 0, while other modes use the position as it is.
        val position = if ("income"==mode) helper.adapterPosition-1 else helper.adapterPosition
        when(position){
            0-> {
                amongImageView?.setImageResource(R.mipmap.b9h)
                amongImageView?.visibility = View.VISIBLE
            }
            1->{
                amongImageView?.setImageResource(R.mipmap.b9i)
                amongImageView?.visibility = View.VISIBLE
            }
            2->{
                amongImageView?.setImageResource(R.mipmap.b9k)
                amongImageView?.visibility = View.VISIBLE
            }
            else ->{
                amongImageView?.visibility = View.GONE
            }
        }


    }


}
