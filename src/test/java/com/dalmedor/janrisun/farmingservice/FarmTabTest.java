/*
 * Robolectric tests for the farm tab: its base title, the plot list, choosing another base,
 * paging, empty states, and an expired session. Each test opens the main screen on a tab through
 * Stand.mainTab. Often it first changes Stand.db(), so the tab loads different data, then waits
 * for the views to update. fragment() finds the farm tab's fragment so a test can refresh it
 * directly, and chooseBase() drives the base popup.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view.CropManageFragment;
import com.dalmedor.janrisun.farmingservice.mvp.example.view.ExampleFragment;
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity;
import com.dalmedor.risingsun.utils.SharePrefHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The farm tab's bases and plots. */
@RunWith(RobolectricTestRunner.class)
public class FarmTabTest {

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    @Test
    public void farmTabListsTheFirstBaseAndItsPlots() throws Exception {
        Activity main = Stand.mainTab(1);
        RecyclerView plots = main.findViewById(R.id.rv_plot);
        // The first base's plots load, and that base's name becomes the toolbar title.
        Stand.await(() -> Stand.laidOutTexts(plots, R.id.tv_title).equals(Arrays.asList("1号地块", "2号地块")));
        assertEquals("一号基地", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("BASE001", SharePrefHelper.getString("base_code"));
        // A plot's kind shows its crop and variety joined by " - ", or only the crop when there is
        // no variety.
        assertEquals(Arrays.asList("玉米 - 郑单958", "小麦"), Stand.laidOutTexts(plots, R.id.tv_kind));
        assertEquals(View.VISIBLE, plots.getChildAt(0).findViewById(R.id.btn_manage).getVisibility());
        // Of the two plots, only the first has a manage button showing.
        assertEquals(View.GONE, plots.getChildAt(1).findViewById(R.id.btn_manage).getVisibility());
        // pull to refresh: the list is loaded again, not appended to
        ((SwipeRefreshLayout.OnRefreshListener) fragment(main)).onRefresh();
        Stand.await(() -> Stand.laidOutTexts(plots, R.id.tv_title).equals(Arrays.asList("1号地块", "2号地块")));
    }

    @Test
    public void choosingABaseListsItsPlotsOrTheEmptyView() throws Exception {
        Activity main = Stand.mainTab(1);
        RecyclerView plots = main.findViewById(R.id.rv_plot);
        Stand.await(() -> plots.getAdapter().getItemCount() == 2);
        chooseBase(main, "二号基地");
        // Choosing a base reloads its plots and stores its code.
        Stand.await(() -> Stand.laidOutTexts(plots, R.id.tv_title).equals(Arrays.asList("3号大棚")));
        assertEquals("BASE002", SharePrefHelper.getString("base_code"));
        assertEquals(View.GONE, main.findViewById(R.id.ly_empty_view).getVisibility());
        chooseBase(main, "三号基地");
        // A base with no plots shows the empty view, and its name is still in the toolbar.
        Stand.await(() -> main.findViewById(R.id.ly_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, plots.getAdapter().getItemCount());
        assertEquals("三号基地", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void plotsPageInAsTheListScrollsAndAPlotWithoutAVarietyShowsItsCrop() throws Exception {
        JsonArray plots = Stand.db().getAsJsonArray("plots");
        List<String> names = new ArrayList<>(asList("1号地块", "2号地块"));
        // Adds 18 copies of plot 2, numbered 4 to 21 and without a variety, for 20 plots in all.
        for (int i = 4; i < 22; i++) {
            JsonObject plot = plots.get(1).getAsJsonObject().deepCopy();
            plot.remove("varietyName");
            plot.addProperty("vcparceldesc", i + "号地块");
            plots.add(plot);
            names.add(i + "号地块");
        }
        Activity main = Stand.mainTab(1);
        RecyclerView list = main.findViewById(R.id.rv_plot);
        // The first page holds 16 plots.
        Stand.await(() -> list.getAdapter().getItemCount() == 16);
        Stand.scrollToEnd(list);
        // The first scroll to the end loads the remaining 4, giving all 20 in order.
        Stand.await(() -> Stand.texts(list, R.id.tv_title).equals(names));
        Stand.scrollToEnd(list);
        // A second scroll adds a 21st row, the end-of-list footer.
        Stand.await(() -> Stand.texts(list, R.id.tv_title).size() == 21);
        assertEquals("没有更多数据", Stand.texts(list, R.id.tv_title).get(20));
        // Row 19 is a copy without a variety, so only its crop shows.
        assertEquals("小麦", Stand.texts(list, R.id.tv_kind).get(19));
    }

    @Test
    public void aUserWithoutBasesSeesTheEmptyViewAndCanPull() throws Exception {
        // Changes every base's vcorgno; afterwards no base is listed for this user.
        for (JsonElement base : Stand.db().getAsJsonArray("bases")) base.getAsJsonObject().addProperty("vcorgno", "C999");
        Activity main = Stand.mainTab(1);
        Stand.await(() -> main.findViewById(R.id.ly_empty_view).getVisibility() == View.VISIBLE);
        SwipeRefreshLayout swipe = fragment(main).getView().findViewById(R.id.swipeLayout);
        Stand.pull(swipe);
        Stand.await(() -> !swipe.isRefreshing());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_plot)).getAdapter().getItemCount());
    }

    @Test
    public void theExampleListCanBePulledBeforeItsFirstAnswerAndClosedWhileItLoads() throws Exception {
        FragmentActivity main = (FragmentActivity) Stand.mainTab(0);
        // Attached to the main screen by hand in android.R.id.content.
        ExampleFragment example = ExampleFragment.Companion.getInstance("示例");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, example).commitNow();
        // Pulled before any answer has come back.
        Stand.pull(example.getView().findViewById(R.id.swipeLayout));
        // the stand-in refuses the blank account the example asks with
        Stand.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Stand.pull(example.getView().findViewById(R.id.swipeLayout));
        shadowOf(getMainLooper()).idle();
        main.getSupportFragmentManager().beginTransaction().remove(example).commitNow(); // closed while it loads
        // Turns the looper for about half a second (20 × 25 ms) so the pending reply arrives after
        // the fragment is gone; the test passes as long as nothing throws.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void expiredSessionSendsTheUserToLogin() throws Exception {
        Activity main = Stand.mainTab(0);
        // After the reset, selecting tab 1 leads to the expired-session path checked below.
        stubserver.Main.reset();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        Stand.await(main::isFinishing);
        assertEquals("登录超时,请重新登录!", ShadowToast.getTextOfLatestToast());
        // The app sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment fragment(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof CropManageFragment) return f;
        // Fails the test if no farm tab fragment is attached.
        throw new AssertionError("no farm tab");
    }

    /** Taps the base name, then the base in the list that drops down. */
    private static void chooseBase(Activity main, String name) throws Exception {
        main.findViewById(R.id.ll_base_name).performClick();
        // The popup opens later, so the test waits until it exists and is showing.
        Stand.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        RecyclerView bases = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_base_list);
        List<String> names = Stand.laidOutTexts(bases, R.id.text_content);
        assertEquals(Arrays.asList("一号基地", "二号基地", "三号基地"), names);
        // Clicks the text inside the row at the name's index, not the row itself.
        bases.getChildAt(names.indexOf(name)).findViewById(R.id.text_content).performClick();
        // The popup closes once a base is chosen.
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
