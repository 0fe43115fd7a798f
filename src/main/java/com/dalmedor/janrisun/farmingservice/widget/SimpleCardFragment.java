/*
 * A fragment that shows a titled card with a vertical step view of work names. getInstance fills
 * the fields and also copies them into the arguments. onCreate reads the arguments back only when
 * the fragment is recreated from saved state. onCreateView shows the title, and onStart hands the
 * list to the step view each time the fragment starts.
 */
package com.dalmedor.janrisun.farmingservice.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyachi.stepview.VerticalStepView;
import com.dalmedor.janrisun.farmingservice.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SimpleCardFragment extends Fragment {
    /**
     * Both fields come from getInstance or from the arguments in onCreate. onStart reads the list,
     * so it must be non-null by then.
     */
    private String mTitle;
    private List<String> mWorkNameList = new ArrayList<>();
    private VerticalStepView mStepView;
    View mView;

    /**
     * State is set on fields and copied into the arguments, which a fragment the system recreates
     * reads back in onCreate. The list is kept by reference, so later changes by the caller show
     * up at the next onStart.
     */
    public static SimpleCardFragment getInstance(String title, List<String> workNameList) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        fragment.mTitle = title;
        fragment.mWorkNameList = workNameList;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("work_names", new ArrayList<>(workNameList));
        fragment.setArguments(args);
        Logger.e("workNameList------>"+ workNameList);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance keeps the caller's list reference. A recreated one switches to the
        // argument copy and no longer sees the caller's later changes.
        if (savedInstanceState != null && getArguments() != null) {
            mTitle = getArguments().getString("title");
            mWorkNameList = getArguments().getStringArrayList("work_names");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container, so the root element's layout_* attributes are not
        // applied.
        mView = inflater.inflate(R.layout.fragment_simple_card, null);
        TextView textview = mView.findViewById(R.id.card_title_tv);
        mStepView = mView.findViewById(R.id.step_view0);
        textview.setText(mTitle);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so the steps are rebuilt from the list's current contents. The
        // position passed is the list size minus two; for example, five names give 3.
        mStepView.setStepsViewIndicatorComplectingPosition(mWorkNameList.size()-2)
                .reverseDraw(false)
                .setTextSize(14)
                .setStepViewTexts(mWorkNameList)
                .setLinePaddingProportion(1.2f)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.primary_light))
                .setStepViewComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.primary_light))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_completed))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_default_dot))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_attention));
    }
}
