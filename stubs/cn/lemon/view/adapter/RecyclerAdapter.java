// Stand-in for cn.lemon RefreshRecyclerView's RecyclerAdapter: rows, an optional header (type 111)
// and a loading / no-more footer (type 222).
package cn.lemon.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 111, FOOTER = 222;
    public boolean isLoadingMore;
    private boolean noMore;
    private final List<T> data;
    private View header;

    public RecyclerAdapter(Context context, List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    public void clear() {
        data.clear();
        isLoadingMore = false;
        noMore = false;
        notifyDataSetChanged();
    }

    /** An empty page leaves the loading state on, so the caller can still see isLoadingMore. */
    public void addAll(List<T> list) {
        if (!list.isEmpty()) {
            data.addAll(list);
            isLoadingMore = false;
        }
        notifyDataSetChanged();
    }

    public void showNoMore() {
        isLoadingMore = false;
        noMore = true;
        notifyDataSetChanged();
    }

    public void setHeader(View view) {
        header = view;
        notifyDataSetChanged();
    }

    private int offset() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return offset() + data.size() + (isLoadingMore || noMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < offset()) return HEADER;
        return position - offset() < data.size() ? 0 : FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) return new RecyclerView.ViewHolder(header) {
        };
        if (viewType != FOOTER) return onCreateBaseViewHolder(parent, viewType);
        TextView footer = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).setData(data.get(position - offset()));
        } else if (holder.itemView != header) {
            ((TextView) holder.itemView).setText(noMore ? "没有更多了" : "正在加载…");
        }
    }
}
