// Stand-in for AppIntro's AppIntro2: the added slides in a ViewPager above a bar with a skip button
// (all slides but the last) and a done button (last slide).
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro2 extends FragmentActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout bar;
    private TextView skip, done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: the subclass adds its slides again after this call.
        super.onCreate(null);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        skip = button("跳过");
        skip.setOnClickListener(v -> onSkipPressed(slides.get(pager.getCurrentItem())));
        done = button("完成");
        done.setOnClickListener(v -> onDonePressed(slides.get(pager.getCurrentItem())));
        // The bar holds only the skip and done labels, with no page indicator, unlike AppIntro2,
        // which shows one by default.
        bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.addView(skip);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(done);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    private TextView button(String label) {
        TextView view = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void updateButtons() {
        boolean last = pager.getCurrentItem() == slides.size() - 1;
        skip.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
