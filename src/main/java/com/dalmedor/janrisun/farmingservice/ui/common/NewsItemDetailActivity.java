/*
 * Shows one news or farming-technology item on a detail screen. The intent's "intent_title" extra
 * picks one of two fill methods. That method casts the "intent_data" extra to the matching model
 * and fills the title, source and date text views and the web view. initView must find the four
 * views first, since both fill methods write to them through the fields. For news items the HTML
 * first goes through Jsoup so that every image is scaled to the screen width.
 */
package com.dalmedor.janrisun.farmingservice.ui.common;

import android.annotation.SuppressLint;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.AgTechnologInfor;
import com.dalmedor.janrisun.farmingservice.model.NewsInfor;
import com.dalmedor.risingsun.base.BaseActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsItemDetailActivity extends BaseActivity {

    /**
     * Set in initView and written only by the two fill methods, which depend on these being found
     * before they run.
     */
    TextView brieftitletv;
    TextView briefsourcetv;
    TextView briefdatetv;
    WebView webView;

    @Override
    public int layoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void start() {
    }

    @Override
    public void initView() {
        TextView titletv = findViewById(R.id.tv_title);
        titletv.setText(R.string.detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra("intent_title");
        brieftitletv = findViewById(R.id.tv_brief_title);
        briefsourcetv = findViewById(R.id.tv_brief_source);
        briefdatetv = findViewById(R.id.tv_brief_date);
        webView = findViewById(R.id.webview);

        // Titles are matched against literal strings here, and the default branch treats any other
        // title as a technology item.
        switch (title) {
            case "农情服务":
            case "农业资讯":
                setYnNews();
                break;
            case "农业技术":
                setAgTechnology();
                break;
            default:
                setAgTechnology();
                break;
        }

        // The title is also compared against the string resources, and a match calls that type's
        // fill method, which sets the same views from the same extra.
        if (title.equals(getString(R.string.agriculture_news))) {
            setYnNews();
        } else if (title.equals(getString(R.string.agricultural_technology))) {
            setAgTechnology();
        }
    }

    @Override
    public void initData() {

    }

    @SuppressLint({"SetTextI18n"})
    private void setAgTechnology() {
        // The extra must be an AgTechnologInfor. Each field is shown only when it is non-empty, so
        // an empty field leaves that view as the layout set it.
        AgTechnologInfor agTechnologInfor = (AgTechnologInfor) getIntent().getSerializableExtra("intent_data");
        if (!TextUtils.isEmpty(agTechnologInfor.getTitle()))
            brieftitletv.setText(agTechnologInfor.getTitle());

        if (!TextUtils.isEmpty(agTechnologInfor.getSource()))
            briefsourcetv.setText(getString(R.string.source) + "\t" + agTechnologInfor.getSource());

        if (!TextUtils.isEmpty(agTechnologInfor.getIntime())) {
            String time;
            // A time longer than eight characters is cut to its first nine, so a 16-character
            // value shows characters 0 through 8. A shorter time is shown whole.
            if (agTechnologInfor.getIntime().length() > 8) {
                time = agTechnologInfor.getIntime().substring(0, 9);
            } else time = agTechnologInfor.getIntime();
            briefdatetv.setText(getString(R.string.publish_date) + "\t" + time);
        }

        if (!TextUtils.isEmpty(agTechnologInfor.getContent())) {
            // The encoding is set before loading so the HTML string is read as UTF-8.
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Loaded with a base URL, so '#' and '%' in the content are kept as text, not read as
            // URL escapes.
            webView.loadDataWithBaseURL(null, agTechnologInfor.getContent(), "text/html", "UTF-8", null);
        }
    }

    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    private void setYnNews() {
        // JavaScript, network images and a single-column, overview-fitted layout are set before
        // anything loads, because the news HTML is shown as given apart from its image sizes.
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        NewsInfor newsInfor = (NewsInfor) getIntent().getSerializableExtra("intent_data");
        if (!TextUtils.isEmpty(newsInfor.getTitle()))
            brieftitletv.setText(newsInfor.getTitle());

        if (!TextUtils.isEmpty(newsInfor.getAddTime())) {
            String time;
            // The added time is cut to its first ten characters, so a 19-character value keeps
            // characters 0 to 9. Ten characters or fewer are kept whole.
            if (newsInfor.getAddTime().length() > 10)
                time = newsInfor.getAddTime().substring(0, 10);
            else
                time = newsInfor.getAddTime();
            briefdatetv.setText(getString(R.string.publish_date) + "\t"
                    + time);
        }

        if (!TextUtils.isEmpty(newsInfor.getSource()))
            briefsourcetv.setText(getString(R.string.source) + "\t" + newsInfor.getSource());

        if (!TextUtils.isEmpty(newsInfor.gettContent())) {
            // The content is shown only after getNewContent has rewritten its image tags.
            String newContent = getNewContent(newsInfor.gettContent());
            webView.loadDataWithBaseURL(null, newContent, "text/html", "UTF-8", null);
        }
    }

    /**
     * @Description:将HTML文本中的图片自适应屏幕。
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps the fragment in a full html/head/body document, and that whole document is
        // what gets returned. Each img gets width 100% and height auto, so it shrinks to the web
        // view's width and keeps its aspect ratio.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

}
