/*
 * Checks the service tab of MainActivity against the server's records. Before each test the
 * servers are started and reset, the user signs in through the real login screen, and the main
 * screen is built from the intent sign-in started. Lists are read through Stand, which binds every
 * adapter row, while Stand.await runs the main looper until the expected texts appear. A tap is
 * followed by Stand.next, which builds the started screen, and article pages are checked by the
 * URL their web view was given. Tests that edit Stand.db() before opening a screen rely on setUp
 * having reset those records.
 */
package com.dalmedor.janrisun.farmingservice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.ui.agrruleareafarmer.AgrRuleFarmerActivity;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The service tab's news, article categories, crop varieties and land transfer. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {
    /**
     * Each test appends a page name and an id to this base.
     */
    private static final String DETAIL = "http://203.0.113.10:8080/nqfwpt/";
    /**
     * Built fresh for every test in setUp.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Stand.servers();
        main = Robolectric.buildActivity(MainActivity.class, Stand.signIn("zhangsan", "123456")).setup().get();
    }

    /** Opens a header entry of the service tab. */
    private Activity open(int entry) throws Exception {
        // The entry is a view id in the tab's header; the click starts a screen, which next()
        // builds.
        main.findViewById(entry).performClick();
        return Stand.next(main);
    }

    private static String loaded(Activity web) {
        // This is the URL the web view was asked to load, not what any network returned.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void warningNewsPagesAndARowOpensTheArticle() throws Exception {
        SwipeRefreshLayout list = main.findViewById(R.id.refreshRecyclerView);
        List<String> titles = asList("近期玉米螟发生预警", "持续高温干旱农情提示", "小麦赤霉病防控提醒");
        // Waits until the first page's three titles are bound, in the server's order.
        Stand.await(() -> Stand.texts(list, R.id.tv_title).equals(titles));
        assertEquals("监测显示玉米螟二代卵量上升，请于卵孵盛期施药防治。", Stand.texts(list, R.id.tv_content).get(0).trim());
        assertEquals("2025-07-03", Stand.texts(list, R.id.tv_source).get(0));
        // After a pull the list must show the same three titles again, not six, so a refresh
        // replaces the rows instead of appending.
        Stand.pull(list);
        Stand.await(() -> !list.isRefreshing());
        assertEquals(titles, Stand.texts(list, R.id.tv_title));
        // Scrolling to the end asks for the next page; there is none, so the footer's own text
        // becomes a fourth entry.
        Stand.scrollToEnd(list);
        Stand.await(() -> Stand.texts(list, R.id.tv_title).equals(asList(titles.get(0), titles.get(1), titles.get(2), "没有更多了")));

        // The third row opens the article whose id is 1002.
        Stand.rows(list).get(2).performClick();
        Activity web = Stand.next(main);
        assertEquals(DETAIL + "articleDetail.do?articleId=1002", loaded(web));
    }

    @Test
    public void withoutANetworkAPullEndsItsSpinner() throws Exception {
        SwipeRefreshLayout list = main.findViewById(R.id.refreshRecyclerView);
        Stand.await(() -> Stand.texts(list, R.id.tv_title).size() == 3);
        // With no active network the pull must still end its spinner; await fails after ten
        // seconds if it keeps spinning.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Stand.pull(list);
        Stand.await(() -> !list.isRefreshing());
    }

    @Test
    public void eachCategoryTabListsItsArticlesAndARowOpensIt() throws Exception {
        Activity hub = open(R.id.layout_policy_snzx);
        ViewPager pager = hub.findViewById(R.id.vp);
        // The tab strip's first child holds one TextView per tab, in pager order. Each entry of
        // titles is a tab label followed by its two article titles.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.tl_4)).getChildAt(0);
        String[][] titles = {{"政策法规", "耕地地力保护补贴发放办法", "农机购置补贴政策解读"}, {"农业技术", "夏玉米高产栽培技术要点", "设施番茄水肥一体化技术"},
                {"市场行情", "本周玉米收购价小幅上涨", "蔬菜批发价格周报"}, {"农资列表", "夏季化肥供应充足价格平稳", "谨防假劣种子坑农害农"}};
        for (int i = 0; i < 4; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i][0], tab.getText().toString());
            tab.performClick();
            View list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.refresh_recyclerview);
            // subList(1, 3) drops the tab label and keeps the two article titles.
            List<String> rows = asList(titles[i]).subList(1, 3);
            Stand.await(() -> Stand.texts(list, R.id.tv_ag_technology_title).equals(rows));
            // Only the last tab's second row is opened, which leads to article 1042.
            if (i == 3) {
                Stand.rows(list).get(1).performClick();
                assertEquals(DETAIL + "articleDetail.do?articleId=1042", loaded(Stand.next(hub)));
            }
        }
    }

    @Test
    public void aCategoryPageRecreatedAfterRotationStillListsItsArticles() throws Exception {
        // recreate() destroys and rebuilds the activity, as a rotation does. The restored first
        // page is found by the tag FragmentPagerAdapter gives it: "android:switcher:", the pager
        // id, ":" and the position 0.
        ActivityController<AgrRuleFarmerActivity> hub = Robolectric.buildActivity(AgrRuleFarmerActivity.class,
                new Intent().putExtra("intent_title", "政策法规")).setup();
        hub.recreate();
        View list = hub.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView().findViewById(R.id.refresh_recyclerview);
        Stand.await(() -> Stand.texts(list, R.id.tv_ag_technology_title).equals(asList("耕地地力保护补贴发放办法", "农机购置补贴政策解读")));
    }

    @Test
    public void varietiesListWithPicturesAndARowOpensItsDetail() throws Exception {
        Activity screen = open(R.id.layout_ag_pztj);
        View list = screen.findViewById(R.id.land_recycler_view);
        // Four varieties and no footer yet; the footer only appears after scrolling to the end, as
        // the fifth entry.
        Stand.await(() -> Stand.texts(list, R.id.tv_title).size() == 4);
        assertEquals(asList("郑单958", "百农207", "金棚一号", "中黄13"), Stand.texts(list, R.id.tv_title));
        assertEquals(asList("玉米", "小麦", "番茄", "大豆"), Stand.texts(list, R.id.tv_tag));
        assertEquals("河南省农科院", Stand.texts(list, R.id.tv_time).get(0));
        ImageView picture = ((ViewGroup) list).getChildAt(0).findViewById(R.id.img);
        // The picture loads in the background, so the test waits for a drawable.
        Stand.await(() -> picture.getDrawable() != null);
        Stand.scrollToEnd(list);
        assertEquals("没有更多数据", Stand.texts(list, R.id.tv_title).get(4));

        Stand.rows(list).get(0).performClick();
        assertEquals(DETAIL + "newProductMobileDetail.do?expertId=301", loaded(Stand.next(screen)));
    }

    @Test
    public void anEmptyPageAfterAFullOneEndsTheVarietyListUnderItsRows() throws Exception {
        JsonArray crops = Stand.db().getAsJsonArray("crops");
        // deepCopy adds a separate element each time, so 4 + 8 = 12 records are served. Scrolling
        // then asks for a second page, which is empty.
        for (int i = 0; i < 8; i++) crops.add(crops.get(0).deepCopy()); // 12: one full page
        Activity screen = open(R.id.layout_ag_pztj);
        View list = screen.findViewById(R.id.land_recycler_view);
        Stand.await(() -> Stand.texts(list, R.id.tv_title).size() == 12);
        Stand.scrollToEnd(list);
        // The empty second page only adds the footer as the 13th entry. The error view stays
        // hidden, so an empty later page is not taken for an empty list.
        Stand.await(() -> Stand.texts(list, R.id.tv_title).size() == 13 && Stand.texts(list, R.id.tv_title).get(12).equals("没有更多数据"));
        assertEquals(View.GONE, screen.findViewById(R.id.ly_error_view).getVisibility());
    }

    @Test
    public void anEmptyVarietyListShowsTheRetryView() throws Exception {
        // The records are taken out and kept, and an empty array stands in their place. Once the
        // retry view shows, they are put back so that the retry tap gets four rows.
        JsonArray crops = Stand.db().remove("crops").getAsJsonArray();
        Stand.db().add("crops", new JsonArray());
        Activity screen = open(R.id.layout_ag_pztj);
        TextView retry = screen.findViewById(R.id.tv_error);
        Stand.await(() -> retry.isShown());
        assertEquals("数据为空", retry.getText().toString());
        Stand.db().add("crops", crops);
        retry.performClick();
        View list = screen.findViewById(R.id.land_recycler_view);
        Stand.await(() -> Stand.texts(list, R.id.tv_title).size() == 4);
        assertEquals(View.GONE, screen.findViewById(R.id.ly_error_view).getVisibility());
    }

    @Test
    public void landTransferListAndARowOpensItsDetail() throws Exception {
        Activity screen = open(R.id.layout_agriculture_tdlz);
        View list = screen.findViewById(R.id.land_recycler_view);
        // Three transfers and the footer text: this list shows its footer as soon as the first
        // page loads.
        List<String> titles = asList("官渡镇50亩水浇地流转", "刘集镇20亩设施大棚转让", "新郑市100亩连片耕地出租", "没有更多数据");
        Stand.await(() -> Stand.texts(list, R.id.tv_title).equals(titles));
        assertEquals("50亩", Stand.texts(list, R.id.tv_tag).get(0));
        // Here the pull goes to the swipe layout, which is a separate view from the list being
        // read.
        Stand.pull(screen.findViewById(R.id.swipeLayout));
        Stand.await(() -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipeLayout)).isRefreshing());
        assertEquals(titles, Stand.texts(list, R.id.tv_title));

        Stand.rows(list).get(2).performClick();
        assertEquals(DETAIL + "landMobileDetail.do?expertId=203", loaded(Stand.next(screen)));
    }
}
