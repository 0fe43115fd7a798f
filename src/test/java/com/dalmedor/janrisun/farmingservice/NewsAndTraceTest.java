/*
 * Covers the web-based screens: the portal news page built from a ServiceNews id, and the news
 * detail rendered from a NewsInfor's HTML. It also covers the traceability page with its share
 * dialog, and back-key handling on CommonWebViewActivity. Each screen is built from an intent
 * carrying the extras it reads. No page really loads, so the WebView's clients are called through
 * Robolectric shadows, and the loaded URLs and data are read back from the shadow.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.model.NewsInfor;
import com.dalmedor.janrisun.farmingservice.model.ServiceNews;
import com.dalmedor.janrisun.farmingservice.ui.common.CommonWebViewActivity;
import com.dalmedor.janrisun.farmingservice.ui.common.NewsItemDetailActivity;
import com.dalmedor.janrisun.farmingservice.ui.common.WebUrlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A portal news page, a news item's detail, and the traceability page with its share dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndTraceTest {

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    @Test
    public void aPortalNewsItemOpensItsPageAndAFailedLoadShowsTheErrorPage() {
        ServiceNews news = new ServiceNews();
        news.setId(501);
        // The news id becomes the id query parameter of the page address.
        Activity screen = Robolectric.buildActivity(WebUrlActivity.class, new Intent().putExtra("data", news)).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("http://news.farming.example/app/appNews/getInfo?id=501&name=country", shadowOf(web).getLastLoadedUrl());
        // The client returns true for a foreign address, so the WebView does not load that link in
        // place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        // Reporting error code -2 (ERROR_HOST_LOOKUP) for the current page makes the client load
        // the bundled error page instead.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aNewsItemShowsItsDetailWithImagesFittedToTheScreen() {
        NewsInfor news = new NewsInfor();
        news.setTitle("全县夏播进度过半");
        news.setSource("县融媒体中心");
        news.setAddTime("2025-06-18 10:00:00");
        news.settContent("<p>夏播面积完成56%。</p><img src=\"http://news.farming.example/a.png\">");
        Activity detail = Robolectric.buildActivity(NewsItemDetailActivity.class,
                new Intent().putExtra("intent_title", "农业资讯").putExtra("intent_data", news)).setup().get();
        assertEquals("全县夏播进度过半", ((TextView) detail.findViewById(R.id.tv_brief_title)).getText().toString());
        assertEquals("来源：\t县融媒体中心", ((TextView) detail.findViewById(R.id.tv_brief_source)).getText().toString());
        // The add time is cut to its date part, and a tab follows the label.
        assertEquals("发布时间：\t2025-06-18", ((TextView) detail.findViewById(R.id.tv_brief_date)).getText().toString());
        // The content is loaded with loadDataWithBaseURL, and each img tag gains a full width and
        // an auto height so images fit the screen.
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"http://news.farming.example/a.png\" width=\"100%\" height=\"auto\">"));
    }

    @Test
    public void theTracePageSharesItsQrCodeAndLink() {
        // With the trance news_type, the address becomes a QR lookup that carries plan_no as its
        // query value.
        Activity trace = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent()
                .putExtra("news_type", "trance").putExtra("news_title", "农产品追溯").putExtra("plan_no", "PLAN001")).setup().get();
        WebView web = trace.findViewById(R.id.web_view);
        String url = "http://203.0.113.10:8080/scgl/a/t/tRecovery/qrcode?vccutsno=PLAN001";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The title is reported the way a loaded page would report it before the share icon is
        // used.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "农产品追溯");
        trace.findViewById(R.id.iv_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the QR code as a bitmap. Its action sends the share text with the page
        // address appended after two spaces.
        assertTrue(((ImageView) dialog.findViewById(R.id.page_item)).getDrawable() instanceof BitmapDrawable);
        dialog.findViewById(R.id.tv_do_what).performClick();
        Intent chooser = shadowOf(trace).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("农产品追溯全在这里了，求围观ヾ(◍°∇°◍)ﾉﾞ  " + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aKeyOtherThanBackKeepsTheWebPageAndBackWithoutHistoryAsksForASecondPress() {
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent()
                .putExtra("news_type", "land_circulation").putExtra("news_title", "详情").putExtra("plan_no", "201")).setup().get();
        // With no history, a back press cannot step back inside the WebView.
        shadowOf((WebView) page.findViewById(R.id.web_view)).setCanGoBack(false);
        // Each key gets a down and an up event. Neither the volume key nor the first back press
        // may finish the page, and the back press leaves the second-press hint.
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BACK}) {
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            assertFalse(page.isFinishing());
        }
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
    }
}
