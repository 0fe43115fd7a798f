/*
 * Grid adapter for the images picked for a post. It shows one cell per chosen LocalMedia plus a
 * trailing add-image cell. Each image cell has a remove button that deletes its entry from the
 * list and redraws the grid. getCount and getView both count on that extra last cell: positions
 * below dataList.size() are images, and the last position is the add button.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.ui.base.ZBaseAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class WriteImageGridListAdapter extends ZBaseAdapter<LocalMedia> {
    private List<LocalMedia> mfileList;

    public WriteImageGridListAdapter(Context context, List<LocalMedia> dataList) {
        super(context, dataList);
    }

    /**
     * This replaces the backing list without calling notifyDataSetChanged, so the grid changes
     * only when the caller refreshes it.
     */
    public void setList(ArrayList<LocalMedia> dataList) {
        this.dataList = dataList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.layout_write_friend_img, null, false);
            holder.imageView = convertView.findViewById(R.id.img_friend);
            holder.removeview = convertView.findViewById(R.id.img_remove);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The last cell is the "add image" button, hidden once 9 images are chosen; a recycled
        // cell shows its image again.
        holder.imageView.setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            holder.removeview.setVisibility(View.GONE);
            // With nine images getCount is 10, so the add cell is at position 9 and is hidden.
            // With eight images it is at position 8 and shows the add icon.
            if (position == 9) {
                holder.imageView.setVisibility(View.GONE);
            } else
                holder.imageView.setImageResource(R.mipmap.add_image);
        } else {
            holder.removeview.setVisibility(View.VISIBLE);
            // An image cell loads its picture from the media path parsed as a URI.
            holder.imageView.setImageURI(Uri.parse(dataList.get(position).getPath()));
            holder.removeview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This removes the position captured when the cell was bound. The refresh then
                    // rebinds every cell, so later cells get listeners with their shifted
                    // positions.
                    dataList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // One more than the list size, for the add cell, so an empty list still shows a single add
        // cell.
        return dataList.size() + 1;
    }

    class Holder {
        ImageView imageView;
        ImageView removeview;
    }

}
