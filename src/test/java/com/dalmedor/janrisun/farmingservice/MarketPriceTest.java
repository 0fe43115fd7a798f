/*
 * Checks the market price screen: the list loaded for the current area, paging to its end,
 * choosing another area through the chooser activity, and narrowing the list by search. Row text
 * is read by view id through Stand.texts. Loads that finish later are waited on with Stand.await
 * rather than a single looper idle. The second test binds one row holder to two items in turn.
 * This checks that a row reused for an item with no price and no change is cleared rather than
 * keeping the earlier values.
 */
package com.dalmedor.janrisun.farmingservice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.ui.price.AgMarketPriceActivity;
import com.dalmedor.risingsun.utils.SharePrefHelper;
import com.google.gson.JsonObject;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Market prices of an area, searched and paged, and the area chooser. */
@RunWith(RobolectricTestRunner.class)
public class MarketPriceTest {

    @Before
    public void setUp() throws Exception {
        Stand.servers();
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp") // a short screen, so that three rows scroll
    public void theAreasPricesPageFollowTheChosenAreaAndNarrowBySearch() throws Exception {
        Activity screen = Robolectric.buildActivity(AgMarketPriceActivity.class).setup().get();
        TextView area = screen.findViewById(R.id.tv_area_choose);
        View list = screen.findViewById(R.id.recycler_information_view);
        // The screen starts on the default area, and its first page holds three rows.
        assertEquals("北京市", area.getText().toString());
        List<String> beijing = asList("苹果(红富士)", "西瓜(麒麟瓜)", "番茄(粉果)");
        Stand.await(() -> Stand.texts(list, R.id.tv_price_product_name).equals(beijing));
        assertEquals(asList("4.20元/公斤", "1.60元/公斤", "2.80元/公斤"), Stand.texts(list, R.id.tv_price_number));
        // The third item has no day-on-day figure, so its comparison cell shows the placeholder
        // dashes.
        assertEquals("--", Stand.texts(list, R.id.tv_compare_with_yesterday).get(2));
        assertEquals("北京新发地市场", Stand.texts(list, R.id.tv_price_source).get(0));
        // Scrolling past the last row asks for another page. When there is none, a closing row is
        // added whose text is read under the same product-name id, so the count becomes 4: three
        // items plus that row.
        Stand.scrollToEnd(list);
        Stand.await(() -> Stand.texts(list, R.id.tv_price_product_name).contains("没有更多了"));
        assertEquals(4, Stand.texts(list, R.id.tv_price_product_name).size());

        area.performClick();
        // The for-result intent is kept so the chooser's answer can be delivered against it.
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity chooser = Stand.next(screen);
        // Robolectric does not return results by itself, so after tapping position 15 the next
        // line hands the chooser's result code and intent back to the price screen.
        Stand.tap((ListView) chooser.findViewById(R.id.lv_area), 15);
        shadowOf(screen).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("河南省", area.getText().toString());
        // The choice is stored as now_area_code, and the list reloads with the three rows of the
        // new area.
        assertEquals("41", SharePrefHelper.getString("now_area_code"));
        List<String> henan = asList("番茄(大红)", "黄瓜(密刺)", "桃(水蜜桃)");
        Stand.await(() -> Stand.texts(list, R.id.tv_price_product_name).equals(henan));

        EditText search = screen.findViewById(R.id.et_search);
        // With the search box empty, the search tap only shows the empty-content toast.
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        search.setText("瓜");
        screen.findViewById(R.id.tv_search).performClick();
        Stand.await(() -> Stand.texts(list, R.id.tv_price_product_name).equals(asList("黄瓜(密刺)")));
        // Clearing the box, without tapping search, brings back the area's full list.
        search.setText("");
        Stand.await(() -> Stand.texts(list, R.id.tv_price_product_name).equals(henan));
    }

    @Test
    public void aRowBoundAgainForAPriceWithoutValueOrChangeShowsNeither() throws Exception {
        // The second price in Stand.db gets empty AgriPrice and upDown before the screen is built,
        // so the row at index 1 arrives with neither value.
        JsonObject melon = Stand.db().getAsJsonArray("prices").get(1).getAsJsonObject();
        melon.addProperty("AgriPrice", "");
        melon.addProperty("upDown", "");
        Activity screen = Robolectric.buildActivity(AgMarketPriceActivity.class).setup().get();
        RefreshRecyclerView list = screen.findViewById(R.id.recycler_information_view);
        Stand.await(() -> Stand.texts(list, R.id.tv_price_product_name).size() == 3);
        RecyclerAdapter<?> adapter = list.getAdapter();
        // A hand-made holder bound to row 0 and then to row 1 acts like a recycled view. The
        // asserts prove that row 1's empty price clears the text and hides the arrow left from row
        // 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("西瓜(麒麟瓜)", ((TextView) row.itemView.findViewById(R.id.tv_price_product_name)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_price_number)).getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.img_arrow).getVisibility());
    }
}
