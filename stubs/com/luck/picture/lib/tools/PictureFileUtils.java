// Stand-in for PictureSelector's PictureFileUtils.
package com.luck.picture.lib.tools;

import android.content.Context;

public final class PictureFileUtils {
    /** The stand-in neither crops nor compresses, so it has no cache files to delete. */
    public static void deleteCacheDirFile(Context context) {
    }
}
