/*
 * Static helpers that animate a view's scale, alpha and vertical offset over 600 ms through its
 * ViewPropertyAnimator. animateToMenuState and animateMenuOut shrink a page, and
 * startRevertFromMenu restores it. startIntroAnim slides a new page up from below.
 */
package com.dalmedor.janrisun.farmingservice.utils;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Depth-style fragment transitions: the leaving page sinks back and fades, the entering page
 * rises from the bottom edge.
 */
public class TransitionHelper {

    private static final long DURATION = 600;
    private static final float MENU_SCALE = 0.8f;

    public static void startIntroAnim(View view, AnimatorListenerAdapter listener) {
        // Resets alpha and scale first, because the other helpers may have left the view shrunk or
        // faded. A view with no height yet has no distance to slide.
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0).setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator()).setListener(listener).start();
    }

    public static void animateMenuOut(View view) {
        // Clears any listener from an earlier animation, which the view's animator would otherwise
        // call again.
        view.animate().scaleX(MENU_SCALE).scaleY(MENU_SCALE).alpha(0f).setDuration(DURATION)
                .setInterpolator(new AccelerateInterpolator()).setListener(null).start();
    }

    public static void animateToMenuState(View view, AnimatorListenerAdapter listener) {
        if (view == null) return;
        // Lowers the view by a tenth of its height, so a 1000 px page moves down 100 px while it
        // shrinks.
        view.animate().scaleX(MENU_SCALE).scaleY(MENU_SCALE).translationY(view.getHeight() / 10f)
                .setDuration(DURATION).setInterpolator(new DecelerateInterpolator()).setListener(listener).start();
    }

    public static void startRevertFromMenu(View view, AnimatorListenerAdapter listener) {
        view.animate().scaleX(1f).scaleY(1f).translationY(0).alpha(1f).setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator()).setListener(listener).start();
    }
}
