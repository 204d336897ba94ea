/*
 * Shows the signed-in user's profile and lets the user start binding a teacher, a phone number and
 * WeChat from it. initData asks the presenter to load user info and income. The presenter answers
 * through showUserInfo and showWechatSubscribe, which fill the views and store mobile for the
 * phone row's click check. The teacher row opens TeacherActivity, whose result comes back through
 * onActivityResult and replaces the techerView text without a reload.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.constant.EventIds
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.ui.BindPhoneActivity
import com.jalvinor.presenter.contract.UserInfoContract
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.ui.R

class UserInfoActivity : BaseActivity(), UserInfoContract.UserInfoView {

    /**
     * Empty until showUserInfo runs, so a phone-row click before the load finishes is treated as
     * unbound.
     */
    private var mobile: String = ""

    companion object Launcher {
        /**
         * 启动器
         */
        fun start(context: Context) {

            val intent = Intent(context, UserInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): BasePresenter? {
        return newPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initView() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolBar)

        val techerLayout = findViewById<LinearLayout>(R.id.techerLayout)
        techerLayout.setOnClickListener {

            MobclickAgent.onEvent(this, EventIds.teacherClick.toString())

            val teacherView = findViewById<TextView>(R.id.techerView)
            // The unbound label "未绑定" has 3 characters, so 3 < 4 opens TeacherActivity, while a
            // shown ID of 4 or more characters is refused; an ID shorter than 4 characters would
            // also pass.
            if (teacherView.text.length < 4) {
                TeacherActivity.start(this)
            } else {
                showMessage("您的账号已有师傅ID,不能重复拜师")
            }
        }
    }

    protected val newPresenter: UserInfoContract.UserInfoPresenter
        get() = UserInfoContract.UserInfoPresenter(this)


    override fun initData() {
        (presenter as UserInfoContract.UserInfoPresenter?)?.loadUserInfo()

        (presenter as UserInfoContract.UserInfoPresenter?)?.loadIncome()


        // This listener is set in initData rather than initView, but it reads mobile at click
        // time, so it sees whatever showUserInfo stored last.
        val phoneLayout = findViewById<LinearLayout>(R.id.phoneLayout)
        phoneLayout.setOnClickListener {


            if (TextUtils.isEmpty(mobile)) {
                BindPhoneActivity.start(this, 1)
            } else {
                showMessage("您已经绑定过手机号了")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showUserInfo(bean: UserInfoModile.DataBean?) {
        // A null bean leaves every view and mobile unchanged.
        if (bean == null) {
            return
        }

        mobile = bean.mobile
        ImageLoader.loadCircleImage(this, bean.head_avatar, findViewById<ImageView>(R.id.headerImageView))
        val userIdView = findViewById<TextView>(R.id.userIdView)
        userIdView.text = bean.user_id.toString()

        val sexView = findViewById<TextView>(R.id.sexView)
        // Only gender 1 gets the first label; every other value, including 0, gets the second.
        sexView.text = if (bean.gender == 1) "男" else "女"

        val addView = findViewById<TextView>(R.id.addressView)
        // Only city_name is checked, so an empty province_name still yields "~" followed by the
        // city.
        addView.text = if (TextUtils.isEmpty(bean.city_name)) "暂未获取到位置信息" else (bean.province_name + "~" + bean.city_name)

        val phoneView = findViewById<TextView>(R.id.phoneView)
        phoneView.text = if (TextUtils.isEmpty(bean.mobile)) "未绑定" else bean.mobile

        val techerView = findViewById<TextView>(R.id.techerView)
        // A first_user_id of 0 shows the unbound label, which is what the length check on the
        // teacher row depends on.
        techerView.text = if (bean.first_user_id.toInt() == 0) "未绑定" else bean.first_user_id.toString()

    }

    override fun showWechatSubscribe(isSubscribe: Boolean) {
        val wcBindView = findViewById<TextView>(R.id.wcBindView)
        wcBindView.text = if (isSubscribe) "已绑定" else "未绑定"
        val wcBindLayout = findViewById<LinearLayout>(R.id.wcBindLayout)
        // Each call replaces the previous listener, so a click acts on the flag from the latest
        // call.
        wcBindLayout.setOnClickListener(WcBindClickListener(isSubscribe))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // TeacherActivity only sets a result Intent when binding succeeds, so other exits arrive
        // here with null data and are ignored.
        if (data == null) {
            return
        }
        // Code 1 and the MODIFYMSG key match what TeacherActivity.start and showBindResult use.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val teacherId = data.getStringExtra("MODIFYMSG")
            val techerView = findViewById<TextView>(R.id.techerView)
            techerView.text = teacherId
        }
    }

    /**
     * A nested class rather than inner, so it holds only the flag captured at creation; when
     * isSubscribe is true a click does nothing.
     */
    private class WcBindClickListener constructor(private val isSubscribe: Boolean) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!isSubscribe) {
                LoginHelper.instance.loginWithWeChat()
            }
        }
    }
}
