/*
 * Shows the farming-service screen: a titled toolbar whose back arrow closes the activity, and a
 * tab bar linked to a pager with one grid page per service group. initView reads the tab names and
 * one item-name array per group from resources. It then pairs tab i with the item names in
 * titles.get(i) and the icons in imgids[i] to build one HealthCareFragment per page. The nested
 * adapter gives those prebuilt fragments to the pager in the order they were added.
 */
package com.dalmedor.janrisun.farmingservice.ui.farmerservice;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.risingsun.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 农牧服务界面
 */
public class FarmerServiceActivity extends BaseActivity {
    TabLayout farmerServicetab;
    ViewPager farmerServicevp;

    private String[] titleList;


    /**
     * Icons for the first group's grid, read by position alongside the matching item-name array,
     * so entry k is the icon for item name k.
     */
    private int[] healthcareIds = new int[]{
            R.mipmap.heal_care_01, R.mipmap.heal_care_02, R.mipmap.heal_care_03,
            R.mipmap.heal_care_04, R.mipmap.heal_care_05, R.mipmap.heal_care_07, R.mipmap.heal_care_08,
            R.mipmap.heal_care_09, R.mipmap.heal_care_10, R.mipmap.heal_care_11, R.mipmap.heal_care_12, R.mipmap.heal_care_13
    };
    private int[] fpserviceIds = new int[]{
            R.mipmap.fp_service01, R.mipmap.fp_service02,
            R.mipmap.fp_service03, R.mipmap.fp_service04
    };
    private int[] caserviceIds = new int[]{R.mipmap.ca_service01, R.mipmap.ca_service02,
            R.mipmap.ca_service03, R.mipmap.ca_service04, R.mipmap.ca_service05, R.mipmap.ca_service06,
            R.mipmap.ca_service07};
    private int[] lawserviceIds = new int[]{R.mipmap.law_service01, R.mipmap.law_service02
    };//法律服务
    /**
     * Indexed by tab position, so its order must follow the tab-name array: index 0 goes with
     * health_care_item_list, 1 with fp_service, 2 with ca_service and 3 with law_service.
     */
    private int[][] imgids = new int[][]{
            healthcareIds, fpserviceIds, caserviceIds, lawserviceIds
    };

    /**
     * Filled in initView in the same order as imgids; before initView runs it is empty.
     */
    private List<String[]> titles = new ArrayList<>();

    @Override
    public int layoutId() {
        return R.layout.activity_farmer_service;
    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_center_tite)).setText(R.string.rural_employment1);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        farmerServicetab = findViewById(R.id.farmer_service_tab);
        farmerServicevp = findViewById(R.id.farmer_service_vp);
        titleList = getResources().getStringArray(R.array.farmer_service_title_list);
        titles.add(getResources().getStringArray(R.array.health_care_item_list));
        titles.add(getResources().getStringArray(R.array.fp_service_item_list));
        titles.add(getResources().getStringArray(R.array.ca_service_item_list));
        titles.add(getResources().getStringArray(R.array.law_service_item_list));


        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        // Runs once per tab name, so the tab-name array may hold at most four entries, the length
        // of imgids and titles; a fifth name would throw an index exception.
        for (int i = 0; i < titleList.length; i++) {
            myFragmentAdapter.addFragment(HealthCareFragment.getInstance(titleList[i], titles.get(i), imgids[i]), titleList[i]);
            farmerServicetab.addTab(farmerServicetab.newTab().setText(titleList[i]));
        }
        farmerServicevp.setAdapter(myFragmentAdapter);
        // setupWithViewPager rebuilds the tab bar from the adapter, so the shown labels come from
        // getPageTitle, and tab taps and swipes stay in step.
        farmerServicetab.setupWithViewPager(farmerServicevp);

    }

    @Override
    public void initData() {

    }

    /**
     * Holds fragments created up front; FragmentPagerAdapter calls getItem only for pages its
     * fragment manager does not already hold.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmenttitles = new ArrayList<>();

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The fragment and its title go into parallel lists at the same index, so position p maps
         * to the p-th added pair.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmenttitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragmenttitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmenttitles.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

}
