/*
 * Binds each withdrawal record to a row of the draw-record layout. convert hands every item to
 * bindDrawRecord, which maps the numeric withdraw type and status to fixed display labels and then
 * fills in the money, the times and the failure reason.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.IncomeBean
import com.jalvinor.ui.R

class DrawRecordAdapter : BaseQuickAdapter<IncomeBean, BaseViewHolder>(R.layout.item_drawrecord_layout) {
    override fun convert(helper: BaseViewHolder, item: IncomeBean?) {
        bindDrawRecord(helper, item)
    }

    protected  fun bindDrawRecord(helper: BaseViewHolder, item: IncomeBean?) {
        val type: String
        when(item?.withdraw_type){
            1->type="微信支付"
            else-> type="微信好友手动转账"
        }
        helper.setText(R.id.typeView,type)
        val status: String
        // Holds the not-yet-arrived placeholder text, and only status 3 replaces it with the
        // record's update time.
        var updataTime="未到账"
        val reasonLayout = helper.getView<View>(R.id.reasonLayout)
        // Reset before the status switch because recycled rows may still show the reason from an
        // earlier failed record.
        reasonLayout?.visibility=View.GONE
        when(item?.withdraw_status){
            1->status="等待审核"
            2->status="等待转账"
            3->{
                status="提现成功"
                updataTime=item.update_time.toString()
            }
            else ->{
                reasonLayout?.visibility=View.VISIBLE
                status="提现失败"
            }
        }
        helper.setText(R.id.statusView,status)
        helper.setText(R.id.moneyView,item?.money+"元")
        helper.setText(R.id.createTimeView,item?.create_time)
        helper.setText(R.id.updataTimeView,updataTime)
        helper.setText(R.id.reasonView,item?.fail_reason)

    }

}
