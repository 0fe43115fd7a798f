// Stand-in for cn.lemon RefreshRecyclerView's RefreshAction (pull-to-refresh callback).
package cn.lemon.view.adapter;

public interface RefreshAction {
    void refresh();
}
