/*
 * Gathers the helpers the tests share: starting and resetting the stubserver servers, polling the
 * main looper until a condition holds, signing in through the real login screen, and reading or
 * driving lists. A list is read by asking its adapter to create and bind a holder for every
 * position, so rows off screen and the footer count too. Reflection reaches the server's private
 * static db field and SwipeRefreshLayout's private listener, so tests can edit the records and
 * trigger a refresh directly.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in servers, waiting for answers, and signing in as a user does. */
public final class Stand {

    /**
     * Only static helpers; never instantiated.
     */
    private Stand() {
    }

    /** Starts the stand-in servers (once per JVM) and puts their records back to the data file. */
    public static void servers() throws Exception {
        // The ports are read from the stubserver.httpPort and stubserver.socketPort system
        // properties.
        stubserver.Main.start(Integer.getInteger("stubserver.httpPort"), Integer.getInteger("stubserver.socketPort"));
        // Every test's setup calls this, so edits one test makes through db() do not reach the
        // next.
        stubserver.Main.reset();
    }

    /** Runs the main looper until the condition holds, while network threads answer; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is set once, before the first round; each round idles first so results
        // posted by network threads run before the condition is checked.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Time is checked only after the condition fails, so a condition that turns true on
            // the last round still passes; otherwise an AssertionError "timed out" is thrown.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Types the account into the login screen and taps login. */
    public static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click runs the login listener at once; the request it sends is answered later, and
        // signIn waits for that.
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Signs in through the login screen and returns the screen it opens (the main screen). */
    public static Intent signIn(String user, String password) throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        logIn(login.get(), user, password);
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found; the wait ends once the
        // login screen has started its next screen.
        await(() -> (next[0] = shadowOf(login.get()).getNextStartedActivity()) != null);
        // The screen finished itself; stopping it, as the system does, takes it off EventBus.
        login.pause().stop().destroy();
        // The intent is returned instead of a built screen, so each caller builds the activity
        // class it wants from it.
        return next[0];
    }

    /** The texts a user sees in a view and its visible children, one per line. */
    public static String text(View view) {
        // Both INVISIBLE and GONE hide the view along with all its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // Empty TextViews add nothing; a layout with a visible "A" and a gone "B" gives "A\n".
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Builds the screen the activity started last, from the Intent it started. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class named by the intent's component is built as it stands; nothing checks that it
        // really is an Activity.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The stand-in's records, to check what a screen stored or to set up a case. */
    public static JsonObject db() throws Exception {
        // db is a static field of stubserver.Main, so it is read with a null receiver. The
        // returned object is the server's own, so adding or removing members changes what later
        // requests get.
        Field db = Class.forName("stubserver.Main").getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(null);
    }

    /** A list's rows as its adapter binds them (footer too), on screen or not. */
    @SuppressWarnings("unchecked")
    public static List<View> rows(View list) {
        RecyclerView rv = recycler(list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder;
            try {
                // Each position gets a fresh holder that is never attached to the RecyclerView, so
                // what is on screen does not matter.
                holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            } catch (IllegalStateException shownAlready) {
                // Skipped positions leave gaps, so indexes into the returned list can differ from
                // adapter positions.
                continue; // a header the list holds as one view
            }
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The text each row shows in its view id; a row without it adds nothing; a footer adds its own text. */
    public static List<String> texts(View list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // A row without an id that is itself a TextView is taken as the footer and its own
            // text is used; other rows are searched for the id. Three article rows and a footer
            // give four texts.
            View v = row.getId() == View.NO_ID && row instanceof TextView ? row : row.findViewById(id);
            if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** Pulls the list down, as the swipe gesture does: the layout shows its spinner and tells its listener. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // called without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set before the listener runs, as after a real pull, so a test can wait
        // for isRefreshing to turn false.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Scrolls the list to its end, where it asks for the next page. */
    public static void scrollToEnd(View list) {
        // A scroll far longer than any list here reaches its end; the idle then runs whatever the
        // scroll listeners posted.
        recycler(list).scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text each item of a grid or list view shows in its view id. */
    public static List<String> items(AdapterView<?> grid, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString());
        return texts;
    }

    /** Taps an item of a grid or list view. */
    public static void tap(AdapterView<?> grid, int position) {
        // The position is passed as both the position and the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static RecyclerView recycler(View list) {
        if (list instanceof RecyclerView) return (RecyclerView) list;
        ViewGroup group = (ViewGroup) list;
        // Only direct children are searched, and the first RecyclerView found is returned.
        for (int i = 0; ; i++) if (group.getChildAt(i) instanceof RecyclerView) return (RecyclerView) group.getChildAt(i);
    }

    /** Signs in as zhangsan and shows the main screen's tab (0 service, 1 farm, 2 mine). */
    public static Activity mainTab(int tab) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, signIn("zhangsan", "123456")).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
        // The idle lets the selected tab's fragment be created before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Lays the list out and gives the text of the view with the id in each row that has one. */
    public static List<String> laidOutTexts(RecyclerView list, int id) {
        // Measures at exactly 1080 wide and at most 4000 high, then lays out at the measured
        // height. Unlike rows(), only the children laid out in that space are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Children without the id, such as a footer, add nothing.
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }
}
