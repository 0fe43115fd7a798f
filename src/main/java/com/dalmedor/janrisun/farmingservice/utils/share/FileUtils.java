/*
 * Writes a bitmap as a full-quality PNG into the cache's share folder. The saved file is kept in a
 * static field, so a later getShareFileUri call can turn it into a content Uri for another app.
 */
package com.dalmedor.janrisun.farmingservice.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap under cache/share/ and gives a content Uri for it through the FileProvider with
 * authority "<package>.fileProvider".
 */
public class FileUtils {

    private static File shareFile;

    public static void saveFile(Context context, Bitmap bitmap, String name) throws IOException {
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set only after the write succeeds. Saving again under the same name overwrites the file.
        shareFile = file;
    }

    public static Uri getShareFileUri(Context context) {
        // Returns null if nothing has been saved in this process or the file no longer exists.
        if (shareFile == null || !shareFile.exists()) return null;
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", shareFile);
    }
}
