/*
 * Robolectric tests walk the agricultural technology and farmer service grids: a tile opens a list
 * screen, and a list row opens a detail screen. The list() helper ties these steps together. It
 * taps the tile, takes the screen that started, waits for exactly the expected titles, and checks
 * that the toolbar repeats the tapped tile's label. Some tiles start nothing. The policy list test
 * also turns the network off, to check that neither the refresh spinner nor the loading dialog
 * stays up.
 */
package com.dalmedor.janrisun.farmingservice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.model.AgTechnologInfor;
import com.dalmedor.janrisun.farmingservice.ui.agtechnology.AgTechnologListActivity;
import com.dalmedor.janrisun.farmingservice.ui.agtechnology.AgriculturalTechnology;
import com.dalmedor.janrisun.farmingservice.ui.common.NewsItemDetailActivity;
import com.dalmedor.janrisun.farmingservice.ui.farmerservice.FarmerServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Farmer services and agricultural technology, their lists and an item's detail. */
@RunWith(RobolectricTestRunner.class)
public class AgTechnologyTest {

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    /**
     * Returns a TextView's text trimmed, so assertions ignore leading and trailing whitespace.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** Taps a grid item and waits for the list screen it opens to show these titles. */
    private static Activity list(Activity from, GridView grid, int item, String... titles) throws Exception {
        Stand.tap(grid, item);
        Activity list = Stand.next(from);
        View rows = list.findViewById(R.id.refresh_recyclerview);
        List<String> expected = asList(titles);
        // Waits until the titles are equal, order included, because rows load after the screen
        // starts.
        Stand.await(() -> Stand.texts(rows, R.id.tv_ag_technology_title).equals(expected));
        // The list's toolbar title must equal the label of the grid item that opened it.
        assertEquals(grid.getAdapter().getItem(item), text(list, R.id.toolbar_title));
        return list;
    }

    @Test
    public void techniquesEncyclopediaAndVideosListAndAnItemOpensItsDetail() throws Exception {
        Activity tech = Robolectric.buildActivity(AgriculturalTechnology.class).setup().get();
        GridView grid = tech.findViewById(R.id.grid_ag_tech);
        assertEquals(asList(tech.getResources().getStringArray(R.array.ag_tech_item_list)), Stand.items(grid, R.id.tv_ag_tech_name));
        // Items 13 and 14 open lists; item 15, tapped next, starts no screen at all.
        list(tech, grid, 13, "什么是测土配方施肥", "土壤酸化的成因");
        list(tech, grid, 14, "视频：番茄嫁接育苗");
        Stand.tap(grid, 15);
        assertNull(shadowOf(tech).getNextStartedActivity());
        Activity techniques = list(tech, grid, 0, "玉米宽窄行种植技术", "小麦氮肥后移技术");

        Stand.rows(techniques.findViewById(R.id.refresh_recyclerview)).get(0).performClick();
        Activity detail = Stand.next(techniques);
        assertEquals("玉米宽窄行种植技术", text(detail, R.id.tv_brief_title));
        // Source and date labels are joined to their values by a tab.
        assertEquals("来源：\t农技推广中心", text(detail, R.id.tv_brief_source));
        assertEquals("发布时间：\t2025/6/1", text(detail, R.id.tv_brief_date));
        // The article body goes into the WebView as exactly this HTML string.
        assertEquals("<p>宽行80厘米，窄行40厘米。</p>", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void anItemOpenedUnderTheTechnologyTitleShowsItsDetail() {
        AgTechnologInfor item = new AgTechnologInfor();
        item.setTitle("玉米宽窄行种植技术");
        // Opens the detail directly, passing the model as the intent_data extra, under the
        // technology title.
        Activity detail = Robolectric.buildActivity(NewsItemDetailActivity.class,
                new Intent().putExtra("intent_title", "农业技术").putExtra("intent_data", item)).setup().get();
        assertEquals("玉米宽窄行种植技术", text(detail, R.id.tv_brief_title));
    }

    @Test
    public void thePolicyListLoadsItsRowsAndOfflineNoDialogOrSpinnerStays() throws Exception {
        Intent policy = new Intent(RuntimeEnvironment.getApplication(), AgTechnologListActivity.class)
                .putExtra("intent_title", "政策法规").putExtra("intent_child_type", "招聘信息");
        Activity list = Robolectric.buildActivity(AgTechnologListActivity.class, policy).setup().get();
        SwipeRefreshLayout rows = list.findViewById(R.id.refresh_recyclerview);
        Stand.await(() -> Stand.texts(rows, R.id.tv_ag_technology_title).equals(asList("合作社招聘农机手2名")));
        // Once the first load finishes, the loading dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the active network makes the app's connectivity check find no connection.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Stand.pull(rows);
        // A pull made while offline must stop the spinner rather than leave it running.
        assertFalse(rows.isRefreshing());
        // A fresh screen built while offline warns with a toast and doesn't leave its loading
        // dialog up.
        Robolectric.buildActivity(AgTechnologListActivity.class, policy).setup();
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serviceTabTileOpensFarmerServicesWhoseTabsShowTheirItemsAndAnItemOpensItsList() throws Exception {
        Activity main = Stand.mainTab(0);
        main.findViewById(R.id.layout_farmer_service).performClick();
        Activity services = Stand.next(main);
        assertEquals(FarmerServiceActivity.class, services.getClass());
        TabLayout tabs = services.findViewById(R.id.farmer_service_tab);
        ViewPager pager = services.findViewById(R.id.farmer_service_vp);
        String[] titles = services.getResources().getStringArray(R.array.farmer_service_title_list);
        // Each tab's grid is expected to show its own array, in tab order.
        int[] items = {R.array.health_care_item_list, R.array.fp_service_item_list, R.array.ca_service_item_list, R.array.law_service_item_list};
        GridView[] grids = new GridView[4];
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Idling after the tab is selected lets the pager create that page's fragment view
            // before its grid is read.
            shadowOf(Looper.getMainLooper()).idle();
            grids[i] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.gv_farmer_service_item);
            assertEquals(asList(services.getResources().getStringArray(items[i])), Stand.items(grids[i], R.id.tv_ag_tech_name));
        }
        list(services, grids[0], 0, "夏季中暑的预防", "农药中毒急救常识");
        list(services, grids[3], 1, "土地流转合同纠纷如何处理");
        // Grid 2's item 3 starts no screen, unlike the items opened above.
        Stand.tap(grids[2], 3);
        assertNull(shadowOf(services).getNextStartedActivity());
    }
}
