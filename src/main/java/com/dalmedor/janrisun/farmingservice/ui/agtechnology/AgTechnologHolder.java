/*
 * Binds one technology article to a list row from the cn.lemon adapter library. onInitializeView
 * finds the title and date views once, setData fills them for each item, and onItemViewClick opens
 * the detail screen with the whole item as an extra. The context comes from the row's own view,
 * taken in the constructor.
 */
package com.dalmedor.janrisun.farmingservice.ui.agtechnology;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.AgTechnologInfor;
import com.dalmedor.janrisun.farmingservice.ui.common.NewsItemDetailActivity;

/** Title and date of one technology article; a click opens it in NewsItemDetailActivity. */
public class AgTechnologHolder extends BaseViewHolder<AgTechnologInfor> {

    private TextView titletv;
    private TextView datetv;
    private final Context mcontext;

    public AgTechnologHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        // Taken from itemView so a click can start an activity and read the title string without a
        // separate context argument.
        mcontext = itemView.getContext();
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        titletv = findViewById(R.id.tv_ag_technology_title);
        datetv = findViewById(R.id.tv_ag_technology_date);
    }

    @Override
    public void setData(AgTechnologInfor data) {
        titletv.setText(data.getTitle());
        // A blank or null date hides the date view instead of leaving an empty gap. Visibility is
        // set both ways because rows are reused, so a reused row never keeps the previous item's
        // date.
        if (!TextUtils.isEmpty(data.getIntime())) {
            datetv.setText(data.getIntime());
            datetv.setVisibility(View.VISIBLE);
        } else {
            datetv.setVisibility(View.GONE);
        }
        super.setData(data);
    }

    @Override
    public void onItemViewClick(AgTechnologInfor data) {
        super.onItemViewClick(data);
        // NewsItemDetailActivity reads the extra as an AgTechnologInfor for any title outside its
        // news titles, such as the neutral "detail" title sent here.
        mcontext.startActivity(new Intent(mcontext, NewsItemDetailActivity.class)
                .putExtra("intent_title", mcontext.getString(R.string.detail))
                .putExtra("intent_data", data));
    }
}
