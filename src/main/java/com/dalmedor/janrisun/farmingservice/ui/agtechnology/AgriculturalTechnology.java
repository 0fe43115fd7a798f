/*
 * Shows a grid of topic icons paired with titles from a string array resource. Tapping a cell
 * opens AgTechnologListActivity, passing that cell's title as the child type. initView wires up
 * the toolbar and the grid adapter, then calls initEvent. initData and start do nothing.
 */
package com.dalmedor.janrisun.farmingservice.ui.agtechnology;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.risingsun.base.BaseActivity;

public class AgriculturalTechnology extends BaseActivity {

    GridView agtechGridView;

    /**
     * Sixteen icon resources; how they pair with the titles by index is up to AgTechAdapter.
     */
    private Integer[] imgids = {R.mipmap.ag_tech_item1, R.mipmap.ag_tech_item2,
            R.mipmap.ag_tech_item3, R.mipmap.ag_tech_item4, R.mipmap.ag_tech_item5,
            R.mipmap.ag_tech_item6, R.mipmap.ag_tech_item7, R.mipmap.ag_tech_item8,
            R.mipmap.ag_tech_item9, R.mipmap.ag_tech_item10, R.mipmap.ag_tech_item11,
            R.mipmap.ag_tech_item12, R.mipmap.ag_tech_item13, R.mipmap.ag_tech_item14,
            R.mipmap.ag_tech_item15, R.mipmap.ag_tech_item16};
    private String[] agTechTitles;


    @Override
    public void initView() {
        agtechGridView = findViewById(R.id.grid_ag_tech);
        ((TextView) findViewById(R.id.tv_barTitle)).setText(getString(R.string.disease_choose));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon simply closes this screen.
                finish();
            }
        });

        // Must be loaded before initEvent runs, because the click listener indexes this array by
        // grid position.
        agTechTitles = getResources().getStringArray(R.array.ag_tech_item_list);
        agtechGridView.setAdapter(new AgTechAdapter(AgriculturalTechnology.this, imgids, agTechTitles));
        initEvent();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_agricultural_technology;
    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }

    protected void initEvent() {
        agtechGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last title's cell does nothing when tapped. For example, with 16 titles,
                // position 15 is skipped, while positions 0 to 14 open the list screen.
                if (position != agTechTitles.length - 1) {
                    startActivity(new Intent(AgriculturalTechnology.this, AgTechnologListActivity.class)
                            .putExtra("intent_title", getString(R.string.agricultural_technology))
                            .putExtra("intent_child_type", agTechTitles[position]));
                }
            }
        });
    }
}
