// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (2.x API): view helpers by id.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * These setters return void here; the library's setters return the holder so that calls can be
     * chained.
     */
    public void setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
    }

    public void setTextColor(int id, int color) {
        this.<TextView>getView(id).setTextColor(color);
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setGone(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(int id, Adapter adapter) {
        this.<AdapterView<Adapter>>getView(id).setAdapter(adapter);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
