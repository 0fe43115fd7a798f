// Stand-in for PictureSelector's PictureMimeType: maps MIME types to PictureConfig media types.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int pictureToVideo(String pictureType) {
        if (pictureType == null) return PictureConfig.TYPE_IMAGE;
        if (pictureType.startsWith("video")) return PictureConfig.TYPE_VIDEO;
        return pictureType.startsWith("audio") ? PictureConfig.TYPE_AUDIO : PictureConfig.TYPE_IMAGE;
    }
}
