// Activity of the PictureSelector stand-in: a grid of the device's images to pick from (result in
// MEDIA), a swipeable preview of given media (PREVIEW = start position) or a player for a file (PLAY).
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String THEME = "theme", MAX = "max", SPAN = "span", MEDIA = "media", PREVIEW = "preview", PLAY = "play";
    private final List<LocalMedia> images = new ArrayList<>();
    private ArrayList<LocalMedia> selected;
    private BaseAdapter adapter;
    private Button done;
    private int max;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        if (in.getIntExtra(THEME, 0) != 0) setTheme(in.getIntExtra(THEME, 0));
        super.onCreate(savedInstanceState);
        selected = (ArrayList<LocalMedia>) in.getSerializableExtra(MEDIA);
        if (selected == null) selected = new ArrayList<>();
        if (in.hasExtra(PLAY)) {
            VideoView video = new VideoView(this);
            video.setMediaController(new MediaController(this));
            video.setVideoPath(in.getStringExtra(PLAY));
            setContentView(video);
            video.start();
        } else if (in.hasExtra(PREVIEW)) {
            ViewPager pager = new ViewPager(this);
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return selected.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // A plain ImageView with no pinch zoom, unlike PictureSelector's preview,
                    // which lets the user zoom each picture.
                    ImageView image = new ImageView(container.getContext());
                    Glide.with(container).load(selected.get(position).getPath()).into(image);
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            pager.setCurrentItem(in.getIntExtra(PREVIEW, 0));
            setContentView(pager);
        } else {
            showGrid(in.getIntExtra(SPAN, 4));
        }
    }

    private void showGrid(int span) {
        max = getIntent().getIntExtra(MAX, 9);
        int size = getResources().getDisplayMetrics().widthPixels / span;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = (ImageView) view;
                if (image == null) {
                    image = new ImageView(parent.getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                Glide.with(parent).load(images.get(position).getPath()).into(image);
                if (indexOf(images.get(position)) >= 0) image.setColorFilter(0x8800BC9C);
                else image.clearColorFilter();
                return image;
            }
        };
        // One flat grid of all images, newest first; PictureSelector's picker also lets the user
        // switch between albums.
        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position)));
        done = new Button(this);
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(MEDIA, selected));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
        updateDone();
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) load();
        else requestPermissions(new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) load();
        else finish();
    }

    private void load() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) images.add(new LocalMedia(c.getString(0), c.getString(1)));
        }
        adapter.notifyDataSetChanged();
    }

    private int indexOf(LocalMedia media) {
        for (int i = 0; i < selected.size(); i++)
            if (selected.get(i).getPath().equals(media.getPath())) return i;
        return -1;
    }

    private void toggle(LocalMedia media) {
        int i = indexOf(media);
        if (i >= 0) selected.remove(i);
        else if (selected.size() < max) selected.add(media);
        else Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
    }
}
