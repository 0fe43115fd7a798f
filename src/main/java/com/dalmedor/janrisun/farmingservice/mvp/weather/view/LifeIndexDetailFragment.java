/*
 * Fills a dialog-style detail view with a title and a detail text taken from the host activity's
 * intent. Tapping the confirm button closes the host with a zoom-out exit.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.app.Constant;

public class LifeIndexDetailFragment extends Fragment {

    private String mTitle;
    private String mDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both strings are read in onCreate so they are ready before onCreateView, and each is
        // null if its extra is missing.
        mTitle =  getActivity().getIntent().getStringExtra(Constant.WEATHER.INSTANCE.getTITLE());
        mDetail =  getActivity().getIntent().getStringExtra(Constant.WEATHER.INSTANCE.getDETAIL());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lifeindex_detail, container, false);
        // Stretches the host window to full width, while its height follows the content.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView)view.findViewById(R.id.index_title)).setText(mTitle);
        TextView detailView = view.findViewById(R.id.index_detail);
        // A missing detail shows a fixed placeholder text instead of an empty field.
        if (mDetail == null){
            detailView.setText("无");
        }else{
            detailView.setText(mDetail);
        }
        view.findViewById(R.id.roger_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes with the same steps as the host activity's own close on touch.
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.zoomout);
            }
        });
        return view;
    }
}
