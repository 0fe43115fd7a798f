package com.dalmedor.janrisun.farmingservice.utils.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention: the annotation is gone after compiling, and only these MIME string constants
 * remain at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
    /**
     * text type
     */
    String TEXT = "text/plain";
    /**
     * image type
     */
    String IMAGE = "image/*";
    /**
     * audio type
     */
    String AUDIO = "audio/*";
    /**
     * video type
     */
    String VIDEO = "video/*";
    /**
     * file type
     */
    String FILE = "*/*";
}
