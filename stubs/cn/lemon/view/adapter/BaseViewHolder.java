// Stand-in for cn.lemon RefreshRecyclerView's BaseViewHolder: inflates its row and reports clicks.
package cn.lemon.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T data;

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        itemView.setOnClickListener(v -> onItemViewClick(data));
        onInitializeView();
    }

    public void onInitializeView() {
    }

    public void setData(T data) {
        this.data = data;
    }

    public void onItemViewClick(T data) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }
}
