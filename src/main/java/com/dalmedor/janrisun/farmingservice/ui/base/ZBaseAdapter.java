/*
 * Gives list and grid adapters shared count, item and id handling over dataList, leaving getView
 * to subclasses, which use mContext and the prepared inflater. The fields are protected and not
 * final, so subclasses can read them or replace dataList; the item id is the position.
 */
package com.dalmedor.janrisun.farmingservice.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Grid/list adapter holding a context, its inflater and a replaceable data list.
 */
public abstract class ZBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> dataList;

    public ZBaseAdapter(Context context, List<T> dataList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
