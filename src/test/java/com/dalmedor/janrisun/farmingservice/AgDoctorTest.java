/*
 * Robolectric tests drive the ag doctor screens by real clicks: each test either signs in and
 * reaches the hub through hub(), or builds one screen directly, then taps views and reads toasts,
 * dialogs and adapters to check the result. Stand.servers() runs before every test, and the asking
 * test reads what was saved back out of Stand.db(). A screen opened by a click is fetched with
 * Stand.next, so the click must come first. Loads that finish later are waited on with Stand.await
 * rather than assumed done.
 */
package com.dalmedor.janrisun.farmingservice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.ui.doctor.AgAskActivity;
import com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease.PlantDiseasesBKActivity;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The ag doctor hub, asking an expert, self-diagnosis and the disease encyclopedia. */
@RunWith(RobolectricTestRunner.class)
public class AgDoctorTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test here has it in place before any screen is built.
        Stand.servers();
    }

    /** Signs in and opens the ag doctor hub from the service tab. */
    private static Activity hub() throws Exception {
        // setup() takes MainActivity through its whole start-up lifecycle, using the intent
        // Stand.signIn returns for this account.
        Activity main = Robolectric.buildActivity(MainActivity.class, Stand.signIn("zhangsan", "123456")).setup().get();
        main.findViewById(R.id.layout_ag_doctor).performClick();
        // Returns the screen that the tile's click started; calling it before the click would find
        // nothing.
        return Stand.next(main);
    }

    @Test
    public void askAnExpertSendsTheQuestionAndCloses() throws Exception {
        Activity hub = hub();
        // For this user the encyclopedia tile is hidden on the hub, while the ask tile below can
        // still be clicked.
        assertEquals(View.GONE, hub.findViewById(R.id.layout_ag_bk).getVisibility());
        hub.findViewById(R.id.layout_ag_ask).performClick();
        Activity ask = Stand.next(hub);
        View publish = ask.findViewById(R.id.btn_publish);
        // Publishing checks the fields in a fixed order: title, then crop type, then content. Each
        // missing field is reported by its own toast, and the next field is only checked once the
        // earlier one is filled.
        publish.performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_doctor_title)).setText("玉米叶片发黄");
        publish.performClick();
        assertEquals("请先选择作物类型", ShadowToast.getTextOfLatestToast());

        TextView type = ask.findViewById(R.id.tv_plant_type_name);
        type.performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup columns = (ViewGroup) shadowOf(picker).getView();
        // The value setter that takes a notify flag is private, so reflection is used to move the
        // first picker column the way a scroll would, with true so that listeners are told of the
        // change.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        // Index 2 of the first column is the crop that the assertion below reads back as 苹果.
        turn.invoke(columns.getChildAt(0), 2, true);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The crop name lands after the positive button is pressed; idling the main looper runs
        // posted work before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("苹果", type.getText().toString());
        publish.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        GridView photos = ask.findViewById(R.id.gridview_photo_list);
        // In an empty grid, cell 0 is the add cell, which starts a picker for a result.
        Stand.tap(photos, 0);
        Intent gallery = shadowOf(ask).getNextStartedActivityForResult().intent;
        File photo = new File(ask.getCacheDir(), "a.jpg");
        // Writes a real 2×2 JPEG so the picked file exists when the form reads it.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<LocalMedia> picked = new ArrayList<>(asList(new LocalMedia(photo.getPath(), "image/jpeg")));
        // Hands the pick back under the media extra.
        shadowOf(ask).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("media", picked));
        // One photo plus the add cell makes two grid cells.
        assertEquals(2, photos.getAdapter().getCount());

        ((EditText) ask.findViewById(R.id.et_doctor_content)).setText("下部叶片从叶尖开始发黄");
        publish.performClick();
        // Submitting completes later; the screen finishing marks success.
        Stand.await(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject question = Stand.db().getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals("u1", question.get("user_id").getAsString());
        assertEquals("玉米叶片发黄", question.get("title").getAsString());
        assertEquals("下部叶片从叶尖开始发黄", question.get("content").getAsString());
        assertEquals("苹果", question.get("tag").getAsString());
        // Only the photo's file name is stored, not its cache-directory path.
        assertEquals("[\"a.jpg\"]", question.get("images").toString());
    }

    @Test
    public void removingOneOfNinePhotosShowsTheAddCellAgain() throws Exception {
        // Built directly, without signing in, because only the photo grid is exercised.
        Activity ask = Robolectric.buildActivity(AgAskActivity.class).setup().get();
        GridView photos = ask.findViewById(R.id.gridview_photo_list);
        Stand.tap(photos, 0);
        Intent gallery = shadowOf(ask).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Nine photos is the count at which the add cell hides.
        for (int i = 0; i < 9; i++) picked.add(new LocalMedia("/sdcard/DCIM/" + i + ".jpg", "image/jpeg"));
        shadowOf(ask).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("media", picked));
        // After nine photos, position 9 is the add cell, and its icon is GONE at the limit.
        View add = photos.getAdapter().getView(9, null, photos);
        assertEquals(View.GONE, add.findViewById(R.id.img_friend).getVisibility());
        // Removing the first photo leaves eight, so the add cell moves to position 8.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.img_remove).performClick();
        // The grid hands the hidden cell's view back for the add cell, now eighth.
        assertEquals(View.VISIBLE, photos.getAdapter().getView(8, add, photos).findViewById(R.id.img_friend).getVisibility());
    }

    @Test
    public void selfDiagnosisFromCropToTypesSymptomsAndResult() throws Exception {
        Activity hub = hub();
        hub.findViewById(R.id.layout_ag_cure).performClick();
        Activity crops = Stand.next(hub);
        GridView grid = crops.findViewById(R.id.grid_farmer_service);
        // The crop grid shows the indepndent_diagnosis_list array, in its order.
        assertEquals(asList(crops.getResources().getStringArray(R.array.indepndent_diagnosis_list)), Stand.items(grid, R.id.tv_ag_tech_name));
        // Item 2 opens diagnosis for that crop, whose header reads 玉米.
        Stand.tap(grid, 2);
        Activity diagnosis = Stand.next(crops);
        assertEquals("玉米", ((TextView) diagnosis.findViewById(R.id.tv_header_title)).getText().toString());
        AdapterView<?> types = diagnosis.findViewById(R.id.lv_type);
        // The type list's adapter is only set once its load completes.
        Stand.await(() -> types.getAdapter() != null);
        assertEquals(asList("叶片", "茎秆"), asList(types.getAdapter().getItem(0), types.getAdapter().getItem(1)));
        Stand.tap(types, 0);
        GridView symptoms = diagnosis.findViewById(R.id.gv_symptom);
        Stand.await(symptoms::isShown);
        View diagnose = diagnosis.findViewById(R.id.btn_diagnose);
        // Diagnosing with no symptom ticked is refused by a toast.
        diagnose.performClick();
        assertEquals("请选择症状", ShadowToast.getTextOfLatestToast());
        TextView first = (TextView) symptoms.getAdapter().getView(0, null, symptoms);
        assertEquals("梭形褐色大斑", first.getText().toString());
        first.performClick();
        diagnose.performClick();
        TextView result = diagnosis.findViewById(R.id.tv_result);
        Stand.await(result::isShown);
        // Results are ranked by match, and each shows its score to two decimals, then its advice.
        // Entries are separated by a blank line. Here one symptom fully matches the first disease
        // and half matches the second.
        assertEquals("玉米大斑病（匹配度 1.00）\n选用抗病品种，发病初期喷施吡唑醚菌酯。\n\n玉米螟（匹配度 0.50）\n心叶期撒施颗粒剂。", result.getText().toString());
        // Back from the result returns to the symptom grid instead of closing the screen.
        diagnosis.onBackPressed();
        assertTrue(symptoms.isShown());

        // The ticked box handed to the next symptom shows it unticked; unticking 10 keeps 101 and 102 whole.
        CheckBox recycled = (CheckBox) symptoms.getAdapter().getView(1, first, symptoms);
        // A recycled view handed to another position must take that position's state, not the
        // ticked state of the symptom it showed before.
        assertFalse(recycled.isChecked());
        recycled.performClick();
        View rust = symptoms.getAdapter().getView(2, null, symptoms);
        // Ticking and then unticking must leave the chosen set as it was, so only symptoms 0 and 1
        // are sent.
        rust.performClick();
        rust.performClick();
        diagnose.performClick();
        Stand.await(result::isShown);
        // With symptoms 0 and 1 chosen, a second disease now also scores 1.00. The 0.50 match
        // still ranks last.
        assertEquals("玉米大斑病（匹配度 1.00）\n选用抗病品种，发病初期喷施吡唑醚菌酯。\n\n玉米小斑病（匹配度 1.00）\n清除病残体，喷施代森锰锌。\n\n玉米螟（匹配度 0.50）\n心叶期撒施颗粒剂。", result.getText().toString());
    }

    @Test
    public void encyclopediaFromCropToDiseasesAndADiseaseDetail() throws Exception {
        // Built directly; the encyclopedia screen opens on a crop grid.
        Activity bk = Robolectric.buildActivity(PlantDiseasesBKActivity.class).setup().get();
        GridView crops = bk.findViewById(R.id.grid_farmer_service);
        assertEquals(asList(bk.getResources().getStringArray(R.array.vegetable_list)), Stand.items(crops, R.id.tv_ag_tech_name));
        Stand.tap(crops, 0);
        Activity list = Stand.next(bk);
        View rows = list.findViewById(R.id.recycler_view);
        // Rows arrive later, so the test waits until both titles are bound before comparing them.
        Stand.await(() -> Stand.texts(rows, R.id.tv_plant_disease_title).size() == 2);
        assertEquals(asList("白菜霜霉病", "白菜软腐病"), Stand.texts(rows, R.id.tv_plant_disease_title));
        // Clicking the first row opens that disease's detail screen.
        Stand.rows(rows).get(0).performClick();
        Activity detail = Stand.next(list);
        assertEquals("白菜霜霉病", ((TextView) detail.findViewById(R.id.bch_detail_name)).getText().toString());
        GridView images = detail.findViewById(R.id.gridview_plant_disease);
        // This disease has two images in the detail grid.
        assertEquals(2, images.getAdapter().getCount());
        // The description is loaded into the WebView as data, not a URL, so the test checks the
        // loaded markup.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("叶背出现白色霉层"));
    }
}
