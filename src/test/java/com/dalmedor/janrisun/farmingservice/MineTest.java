/*
 * Exercises the Mine tab of the signed-in main screen: the profile and its info and edit dialogs,
 * password checks, about, follow, share, the support call, the update check, clearing the cache
 * and logging out. setUp signs in, selects tab 2 and waits until the nickname has text, so every
 * test starts with the tab filled from the stored user. confirm checks the latest alert's message,
 * presses its positive button and idles the looper, so the resulting toast or navigation has
 * happened before the asserts run.
 */
package com.dalmedor.janrisun.farmingservice;

import static com.dalmedor.janrisun.farmingservice.Stand.await;
import static com.dalmedor.janrisun.farmingservice.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo;
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity;
import com.dalmedor.janrisun.farmingservice.ui.appintro.AboutActivity;
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity;
import com.dalmedor.risingsun.utils.SharePrefHelper;
import com.dalmedor.risingsun.widget.CustomPopDialog;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * click looks views up here, and the stored-avatar test replaces this activity with one built
     * from stored state alone.
     */
    private Activity main;

    /** Signs in as zhangsan and opens the Mine tab. */
    @Before
    public void setUp() throws Exception {
        Stand.servers();
        main = Robolectric.buildActivity(MainActivity.class, Stand.signIn("zhangsan", "123456")).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // The nickname is filled in later rather than during setup, so setUp waits for it instead
        // of idling once.
        await(() -> ((TextView) main.findViewById(R.id.tv_nickname)).length() > 0);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /** Confirms the alert the app just showed. */
    private static void confirm(String message) {
        // Only the most recent alert is read, so each call must come right after the action that
        // raised it.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineTabShowsTheStoredUserAndTheInfoDialogMasksTheMobile() throws Exception {
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("精耕细作，用心种地", ((TextView) main.findViewById(R.id.tv_sign)).getText().toString());
        // The avatar drawable arrives after its image has loaded, hence the wait.
        await(() -> ((ImageView) main.findViewById(R.id.iv_my_avatar)).getDrawable() != null);
        click(R.id.tv_person_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // Stand.text gathers the whole dialog's text from the root view. It shows the mobile with
        // its middle four digits masked, while the landline and email appear in full.
        assertEquals("张三\n手机：\n138****0001\n固话：\n0371-62000001\n邮箱：\nzhangsan@farm.example\n编辑\n",
                text(info.findViewById(R.id.tv_user_name).getRootView()));
    }

    @Test
    public void aStoredAvatarPathWithoutTheContextMarkerStillShowsTheTab() {
        UserInfo user = (UserInfo) SharePrefHelper.getObject("user");
        user.getUser().setAvatarUrl("userfiles/avatar/u1.png");
        SharePrefHelper.put("user", user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void editProfileAnswersComingSoon() {
        click(R.id.tv_person_info);
        Dialog info = ShadowDialog.getLatestDialog();
        // The edit button closes the info dialog and opens an edit dialog prefilled with the
        // stored mobile and email.
        info.findViewById(R.id.btn_redact).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertFalse(info.isShowing());
        assertEquals("13800000001", ((EditText) edit.findViewById(R.id.et_user_mobile)).getText().toString());
        assertEquals("zhangsan@farm.example", ((EditText) edit.findViewById(R.id.et_user_email)).getText().toString());
        // Once the alert is confirmed, only the coming-soon toast appears and the edit dialog
        // closes.
        edit.findViewById(R.id.btn_make_sure).performClick();
        confirm("确定要修改个人信息么？");
        assertEquals("功能正在赶来的路上……", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isShowing());
    }

    @Test
    public void changePasswordRefusesEmptyOrUnequalEntriesAndAnswersComingSoon() {
        click(R.id.tv_change_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.et_new_password), again = dialog.findViewById(R.id.et_make_sure_password);
        // Each row holds the new password, the confirmation and the expected toast: first field
        // empty, then second field empty, then the two differing.
        String[][] entries = {{"", "", "请输入新密码"}, {"abc123", "", "请确认密码"}, {"abc123", "abc124", "两次输入密码不一致，请重新输入"}};
        for (String[] e : entries) {
            password.setText(e[0]);
            again.setText(e[1]);
            dialog.findViewById(R.id.btn_ok).performClick();
            assertEquals(e[2], ShadowToast.getTextOfLatestToast());
        }
        // No alert so far proves that the three bad entries were stopped before the confirmation
        // step.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Once both fields hold the same text, the confirmation alert appears.
        again.setText("abc123");
        dialog.findViewById(R.id.btn_ok).performClick();
        confirm("确定要修改登录密码么？");
        assertEquals("功能正在赶来的路上……", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        click(R.id.iv_about);
        // The started intent is only recorded, not launched, so AboutActivity is built from it to
        // read the version name it shows.
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("v1.0", ((TextView) screen.findViewById(R.id.tv_version_name)).getText().toString());
    }

    @Test
    public void followUsShowsTheQrCode() {
        click(R.id.tv_mine_attention);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The follow action shows a CustomPopDialog whose image view already holds the QR
        // drawable.
        assertTrue(dialog instanceof CustomPopDialog && dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.img_pop)).getDrawable());
    }

    @Test
    public void shareSavesTheQrImageAndHandsItToTheShareSheet() throws Exception {
        click(R.id.tv_mine_share);
        // Share wraps an image ACTION_SEND in a chooser. Its stream URI points into the app's file
        // provider with the file name percent-encoded, and querying that URI proves the saved file
        // exists and is not empty.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("推荐应用给朋友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.dalmedor.janrisun.farmingservice.fileProvider/share/%E5%BA%94%E7%94%A8%E5%88%86%E4%BA%AB.png", image.toString());
        try (Cursor file = main.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("应用分享.png", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void supportCallGoesToTheDialer() {
        click(R.id.tv_mine_call);
        Intent call = shadowOf(main).getNextStartedActivity();
        // ACTION_CALL with a tel URI asks the system to place the call rather than just showing
        // the number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
    }

    @Test
    public void updateCheckGoesToBuglyWithoutCrashing() throws Exception {
        // A one-element array lets the anonymous listener store the last state it received.
        String[] state = new String[1];
        // upgradeStateListener is a static field of Beta, so this listener stays set after the
        // test.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            public void onUpgradeFailed(boolean manual) { state[0] = "failed " + manual; }
            public void onUpgradeSuccess(boolean manual) { state[0] = "success " + manual; }
            public void onUpgradeNoVersion(boolean manual) { state[0] = "none " + manual; }
            public void onUpgrading(boolean manual) { state[0] = "upgrading " + manual; }
            public void onDownloadCompleted(boolean manual) { state[0] = "downloaded " + manual; }
        };
        click(R.id.tv_comment);
        // The check is started by hand, so onUpgrading is expected with true; the test then
        // asserts that the activity is still running.
        await(() -> "upgrading true".equals(state[0]));
        assertFalse(main.isFinishing());
    }

    @Test
    public void clearCacheWipesEverythingStoredAndOpensLogin() {
        // A session id exists after sign-in, so its absence afterwards can only come from the
        // clear.
        assertFalse(SharePrefHelper.getString("sessionid").isEmpty());
        click(R.id.tv_clean_cache);
        confirm("此操作需要重新登录，确定要继续清理缓存么？");
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        // Every entry in the k_android preferences is removed, then login opens and the main
        // screen finishes.
        assertTrue(main.getSharedPreferences("k_android", 0).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutClearsTheStoredUserAndOpensLogin() {
        click(R.id.tv_login_out);
        confirm("此操作需要重新登录，确定要退出本次登陆么？");
        // Logging out removes only the stored user, and the session id is still there, unlike
        // after clearing the cache.
        assertNull(SharePrefHelper.getObject("user"));
        assertFalse(SharePrefHelper.getString("sessionid").isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
