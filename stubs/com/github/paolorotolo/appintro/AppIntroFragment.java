// Stand-in for AppIntro's AppIntroFragment: one slide with title, image and description.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {
    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle args = new Bundle();
        args.putCharSequence("title", page.getTitle());
        args.putString("titleTypeface", page.getTitleTypeface());
        args.putInt("titleColor", page.getTitleColor());
        args.putCharSequence("desc", page.getDescription());
        args.putString("descTypeface", page.getDescTypeface());
        args.putInt("descColor", page.getDescColor());
        args.putInt("drawable", page.getImageDrawable());
        args.putInt("bgColor", page.getBgColor());
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This stub builds the slide in code with its own sizes and padding, while AppIntro inflates
     * its own layout resource, so the slide's look here need not match the library's.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = inflater.getContext();
        int pad = (int) (32 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(args.getInt("bgColor"));
        root.addView(text(context, args.getCharSequence("title"), args.getString("titleTypeface"), args.getInt("titleColor"), 24));
        ImageView image = new ImageView(context);
        image.setImageResource(args.getInt("drawable"));
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(text(context, args.getCharSequence("desc"), args.getString("descTypeface"), args.getInt("descColor"), 16));
        return root;
    }

    private static TextView text(Context context, CharSequence s, String font, int color, float sp) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        if (font != null) view.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        return view;
    }
}
