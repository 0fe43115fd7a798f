// Stand-in for PictureSelector's selection options. The stand-in honours theme, maximum count, span
// count and preselected media; it has no camera, crop, compression or sounds, so those options only
// keep the callers' chains.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(PictureSelectorActivity.THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(PictureSelectorActivity.MAX, max);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        intent.putExtra(PictureSelectorActivity.SPAN, count);
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        intent.putExtra(PictureSelectorActivity.MEDIA, new ArrayList<>(selected));
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void openExternalPreview(int position, List<LocalMedia> media) {
        activity.startActivity(intent.putExtra(PictureSelectorActivity.MEDIA, new ArrayList<>(media))
                .putExtra(PictureSelectorActivity.PREVIEW, position));
    }

    /**
     * The minimum is not enforced here: done returns any number of picks, even none, whereas
     * PictureSelector keeps the user from finishing below it.
     */
    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    /**
     * The mode is ignored: the grid always lets several be picked up to the maximum, whereas
     * PictureSelector's single mode picks just one.
     */
    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }
}
