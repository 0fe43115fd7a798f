/*
 * Hosts the market-price screen: initView fills the layout's frame with a new
 * PriceInformationFragment, which does all loading and display.
 */
package com.dalmedor.janrisun.farmingservice.ui.price;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.risingsun.base.BaseActivity;

/**
 * 农畜贸易市场价格
 */
public class AgMarketPriceActivity extends BaseActivity {
    @Override
    public int layoutId() {
        return R.layout.activity_ag_market_price;
    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_market_price,new PriceInformationFragment()).commit();
    }

    @Override
    public void initData() {

    }
}
