/*
 * Drives a JPush notification through the app under Robolectric and checks which screen it leads
 * to. open() delivers the push, runs the main looper so the app's receiver handles it, asserts
 * that the started intent targets JPushDetailActivity, and builds that activity from the intent. A
 * notice push, or one with no extras, shows its title and alert on that screen. A news push
 * finishes the detail screen and forwards to CommonWebViewActivity, which loads the article for
 * the push's key and keeps the push title in its toolbar.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.jpush.JPushDetailActivity;
import com.dalmedor.janrisun.farmingservice.ui.common.CommonWebViewActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers a push and opens the screen the app's receiver starts for it. */
    private static Activity open(String title, String alert, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.deliverNotification(app, title, alert, extras);
        // Delivery only posts work to the main looper, so without this idle the receiver has not
        // run and no started activity can be read yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(JPushDetailActivity.class.getName(), detail.getComponent().getClassName());
        // setup() runs create, start and resume, so the views are bound before the caller reads
        // them.
        return Robolectric.buildActivity(JPushDetailActivity.class, detail).setup().get();
    }

    @Test
    public void aNotificationOpensItsDetailAndANewsPushOpensTheArticlePage() {
        Activity detail = open("灌溉提醒", "今晚八点一号基地开始灌溉", "{\"type\":\"notice\",\"key\":\"7\"}");
        assertEquals("灌溉提醒", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("今晚八点一号基地开始灌溉", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        // With null extras the screen still shows the alert as a notice would.
        detail = open("霜冻预警", "今夜有霜冻", null);
        assertEquals("今夜有霜冻", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        detail = open("近期玉米螟发生预警", "请及时防治", "{\"type\":\"news\",\"key\":\"1001\"}");
        // A news push leaves nothing to show here: the detail screen finishes itself, and the page
        // it started is read back from its shadow.
        assertTrue(detail.isFinishing());
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The articleId in the URL is the push's key, 1001.
        assertEquals("http://203.0.113.10:8080/nqfwpt/articleDetail.do?articleId=1001", shadowOf(web).getLastLoadedUrl());
        // The web view reports a page title of its own, and the toolbar must still keep the push
        // title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "articleDetail.do");
        assertEquals("近期玉米螟发生预警", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
