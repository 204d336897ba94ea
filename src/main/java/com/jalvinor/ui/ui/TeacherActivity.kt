/*
 * Collects a teacher ID typed by the user and asks the bind-teacher presenter to bind it. On
 * success it returns the trimmed ID to the launching activity as a result. start opens the screen
 * with request code 1. The submit button reads and trims the input into teacherId, and
 * showBindResult later reads that same field, so submit must run before the result callback.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.BindTeacherContract
import com.jalvinor.ui.R

class TeacherActivity : BaseActivity(), BindTeacherContract.TeacherView {

    companion object Launcher {
        fun start(context: Activity) {
            val intent = Intent(context, TeacherActivity::class.java)
            // Request code 1, together with the MODIFYMSG extra set in showBindResult, is what
            // UserInfoActivity's onActivityResult matches on.
            context.startActivityForResult(intent, 1)
        }

    }

    private var teacherId: String = ""

    override fun createPresenter(): BasePresenter? {
        return newPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher
    }

    override fun initView() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolBar)

        val submitButton = findViewById<Button>(R.id.submitButton)
        submitButton.setOnClickListener {
            submit()
        }
    }

    override fun initData() {
    }

    /**
     * Builds a new presenter on every read; createPresenter hands it to the base class, and submit
     * reaches it again through presenter.
     */
    protected val newPresenter: BindTeacherContract.TeacherPresenter
        get() = BindTeacherContract.TeacherPresenter(this)


    private fun submit() {
        val inputTextView = findViewById<EditText>(R.id.inputTextView)
        val id = inputTextView.text.toString()
        teacherId = id.trim()
        // Whitespace-only input trims to empty, e.g. "  " becomes "", so it is rejected here
        // before the presenter is called.
        if (TextUtils.isEmpty(teacherId)) {
            showMessage("师傅ID不能为空,请先填写师傅ID!")
            return
        }

        (presenter as BindTeacherContract.TeacherPresenter?)?.bindTeacher(teacherId)
    }

    /**
     * data is not used; the result carries the ID stored by submit, and finish then returns
     * control to the caller.
     */
    override fun showBindResult(data: String?) {
        val intent = Intent()
        intent.putExtra("MODIFYMSG", teacherId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
