/*
 * Robolectric tests for a plot's growth plan and its farm records. setUp opens the farm tab and
 * waits for two plots. It taps manage on the first plot, builds the growth plan screen from the
 * intent that click started, and waits for the first stage page's timeline to show two rows; every
 * test starts from that state in the fields. started() builds child screens from the plan's next
 * started intent, and returnFrom() hands their results back to the plan, after which the timeline
 * shows the change. Some tests edit Stand.db() first, to change what the plan later loads.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.mvp.growthplan.view.FarmingRecordActivity;
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.view.GrowthPlanActivity;
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.view.GrowthPlanFragment;
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.view.UpdateFarmingRecordActivity;
import com.dalmedor.risingsun.utils.SharePrefHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A plot's growth plan and its farm records: record, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class FarmRecordTest {
    /**
     * The intent started by the manage click, kept so tests can check its extras.
     */
    private Intent planIntent;
    /**
     * Kept as a controller so that a test can recreate the screen.
     */
    private ActivityController<GrowthPlanActivity> planScreen;
    private Activity plan;
    /**
     * The first stage page's timeline list, which most tests click and read.
     */
    private RecyclerView timeline;

    @Before
    public void setUp() throws Exception {
        Stand.servers();
        Activity main = Stand.mainTab(1);
        RecyclerView plots = main.findViewById(R.id.rv_plot);
        Stand.await(() -> plots.getAdapter().getItemCount() == 2);
        Stand.laidOutTexts(plots, R.id.tv_title);
        // The tests assume two plots and act on the first one's manage button.
        plots.getChildAt(0).findViewById(R.id.btn_manage).performClick();
        planIntent = shadowOf(main).getNextStartedActivity();
        planScreen = Robolectric.buildActivity(GrowthPlanActivity.class, planIntent).setup();
        plan = planScreen.get();
        ViewPager vp = plan.findViewById(R.id.vp);
        // Waits for the pager's adapter and the first fragment's view, since both appear later.
        Stand.await(() -> vp.getAdapter() != null && ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView() != null);
        timeline = ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        // Two rows: a recorded operation and a task that has no record yet.
        Stand.await(() -> Stand.laidOutTexts(timeline, R.id.tv_event).size() == 2);
    }

    @Test
    public void manageOpensThePlotsGrowthPlanWithItsPeriodAndTimeline() {
        assertEquals("PLAN001", planIntent.getStringExtra("plan_no"));
        // Opening the plan stores the plot's code in shared preferences.
        assertEquals("P001", SharePrefHelper.getString("plot_code"));
        ViewPager vp = plan.findViewById(R.id.vp);
        assertEquals(Arrays.asList("播种期", "苗期", "成熟期"), Arrays.asList(vp.getAdapter().getPageTitle(0), vp.getAdapter().getPageTitle(1), vp.getAdapter().getPageTitle(2)));
        View page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView();
        // The cycle label puts 至 between the start and end dates, after the 农事周期: prefix.
        assertEquals("农事周期:2025-06-10 至 2025-06-20", ((TextView) page.findViewById(R.id.tv_cycle_time)).getText().toString());
        assertEquals(Arrays.asList("完成旋耕，土壤墒情良好", "暂无农事操作记录"), Stand.laidOutTexts(timeline, R.id.tv_event));
        // The operator's name and the date are separated by two spaces.
        assertEquals("张三  2025-06-11", Stand.laidOutTexts(timeline, R.id.tv_operator).get(0));
        // The first record shows one image view.
        assertEquals(1, ((ViewGroup) timeline.getChildAt(0).findViewById(R.id.ll_images)).getChildCount());
    }

    @Test
    public void recordingAnOperationUploadsItsPhotosAndShowsOnTheTimeline() throws Exception {
        // The second row is a task without a record; clicking it opens the record screen for that
        // task.
        timeline.getChildAt(1).performClick();
        Activity record = started(FarmingRecordActivity.class);
        assertEquals("播种", ((TextView) record.findViewById(R.id.tv_work_name)).getText().toString());
        record.findViewById(R.id.tv_upload).performClick();
        assertEquals("请输入农事操作记录", ShadowToast.getTextOfLatestToast());
        ((EditText) record.findViewById(R.id.et_record)).setText("播种完成，墒情适宜");
        record.findViewById(R.id.tv_upload).performClick();
        // Validation checks the text first, then that at least one photo is present.
        assertEquals("请至少上传1张图片", ShadowToast.getTextOfLatestToast());
        RecyclerView photos = record.findViewById(R.id.rv_img_add);
        // The photo list is measured and laid out by hand, 1080 px wide with its height
        // unspecified, so that its first child, the add cell, exists to be clicked.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        photos.layout(0, 0, 1080, photos.getMeasuredHeight());
        photos.getChildAt(0).performClick();
        Intent pick = shadowOf(record).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            // Writes real 4×4 PNGs into the files directory, so the upload has files to read.
            File file = new File(record.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new LocalMedia(file.getPath(), "image/png"));
        }
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("media", picked));
        View upload = record.findViewById(R.id.tv_upload);
        upload.performClick();
        JsonArray records = Stand.db().getAsJsonArray("records");
        // Waits until the saved record shows up as the third entry in records.
        Stand.await(() -> records.size() == 3);
        // The final count check proves this second tap, made while saving, adds no duplicate
        // record.
        tap(upload); // again, while the record is saved
        Stand.await(record::isFinishing);
        assertEquals("农事记录上传成功！", ShadowToast.getTextOfLatestToast());
        // Delivers the record screen's result to the plan; the wait below shows the timeline
        // reloading from it.
        returnFrom(record);
        Stand.await(() -> Stand.laidOutTexts(timeline, R.id.tv_event).equals(Arrays.asList("完成旋耕，土壤墒情良好", "播种完成，墒情适宜")));
        // Both picked photos show on the new row.
        assertEquals(2, ((ViewGroup) timeline.getChildAt(1).findViewById(R.id.ll_images)).getChildCount());
        assertEquals(3, records.size());
    }

    /** Edits the first record on the timeline to the given text and saves it; returns the edit screen, now finishing. */
    private Activity editFirstRecord(String text) throws Exception {
        timeline.getChildAt(0).performClick();
        // Clicking a recorded row opens a dialog offering update and delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        Activity update = started(UpdateFarmingRecordActivity.class);
        ((EditText) update.findViewById(R.id.et_record)).setText(text);
        update.findViewById(R.id.tv_upload).performClick();
        Stand.await(update::isFinishing);
        return update;
    }

    @Test
    public void editingARecordFromTheTimelineSavesTheChange() throws Exception {
        Activity update = editFirstRecord("补充旋耕一遍");
        assertEquals("农事记录修改成功！", ShadowToast.getTextOfLatestToast());
        returnFrom(update);
        // The edited text replaces the row, and the other row is still the unrecorded task.
        Stand.await(() -> Stand.laidOutTexts(timeline, R.id.tv_event).equals(Arrays.asList("补充旋耕一遍", "暂无农事操作记录")));
        // Changing only the text leaves the record's image count unchanged.
        assertEquals(1, ((ViewGroup) timeline.getChildAt(0).findViewById(R.id.ll_images)).getChildCount());
    }

    @Test
    public void deletingARecordFromTheTimelineRemovesIt() throws Exception {
        timeline.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // After the delete, the first row falls back to the placeholder text.
        Stand.await(() -> Stand.laidOutTexts(timeline, R.id.tv_event).equals(Arrays.asList("暂无农事操作记录", "暂无农事操作记录")));
        assertEquals("农事记录删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTaskAddedToThePlanMeanwhileShowsWithItsSectionAfterAnEdit() throws Exception {
        JsonObject task = new JsonObject();
        task.addProperty("workId", "W10");
        task.addProperty("workName", "施底肥");
        task.addProperty("workDesc", "每亩50公斤");
        // Adds a task to the first stage in the data only; the screen learns of it from the reload
        // after the edit.
        stages().get(0).getAsJsonObject().getAsJsonArray("tasks").add(task);
        returnFrom(editFirstRecord("补充旋耕一遍"));
        // Three rows now: the edited record plus two tasks.
        Stand.await(() -> Stand.laidOutTexts(timeline, R.id.tv_event).size() == 3);
        // Drawing the whole timeline into a tall bitmap renders every row, so the test fails if
        // the new row cannot be drawn.
        timeline.draw(new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aStageTheServerNoLongerHasLeavesItsPageEmptyAndItCanBePulled() throws Exception {
        // Removes the third stage from the data while its page still exists in the pager.
        stages().remove(2);
        ViewPager vp = plan.findViewById(R.id.vp);
        vp.setCurrentItem(2);
        Fragment page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(2);
        // With no stage data, the cycle label is hidden.
        Stand.await(() -> page.getView() != null && page.getView().findViewById(R.id.tv_cycle_time).getVisibility() == View.GONE);
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeLayout);
        Stand.pull(swipe);
        Stand.await(() -> !swipe.isRefreshing());
        // The page is still empty after the pull finishes.
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getChildCount());
    }

    @Test
    public void theGrowthPlanComesBackWhenTheScreenIsRecreated() throws Exception {
        // Recreation rebuilds the screen and its fragments; the cycle labels must come back
        // afterwards.
        planScreen.recreate();
        FragmentActivity again = planScreen.get();
        Stand.await(() -> cycles(again).equals(Arrays.asList("农事周期:2025-06-10 至 2025-06-20", "农事周期:2025-06-21 至 2025-07-20")));
    }

    private static List<String> cycles(FragmentActivity screen) {
        List<String> out = new ArrayList<>();
        // Reads only growth plan fragments that have a view, in the fragment manager's order.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof GrowthPlanFragment && f.getView() != null)
                out.add(((TextView) f.getView().findViewById(R.id.tv_cycle_time)).getText().toString());
        return out;
    }

    /** The stages of the plot's plan on the stand-in. */
    private static JsonArray stages() throws Exception {
        // The first plan's stages array; changes made to it affect what the screen loads
        // afterwards.
        return Stand.db().getAsJsonArray("plans").get(0).getAsJsonObject().getAsJsonArray("stages");
    }

    /** A finger's tap, which a disabled view ignores. */
    private static void tap(View view) {
        // Down and up share one timestamp and are placed at point (1,1) inside the view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idles so that work posted by the touch runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity started(Class<? extends Activity> type) {
        // Asserts the plan started the expected screen, then builds that screen from the same
        // intent.
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private void returnFrom(Activity screen) {
        // The child's own intent is passed as the request, so it matches the one the plan started,
        // along with the child's result code and data.
        shadowOf(plan).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
