/*
 * Base for MVP screens that answers the BaseView calls with short toasts and a loading dialog. The
 * order in onCreate is what subclasses rely on: views exist before initView, and the presenter
 * exists (or is null) before initData asks it to load. onDestroy passes null to the presenter's
 * setView. setupToolbar gives any screen a back arrow that finishes it.
 */
package com.jalvinor.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.jalvinor.base.dialog.LoadingDialog;
import com.jalvinor.base.mvp.BasePresenter;
import com.jalvinor.base.mvp.BaseView;

/**
 * Screen base: sets the layout, creates the presenter, then runs initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected BasePresenter presenter;
    /**
     * Replaced on every showLoading call, so hideLoading reaches only the most recent dialog.
     */
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    /** May return null for a screen without a presenter. */
    protected abstract BasePresenter createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Set before initView and initData run, so both can already use it.
        presenter = createPresenter();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Skipped for screens whose createPresenter returned null.
        if (presenter != null) presenter.setView(null);
        super.onDestroy();
    }

    public View findView(int resId) {
        return findViewById(resId);
    }

    /** Uses the toolbar as the action bar, with a back arrow that closes the screen. */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onFailure(int errno, String msg) {
        // errno is not used; only the message reaches the user.
        showMessage(msg);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialog.LoadingDialogBuilder.build(this);
        loadingDialog.showMessage(null);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.hide();
    }
}
