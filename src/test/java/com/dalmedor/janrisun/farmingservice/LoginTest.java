package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity;
import com.dalmedor.risingsun.utils.SharePrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Stand.servers();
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
}
