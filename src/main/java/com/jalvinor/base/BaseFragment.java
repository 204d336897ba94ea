/*
 * Base for MVP pages, usually inside a pager, that keeps one view for the fragment's whole life.
 * onCreateView builds that view the first time and returns the same one afterwards. onViewCreated
 * runs setup only on the first build. viewReady follows the view's lifetime, so setUserVisibleHint
 * calls lazyLoad only while a view exists. Presenter cleanup and the BaseView answers mirror
 * BaseActivity.
 */
package com.jalvinor.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvinor.base.dialog.LoadingDialog;
import com.jalvinor.base.mvp.BasePresenter;
import com.jalvinor.base.mvp.BaseView;

/**
 * Page base: inflates the layout, creates the presenter, runs initView(view) and initData once, and
 * calls lazyLoad each time the page becomes the visible one.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected BasePresenter mPresenter;
    private LoadingDialog loadingDialog;
    /**
     * True between onViewCreated and onDestroyView.
     */
    private boolean viewReady;
    /**
     * Set on the first onViewCreated and never cleared, so presenter creation, initView and
     * initData happen once per fragment instance.
     */
    private boolean viewBuilt;
    private View rootView;

    protected abstract int getLayoutId();

    /** May return null for a page without a presenter. */
    protected abstract BasePresenter createPresenter();

    protected abstract void initView(View view);

    protected abstract void initData();

    /** Runs each time this page becomes the visible one. */
    protected void lazyLoad() {
    }

    protected void clearViewCache() {
    }

    public BasePresenter getPresenter() {
        return mPresenter;
    }

    /** Builds the page's view once; a page detached and attached again (pager) shows the same view. */
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view may still sit in its old container. It is detached first, because a view
        // that has a parent can't be added to another.
        if (rootView == null) rootView = createView(inflater, container);
        else if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewBuilt) {
            viewBuilt = true;
            mPresenter = createPresenter();
            initView(view);
            initData();
        }
        viewReady = true;
        // Covers a page made visible before its view existed, when setUserVisibleHint skipped
        // lazyLoad. Outside a pager the hint keeps its default of true, so lazyLoad follows every
        // view creation.
        if (getUserVisibleHint()) lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) lazyLoad();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        clearViewCache();
        // Checked because createPresenter may return null.
        if (mPresenter != null) mPresenter.setView(null);
        super.onDestroy();
    }

    @Override
    public void onFailure(int errno, String msg) {
        showMessage(msg);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // getActivity() is null while the page is detached.
        loadingDialog = LoadingDialog.LoadingDialogBuilder.build(getActivity());
        loadingDialog.showMessage(null);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.hide();
    }
}
