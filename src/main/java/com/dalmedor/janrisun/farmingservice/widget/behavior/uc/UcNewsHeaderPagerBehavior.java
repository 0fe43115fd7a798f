/*
 * Moves the header with translationY between 0 (open) and minus its height (closed). Nested
 * scrolls from sibling content drive the offset directly, and the end of a scroll animates it to
 * the nearer end. updateState reports each crossing of either end to the listener once. The header
 * is captured during layout, so openPager does nothing before the first layout pass.
 */
package com.dalmedor.janrisun.farmingservice.widget.behavior.uc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Header pager of a CoordinatorLayout: nested scrolling of content in the same CoordinatorLayout
 * slides the header out upwards (closed); scrolling down at the top of the content, or
 * {@link #openPager()}, slides it back (opened).
 */
public class UcNewsHeaderPagerBehavior extends CoordinatorLayout.Behavior<View> {

    public interface OnPagerStateListener {
        void onPagerClosed();

        void onPagerOpened();
    }

    private OnPagerStateListener listener;
    private View header;
    private boolean closed;

    public UcNewsHeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerStateListener(OnPagerStateListener listener) {
        this.listener = listener;
    }

    public boolean isClosed() {
        return closed;
    }

    public void openPager() {
        if (header != null) settle(header, 0);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        header = child;
        // Returning false leaves the normal layout to CoordinatorLayout.
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTarget,
                                       @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        float ty = child.getTranslationY();
        float to;
        // Scrolling up hides the header before the content moves: height 300, offset -100 and dy
        // 50 give -150. Scrolling down reveals the header only once the content is at its top.
        if (dy > 0) to = Math.max(-child.getHeight(), ty - dy);
        else if (dy < 0 && !target.canScrollVertically(-1)) to = Math.min(0, ty - dy);
        else return;
        if (to == ty) return;
        // Stops any running settle so the finger's position wins.
        child.animate().cancel();
        child.setTranslationY(to);
        // Reports the distance taken so the content scrolls only the rest, which is all 50 in that
        // example.
        consumed[1] = (int) (ty - to);
        updateState(child);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, int type) {
        float ty = child.getTranslationY();
        // Settles by the halfway rule: with height 300, -160 settles closed and -140 settles open.
        // A header that is fully open or fully closed is left alone.
        if (ty < 0 && ty > -child.getHeight()) settle(child, ty < -child.getHeight() / 2f ? -child.getHeight() : 0);
    }

    private void settle(final View child, float to) {
        child.animate().translationY(to).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateState(child);
            }
        }).start();
    }

    private void updateState(View child) {
        float ty = child.getTranslationY();
        // Fires only when the state changes, so repeated scrolls at an end don't repeat the
        // callback.
        if (!closed && ty <= -child.getHeight()) {
            closed = true;
            if (listener != null) listener.onPagerClosed();
        } else if (closed && ty >= 0) {
            closed = false;
            if (listener != null) listener.onPagerOpened();
        }
    }
}
