/*
 * Lists withdrawal cards for one status picked by the integer type argument. initData maps that
 * argument to now, already, formerly or center and passes the status to both the adapter and the
 * presenter's loadCards, and results come back through showCards. Child taps on an item's card
 * view either open withdrawal for that voucher or ask the presenter to claim it. After a claim,
 * onVoucherClaimed reloads the list.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.CardContract
import com.jalvinor.presenter.modle.bean.CardBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.ui.ui.adapter.CardAdapter

class CardFragment : BaseRecyclerViewFragment() , BaseQuickAdapter.OnItemChildClickListener ,CardContract.View2{

    companion object {
        /**
         * type:
         * 0：为当前提现
         * 1：已提现
         * 2:已过期
         * 3:提现中心
         */
        fun newInstance(type : Int) : CardFragment{
            val cardFragment = CardFragment()
            val b = Bundle()
            b.putInt("type",type)
            cardFragment.arguments = b
            return  cardFragment
        }
    }

    override fun createPresenter(): BasePresenter? = newPresenter()

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return setupRecyclerView()
    }
    /**
     * Fragment显示类型
     * now : 当前提现卡，点击进入提现页面
     */
    private var status : String =""

    /**
     * Assigned in setupRecyclerView. initData and onItemChildClick read it, so they throw if
     * createAdapter has not run first.
     */
    private lateinit var adpater :CardAdapter

    protected fun setupRecyclerView(): CardAdapter {
        adpater = CardAdapter()
        // Sends child-view clicks from the adapter to onItemChildClick.
        adpater.onItemChildClickListener = this
        return adpater
    }

    protected fun newPresenter(): CardContract.Presenter {
        return CardContract.Presenter(this)
    }


    override fun initData() {
        val type = arguments?.getInt("type")
        // Missing arguments (a null type) or a type outside 0 to 3 match no branch, so status
        // keeps its initial value and that value still goes to the adapter and the presenter.
        when(type){
            0 -> status = "now"
            1 -> status = "already"
            2 -> status = "formerly"
            3 -> status ="center"
        }

        adpater.setStatus(status)
        loadData()
    }

    override fun loadData() {
       (getPresenter() as CardContract.Presenter?)?.loadCards(status)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // getItem gives null for a position outside the data, and the let then skips the tap.
        val item = adpater.getItem(position)
        item?.let {
            // Only taps on getCardView act. "now" opens withdrawal with the voucher id and title,
            // "center" claims the card, and other statuses ignore the tap.
            if (view!=null &&view.id == R.id.getCardView ){
                when(status){
                    "now" -> WithDrawActivity.launcher.startWithVoucher(
                        activity!!, item.v_id,item.title
                    )
                    "center" ->   (getPresenter() as CardContract.Presenter?)?.claimVoucher(item.v_id)
                }
            }
        }
    }

    /**
     * Reloads with the same status, so the center list is fetched again after a claim.
     */
    override fun onVoucherClaimed() {
        loadData()
    }
    override fun showCards(list: List<CardBean>?) {
         setListData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
