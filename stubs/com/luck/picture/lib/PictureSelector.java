// Stand-in for PictureSelector's entry point: opens the stand-in's gallery, preview and player
// (PictureSelectorActivity) and reads the picked media back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The stand-in's gallery lists images whatever the type. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity).theme(themeStyleId);
    }

    public void externalPictureVideo(String path) {
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class).putExtra(PictureSelectorActivity.PLAY, path));
    }

    /**
     * Audio opens the same VideoView player as video here, while PictureSelector plays audio in
     * its own player.
     */
    public void externalPictureAudio(String path) {
        externalPictureVideo(path);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> media = data == null ? null : (ArrayList<LocalMedia>) data.getSerializableExtra(PictureSelectorActivity.MEDIA);
        return media == null ? new ArrayList<>() : media;
    }
}
