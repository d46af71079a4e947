package br.com.fentanix.ionvendas.view.infinitelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * List that pages: when it is scrolled to its last row and more pages can be loaded, it shows a
 * progress row and asks its adapter for the next page; pulling it down asks for a reload.
 */
public class InfiniteListView<T> extends FrameLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final ListView listView;
    private final FrameLayout loadingFooter;
    private InfiniteListAdapter<T> adapter;
    private boolean loadMoreEnabled;
    private boolean loading;

    public InfiniteListView(Context context) {
        this(context, null);
    }

    public InfiniteListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        listView = new ListView(context);
        listView.setId(View.generateViewId());
        loadingFooter = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        loadingFooter.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(GONE);
        listView.addFooterView(loadingFooter, null, false);

        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null)
                    adapter.refresh();
                else
                    refreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter == null || adapter.getCount() == 0)
                    return;
                // The footer row counts in totalItemCount, so the last data row is one before it.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1)
                    requestMore();
            }
        });
    }

    private void requestMore() {
        if (!loadMoreEnabled || loading)
            return;
        loading = true;
        loadingFooter.getChildAt(0).setVisibility(VISIBLE);
        adapter.loadMore();
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(InfiniteListAdapter<T> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * Whether more pages can be loaded; while false, reaching the end asks for nothing.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Ends the running load or reload: hides the progress row and the refresh indicator.
     */
    public void stopLoading() {
        loading = false;
        loadingFooter.getChildAt(0).setVisibility(GONE);
        refreshLayout.setRefreshing(false);
    }
}
