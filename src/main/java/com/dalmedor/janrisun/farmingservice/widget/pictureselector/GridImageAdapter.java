/*
 * Builds each cell as a square, centre-cropped ImageView. The cell at index list.size(), present
 * only below selectMax, is the add cell, and clicks on it go to the add listener. Clicks on every
 * other cell go to the item listener.
 */
package com.dalmedor.janrisun.farmingservice.widget.pictureselector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmedor.janrisun.farmingservice.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Square thumbnails of the picked media, followed by an "add" cell while fewer than selectMax are picked. */
public class GridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final Context context;
    private final onAddPicClickListener addPicClickListener;
    private OnItemClickListener itemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.context = context;
        this.addPicClickListener = addPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three items give four cells, the last being add. Nine items give nine
        // cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Measures the height with the width spec, so each cell is as tall as its column
                // is wide.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            // Read at click time, because the holder may since have been rebound to another
            // position. -1 means the holder has left the adapter, and the click is ignored.
            int position = holder.getAdapterPosition();
            if (position == list.size()) addPicClickListener.onAddPicClick();
            else if (position >= 0 && itemClickListener != null) itemClickListener.onItemClick(position, v);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        if (position == list.size()) {
            // Cancels any pending load for this recycled view so it can't replace the add icon
            // afterwards.
            Glide.with(context).clear(view);
            view.setImageResource(R.mipmap.add_image);
        } else {
            LocalMedia media = list.get(position);
            // Uses the compressed file when it has a non-empty path, otherwise the original.
            String path = media.getCompressPath() != null && !media.getCompressPath().isEmpty()
                    ? media.getCompressPath() : media.getPath();
            Glide.with(context).load(path).into(view);
        }
    }
}
