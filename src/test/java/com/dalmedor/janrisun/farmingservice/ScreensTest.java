/*
 * Smoke-tests each screen of the app by starting it with the extras its callers pass. Every bottom
 * tab, every view-pager page and, for the login screen, its sub-fragments are then shown, and each
 * app fragment must have a view. check() packs key/value pairs into a Bundle and hands the intent
 * to open(). open() runs inside the ErrorCollector, so one failing screen is recorded and the rest
 * still run. Order matters: the servers start first, ControlService is bound before sign-in, and
 * preference values are put before the screens that follow them.
 */
package com.dalmedor.janrisun.farmingservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalmedor.janrisun.farmingservice.app.Constant;
import com.dalmedor.janrisun.farmingservice.jpush.JPushDetailActivity;
import com.dalmedor.janrisun.farmingservice.model.AgTechnologInfor;
import com.dalmedor.janrisun.farmingservice.model.PlantDisase;
import com.dalmedor.janrisun.farmingservice.model.ServiceNews;
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean.GrowthPlanBean.TaskArrayBean.FileUrlBean;
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.view.*;
import com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.service.ControlService;
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.parcelable.SceneParcelable;
import com.dalmedor.janrisun.farmingservice.mvp.iotvideo.view.*;
import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.view.LandCirculationActivity;
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity;
import com.dalmedor.janrisun.farmingservice.mvp.notice.view.*;
import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.view.VarietiesInfoActivity;
import com.dalmedor.janrisun.farmingservice.mvp.weather.view.*;
import com.dalmedor.janrisun.farmingservice.ui.agrruleareafarmer.AgrRuleFarmerActivity;
import com.dalmedor.janrisun.farmingservice.ui.agtechnology.*;
import com.dalmedor.janrisun.farmingservice.ui.appintro.*;
import com.dalmedor.janrisun.farmingservice.ui.city.CityActivity;
import com.dalmedor.janrisun.farmingservice.ui.common.*;
import com.dalmedor.janrisun.farmingservice.ui.doctor.*;
import com.dalmedor.janrisun.farmingservice.ui.doctor.nqservice.*;
import com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease.*;
import com.dalmedor.janrisun.farmingservice.ui.farmerservice.FarmerServiceActivity;
import com.dalmedor.janrisun.farmingservice.ui.home.*;
import com.dalmedor.janrisun.farmingservice.ui.price.*;
import com.dalmedor.janrisun.farmingservice.utils.ServiceDataUtil;
import com.dalmedor.risingsun.utils.SharePrefHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Collects every screen's failure and reports them all together when the test ends, instead of
     * stopping at the first.
     */
    @Rule
    public ErrorCollector errors = new ErrorCollector();
    /**
     * Builds the model objects some screens take as extras, from JSON in the server's field names.
     */
    private final Gson gson = new Gson();

    @Test
    public void everyScreenStartsWithItsCallersExtrasAndItsFragmentsInflate() throws Exception {
        // Starts the servers and restores their records, so each screen's requests get answers
        // from a known state.
        Stand.servers();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        check(SplashActivity.class);
        check(GuideActivity.class);
        check(AboutActivity.class);
        check(LoginActivity.class);
        // Registering the created service's binder under its component means a bindService call
        // for ControlService is connected to this instance.
        ControlService control = Robolectric.setupService(ControlService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ControlService.class), control.onBind(null));
        // The intent the login screen starts after a successful sign-in is opened like any other
        // screen.
        open(Stand.signIn("zhangsan", "123456"));
        check(MainActivityPlus.class);
        // push is a template whose %s becomes the push type; title is the extra key that carries
        // the notification title.
        String push = "{\"type\":\"%s\",\"key\":\"1001\"}", title = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
        check(JPushDetailActivity.class, "cn.jpush.android.EXTRA", String.format(push, "notice"), title, "通知", "cn.jpush.android.ALERT", "今日有雨");
        // check() returns the detail screen after teardown, and the screen a news push forwards to
        // is read from its shadow and opened in turn.
        open(shadowOf(check(JPushDetailActivity.class, "cn.jpush.android.EXTRA", String.format(push, "news"), title, "新闻")).getNextStartedActivity());
        // The plot code is stored before the growth-plan screens are opened.
        SharePrefHelper.put("plot_code", "P001");
        check(GrowthPlanActivity.class, "plot_name", "1号地块", "plan_no", "PLAN001", "plan_name", "玉米");
        // The empty taskId is passed through unchanged as a string extra.
        check(FarmingRecordActivity.class, "taskId", "", "stage", "播种期", "workName", "播种", "agrino", "W12");
        // The TypeToken makes Gson produce FileUrlBean elements instead of maps; the ArrayList
        // then goes into the bundle through putSerializable.
        ArrayList<FileUrlBean> images = gson.fromJson("[{\"file\":\"http://203.0.113.10:8080/scgl/userfiles/fileupload/rec-w11.png\"}]",
                new TypeToken<ArrayList<FileUrlBean>>() {}.getType());
        check(UpdateFarmingRecordActivity.class, "taskId", "T0001", "stage", "播种期", "workName", "整地", "agrino", "W11", "imglist", images);
        // A SceneParcelable takes the putParcelable branch in check(); s2 leaves its last three
        // fields empty, unlike the scene on the third video screen.
        SceneParcelable s2 = new SceneParcelable("S02", "2号温室", "V02", "G02", "", "", "");
        check(IotDaHuaActivity.class, Constant.IOT.INSTANCE.getSCENE(), s2);
        check(IotHaiKangActivity.class, Constant.IOT.INSTANCE.getSCENE(), s2);
        check(IotOtherVideoActivity.class, Constant.IOT.INSTANCE.getSCENE(), new SceneParcelable("S01", "1号温室", "V01", "G01", "CD01", "0001", "卷帘、风机、灌溉"));
        check(NoticeActivity.class);
        check(NoticeDetailActivity.class, "notice_title", "高温天气预警", "sendUserName", "系统管理员", "sendDate", "2025-06-28 09:30:00", "content", "未来三天最高气温38℃，请注意大棚通风降温。");
        check(VarietiesInfoActivity.class);
        check(LandCirculationActivity.class);
        // The city is stored before the weather and price screens that follow.
        SharePrefHelper.put("price_city", "郑州");
        check(WeatherEtouchActivity.class, Constant.WEATHER.INSTANCE.getDEFAULT_WEATHER_CODE(), res.getString(R.string.auto_location));
        check(LifeIndexDetailActivity.class, Constant.WEATHER.INSTANCE.getTITLE(), "穿衣指数", Constant.WEATHER.INSTANCE.getDETAIL(), "建议着短袖");
        check(AgrRuleFarmerActivity.class, "intent_title", res.getString(R.string.policy_law));
        check(AgriculturalTechnology.class);
        check(AgTechnologListActivity.class, "intent_title", res.getString(R.string.agricultural_technology),
                "intent_child_type", res.getStringArray(R.array.ag_tech_item_list)[0]);
        check(AgTechnologListActivity.class, "intent_title", res.getString(R.string.rural_employment1),
                "intent_child_type", res.getStringArray(R.array.health_care_item_list)[0], "intent_second_title", res.getString(R.string.health_care));
        check(CityActivity.class);
        // The same web screen is opened once per news_type, each with its own plan_no.
        for (String[] web : new String[][]{{"agriculture_ruralareas_farmers", "1001"}, {"land_circulation", "201"}, {"kind_choose", "301"}})
            check(CommonWebViewActivity.class, "news_type", web[0], "news_title", "详情", "plan_no", web[1]);
        check(NewsItemDetailActivity.class, "intent_title", res.getString(R.string.detail), "intent_data",
                gson.fromJson("{\"title\":\"玉米宽窄行种植技术\",\"source\":\"农技推广中心\",\"intime\":\"2025-06-01 09:00:00\",\"content\":\"<p>宽行80厘米</p>\"}", AgTechnologInfor.class));
        check(WebUrlActivity.class, "data", gson.fromJson("{\"id\":501,\"title\":\"全县夏播进度过半\"}", ServiceNews.class));
        check(AgAskActivity.class);
        check(AgDoctorActivity.class);
        check(IndetDiagnsActivity.class);
        check(IndetDiagnsTypeActivity.class, "type", "玉米");
        check(PlantDiseaseDetailActivity.class, "intent_data",
                gson.fromJson("{\"title\":\"白菜霜霉病\",\"img\":\"http://api.farmservice.example/ExpertTec/YN_PestDis/img/bc-sm1.png\",\"content\":\"<p>叶背出现白色霉层</p>\"}", PlantDisase.class));
        // The product id is taken from the app's own plant-disease map, so the key has to exist
        // there.
        check(PlantDiseaseListActivity.class, "intent_product_id", ServiceDataUtil.Companion.getPlantDiseaseMap().get("白菜"));
        check(PlantDiseasesBKActivity.class);
        check(FarmerServiceActivity.class);
        check(AgMarketPriceActivity.class);
        check(AreaChooseActivity.class);
    }

    /**
     * Extras arrive as alternating keys and values, e.g. ("type", "玉米") gives a bundle with one
     * string extra. A Parcelable value goes through putParcelable; any other value is cast to
     * Serializable. A value that is neither throws ClassCastException, and an odd count throws
     * ArrayIndexOutOfBoundsException; both happen before open(), outside the error collector.
     */
    private Activity check(Class<? extends Activity> screen, Object... extras) {
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Parcelable) b.putParcelable((String) extras[i], (Parcelable) extras[i + 1]);
            else b.putSerializable((String) extras[i], (Serializable) extras[i + 1]);
        }
        // An explicit intent to the screen class, which open() reads back from the component name.
        return open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(b));
    }

    /** Starts the intent's screen, shows every tab and page it hosts and checks their fragments have views. */
    private Activity open(Intent intent) {
        // checkSucceeds records any assertion or exception thrown for this screen and returns null
        // instead of the activity.
        return errors.checkSucceeds(() -> {
            // The class is recovered from the intent's component, so intents the app itself
            // started can be opened the same way.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            // Every screen is treated as a FragmentActivity so its support fragment manager can be
            // read.
            FragmentActivity a = (FragmentActivity) controller.get();
            // The content frame must have at least one child, which shows that the screen inflated
            // a layout.
            assertTrue(screen.getSimpleName(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
            BottomNavigationBar bar = a.findViewById(R.id.bottom_navigation_bar);
            // Only screens with a bottom bar enter this loop. MainActivityPlus is taken through
            // five tabs and the others through three, with every pager turned after each tab is
            // selected.
            for (int tab = 0; bar != null && tab < (a instanceof MainActivityPlus ? 5 : 3); tab++) {
                bar.selectTab(tab);
                turnPages(a);
            }
            // Only LoginActivity gets extra fragments, started by name through its companion. Each
            // name must then appear among the shown fragments.
            for (String f : a instanceof LoginActivity ? new String[]{"RegisterFragment", "ChangePasswordFragment"} : new String[0]) {
                LoginActivity.Companion.startFragment(f);
                assertTrue(f, shown(a).contains(f));
            }
            // Turns pages for screens without a bottom bar too, and again after the login
            // fragments.
            turnPages(a);
            // Advances the main looper's clock by three seconds, so work posted with a delay runs
            // while the screen is still alive.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Pause, stop and destroy run the screen's teardown code, and any failure there is
            // recorded like the others.
            controller.pause().stop().destroy();
            return a;
        });
    }

    /** Shows every page of every view pager, checking the fragments after each. */
    private void turnPages(FragmentActivity a) throws Exception {
        // Pagers are collected once, so a pager that only appears while paging is not turned. A
        // pager without an adapter is skipped, and each page index from 0 to the adapter count is
        // selected and checked.
        List<ViewPager> pagers = new ArrayList<>();
        collect(a.getWindow().getDecorView(), pagers);
        // Checks the fragments on screen before any page is changed.
        shown(a);
        for (ViewPager p : pagers)
            for (int i = 0; p.getAdapter() != null && i < p.getAdapter().getCount(); i++) {
                p.setCurrentItem(i);
                shown(a);
            }
    }

    private static void collect(View v, List<ViewPager> pagers) {
        // The walk continues into a ViewPager's children, so pagers nested inside a page are
        // collected as well.
        if (v instanceof ViewPager) pagers.add((ViewPager) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), pagers);
    }

    /** Settles, then names the app's fragments on screen, each checked to have its view. */
    private List<String> shown(FragmentActivity a) throws Exception {
        settle();
        // The activity's simple name prefixes each failure message, so a collected error names its
        // screen.
        return views(a.getClass().getSimpleName(), a.getSupportFragmentManager());
    }

    private List<String> views(String screen, FragmentManager fm) {
        List<String> names = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            // Only fragments whose class name starts with com.dalmedor are checked, so library
            // fragments are skipped along with their children.
            if (!f.getClass().getName().startsWith("com.dalmedor")) continue;
            assertNotNull(screen + ": " + f.getClass().getSimpleName(), f.getView());
            names.add(f.getClass().getSimpleName());
            // Names come depth-first, each parent before its children; a fragment hosting one
            // child gives [parent, child].
            names.addAll(views(screen, f.getChildFragmentManager()));
        }
        return names;
    }

    /** Runs the main looper until the answers of the stand-in server have come back. */
    private static void settle() throws InterruptedException {
        // Six rounds of idling with 50 ms sleeps, about 300 ms in all, give network threads time
        // to post results for the next idle to run. A reply slower than that is not waited for.
        for (int i = 0; i < 6; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
