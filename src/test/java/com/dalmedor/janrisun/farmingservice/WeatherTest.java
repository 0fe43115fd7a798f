/*
 * Robolectric tests that build the main screen on a tab, click through its views and compare what
 * the TextViews show with the JSON the weather endpoint returns for the same city, read again for
 * each check. setUp runs Stand.servers() before every test. The tests share state only through
 * SharePrefHelper keys such as price_city and now_area_code, which they seed or read. A screen
 * opened by a click is not launched: started takes the next intent recorded on the opener's
 * shadow, checks its target class and builds that activity from it, and choose hands the city
 * list's result back with receiveResult. row scrolls the city list and lays it out at 1080 by
 * 1920, so a row's view exists before it is clicked.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean;
import com.dalmedor.janrisun.farmingservice.mvp.weather.view.LifeIndexDetailActivity;
import com.dalmedor.janrisun.farmingservice.mvp.weather.view.WeatherEtouchActivity;
import com.dalmedor.janrisun.farmingservice.ui.city.CityActivity;
import com.dalmedor.janrisun.farmingservice.ui.city.CityAdapter;
import com.dalmedor.janrisun.farmingservice.ui.city.MyCity;
import com.dalmedor.janrisun.farmingservice.ui.home.ServiceFragment;
import com.dalmedor.janrisun.farmingservice.ui.price.AgMarketPriceActivity;
import com.dalmedor.janrisun.farmingservice.widget.weather.DailyForecastView;
import com.dalmedor.janrisun.farmingservice.widget.weather.WeatherHourView;
import com.dalmedor.risingsun.utils.SharePrefHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The farm tab's date and weather, the city list, the weather page and the located city the service tab stores. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    @Test
    public void failedLocationShowsTodayAndBeijingWeather() throws Exception {
        Activity main = Stand.mainTab(1);
        // With nothing cached and no location, the farm tab falls back to 北京; awaitWeather passes
        // only once the address and the temperature both match that city's answer.
        awaitWeather(main, "北京");
        LocalDate today = LocalDate.now();
        // The date label has no year and no zero padding: on the fifth day of March it must read
        // 3月5日.
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(main, R.id.tv_date));
        // The fallback city is shown but is not stored under price_city.
        assertEquals("", SharePrefHelper.getString("price_city"));
    }

    @Test
    public void unknownCachedCityToastsTheParseError() throws Exception {
        // Seeding price_city before the tab is built makes it the city the tab asks for weather.
        SharePrefHelper.put("price_city", "拉萨");
        Activity main = Stand.mainTab(1);
        // The answer for 拉萨 cannot be parsed, so the tab shows this toast, while the address still
        // shows the cached name.
        Stand.await(() -> "天气数据解析异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("拉萨", text(main, R.id.tv_address));
    }

    @Test
    public void choosingACityShowsItsWeather() throws Exception {
        Activity main = Stand.mainTab(1);
        awaitWeather(main, "北京");
        // Tapping the address must open the city list; started checks that the intent names
        // CityActivity.
        main.findViewById(R.id.tv_address).performClick();
        Activity city = started(main, CityActivity.class);
        city.findViewById(R.id.tv_city).performClick();   // before any fix
        // Tapping the list's current-city label while no location has arrived must keep the list
        // open.
        assertEquals(false, city.isFinishing());
        // Tapping the row's ll_pro part only toasts a prompt; choosing a city takes ll_city, which
        // choose taps next.
        row(city, "郑州市").findViewById(R.id.ll_pro).performClick();
        assertEquals("请选择你要查看的城市", ShadowToast.getTextOfLatestToast());
        choose(main, city, "郑州市");
        // The list returns 郑州市, but the tab shows and queries 郑州, so the 市 suffix is dropped on
        // the way back.
        awaitWeather(main, "郑州");
    }

    @Test
    public void weatherPageShowsBeijingAfterTheFallbackAndItsLifeIndexAndReturnsANewCity() throws Exception {
        Activity main = Stand.mainTab(1);
        awaitWeather(main, "北京");
        main.findViewById(R.id.ll_weather).performClick();
        Activity page = started(main, WeatherEtouchActivity.class);
        JsonObject w = weather("北京");
        // The page's temperature label adds a degree sign, so an answer of 25 must read 25°.
        Stand.await(() -> text(page, R.id.tv_temp).equals(w.get("temp").getAsString() + "°"));
        assertEquals("北京", text(page, R.id.tv_city));
        ((ViewGroup) page.findViewById(R.id.ll_index)).getChildAt(0).performClick();
        Activity index = started(page, LifeIndexDetailActivity.class);
        // The first child of ll_index corresponds to the first entry of the answer's index array,
        // and its detail page shows that entry's iname and detail.
        JsonObject i = w.getAsJsonArray("index").get(0).getAsJsonObject();
        assertEquals(i.get("iname").getAsString(), text(index, R.id.index_title));
        assertEquals(i.get("detail").getAsString(), text(index, R.id.index_detail));
        page.findViewById(R.id.tv_city).performClick();
        choose(page, started(page, CityActivity.class), "洛阳市");
        // Choosing 洛阳市 sets the weather page's result; finishing the page and passing that result
        // to main must move the farm tab to 洛阳.
        page.finish();
        shadowOf(main).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        awaitWeather(main, "洛阳");
    }

    @Test
    public void locatedCityProvinceAndAreaCodeReachTheFarmTabAndThePriceScreen() throws Exception {
        Activity main = Stand.mainTab(0);
        // Tab 0 holds ServiceFragment; the loop keeps the last ServiceFragment among the support
        // fragments.
        Fragment service = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof ServiceFragment) service = f;
        // The listener field is private, so reflection reads it and the test calls
        // onLocationChanged itself.
        Field field = ServiceFragment.class.getDeclaredField("mLocationListener");
        field.setAccessible(true);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity("郑州市");
        fix.setProvince("河南省");
        fix.setAdCode("");   // a fix without its area code
        ((AMapLocationListener) field.get(service)).onLocationChanged(fix);
        // A location with an empty area code must leave now_area_code empty.
        assertEquals("", SharePrefHelper.getString("now_area_code"));
        // 410102 starts with 41, the area whose product list the last check expects.
        fix.setAdCode("410102");
        ((AMapLocationListener) field.get(service)).onLocationChanged(fix);   // as the location SDK answers
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        awaitWeather(main, "郑州");
        // Built with no intent, the price screen can only get 河南省 from state that the location
        // listener left behind.
        Activity prices = Robolectric.buildActivity(AgMarketPriceActivity.class).setup().get();
        assertEquals("河南省", text(prices, R.id.tv_area_choose));
        ViewGroup list = prices.findViewById(R.id.recycler_information_view);
        RecyclerView[] found = new RecyclerView[1];
        // recycler_information_view is a container: the loop takes its last RecyclerView child,
        // and the one-slot array lets the lambda below read it.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i) instanceof RecyclerView) found[0] = (RecyclerView) list.getChildAt(i);
        RecyclerView products = found[0];
        Stand.await(() -> Stand.laidOutTexts(products, R.id.tv_price_product_name).contains("黄瓜(密刺)"));   // sold only in area 41
    }

    @Test
    public void aSidewaysDragOfTheHoursWithSlightJitterIsNotTakenByThePage() throws Exception {
        Activity page = Robolectric.buildActivity(WeatherEtouchActivity.class).setup().get();
        // Built directly, with nothing seeded, the weather page shows 北京.
        Stand.await(() -> text(page, R.id.tv_city).equals("北京"));
        // Runs the pending main-thread work first, so the touch below meets the page as laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View hours = page.findViewById(R.id.hour_view);
        ViewGroup scroll = (ViewGroup) hours.getParent().getParent();
        float y = hours.getTop() + 50;
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        // Ten moves, 16 ms apart, each go 20 px left and 2 px down, 200 px sideways against 20 px
        // down; the hour view must keep the whole drag and scroll its content by exactly 200.
        for (int i = 1; i <= 10; i++) scroll.dispatchTouchEvent(MotionEvent.obtain(0, 16 * i, MotionEvent.ACTION_MOVE, 300 - 20 * i, y + 2 * i, 0));
        assertEquals(200, hours.getScrollX());
    }

    @Test
    public void theHourAndDayViewsTakeNoHourOneHourAndADayWithoutItsHigh() throws Exception {
        Activity page = Robolectric.buildActivity(WeatherEtouchActivity.class).setup().get();
        Stand.await(() -> text(page, R.id.tv_city).equals("北京"));
        WeatherHourView hours = page.findViewById(R.id.hour_view);
        DailyForecastView days = page.findViewById(R.id.daily_view);
        // A 1080 by 1000 bitmap gives the views a real canvas; these checks pass as long as no
        // draw throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888));
        Gson gson = new Gson();
        // An empty hour list, and then a list of a single hour, must both draw.
        hours.setWeathers(new ArrayList<>());
        hours.draw(canvas);
        hours.setWeathers(gson.fromJson("[{\"time\":\"08:00\",\"weather\":\"晴\",\"temp\":\"20\",\"img\":\"0\"}]",
                new TypeToken<List<WeatherBean.ResultBean.HourlyBean>>() {}.getType()));
        hours.draw(canvas);
        // %d fills the day digit and %s the day's temphigh; the second day gets an empty string as
        // its high and must still draw.
        String day = "{\"date\":\"2025-07-0%d\",\"week\":\"星期二\",\"day\":{\"weather\":\"晴\",\"temphigh\":\"%s\",\"img\":\"0\"},"
                + "\"night\":{\"weather\":\"晴\",\"templow\":\"20\",\"img\":\"0\"}}";
        days.setData(gson.fromJson("[" + String.format(day, 1, "30") + "," + String.format(day, 2, "") + "]",
                new TypeToken<List<WeatherBean.ResultBean.DailyBean>>() {}.getType()));
        days.draw(canvas);
    }

    /** Waits, letting the clock run for the location SDK's timers, until the farm tab shows the stand-in's temperature of the city. */
    private static void awaitWeather(Activity main, String city) throws Exception {
        // The expected temperature is read once, before the waiting starts.
        String temp = weather(city).get("temp").getAsString();
        Stand.await(() -> {
            // Each evaluation of the condition moves the main looper 100 ms ahead before
            // comparing, and both labels must match in the same evaluation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text(main, R.id.tv_address).equals(city) && text(main, R.id.tv_temperature).equals(temp);
        });
    }

    /** The weather the stand-in gives for the city now. */
    private static JsonObject weather(String city) throws Exception {
        // The city is URL-encoded as UTF-8, so 北京 is sent as %E5%8C%97%E4%BA%AC.
        URL url = new URL("http://wthrcdn.etouch.cn/WeatherApi?city=" + URLEncoder.encode(city, "UTF-8"));
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Only the answer's result object is returned; when result is missing this gives null,
            // and the callers' get("temp") then throws NullPointerException.
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("result");
        }
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView on that activity: any other view fails with
        // ClassCastException, and a missing one with NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent from the recorded queue, so each call checks
        // the next launch from that screen, in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the very intent that the screen sent, so that intent's extras
        // reach it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The city list's row of the city, scrolled into view. */
    private static View row(Activity city, String name) {
        RecyclerView rv = city.findViewById(R.id.rv);
        List<MyCity> rows = ((CityAdapter) rv.getAdapter()).getData();
        int i = 0;
        while (!rows.get(i).getName().equals(name)) i++;
        rv.scrollToPosition(i);
        // Measuring and laying out after scrollToPosition binds the row in view;
        // findViewHolderForAdapterPosition gives null for a row that has no bound holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the city's row and hands the list's result back to the screen that opened it. */
    private static void choose(Activity from, Activity city, String name) {
        row(city, name).findViewById(R.id.ll_city).performClick();
        // Tapping ll_city must finish the list; its result code and intent are then fed to the
        // opener as if the list had closed.
        assertEquals(true, city.isFinishing());
        shadowOf(from).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }
}
