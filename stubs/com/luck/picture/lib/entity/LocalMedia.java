// Stand-in for PictureSelector's LocalMedia: a picked file. The stand-in never compresses, so the
// compress path stays null.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path, pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return null;
    }

    /** The MIME type, e.g. image/jpeg. */
    public String getPictureType() {
        return pictureType;
    }
}
