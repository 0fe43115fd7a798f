/*
 * Lists farm-product market prices in a pull-to-refresh, load-more list, filtered by a chosen area
 * and an optional product-name search. Every request goes through getprice, which posts a form
 * that initBuild makes from the shared fields page, areacode, agriType and searchParamList. The
 * reply reaches onResult, which parses its "rows" array and appends it to the adapter. A refresh,
 * a new search, clearing the search box and a new area each reset page to 1 and clear the adapter
 * before calling getprice, while load-more raises page by one. The area is picked in
 * AreaChooseActivity and saved through SharePrefHelper.
 */
package com.dalmedor.janrisun.farmingservice.ui.price;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.LoadMoreAction;
import cn.lemon.view.adapter.RefreshAction;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.Area;
import com.dalmedor.janrisun.farmingservice.model.PriceInfor;
import com.dalmedor.janrisun.farmingservice.model.SearchParam;
import com.dalmedor.janrisun.farmingservice.widget.DividerItemDecoration;
import com.dalmedor.risingsun.base.BaseFragment;
import com.dalmedor.risingsun.utils.JrToastUtil;
import com.dalmedor.risingsun.utils.NetworkUtils;
import com.dalmedor.risingsun.utils.OkHttpUtils;
import com.dalmedor.risingsun.utils.SharePrefHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市场农产品价格信息
 */
public class PriceInformationFragment extends BaseFragment implements LoadMoreAction, RefreshAction, View.OnClickListener {
    RefreshRecyclerView refreshRecyclerView;
    EditText searchet;
    private TextView areatv;
    /**
     * One-based page number. It goes back to 1 on refresh, on a new search and on a new area, and
     * goes up by one on each load-more.
     */
    private int page = 1;
    /**
     * Filter and sort values sent by initBuild; empty strings go out as empty form fields and are
     * not left out. sidx and sort default to CreateDate in descending order.
     */
    private String marketId = "", marketName = "", locationcode = "", ptype = "", days = "", sidx = "CreateDate", sort = "desc";
    private String agriType = "";//产品类型   果，蔬菜
    private String[] headerList;
    private int[] priceColors;
    private PriceInformationAdapter priceInformationAdapter;
    private List<PriceInfor> pricelist = new ArrayList<>();
    private List<List<String>> datalist = new ArrayList<>();
    private Handler handler = new Handler();
    FormBody.Builder params = new FormBody.Builder();
    private View rootview;
    private static final String AREACODE = "areacode";
    /**
     * Set to 1 just before a price request is posted; onResult parses replies only while it is 1.
     */
    private int currentopreate = 0;
    /**
     * Search conditions, serialized to JSON as ParameterJson; onClick leaves at most one entry
     * here.
     */
    private List<SearchParam> searchParamList = new ArrayList<>();
    private List<SearchParam> vfParamList = new ArrayList<>();
    /**
     * Area code sent with each request; initdata loads it from preferences, and autorefresh or a
     * chosen area replaces it.
     */
    private String areacode = "";


    /**
     * Order matters: initdata and initrecycleView create the views and adapter that getprice and
     * onResult use, and agriType must be set before the first request is built.
     */
    protected void init() {
        initdata();
        initrecycleView();
        // Two product types joined by a comma and sent as AgriType.
        agriType = getString(R.string.fruit) + "," + getString(R.string.vigerable);
        showDialog();
        getprice();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_price_information;
    }


    /**
     * A fresh form is built for each request, so it reflects the current fields. Pages hold 15
     * rows; for example, after two load-mores page is 3 and the form asks for page 3 of 15 rows.
     */
    private FormBody.Builder initBuild() {
        FormBody.Builder formbuild = new FormBody.Builder();
        formbuild.add("rows", "15");
        formbuild.add("key", "YOUR_AGRI_API_KEY");
        formbuild.add("page", String.valueOf(page));
        formbuild.add("sord", sort);
        formbuild.add("AgriMarketId", marketId);
        formbuild.add("AgriMarketName", marketName);
        formbuild.add("Agricuture", ptype);
        formbuild.add("sidx", sidx);
        formbuild.add("days", days);
        formbuild.add("Areacode", areacode);
        formbuild.add("AgriType", agriType);
        formbuild.add("ParameterJson", new Gson().toJson(searchParamList));
        return formbuild;
    }

    /**
     * Same paging and sort fields as initBuild, but the area goes out as lowercase areacode, ptype
     * goes out as name, and there are no market, days or type filters.
     */
    private FormBody.Builder initchmBuild() {
        FormBody.Builder formbuild = new FormBody.Builder();
        formbuild.add("rows", "15");
        formbuild.add("page", String.valueOf(page));
        formbuild.add("sord", sort);
        formbuild.add("areacode", areacode);
        formbuild.add("name", ptype);
        formbuild.add("sidx", sidx);
        formbuild.add("ParameterJson", new Gson().toJson(searchParamList));
        return formbuild;
    }

    /**
     * Fixed form for a single page of up to 100 rows in descending order, with no filters.
     */
    private FormBody.Builder initSourceBuild() {
        FormBody.Builder formbuild = new FormBody.Builder();
        formbuild.add("rows", "100");
        formbuild.add("page", "1");
        formbuild.add("sord", "desc");
        return formbuild;
    }

    /**
     * With no network nothing is sent and a toast is shown instead; the progress dialog and the
     * spinner close and a load-more's page steps back.
     */
    private void getprice() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Marks the pending call as a price request before posting, so onResult accepts its
            // reply.
            currentopreate = 1;
            // The fragment is passed as the callback, and its onResult and onError handle the
            // reply.
            OkHttpUtils.post("http://agri-price.example/ExpertTec/YN_AgriMarketPrice/GetListByMarketId", initBuild().build(), this);
        }else{
            JrToastUtil.showShort(getActivity(),R.string.net_error);
            dissmissDialog();
            refreshRecyclerView.dismissSwipeRefresh();
            if (page > 1) page--;
        }

    }

    private void initrecycleView() {
        refreshRecyclerView= getView().findViewById(R.id.recycler_information_view);
        searchet= getView().findViewById(R.id.et_search);
        refreshRecyclerView.setSwipeRefreshColors(getResources().getColor(R.color.title_color), getResources().getColor(R.color.title_color), getResources().getColor(R.color.title_color));
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.recycle_divide_item));
        priceInformationAdapter = new PriceInformationAdapter(getActivity(), pricelist);
        refreshRecyclerView.setAdapter(priceInformationAdapter);
        refreshRecyclerView.setLoadMoreAction(this);
        refreshRecyclerView.setRefreshAction(this);
        getView().findViewById(R.id.tv_search).setOnClickListener(this);
        searchet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box while a search is active triggers a reload: the search is
                // dropped and the unfiltered list loads from page 1. Emptying the box when no
                // search is active does nothing.
                if (TextUtils.isEmpty(s)) {
                    if (searchParamList.size() > 0) {
                        page = 1;
                        searchParamList.clear();
                        priceInformationAdapter.clear();
                        getprice();
                    }
                }
            }
        });
    }

    @Override
    public void loadmore() {
        // page is raised before the request; getprice or onError lowers it again if the page
        // cannot be fetched, so the next load-more asks for the same page.
        page++;
        params.add("page", String.valueOf(page));
        getprice();
    }

    /**
     * Takes a new area code from outside, shows the spinner and reloads from page 1 for that area;
     * unlike a choice from the area screen, the code is not written to preferences.
     */
    public void autorefresh(String areacode) {
        this.areacode = areacode;
        refreshRecyclerView.showSwipeRefresh();
        refresh();
    }

    @Override
    public void refresh() {
        page = 1;
        priceInformationAdapter.clear();
        getprice();
    }

    private void initdata() {
        areatv = getView().findViewById(R.id.tv_area_choose);
        // Reads the area name and code saved by the last choice in onActivityResult; the given
        // defaults apply when nothing has been saved.
        String chooseArea = SharePrefHelper.getString("now_area", "北京市");
        areacode = SharePrefHelper.getString("now_area_code", "11");
        if (!TextUtils.isEmpty(chooseArea)) {
            areatv.setText(chooseArea);
        }
        ((TextView) getView().findViewById(R.id.tv_center_tite)).setText(getString(R.string.price_market));
        ((Toolbar) getView().findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        areatv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the code onActivityResult checks.
                startActivityForResult(new Intent(getActivity(), AreaChooseActivity.class), 1);
            }
        });
    }

    @Override
    public void onResult(final String data) {
        // The progress dialog closes on every reply, even one that is not parsed.
        dissmissDialog();
        try {
            if (currentopreate == 1) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only the "rows" array of the reply is read; a missing key throws
                        // JSONException, which is printed and leaves the list as it was.
                        List<PriceInfor> prices = new Gson().fromJson(jsonObject.getString("rows"), new TypeToken<List<PriceInfor>>() {
                        }.getType());
                        // A non-empty page is appended. An empty page during a load-more shows the
                        // end-of-list marker, and an empty first page leaves the list empty.
                        if (prices.size() > 0) {
                            priceInformationAdapter.addAll(prices);
                        } else {
                            if (priceInformationAdapter.isLoadingMore) {
                                priceInformationAdapter.showNoMore();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The refresh spinner is closed here only for non-empty reply bodies.
                    if (refreshRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                        refreshRecyclerView.dismissSwipeRefresh();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(String msg) {
        // An error that comes after the fragment has left its screen is dropped.
        if (getActivity() == null) return;
        // A failed page is asked for again by the next load-more.
        if (page > 1) page--;
        getActivity().runOnUiThread(() -> {
            if (refreshRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                refreshRecyclerView.dismissSwipeRefresh();
            }
        });
        super.onError(msg);
    }


    @Override
    public void initView() {
        init();
    }

    @Override
    public void onClick(View v) {
        // The search button needs text; an empty box shows a toast and sends nothing.
        if (TextUtils.isEmpty(searchet.getText())) {
            JrToastUtil.showShort(getActivity(), R.string.search_content_isnot_null);
            return;
        }
        searchParamList.clear();
        priceInformationAdapter.clear();
        page = 1;
        // Builds one condition, Agricuture Like the typed text joined with AND; it replaces any
        // earlier search and reaches the server through ParameterJson.
        SearchParam searchParam = new SearchParam();
        searchParam.setParamValue(searchet.getText().toString());
        searchParam.setLogic("AND");
        searchParam.setOperation("Like");
        searchParam.setParamName("Agricuture");
        searchParamList.add(searchParam);
        getprice();
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Puts the area code into the arguments under AREACODE.
     */
    public static PriceInformationFragment getInstance(String areaCode) {
        PriceInformationFragment priceInformationFragment = new PriceInformationFragment();
        Bundle args = new Bundle();
        args.putString(AREACODE, areaCode);
        priceInformationFragment.setArguments(args);
        return priceInformationFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen area is saved so the next launch starts with it. The label and areacode are
        // then updated, and the list is cleared and reloaded from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // data is the intent returned by AreaChooseActivity, which carries the chosen Area as
            // the Serializable extra "data".
            Area chooseArea = (Area) data.getSerializableExtra("data");
            SharePrefHelper.put("now_area", chooseArea.getName());
            SharePrefHelper.put("now_area_code", chooseArea.getAreacode());
            areatv.setText(chooseArea.getName());
            areacode = chooseArea.getAreacode();
            page = 1;
            priceInformationAdapter.clear();
            showDialog();
            getprice();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
