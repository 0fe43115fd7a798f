package com.dalmedor.janrisun.farmingservice;

import static com.dalmedor.janrisun.farmingservice.Stand.await;
import static com.dalmedor.janrisun.farmingservice.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.app.Constant;
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotGatherBean;
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean;
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.parcelable.SceneParcelable;
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.view.IotScenarioAdapter;
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.service.ControlService;
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.view.IotControlFragment;
import com.dalmedor.janrisun.farmingservice.mvp.iotgather.view.IotGatherFragment;
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotDaHuaActivity;
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotHaiKangActivity;
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.IotOtherVideoActivity;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivityPlus;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.hikvision.vmsnetsdk.VMSNetSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.danmaku.ijk.media.player.widget.IjkVideoView;

/** The IoT tab, the scene screens and their gather and control tabs. */
@RunWith(RobolectricTestRunner.class)
public class IotTest {

    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    /** The scene list of a base on the IoT tab (MainActivityPlus started as the system would), once its rows show. */
    private RecyclerView scenes(int base) throws Exception {
        if (main == null) main = Robolectric.buildActivity(MainActivityPlus.class).setup().get();
        return list(main, R.id.vp, base, R.id.recycler_view);
    }

    /** The list in page `page` of a ViewPager, once it shows rows. */
    private static RecyclerView list(Activity activity, int pager, int page, int id) throws Exception {
        ViewPager vp = activity.findViewById(pager);
        await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() > page);
        View[] view = new View[1];
        await(() -> (view[0] = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView()) != null
                && ((RecyclerView) view[0].findViewById(id)).getChildCount() > 0);
        return view[0].findViewById(id);
    }

    /** The row whose first text is `first`, scrolled into view. */
    private static View row(RecyclerView list, String first) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(0);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row).startsWith(first + "\n")) return row;
        }
        throw new AssertionError(first + " not listed");
    }

    /** Taps a scene on the IoT tab and returns the screen it starts. */
    private Intent open(int base, String scene) throws Exception {
        row(scenes(base), scene).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static void tab(Activity activity, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slidingTabLayout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) strip.getChildAt(i).performClick();
        }
    }

    @Test
    public void iotTabListsBasesAndScenesWithReadingsAndStatus() throws Exception {
        RecyclerView greenhouses = scenes(0);
        assertEquals("官渡智能温室园区\n刘集露地示范区\n", text(main.findViewById(R.id.slidingTabLayout)));
        String first = text(row(greenhouses, "1号温室"));
        assertTrue(first, first.matches("(?s)1号温室\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d0:00\n正常\n空气温度\n-?[\\d.]+℃\n空气湿度\n.*二氧化碳\n[\\d.]+k?ppm\n"));
        assertTrue(text(row(greenhouses, "2号温室")).contains("\n异常\n"));
        assertTrue(text(row(scenes(1), "露地气象站")).contains("\n过期\n"));

        row(greenhouses, "2号温室").performClick();
        Intent hk = shadowOf(main).getNextStartedActivity();
        assertEquals(IotHaiKangActivity.class.getName(), hk.getComponent().getClassName());
        assertEquals("S02", ((SceneParcelable) hk.getParcelableExtra("scene")).getSceneCode());
    }

    @Test
    public void aReadingTimeInAnotherFormatStillListsTheScene() throws Exception {
        IotGatherBean reading = new IotGatherBean();
        reading.setParamname("空气温度");
        reading.setParamunit("℃");
        reading.setStatus("1");
        reading.setReporttime("2024-05-01 10:00");
        IotScenarioBean scene = new IotScenarioBean();
        scene.setScenename("4号温室");
        scene.setGatherdevice("G04");
        scene.setDatalist(new ArrayList<>(Collections.singletonList(reading)));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new IotScenarioAdapter(R.layout.item_iot_scenario_list, new ArrayList<>(Collections.singletonList(scene))));
        assertEquals("4号温室\n2024-05-01 10:00\n正常\n", text(Stand.rows(list).get(0)));
    }

    @Test
    public void listsScrolledRightAfterAPullShowTheNewRows() throws Exception {
        RecyclerView greenhouses = scenes(0);
        pull((SwipeRefreshLayout) greenhouses.getParent());
        greenhouses.scrollBy(0, 2000);
        await(() -> greenhouses.getChildCount() > 0);
        assertEquals(3, greenhouses.getAdapter().getItemCount());

        Activity scene = Robolectric.buildActivity(IotOtherVideoActivity.class, open(0, "1号温室")).setup().get();
        RecyclerView charts = list(scene, R.id.viewPager, 0, R.id.mRecycleView);
        pull((SwipeRefreshLayout) charts.getParent());
        charts.scrollBy(0, 2000);
        await(() -> charts.getChildCount() > 0);
        assertEquals(4, charts.getAdapter().getItemCount());
    }

    /** The fragment of that type the screen's fragment manager holds. */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not added");
    }

    @Test
    public void sceneScreenRecreatedByTheSystemLoadsItsTabsAgain() throws Exception {
        controlServiceRuns();
        ActivityController<IotOtherVideoActivity> scene = Robolectric.buildActivity(IotOtherVideoActivity.class, open(0, "1号温室")).setup();
        list(scene.get(), R.id.viewPager, 0, R.id.mRecycleView);
        FragmentActivity again = scene.recreate().get();
        RecyclerView charts = fragment(again, IotGatherFragment.class).getView().findViewById(R.id.mRecycleView);
        await(() -> charts.getChildCount() > 0);
        tab(again, "控制");
        RecyclerView devices = fragment(again, IotControlFragment.class).getView().findViewById(R.id.mRecycleView);
        await(() -> text(devices).equals("卷帘\n已关闭\n风机\n已打开\n灌溉\n已关闭\n"));
    }

    @Test
    public void iotTabRecreatedByTheSystemListsTheScenesAgain() throws Exception {
        ActivityController<MainActivityPlus> home = Robolectric.buildActivity(MainActivityPlus.class).setup();
        main = home.get();
        scenes(0);
        RecyclerView greenhouses = home.recreate().get().findViewById(R.id.recycler_view);
        await(() -> greenhouses.getChildCount() > 0);
        assertTrue(text(greenhouses).startsWith("1号温室\n"));
    }

    @Test
    public void eachVideoProviderOpensItsScreenAndASceneWithoutDevicesSaysSo() throws Exception {
        View none = row(scenes(1), "农机库");
        assertEquals("农机库\n暂无采集数据\n", text(none));
        none.performClick();
        assertEquals("此场景未配置采集、控制、视频等信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(IotDaHuaActivity.class.getName(), open(0, "3号温室").getComponent().getClassName());
        for (String scene : new String[]{"育苗棚", "果园", "露地气象站"}) {
            assertEquals(IotOtherVideoActivity.class.getName(), open(1, scene).getComponent().getClassName());
        }
    }

    @Test
    public void platformCameraLogsInPlaysSteersAndTogglesSound() throws Exception {
        // Only the stream of the platform at 127.0.0.1 plays: its media gateway is the login host
        DataSource stream = DataSource.toDataSource("rtsp://admin:12345@127.0.0.1:554/2?streamtype=1");
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(stream) ? new ShadowMediaPlayer.MediaInfo(60_000, 0) : null);
        Activity hk = Robolectric.buildActivity(IotHaiKangActivity.class, open(0, "2号温室")).setup().get();
        assertEquals("2号温室", ((TextView) hk.findViewById(R.id.toolbar_title)).getText().toString());
        TextView info = hk.findViewById(R.id.tv_info);
        await(() -> info.getVisibility() == View.GONE);
        assertEquals("\n启动取流成功\n播放成功", info.getText().toString());

        hk.findViewById(R.id.iv_expand).performClick();
        idle(500);
        assertEquals(View.VISIBLE, hk.findViewById(R.id.ll_hide).getVisibility());
        GridView ptz = hk.findViewById(R.id.ptzGrid);
        View up = ptz.getChildAt(1).findViewById(R.id.imgbtnItem);
        touch(up, MotionEvent.ACTION_DOWN);
        await(() -> VMSNetSDK.getInstance().getPtzCommand() == 1);
        touch(up, MotionEvent.ACTION_UP);
        await(() -> VMSNetSDK.getInstance().getPtzCommand() == 0);

        View sound = ptz.getChildAt(11).findViewById(R.id.imgbtnItem);
        touch(sound, MotionEvent.ACTION_UP);
        assertEquals("开启音频成功", ShadowToast.getTextOfLatestToast());
        touch(sound, MotionEvent.ACTION_UP);
        assertEquals("关闭音频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedStreamShowsItsStatusLine() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        Activity hk = Robolectric.buildActivity(IotHaiKangActivity.class, open(0, "2号温室")).setup().get();
        TextView info = hk.findViewById(R.id.tv_info);
        await(() -> info.getText().toString().contains("开启播放库失败"));
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void webCameraLoadsItsPageAndStreamCameraPlaysUntilStopped() throws Exception {
        Activity web = Robolectric.buildActivity(IotOtherVideoActivity.class, open(0, "1号温室")).setup().get();
        WebView page = web.findViewById(R.id.webView_video);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://iot.example/video/S01", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());

        ActivityController<IotOtherVideoActivity> stream = Robolectric.buildActivity(IotOtherVideoActivity.class, open(1, "育苗棚")).setup();
        IjkVideoView player = stream.get().findViewById(R.id.steam_video);
        await(player::isPlaying);
        stream.pause().stop();
        assertFalse(player.isPlaying());

        // The nursery's camera as a MUDU stream
        Stand.db().getAsJsonObject("iot").getAsJsonArray("videos").get(3).getAsJsonObject().addProperty("providercode", Constant.VIDEO.INSTANCE.getMUDU());
        ActivityController<IotOtherVideoActivity> mudu = Robolectric.buildActivity(IotOtherVideoActivity.class, open(1, "育苗棚")).setup();
        IjkVideoView muduPlayer = mudu.get().findViewById(R.id.steam_video);
        await(muduPlayer::isPlaying);
        mudu.pause().stop();
        assertFalse(muduPlayer.isPlaying());
    }

    @Test
    public void unknownProviderSaysThereIsNoSuchCamera() throws Exception {
        Robolectric.buildActivity(IotOtherVideoActivity.class, open(1, "果园")).setup();
        await(() -> "没有对应的视频设备".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A pull released far enough: the layout calls its refresh listener once its spinner has settled. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void gatherTabChartsTodaysHistoryWithLimitLinesAndReloadsOnPull() throws Exception {
        Activity scene = Robolectric.buildActivity(IotOtherVideoActivity.class, open(0, "1号温室")).setup().get();
        RecyclerView charts = list(scene, R.id.viewPager, 0, R.id.mRecycleView);
        assertEquals(4, charts.getAdapter().getItemCount());
        View temperature = charts.getChildAt(0);
        assertEquals("空气温度(℃)", ((TextView) temperature.findViewById(R.id.tvParamName)).getText().toString());
        String last = ((TextView) temperature.findViewById(R.id.tvData)).getText().toString();
        int halfHours = Integer.parseInt(last.substring(11, 13)) * 2 + Integer.parseInt(last.substring(14, 16)) / 30 + 1;
        LineChart chart = temperature.findViewById(R.id.lineChart);
        assertEquals(halfHours, chart.getData().getEntryCount());
        List<LimitLine> limits = chart.getAxisLeft().getLimitLines();
        assertEquals("最大值:35.0", limits.get(0).getLabel());
        assertEquals("最小值:5.0", limits.get(1).getLabel());

        List<LimitLine> light = ((LineChart) row(charts, "光照强度(Lux)").findViewById(R.id.lineChart)).getAxisLeft().getLimitLines();
        assertEquals("最大值:60000.0", light.get(0).getLabel());
        assertEquals("最小值:0.0", light.get(1).getLabel());

        LineData before = ((LineChart) charts.getChildAt(0).findViewById(R.id.lineChart)).getData();
        pull((SwipeRefreshLayout) charts.getParent());
        await(() -> charts.getChildCount() > 0 && ((LineChart) charts.getChildAt(0).findViewById(R.id.lineChart)).getData() != before);
        assertEquals(4, charts.getAdapter().getItemCount());
    }

    /** What the system does when the app binds ControlService: creates it and hands its binder over. */
    private static void controlServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ControlService service = Robolectric.setupService(ControlService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ControlService.class), service.onBind(null));
    }

    /** The first greenhouse's screen on its control tab, with the service bound, once the devices show their states. */
    private Activity greenhouseControls() throws Exception {
        controlServiceRuns();
        Activity scene = Robolectric.buildActivity(IotOtherVideoActivity.class, open(0, "1号温室")).setup().get();
        tab(scene, "控制");
        RecyclerView devices = list(scene, R.id.viewPager, 1, R.id.mRecycleView);
        await(() -> !text(devices).contains("状态未知"));
        return scene;
    }

    @Test
    public void controlTabLogsInShowsStatesAndSwitchesADevice() throws Exception {
        RecyclerView devices = list(greenhouseControls(), R.id.viewPager, 1, R.id.mRecycleView);
        assertEquals("设备验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("卷帘\n已关闭\n风机\n已打开\n灌溉\n已关闭\n", text(devices));
        row(devices, "卷帘").performClick();
        await(() -> "卷帘打开".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("卷帘\n已打开\n风机\n已打开\n灌溉\n已关闭\n", text(devices));
    }

    @Test
    public void controlTabLeftBeforeItsDevicesArriveStaysQuiet() throws Exception {
        ActivityController<IotOtherVideoActivity> scene = Robolectric.buildActivity(IotOtherVideoActivity.class, open(0, "1号温室")).setup();
        tab(scene.get(), "控制");
        scene.pause().stop().destroy();
        // The devices' answer comes when the screen is gone
        Thread.sleep(1000);
        idle(0);
    }

    @Test
    public void controlTabPulledWhileAValidationReplyArrivesShowsTheDevicesAgain() throws Exception {
        Activity scene = greenhouseControls();
        RecyclerView devices = list(scene, R.id.viewPager, 1, R.id.mRecycleView);
        pull((SwipeRefreshLayout) devices.getParent());
        // The service's listener hands over the reply to the validation sent before the pull
        fragment((FragmentActivity) scene, IotControlFragment.class).onServerResponse("Success");
        await(() -> text(devices).equals("卷帘\n已关闭\n风机\n已打开\n灌溉\n已关闭\n"));
    }

    @Test
    public void refusedControlLoginSaysSo() throws Exception {
        controlServiceRuns();
        Activity scene = Robolectric.buildActivity(IotOtherVideoActivity.class, open(1, "露地气象站")).setup().get();
        tab(scene, "控制");
        await(() -> "设备验证失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
