/*
 * Supplies a ListView's count, items and ids from a list held by reference, leaving row views to
 * subclasses.
 */
package com.dalmedor.janrisun.farmingservice.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list; subclasses only build the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mDataList;

    public BaseListAdapter(List<T> list) {
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the row slot rather than the item when the list
        // changes.
        return position;
    }
}
