/*
 * An immutable share request assembled by Builder, whose setters can be called in any order before
 * build(). shareBySystem turns the request into an ACTION_SEND intent inside a chooser titled with
 * title. The content type defaults to FILE, so sharing text needs setContentType with TEXT.
 */
package com.dalmedor.janrisun.farmingservice.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Hands text or a file to the system share sheet. */
public class Share2 {

    private final Activity activity;
    private final String contentType;
    private final String title;
    private final String textContent;
    private final Uri shareFileUri;

    private Share2(Builder b) {
        activity = b.activity;
        contentType = b.contentType;
        title = b.title;
        textContent = b.textContent;
        shareFileUri = b.shareFileUri;
    }

    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        // A TEXT request sends textContent. Any other type sends shareFileUri as a stream, and
        // with no Uri the intent carries no content.
        if (ShareContentType.TEXT.equals(contentType)) {
            intent.putExtra(Intent.EXTRA_TEXT, textContent);
        } else if (shareFileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // Grants the receiving app read access to the content Uri, such as one from
            // FileUtils.getShareFileUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class Builder {
        private final Activity activity;
        /**
         * FILE unless the caller sets another type.
         */
        private String contentType = ShareContentType.FILE;
        private String title;
        private String textContent;
        private Uri shareFileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
