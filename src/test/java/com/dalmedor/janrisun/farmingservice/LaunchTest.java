package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity;
import com.dalmedor.janrisun.farmingservice.ui.appintro.GuideActivity;
import com.dalmedor.janrisun.farmingservice.ui.appintro.SplashActivity;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    @Test
    public void firstStartGrantsPermissionsAndShowsTheGuideOnceThenLoginThenMain() throws Exception {
        Activity splash = splash();
        assertEquals("当前版本:v1.0", ((TextView) splash.findViewById(R.id.tv_version_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_next).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(5, request.requestedPermissions.length);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[5]);
        Intent guide = next(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity skipped = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        find(skipped, "跳过").get(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        Activity done = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) done.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String[] titles = {"物联控制", "农事管理", "物联商城", "社会化服务"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(titles[i], find(done, titles[i]).isEmpty());
        }
        assertTrue(find(done, "跳过").isEmpty());
        find(done, "完成").get(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        assertEquals(LoginActivity.class.getName(), next(splash()).getComponent().getClassName());
        Stand.signIn("zhangsan", "123456");
        assertEquals(MainActivity.class.getName(), next(splash()).getComponent().getClassName());
    }

    @Test
    public void closingThePermissionDialogStaysOnTheSplash() throws Exception {
        Activity splash = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_close).performClick();
        assertNull(next(splash));
        assertEquals("用户关闭了权限", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    private static Activity splash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ArrayList<View> find(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
