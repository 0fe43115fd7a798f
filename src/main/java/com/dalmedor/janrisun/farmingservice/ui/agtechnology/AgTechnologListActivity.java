/*
 * Loads a paged list of AgTechnologInfor items from one of several form-post endpoints, chosen by
 * the intent's title, child type and second title, and shows it with pull-to-refresh and
 * load-more. initView picks the default endpoint, sets up the list and sends the first request.
 * refresh and loadmore change the page and call getData, which picks the endpoint and the form
 * builder. Answers come back through onResult, which appends the rows, and onError, which steps
 * the page back. The page field is shared by all these paths and goes into every request.
 */
package com.dalmedor.janrisun.farmingservice.ui.agtechnology;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.LoadMoreAction;
import cn.lemon.view.adapter.RefreshAction;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.AgTechnologInfor;
import com.dalmedor.janrisun.farmingservice.widget.DividerItemDecoration;
import com.dalmedor.risingsun.base.BaseActivity;
import com.dalmedor.risingsun.utils.JrToastUtil;
import com.dalmedor.risingsun.utils.NetworkUtils;
import com.dalmedor.risingsun.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AgTechnologListActivity extends BaseActivity implements RefreshAction, LoadMoreAction {

    RefreshRecyclerView refreshRecyclerView;   //下拉刷新控件

    /**
     * Set in initView from the title, and it stays null for a title outside the three cases;
     * getData also sends nothing for such a title.
     */
    private String url;
    private AgTechnologAdapter agTechnologAdapter;
    private List<AgTechnologInfor> agTechnologInforList = new ArrayList<>();
    /**
     * Page to request, starting at 1: loadmore adds one, refresh resets it, and a failed or
     * skipped load-more takes one back.
     */
    private int page = 1;
    private String childtype;


    @Override
    public int layoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initView() {
        refreshRecyclerView = findViewById(R.id.refresh_recyclerview);
        // The child type is the toolbar title and also a request field, and it is compared with
        // equals later, so the intent must carry it.
        childtype = getIntent().getStringExtra("intent_child_type");
        ((TextView) findViewById(R.id.toolbar_title)).setText(childtype);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent must carry intent_title, since a switch on a null string throws
        // NullPointerException.
        switch (getIntent().getStringExtra("intent_title")) {
            case "农业技术":
                url = "http://agri-portal.example/ExpertTec/YN_Nongyejishu/GridPageJsonS";
                break;
            case "便民服务":
                url = "http://agri-portal.example/ExpertTec/YN_jsmzflinfo/GridPageJsonS";
                break;
            case "政策法规":
                url = "http://agri-portal.example//ExpertTec/YN_EmployServer/GridPageJsonS";
                break;
            default:
                break;
        }
        // The adapter and listeners must exist before the first request, because its answer is
        // added through the adapter.
        initrecycleView();
        showDialog();
        getData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }

    /**
     * Sends 15 rows per page in descending order, with the child type as the type. For ag_video no
     * sidx is sent; otherwise rows are sorted by intime.
     */
    private FormBody.Builder initBuild() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("rows", "15");
        builder.add("page", String.valueOf(page));
        builder.add("sord", "desc");
        builder.add("UserId", "USER_ID_PLACEHOLDER");
        builder.add("Key", "API_KEY_PLACEHOLDER");
        if (childtype.equals(getString(R.string.ag_video))) {
            builder.add("type", childtype);
        } else {
            builder.add("sidx", "intime");
            builder.add("type", childtype);
        }
        return builder;
    }

    /**
     * Sends the child type as category instead of type, and always sorts by intime.
     */
    private FormBody.Builder initYlBuild() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("rows", "15");
        builder.add("page", String.valueOf(page));
        builder.add("sord", "desc");
        builder.add("sidx", "intime");
        builder.add("UserId", "USER_ID_PLACEHOLDER");
        builder.add("Key", "API_KEY_PLACEHOLDER");
        builder.add("category", childtype);
        return builder;
    }

    /**
     * Sends the second title as category and the child type as type.
     */
    private FormBody.Builder initFarmerBuild() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("rows", "15");
        builder.add("page", String.valueOf(page));
        builder.add("sord", "desc");
        builder.add("UserId", "USER_ID_PLACEHOLDER");
        builder.add("Key", "API_KEY_PLACEHOLDER");
        builder.add("category", getIntent().getStringExtra("intent_second_title"));
        builder.add("type", childtype);
        builder.add("sidx", "intime");
        return builder;
    }

    /**
     * Chooses the endpoint and form builder from the title and child type. Without a network it
     * shows a toast, closes the progress dialog and the refresh spinner, steps a load-more's page
     * back and sends no request.
     */
    private void getData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            switch (getIntent().getStringExtra("intent_title")) {
                case "农业技术":
                    // For example, under 农业技术 the ag_bk child type posts the category form from
                    // initYlBuild to its own endpoint, ag_video posts the initBuild form to
                    // another endpoint, and any other child type posts to the url chosen in
                    // initView.
                    if (childtype.equals(getString(R.string.ag_bk))) {
                        OkHttpUtils.post("http://agri-portal.example/ExpertTec/YN_Nongyekepu/GridPageJson", initYlBuild().build(), this);
                    } else {
                        if (childtype.equals(getString(R.string.ag_video))) {
                            OkHttpUtils.post("http://agri-portal.example//ExpertTec/YN_Nongyeshipin/GridPageJsonS", initBuild().build(), this);
                        } else {
                            OkHttpUtils.post(url, initBuild().build(), this);
                        }
                    }
                    break;
                case "便民服务":
                    // Under 便民服务 the intent must also carry intent_second_title; the health_care
                    // entry gets its own endpoint with the category form.
                    if (getIntent().getStringExtra("intent_second_title").equals(getString(R.string.health_care))) {
                        OkHttpUtils.post("http://agri-portal.example/ExpertTec/YN_Yiliaobaojian/GridPageJsonS", initYlBuild().build(), this);
                    } else {
                        OkHttpUtils.post(url, initFarmerBuild().build(), this);
                    }
                    break;
                case "政策法规":
                    OkHttpUtils.post(url, initBuild().build(), this);
                    break;
                default:
                    break;
            }
        } else {
            JrToastUtil.showShort(this, R.string.net_error);
            dissmissDialog();
            refreshRecyclerView.dismissSwipeRefresh();
            // For example, a load-more from page 3 has already raised page to 4; with no network
            // it drops back to 3, so the next load-more asks for page 4 again.
            if (page > 1) page -= 1;
        }
    }

    private void initrecycleView() {

        agTechnologAdapter = new AgTechnologAdapter(this, agTechnologInforList);
        refreshRecyclerView.setSwipeRefreshColors(getResources().getColor(R.color.title_color), getResources().getColor(R.color.title_color), getResources().getColor(R.color.title_color));
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.recycle_divide_item));
        refreshRecyclerView.setAdapter(agTechnologAdapter);
        refreshRecyclerView.setRefreshAction(this);
        refreshRecyclerView.setLoadMoreAction(this);
    }


    @Override
    public void loadmore() {
        // Raised before the request, so getData and the form builders see the new page.
        page += 1;
        getData();
    }

    @Override
    public void refresh() {
        // The shown rows are cleared before page 1 is asked for, so the answer replaces them
        // instead of adding to them.
        agTechnologAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onError(final String error) {
        // A failed page is asked for again by the next load-more; the spinner stops.
        if (page > 1) page -= 1;
        refreshRecyclerView.dismissSwipeRefresh();
        // The toast goes through runOnUiThread so that it shows even when this callback runs off
        // the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JrToastUtil.showShort(AgTechnologListActivity.this, getString(R.string.request_error) + error);
            }
        });

        super.onError(error);
    }

    @Override
    public void onResult(String result) {
        dissmissDialog();
        // The spinner is stopped only if a pull-to-refresh started it.
        if (refreshRecyclerView != null && refreshRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
            refreshRecyclerView.dismissSwipeRefresh();
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                // The rows array of the JSON answer becomes the items. A result that is not a JSON
                // object, or that has no rows key, lands in the catch and leaves the list as it
                // was.
                List<AgTechnologInfor> rows = new Gson().fromJson(new JSONObject(result).getString("rows"), new TypeToken<List<AgTechnologInfor>>() {
                }.getType());
                if (rows.size() > 0) {
                    agTechnologAdapter.addAll(rows);
                } else {
                    // An empty page during load-more shows the no-more footer, while an empty
                    // first page just leaves the list empty.
                    if (agTechnologAdapter.isLoadingMore) {
                        agTechnologAdapter.showNoMore();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onResult(result);
    }
}
