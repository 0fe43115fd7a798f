/*
 * Launches the app from its launcher intent and follows the screens it opens, one after another.
 * Each activity is built, and then the main looper is advanced one second at a time, for up to ten
 * seconds, until the activity starts another one or finishes. The screen's visible text is then
 * printed and its window drawn to a PNG. The intent it started becomes the next screen, so the
 * walk ends when a screen starts nothing or after ten screens.
 */
package com.dalmedor.janrisun.farmingservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host: starts the app the way the system would and follows the screens it opens, printing
 * each screen's class and visible text and saving a screenshot under target/screens. It asserts
 * nothing. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Both ports come from system properties; Integer.getInteger returns null when a property
        // is unset.
        stubserver.Main.start(Integer.getInteger("stubserver.httpPort"), Integer.getInteger("stubserver.socketPort"));
        Application app = RuntimeEnvironment.getApplication();
        // The system grants what the permission dialog asks for
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every requested permission up front, so no screen stops at a permission request.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // Capped at ten screens, so screens that keep starting one another cannot loop forever.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Intent next = null;
            // Stops waiting as soon as this screen starts another or finishes.
            for (int second = 0; second < 10 && next == null && !activity.isFinishing(); second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(activity).getNextStartedActivity();
            }
            // A screen that finished before the first check may still have started its successor,
            // so it is checked once more.
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("== " + screen + ": " + activity.getClass().getName() + "\n" + text);
            // Width and height are clamped to at least 1, because createBitmap rejects a zero size
            // and a root that was never laid out has zero size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are named by screen number and then simple class name, so their order on disk
            // follows the walk.
            try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            intent = next;
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // A hidden view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views add nothing. Each non-empty text goes on its own line, indented two
        // spaces, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
