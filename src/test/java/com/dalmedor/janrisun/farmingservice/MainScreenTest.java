/*
 * Drives the main screen under Robolectric, with Stand.servers called before each test and sign-in
 * done through the intent from Stand.signIn. After each setup or tab change the main looper is
 * idled, so work posted during start-up (toasts, fragment commits) has run before the asserts. The
 * helper main returns a signed-in MainActivity. The helper tabs returns only the fragments in the
 * home container; the tests count these to catch tab fragments that are duplicated or recreated.
 * The tests cover tab switching, the two-press back exit, recreation, and registering the push
 * alias once for a valid user code.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view.CropManageFragment;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity;
import com.dalmedor.janrisun.farmingservice.ui.home.MineFragment;
import com.dalmedor.janrisun.farmingservice.ui.home.ServiceFragment;
import com.dalmedor.risingsun.utils.SharePrefHelper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        // Every test below builds its screens only after this call.
        Stand.servers();
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle that follows
     * flushes what those steps posted to the main looper.
     */
    private static MainActivity main(String user, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Stand.signIn(user, password)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Filtering by the container id leaves out any other fragments the manager holds, so the size
     * is the number of tab fragments.
     */
    private static List<Fragment> tabs(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.home_activity_frag_container).collect(Collectors.toList());
    }

    @Test
    public void theTabsSwitchWithoutRecreatingTheirFragmentsAndBackTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = main("zhangsan", "123456");
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // The array order matches the bar's indices, so tabs[i] is the class expected after
        // selectTab(i).
        Class<?>[] tabs = {ServiceFragment.class, CropManageFragment.class, MineFragment.class};
        Fragment[] first = new Fragment[tabs.length];
        // Round 0 records the fragment shown for each tab, and round 1 asserts the same instance
        // comes back, so tabs are hidden and shown rather than replaced.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < tabs.length; i++) {
                bar.selectTab(i);
                shadowOf(Looper.getMainLooper()).idle();
                // Exactly one non-hidden fragment may sit in the container at a time.
                List<Fragment> shown = tabs(main).stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
                assertEquals(1, shown.size());
                assertEquals(tabs[i], shown.get(0).getClass());
                if (round == 0) first[i] = shown.get(0);
                else assertSame(first[i], shown.get(0));
            }
        }
        // After six switches the container still holds three fragments, one per tab.
        assertEquals(tabs.length, tabs(main).size());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first press only shows the exit hint and does not finish.
        assertEquals(main.getString(R.string.clues_exit), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app times the presses by the wall clock
        // Clearing the toasts means the next assert proves a new hint was shown, not the earlier
        // one.
        ShadowToast.reset();
        // Since 2100 ms is past the two-second window, this press starts a new window and again
        // only shows the hint.
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.clues_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press inside the new window finishes the activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneFragmentInItsContainer() throws Exception {
        // Because setup resumes the activity before recreate, its tab fragment is already
        // committed when the activity is torn down and rebuilt.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, Stand.signIn("zhangsan", "123456")).setup();
        screen.recreate();   // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        // A single fragment means the restored one was not joined by a freshly added one.
        assertEquals(1, tabs(screen.get()).size());
    }

    @Test
    public void anInvalidUserCodeShowsTheFormatHintAndAValidOneIsRegisteredAsPushAliasOnce() throws Exception {
        // The alias is a static field, so it survives from one activity to the next; setting it to
        // null first is what lets the later null check mean nothing was registered.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        alias.set(null, null);
        // This account's user code fails the alias format, so the hint toast shows, has_set_jpush
        // stays false and no alias is stored.
        main("wangwu", "wang01");
        assertEquals("别名格式不对，为大小写字母，数字，下划线", ShadowToast.getTextOfLatestToast());
        assertFalse(SharePrefHelper.getBoolean("has_set_jpush"));
        assertNull(alias.get(null));

        // This code is accepted, so the alias becomes U001 and the flag is saved as true.
        main("zhangsan", "123456");
        assertEquals("推送别名设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SharePrefHelper.getBoolean("has_set_jpush"));
        assertEquals("U001", alias.get(null));
        ShadowToast.reset();
        // With has_set_jpush already true, a fresh MainActivity must not show the success toast
        // again, so registration happens only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("推送别名设置成功"));
    }
}
