// Stand-in for cn.lemon RefreshRecyclerView's SpaceItemDecoration: fixed spacing (dp) around each item.
package cn.lemon.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float d = view.getResources().getDisplayMetrics().density;
        outRect.set((int) (left * d), (int) (top * d), (int) (right * d), (int) (bottom * d));
    }
}
