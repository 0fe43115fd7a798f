// Stand-in for cn.lemon RefreshRecyclerView's LoadMoreAction (scrolled-to-end callback).
package cn.lemon.view.adapter;

public interface LoadMoreAction {
    void loadmore();
}
