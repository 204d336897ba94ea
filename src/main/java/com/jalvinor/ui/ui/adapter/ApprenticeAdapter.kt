/*
 * Fills item_apprentice_layout for each ApprenticeBean with a circular avatar, the user id and
 * mobile as text, and the bonus figures with a yuan suffix. The profit total is shown with a cap
 * at 99.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.ui.R
import com.jalvinor.utils.app.NumberUtils

class ApprenticeAdapter : BaseQuickAdapter<ApprenticeBean, BaseViewHolder>(R.layout.item_apprentice_layout, null) {

    override fun convert(helper: BaseViewHolder, item: ApprenticeBean) {
        bindItem(helper, item)
    }

    @SuppressLint("ResourceAsColor")
    protected fun bindItem(helper: BaseViewHolder, bean: ApprenticeBean) {
        ImageLoader.instance.loadCircleImage(mContext, bean.head_avatar, helper.getView<View>(R.id.headerImageView) as ImageView)


        helper.setText(R.id.userIdView, "" + bean.user_id)
                .setText(R.id.tv_mobile, "" + bean.mobile)
                .setText(R.id.tv_bonus_amount, if (bean.bonus_amount?.toDouble() == 0.0) "已发完" else bean.bonus_amount + "元")
                .setText(R.id.tv_bonus_grant, bean.bonus_grant + "元")

        // Runs only when profit_total is non-null, so a null total leaves the view's text as it
        // was. "120.5" is above 99 and shows "99+元", while "12.345" goes through formatTwoDecimals
        // before the suffix is added.
        bean.profit_total?.let {
            val profit = if (it.toDouble() > 99) {
                "99+元"
            }else{
                NumberUtils.instance.formatTwoDecimals(it.toDouble()) + "元"
            }

            helper.setText(R.id.profit_totalView, profit)
        }
    }
}
