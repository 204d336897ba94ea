/*
 * Shows one ranking list, chosen by the TYPE argument set in newInstance. Type 0 ranks by "income"
 * and adds a header with the current user's avatar, name, phone and total; type 1 ranks by
 * "gymnasiums" with no header. initData maps the type to rankType and loads. The presenter answers
 * through showSeniority, which fills the header for type 0, sets the adapter's mode and hands the
 * rows to the base list.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.presenter.contract.SeniorityContract
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.SeniorityAdapter

class LeaderboardFragment : BaseRecyclerViewFragment(), SeniorityContract.SeniorityView {

    private var type: Int = 0
    private var rankType: String? = null
    private lateinit var adapter: SeniorityAdapter
    private lateinit var headerView: View


    override fun createPresenter(): BasePresenter = providePresenter()
    override fun createAdapter(): BaseQuickAdapter<*, *> = setupRecyclerView()


    protected fun setupRecyclerView(): SeniorityAdapter {
        adapter = SeniorityAdapter()
        return adapter
    }

    protected fun providePresenter(): SeniorityContract.SeniorityPresenter = SeniorityContract.SeniorityPresenter(this)

    override fun initData() {

        // Any type other than 0 or 1 leaves rankType null, so loadData then requests nothing.
        // headerView is created only for type 0, which is why showSeniority touches it only in
        // that case.
        type = arguments!!.getInt("TYPE")
        when (type) {
            0 -> {
                rankType = "income"
                headerView = addHeaderView(R.layout.layout_rank_header)
            }
            1 -> {
                rankType = "gymnasiums"
            }
        }

        loadData()
    }

    override fun onRefresh() {
        // A refresh restarts from page 0 and clears isRefresh before loading again.
        page = 0
        isRefresh = false
        loadData()

    }

    override fun loadData() {
        if (rankType != null) {
            (presenter as SeniorityContract.SeniorityPresenter?)?.fetchSeniority(rankType!!)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showSeniority(modle: SeniorityModle) {
        if (type == 0) {
            val userinfo = modle.userinfo
            ImageLoader.loadCircleImage(activity, userinfo?.head_avatar, headerView.findViewById<ImageView>(R.id.userImageView));
            // An empty nickname falls back to "ID:" plus user_id. If userinfo is null, the text
            // becomes "ID:null".
            headerView.findViewById<TextView>(R.id.nickTextView).setText(if (TextUtils.isEmpty(userinfo?.wechat_nick_name)) "ID:" + userinfo?.user_id else userinfo?.wechat_nick_name);
            headerView.findViewById<TextView>(R.id.phoneTextView).setText("手机号：" + userinfo?.mobile)
            // Example: an empty profit_total is shown as "0.00元".
            headerView.findViewById<TextView>(R.id.moneyView).setText((if (TextUtils.isEmpty(userinfo?.profit_total)) "0.00" else userinfo?.profit_total) + "元");
        }

        // The mode is set before the rows are handed over, so the adapter renders them for the
        // current ranking.
        adapter.setMode(rankType);
        showData(modle.list, false)

    }


    override fun clearViewCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object factory {
        fun newInstance(type: Int): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
