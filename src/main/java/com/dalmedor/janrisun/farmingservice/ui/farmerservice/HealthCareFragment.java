/*
 * Shows one service group as a grid of icon-and-name cells and opens a list screen for a tapped
 * cell. getInstance stores the item names, icon ids and tab name in the arguments bundle. init,
 * reached through the base class's initView, reads them back to build a FarmerServiceItemAdapter.
 * onItemClick sends the base title, the tapped item's name and the tab name to
 * AgTechnologListActivity as intent extras.
 */
package com.dalmedor.janrisun.farmingservice.ui.farmerservice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.ui.agtechnology.AgTechnologListActivity;
import com.dalmedor.risingsun.base.BaseFragment;

/**
 * 健康
 */
public class HealthCareFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    GridView farmerServiceGridView;
    private String[] chooseList = new String[20];
    private String childname;

    /**
     * Bundle keys shared by getInstance and every read of the arguments; a key changed on only one
     * side makes the reads return null.
     */
    private static String TITLE_LIST = "title_list";
    private static String IMGID_LIST = "img_list";
    private static String SECOND_NAME = "second_name";


    protected void init() {
        // getView is non-null only once the fragment's view exists, so init must run after the
        // layout is inflated.
        farmerServiceGridView = getView().findViewById(R.id.gv_farmer_service_item);
        farmerServiceGridView.setAdapter(new FarmerServiceItemAdapter(getActivity(), getArguments().getIntArray(IMGID_LIST), getArguments().getStringArray(TITLE_LIST)));
        farmerServiceGridView.setOnItemClickListener(this);
    }

    /**
     * Keeps everything in the arguments bundle, which the framework restores when the fragment is
     * recreated. tabTitle is the tab name checked in onItemClick.
     */
    public static HealthCareFragment getInstance(String tabTitle, String[] itemTitles, int[] imgids) {
        HealthCareFragment healthCareFragment = new HealthCareFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(TITLE_LIST, itemTitles);
        bundle.putIntArray(IMGID_LIST, imgids);
        bundle.putString(SECOND_NAME, tabTitle);
        healthCareFragment.setArguments(bundle);
        return healthCareFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        childname = getArguments().getStringArray(TITLE_LIST)[position];
        // The tab name is compared with the farm_service string. For that tab, positions 3 through
        // 6 take their own cases, while every other position, and every position on other tabs,
        // opens the list screen with the same three extras.
        if (getArguments().getString(SECOND_NAME).equals(getString(R.string.farm_service))) {
            switch (position) {
                case 3:

                    break;
                case 4:

                    break;
                case 5:

                    break;
                case 6:

                    break;
                default:
                    Log.i("health", "chid type--------->" + getArguments().getStringArray(TITLE_LIST)[position] + "-----------" + getArguments().getString(SECOND_NAME));
                    // intent_title carries the rural_employment1 string, intent_child_type the
                    // tapped item name from the arguments, and intent_second_title the tab name.
                    startActivity(new Intent(getActivity(), AgTechnologListActivity.class).putExtra("intent_title", getString(R.string.rural_employment1)).putExtra("intent_child_type", getArguments().getStringArray(TITLE_LIST)[position]).putExtra("intent_second_title", getArguments().getString(SECOND_NAME)));

                    break;
            }
        } else {
            startActivity(new Intent(getActivity(), AgTechnologListActivity.class).putExtra("intent_title", getString(R.string.rural_employment1)).putExtra("intent_child_type", getArguments().getStringArray(TITLE_LIST)[position]).putExtra("intent_second_title", getArguments().getString(SECOND_NAME)));

        }

    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_care;
    }

    @Override
    public void lazyLoad() {

    }

}
