/*
 * RecyclerView adapter that shows each TAreaListBean's vcareadesc in a one-TextView row and
 * reports taps by position to a registered OnItemClickListener. setData only stores the list
 * reference, so callers must notify the adapter themselves after setting or changing it.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model.bean.CropManageBean;

import java.util.List;

public class BaseDataAdapter extends RecyclerView.Adapter {

    private List<CropManageBean.TAreaListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener getOnItemClickListener() {
        return this.mOnItemClickListener;
    }

    public void setData(List<CropManageBean.TAreaListBean> data) {
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses item_base_list and viewType is ignored, so onBindViewHolder's cast to
        // ViewHolder always matches.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The lambda captures the bind-time position and calls the listener without a null check,
        // so setOnItemClickListener must run before any row is tapped.
        viewHolder.mTextView.setOnClickListener(v -> getOnItemClickListener().onItemClickListener(position));
        viewHolder.mTextView.setText(mData.get(position).getVcareadesc());

    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, so the list shows empty rather than failing before
        // setData.
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.text_content);
        }
    }

    public interface OnItemClickListener {

        void onItemClickListener(int position);
    }
}
