package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalmedor.janrisun.farmingservice.api.MyApiService;
import com.dalmedor.janrisun.farmingservice.app.Constant;
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo;
import com.dalmedor.janrisun.farmingservice.mvp.login.view.ChangePasswordFragment;
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity;
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginFragment;
import com.dalmedor.janrisun.farmingservice.mvp.login.view.RegisterFragment;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity;
import com.dalmedor.risingsun.utils.SharePrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ActivityController<LoginActivity> screen;

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    /** A login screen stays on EventBus until stopped, where it would switch fragments for later tests. */
    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    private LoginActivity open() {
        return (screen = Robolectric.buildActivity(LoginActivity.class).setup()).get();
    }

    @Test
    public void signInStoresTheSessionAndShowsTheUserOnTheMainScreen() throws Exception {
        Intent main = Stand.signIn("zhangsan", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        UserInfo user = (UserInfo) SharePrefHelper.getObject("user");
        assertEquals(user.getSessionid(), SharePrefHelper.getString("sessionid"));
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        Stand.await(() -> ((TextView) activity.findViewById(R.id.tv_nickname)).getText().length() > 0);
        assertEquals(user.getUser().getUserName(), ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeTheRequestAndAWrongPasswordShowsTheFailure() throws Exception {
        Activity login = open();
        Stand.logIn(login, "", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        Stand.logIn(login, "zhangsan", "");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePrefHelper.getString("userData"));

        Stand.logIn(login, "zhangsan", "654321");
        String failure = login.getString(R.string.login_fail);
        Stand.await(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        TextView button = login.findViewById(R.id.btnLogin);
        assertEquals("登录失败", button.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SharePrefHelper.getObject("user"));
        assertEquals("", SharePrefHelper.getString("userData"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(login.getString(R.string.login), button.getText().toString());

        Stand.logIn(login, "zhangsan", "654321");
        Stand.await(() -> "登录失败".equals(button.getText().toString()));
        screen.pause().stop().destroy();   // the user leaves before the button resets
        screen = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theLoginRequestCarriesThePasswordInItsBodyNotItsUrl() {
        Request[] sent = new Request[1];
        MyApiService api = new Retrofit.Builder().baseUrl(Constant.BASE_URL)
                .callFactory(request -> new OkHttpClient().newCall(sent[0] = request))
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(MyApiService.class);
        assertEquals("true", api.startLogin("zhangsan", "123456").blockingFirst().getResult());
        assertFalse(sent[0].url().toString().contains("123456"));
    }

    @Test
    public void theDropDownFillsTheFieldsWithARememberedAccount() throws Exception {
        Stand.signIn("zhangsan", "123456");
        Stand.signIn("lisi", "abc123");
        Activity login = open();
        EditText username = login.findViewById(R.id.username), password = login.findViewById(R.id.password);
        assertEquals("lisi", username.getText().toString());
        login.findViewById(R.id.ivbtn_drop).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.lv_acount);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("zhangsan", ((TextView) list.getChildAt(1)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertEquals("zhangsan", username.getText().toString());
        assertEquals("123456", password.getText().toString());
        assertFalse(pop.isShowing());
    }

    @Test
    public void registerAndForgotPasswordAnswerComingSoonAndCloseBackToLogin() {
        int[][] ways = {{R.id.btnRegistered, R.id.btnRegistered}, {R.id.tv_forget_password, R.id.btnChangeWord}};
        Class<?>[] screens = {RegisterFragment.class, ChangePasswordFragment.class};
        FragmentActivity login = open();
        for (int i = 0; i < ways.length; i++) {
            login.findViewById(ways[i][0]).performClick();
            List<Fragment> shown = settle(login);
            assertEquals(screens[i], shown.get(0).getClass());
            shown.get(0).getView().findViewById(ways[i][1]).performClick();
            assertEquals("功能正在赶来的路上……", ShadowToast.getTextOfLatestToast());
            shown.get(0).getView().findViewById(R.id.btnClose).performClick();
            assertEquals(LoginFragment.class, settle(login).get(0).getClass());
        }
    }

    @Test
    public void aRecreatedLoginScreenSwitchesToRegisterAndMayStopWithinTheSwitch() {
        open();
        screen.recreate();
        FragmentActivity login = screen.get();
        login.findViewById(R.id.btnRegistered).performClick();
        screen.pause().stop();
        assertEquals(RegisterFragment.class, settle(login).get(0).getClass());
        screen.destroy();
        screen = null;
    }

    /** Lets the switch animations and the removal of the left fragment run; returns the fragments left. */
    private static List<Fragment> settle(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        return fragments;
    }
}
