/*
 * Runs the rice-tree screen with two presenters. The one from createPresenter serves packets and
 * awards, and signPresenter is created here alongside it. initData asks both for their first data,
 * and each callback writes its view. After a sign-in, an opened packet or an award, the screen
 * asks again so the day count and packet count stay current.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.PacketContract
import com.jalvinor.presenter.contract.SignContract
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.SignModle
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_rice_tree.*

/**
 * 发财树: daily sign-in (SignContract) and the red packets it grows (PacketContract): open a packet
 * for its money, or collect the award.
 */
class RiceTreeActivity : BaseActivity(), PacketContract.PacketView, SignContract.SignView {

    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, RiceTreeActivity::class.java))
        }
    }

    private val signPresenter = SignContract.SignPresenter(this)
    // Holds the last packet from showPacket. It is null until the first answer arrives, and while
    // it is null a packet tap does nothing.
    private var packet: PacketModle? = null

    override fun createPresenter(): BasePresenter = PacketContract.PacketPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_rice_tree

    override fun initView() {
        setupToolbar(toolbar)
        signView.setOnClickListener { signPresenter.signIn() }
        packetView.setOnClickListener { packet?.let { (presenter as PacketContract.PacketPresenter).loadMoney(it.pack_id) } }
        awardView.setOnClickListener { (presenter as PacketContract.PacketPresenter).receiveAward() }
    }

    override fun initData() {
        signPresenter.loadSignInfo()
        (presenter as PacketContract.PacketPresenter).loadPacket()
    }

    override fun showSign(sign: SignModle) {
        signView.text = getString(R.string.sign_days, sign.sign_days)
    }

    override fun showSignInResult(message: String?) {
        messageView.text = message
        // Reloads the sign info so the day count includes the new sign-in.
        signPresenter.loadSignInfo()
    }

    override fun showFailure(message: String?) {
        messageView.text = message
    }

    override fun showPacket(packet: PacketModle) {
        this.packet = packet
        packetView.text = getString(R.string.packet_count, packet.num)
    }

    override fun showMoney(money: String) {
        moneyView.text = money
        (presenter as PacketContract.PacketPresenter).loadPacket()
    }

    // An award answer takes the same path as money: its message lands in moneyView and the packets
    // are loaded again.
    override fun showAwardMessage(message: String) = showMoney(message)
}
