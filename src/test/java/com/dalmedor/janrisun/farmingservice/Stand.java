package com.dalmedor.janrisun.farmingservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in servers, waiting for answers, and signing in as a user does. */
public final class Stand {

    private Stand() {
    }

    /** Starts the stand-in servers (once per JVM) and puts their records back to the data file. */
    public static void servers() throws Exception {
        stubserver.Main.start(Integer.getInteger("stubserver.httpPort"), Integer.getInteger("stubserver.socketPort"));
        stubserver.Main.reset();
    }

    /** Runs the main looper until the condition holds, while network threads answer; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Signs in through the login screen and returns the screen it opens (the main screen). */
    public static Intent signIn(String user, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The texts a user sees in a view and its visible children, one per line. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
