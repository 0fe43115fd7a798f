// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.x API): binds rows of one layout
// through convert, pages with a load-more footer, and animates rows the first time they show.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int SLIDEIN_BOTTOM = 3;
    private static final int ALPHAIN = 1, FOOTER = 0x7f0ffff0;
    private static final int IDLE = 0, LOADING = 1, END = 2, END_GONE = 3;
    private final int layoutResId;
    private List<T> data;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadState, animation, lastAnimated = -1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadState = IDLE;
        lastAnimated = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void openLoadAnimation() {
        if (animation == 0) animation = ALPHAIN;
    }

    public void openLoadAnimation(int type) {
        animation = type;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Asks for the next page only when a downward scroll reaches the end, whereas the
                // library's adapter asks as soon as its load-more row is bound, so there a first
                // page too short to scroll still loads the next one.
                if (dy > 0 && !rv.canScrollVertically(1)) rv.post(BaseQuickAdapter.this::loadMore);
            }
        });
    }

    private void loadMore() {
        if (loadMoreEnabled && loadState == IDLE && !data.isEmpty()) {
            loadState = LOADING;
            notifyItemInserted(data.size());
            loadMoreListener.onLoadMoreRequested();
        }
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loadState = IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreEnd(boolean gone) {
        loadState = gone ? END_GONE : END;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The footer is counted only while loading or ended, whereas the library keeps its
        // load-more row whenever loading more is enabled with a listener and data, unless it ended
        // with gone.
        return data.size() + (loadMoreEnabled && (loadState == LOADING || loadState == END) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : FOOTER;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != FOOTER) return createHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        TextView footer = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createHolder(footer);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        View v = holder.itemView;
        if (position >= data.size()) {
            ((TextView) v).setText(loadState == LOADING ? "正在加载…" : "没有更多数据");
            return;
        }
        convert(holder, data.get(position));
        if (animation != 0 && position > lastAnimated) {
            lastAnimated = position;
            if (animation == SLIDEIN_BOTTOM) {
                ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.getResources().getDisplayMetrics().density * 80, 0).setDuration(300).start();
            } else {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
            }
        }
    }

    /** Builds K from the subclass's type argument; Kotlin inner holders also take the adapter. */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) c.getGenericSuperclass()).getRawType() == BaseQuickAdapter.class)) {
            c = c.getSuperclass();
        }
        Type k = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1];
        Class<?> h = (Class<?>) (k instanceof ParameterizedType ? ((ParameterizedType) k).getRawType() : k);
        try {
            if (h.isMemberClass() && !Modifier.isStatic(h.getModifiers())) {
                Constructor<?> ctor = h.getDeclaredConstructor(h.getEnclosingClass(), View.class);
                ctor.setAccessible(true);
                return (K) ctor.newInstance(this, view);
            }
            Constructor<?> ctor = h.getDeclaredConstructor(View.class);
            ctor.setAccessible(true);
            return (K) ctor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
