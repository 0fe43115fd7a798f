/*
 * Base screen for list activities: initTopbar sets the title, toolbar back navigation, a list
 * header, a footer view and pull-to-refresh. Subclasses then supply refresh and item-click
 * behaviour. initTopbar has to run after the content layout is set, because it finds its views by
 * ID. The list, footer and refresh fields stay null until it runs.
 */
package com.dalmedor.janrisun.farmingservice.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmedor.risingsun.base.BaseActivity;
import com.luck.picture.lib.R;

public abstract class BaseAgListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    protected InputMethodManager inputMethodManager;
    protected ListView mlistview;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TextView tvTopBarText;
    protected ImageButton imgbtnLeft;
    protected ImageButton imgbtnRight;


    protected View footerview;
    protected ProgressDialog loadingDialog;

    @Override
    public void onLeftClick(View view) {
        finish();
    }
    /**
     * Empty default, so subclasses override it only when their top bar has a right-hand action.
     */
    public void onRightClick(View view) {  }
    /**
     * The title view is looked up on the passed activity, while the toolbar, list and refresh
     * layout are looked up on this instance. The argument is normally this same screen.
     */
    protected void initTopbar(final Activity activity, String title) {
        TextView textView = activity.findViewById(com.dalmedor.janrisun.farmingservice.R.id.tv_topbar_text);
        textView.setText(title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        mlistview = findViewById(com.dalmedor.janrisun.farmingservice.R.id.listview_common);
        // Adding a header shifts item positions, so in onItemClick position 0 is the header and
        // position 1 is the first data row.
        mlistview.addHeaderView(LayoutInflater.from(this)
                .inflate(com.dalmedor.janrisun.farmingservice.R.layout.layout_empty_heade, null));
        mlistview.setOnItemClickListener(this);

        // The footer is inflated here but not attached to the list, so subclasses can add or
        // remove it as needed.
        footerview = LayoutInflater.from(BaseAgListActivity.this)
                .inflate(com.dalmedor.janrisun.farmingservice.R.layout.layout_foot, null);

        swipeRefreshLayout = findViewById(com.dalmedor.janrisun.farmingservice.R.id.swipe_container_refresh);
        // 设置下拉刷新进度条的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(BaseAgListActivity.this);
    }

    /**
     * No-op by default; subclasses override it to reload data when the user pulls down.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
