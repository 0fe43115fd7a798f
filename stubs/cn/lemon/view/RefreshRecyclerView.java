// Stand-in for cn.lemon RefreshRecyclerView: a SwipeRefreshLayout around a RecyclerView that asks
// for the next page when the list is scrolled to its end.
package cn.lemon.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.lemon.view.adapter.LoadMoreAction;
import cn.lemon.view.adapter.RecyclerAdapter;
import cn.lemon.view.adapter.RefreshAction;

public class RefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private RecyclerAdapter<?> adapter;
    private LoadMoreAction loadMoreAction;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) rv.post(RefreshRecyclerView.this::loadMore);
            }
        });
    }

    /** Only when the last row is a data row: not while loading, not after showNoMore. */
    private void loadMore() {
        int n = adapter == null ? 0 : adapter.getItemCount();
        if (loadMoreAction != null && n > 0 && adapter.getItemViewType(n - 1) == 0) {
            adapter.isLoadingMore = true;
            adapter.notifyItemInserted(n);
            loadMoreAction.loadmore();
        }
    }

    public void setSwipeRefreshColors(int... colors) {
        setColorSchemeColors(colors);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerAdapter<?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setRefreshAction(RefreshAction action) {
        setOnRefreshListener(action::refresh);
    }

    public void setLoadMoreAction(LoadMoreAction action) {
        loadMoreAction = action;
    }

    public void showSwipeRefresh() {
        setRefreshing(true);
    }

    public void dismissSwipeRefresh() {
        setRefreshing(false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return this;
    }
}
