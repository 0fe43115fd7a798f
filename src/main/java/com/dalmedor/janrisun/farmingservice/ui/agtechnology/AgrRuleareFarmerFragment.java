/*
 * Shows one category of articles as a paged list with pull-to-refresh and load-more, posting a
 * page number, a page size and a category id to a fixed endpoint. onCreateView builds the list and
 * sends the first request, and refresh and loadmore set the page and call getData again. onResult
 * parses the list and the page info, then adds the items while the page is within the last page
 * and otherwise shows the no-more footer. onError steps the page back and shows a toast.
 */
package com.dalmedor.janrisun.farmingservice.ui.agtechnology;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.LoadMoreAction;
import cn.lemon.view.adapter.RefreshAction;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.app.Constant;
import com.dalmedor.janrisun.farmingservice.model.AgrRuleareFarmerBean;
import com.dalmedor.janrisun.farmingservice.widget.DividerItemDecoration;
import com.dalmedor.risingsun.base.BaseFragment;
import com.dalmedor.risingsun.utils.JrToastUtil;
import com.dalmedor.risingsun.utils.NetworkUtils;
import com.dalmedor.risingsun.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class AgrRuleareFarmerFragment extends BaseFragment implements RefreshAction, LoadMoreAction {

    private static final String TAG = "AgrRuleareFarmerFragmen";
    RefreshRecyclerView refreshRecyclerView;   //下拉刷新控件
    private AgrRulerareFarmerAdapter agrRulerareFarmerAdapter;
    private List<AgrRuleareFarmerBean.ListBeanX>  articleList= new ArrayList<>();
    private View mView;
    /**
     * Page to request, starting at 1: loadmore raises it, refresh resets it, and a failure after a
     * load-more lowers it again.
     */
    private int page = 1;
    /**
     * Set only by getInstance; initBuild reads the category id from the arguments bundle instead.
     */
    private String mBasicCategoryId;
    private String mTitle;
    private String url;

    /**
     * The category id is also kept in the arguments bundle, so a fragment the system recreates
     * after rotation still has it.
     */
    public  static  AgrRuleareFarmerFragment getInstance(String title,String basicCategoryId){
        AgrRuleareFarmerFragment agrRuleareFarmerFragment = new AgrRuleareFarmerFragment();
        agrRuleareFarmerFragment.mTitle = title;
        agrRuleareFarmerFragment.mBasicCategoryId = basicCategoryId;
        Bundle args = new Bundle();
        args.putString("basic_category_id", basicCategoryId);
        agrRuleareFarmerFragment.setArguments(args);
        return agrRuleareFarmerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // Inflated without a parent, so the container supplies no layout params for the root view.
        mView = inflater.inflate(R.layout.fragment_common_agr_list,null);
        refreshRecyclerView = mView.findViewById(R.id.refresh_recyclerview);
        url = Constant.AGRICULTURE_RURALAREAS_FARMERS_NEWS.INSTANCE.getAGRICULTURE_RURALAREAS_FARMERS_URL();
        initrecycleView();
        // initrecycleView builds a new adapter over the same articleList, and the first request is
        // sent each time the view is created.
        getData();
        return mView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_agr_list;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void initView() {

    }


    /**
     * Asks for 12 items per page and names its fields pageNo and pageSize.
     */
    private FormBody.Builder initBuild() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("pageNo", String.valueOf(page));
        builder.add("pageSize", "12");
        // getArguments() is null unless the fragment came from getInstance, so a fragment built
        // any other way fails here.
        builder.add("basicCategoryId",getArguments().getString("basic_category_id"));

        return builder;
    }


    private void getData() {
        // Without a network it only shows a toast, stops the spinner, steps a load-more's page
        // back and sends no request.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            OkHttpUtils.post(url, initBuild().build(), this);
        } else {
            JrToastUtil.showShort(getActivity(), R.string.net_error);
            refreshRecyclerView.dismissSwipeRefresh();
            if (page > 1) page -= 1;
        }
    }



    private void initrecycleView() {
        agrRulerareFarmerAdapter = new AgrRulerareFarmerAdapter(getActivity(),articleList );
        refreshRecyclerView.setSwipeRefreshColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(R.color.primary_light));
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),1,R.drawable.recycle_divide_item));
        refreshRecyclerView.setAdapter(agrRulerareFarmerAdapter);
        refreshRecyclerView.setRefreshAction(this);
        refreshRecyclerView.setLoadMoreAction(this);
    }
    @Override
    public void loadmore() {
        // Raised before getData, so the form carries the new page.
        page += 1;
        getData();
    }

    @Override
    public void refresh() {
        // Clears the shown rows before page 1 is asked for, so the answer replaces them.
        agrRulerareFarmerAdapter.clear();
        page = 1;
        getData();
    }
    @Override
    public void onError(@NotNull String error) {
        // An answer that comes after the fragment has left its screen (back, rotation) is dropped.
        if (getActivity() == null) return;
        // A failed page is asked for again by the next load-more; the spinner stops.
        if (page > 1) page -= 1;
        refreshRecyclerView.dismissSwipeRefresh();
        // The toast is posted to the UI thread, because this callback may run off it.
        getActivity().runOnUiThread(() -> JrToastUtil.showShort(getActivity(), getString(R.string.request_error) + error));
        super.onError(error);
    }

    @Override
    public void onResult(@NotNull String result) {
        // Same guard as in onError: with no activity, nothing is handled.
        if (getActivity() == null) return;
        if (refreshRecyclerView != null && refreshRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
            refreshRecyclerView.dismissSwipeRefresh();
        }
        Log.e(TAG, "onResponse: result-------->"+result );

        // Parsing and adapter changes run on the UI thread, while the spinner stop just above runs
        // on the calling thread.
        getActivity().runOnUiThread(() -> {
            try{

                // The answer is parsed twice: its list key gives the items and its page key gives
                // the page info.
                List<AgrRuleareFarmerBean.ListBeanX> list  = new Gson().fromJson(new JSONObject(result).getString("list"), new TypeToken<List<AgrRuleareFarmerBean.ListBeanX>>() {
                }.getType());
                AgrRuleareFarmerBean.PageBean pageBean  = new Gson().fromJson(new JSONObject(result).getString("page"), new TypeToken<AgrRuleareFarmerBean.PageBean>() {
                }.getType());

                // For example, with lastPage 3 a load-more to page 4 only shows the no-more
                // footer, while page 2 with items adds them; an empty list on a page within range
                // also shows the footer.
                if (page <=pageBean.getLastPage()){
                    if (list.size() > 0) {
                        agrRulerareFarmerAdapter.addAll(list);
                    }else {
                        agrRulerareFarmerAdapter.showNoMore();
                    }
                }else {
                    agrRulerareFarmerAdapter.showNoMore();

                }

            }catch (JSONException e){
                // A result that is not a JSON object, or that lacks list or page, ends here and
                // leaves the list unchanged.
                e.printStackTrace();
            }});

        super.onResult(result);
    }
}
