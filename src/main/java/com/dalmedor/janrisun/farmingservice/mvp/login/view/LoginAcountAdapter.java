/*
 * Feeds a list or popup with saved UserData entries, one platform simple_list_item_1 row each,
 * showing only the account. getItem returns the whole UserData, so a caller can read both the
 * account and the password of the chosen row; the item id is the position.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserData;

import java.util.List;

/** Rows of the saved-accounts popup: one account name per row. */
public class LoginAcountAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserData> list;

    public LoginAcountAdapter(Context context, List<UserData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public UserData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one. The root of simple_list_item_1 is itself a
        // TextView, which the cast below relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getAcount());
        return convertView;
    }
}
