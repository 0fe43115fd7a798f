/*
 * Follows a notice from the main screen into NoticeActivity and its detail screen. It checks that
 * opening an unread notice moves it from the pager's unread page to its read page. The list helper
 * reaches each page's RecyclerView through the pager's FragmentPagerAdapter. Titles are compared
 * through Stand.laidOutTexts and waited on with Stand.await, since the lists fill and refresh
 * after the screens are built.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.mvp.notice.view.NoticeActivity;
import com.dalmedor.janrisun.farmingservice.mvp.notice.view.NoticeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    @Test
    public void openingAnUnreadNoticeShowsItAndMovesItToTheReadTab() throws Exception {
        // Stand.mainTab(1) gives a main screen on tab 1, which holds the notice icon.
        Activity main = Stand.mainTab(1);
        main.findViewById(R.id.iv_notice).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());
        Activity notices = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        ViewPager vp = notices.findViewById(R.id.vp);
        RecyclerView unread = list(vp, 0);
        Stand.await(() -> Stand.laidOutTexts(unread, R.id.tv_title).equals(Arrays.asList("追肥提醒", "高温天气预警")));
        // Clicking the first row opens the detail of the first unread notice.
        unread.getChildAt(0).performClick();
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertEquals("追肥提醒", text(shown, R.id.tv_title));
        assertEquals("技术员王五", text(shown, R.id.tv_source));
        assertEquals("1号地块已进入大喇叭口期，请及时追肥。", text(shown, R.id.tv_content));
        // Once the detail screen has been built, that notice leaves the unread list and only one
        // remains.
        Stand.await(() -> Stand.laidOutTexts(unread, R.id.tv_title).equals(Arrays.asList("高温天气预警")));
        // Selecting page 1 first gives its fragment a view to search.
        vp.setCurrentItem(1);
        RecyclerView read = list(vp, 1);
        Stand.await(() -> Stand.laidOutTexts(read, R.id.tv_title).equals(Arrays.asList("追肥提醒", "农事记录审核通过")));
    }

    /**
     * A fragment's getView() is null until its view is created, so this only works for a page the
     * pager has already attached.
     */
    private static RecyclerView list(ViewPager vp, int tab) {
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
