// Stand-in for FlycoTabLayout's SlidingTabLayout: one tab per ViewPager page titled by getPageTitle;
// a tap selects the page and the selected tab is underlined and scrolled into view.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private final float density;
    private int selected;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // The attrs go only to the superclass; the library reads its tl_ tab, text and indicator
        // attributes from them, and this stub ignores them.
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager) {
        strip.removeAllViews();
        // A pager with no adapter fails here with a NullPointerException, whereas the library
        // checks first and throws IllegalStateException.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        View tab = strip.getChildAt(position);
        if (tab != null) post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextView tab = (TextView) strip.getChildAt(selected);
        if (tab == null) return;
        indicator.setColor(tab.getCurrentTextColor());
        canvas.drawRect(tab.getLeft() + 16 * density, getHeight() - 2 * density, tab.getRight() - 16 * density, getHeight(), indicator);
    }
}
