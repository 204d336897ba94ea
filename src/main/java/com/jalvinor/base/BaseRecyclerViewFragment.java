/*
 * Base for paged lists: subclasses supply the adapter and a loadData that fetches page getPage(),
 * and this class owns the page counter and the choice between appending and replacing. Both
 * gestures only set page, refresh and replaceData before calling loadData. setListData later reads
 * the same three fields to decide. Failures and finished loads both stop the pull spinner and the
 * load-more footer.
 */
package com.jalvinor.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Paged list page: a RecyclerView in a SwipeRefreshLayout. Pull-down loads page 1 again, load
 * more asks for the next page; the page's answer comes back through setListData or showData.
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private BaseQuickAdapter adapter;
    /**
     * Starts at 1. Pull-down resets it to 1, and each load more adds one.
     */
    private int page = 1;
    /** True while a further page is loading; its rows are then appended unless replaceData. */
    private boolean refresh;
    private boolean replaceData;

    protected abstract BaseQuickAdapter createAdapter();

    /** Requests the current page. */
    protected abstract void loadData();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Called once per fragment, because BaseFragment keeps the returned view.
        swipeLayout = new SwipeRefreshLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        swipeLayout.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeLayout.setColorSchemeResources(R.color.colorAccent);
        swipeLayout.setOnRefreshListener(this);
        return swipeLayout;
    }

    @Override
    protected void initView(View view) {
        adapter = createAdapter();
        // setLayoutManager takes effect only when called before this first setup. Otherwise a
        // vertical LinearLayoutManager is used.
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onRefresh() {
        page = 1;
        refresh = false;
        replaceData = false;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // A list that does not fill the screen asks for no next page.
        if (!recyclerView.canScrollVertically(-1)) {
            adapter.loadMoreEnd();
            return;
        }
        // The counter moves before the request, so loadData reads the new page, for example 1
        // becomes 2.
        page++;
        refresh = true;
        replaceData = false;
        loadData();
    }

    /** Shows a page: the first page (or any page when replacing) replaces the rows, others append. */
    @SuppressWarnings("unchecked")
    public void setListData(List list) {
        // Traced: after pull-down, page is 1 and refresh is false, so the rows are replaced. After
        // one load more, page is 2 and refresh is true, so the rows are appended unless
        // replaceData was set.
        if (page <= 1 || !refresh || replaceData) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.addData(list);
        }
        finishLoad();
        // A null or empty page, first or later, closes load more.
        if (list == null || list.isEmpty()) adapter.loadMoreEnd();
    }

    public void showData(List list, boolean loadMore) {
        setListData(list);
        // Runs after setListData, so loadMore decides whether the footer stays enabled.
        adapter.setEnableLoadMore(loadMore);
    }

    public void finishLoad() {
        swipeLayout.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    public View addHeaderView(int layoutResId) {
        // Needs the adapter, so it works only after initView.
        View header = LayoutInflater.from(getContext()).inflate(layoutResId, recyclerView, false);
        adapter.addHeaderView(header);
        return header;
    }

    @Override
    public void onFailure(int errno, String msg) {
        super.onFailure(errno, msg);
        // Stops the spinner and the footer so the user can retry. page is left as it was.
        finishLoad();
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setReplaceData(boolean replaceData) {
        this.replaceData = replaceData;
    }
}
