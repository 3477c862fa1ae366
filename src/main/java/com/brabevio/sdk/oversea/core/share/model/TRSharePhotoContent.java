/*
 * Immutable photo share payload: the Builder collects a photo URI, and build copies it into a new
 * TRSharePhotoContent.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

public class TRSharePhotoContent extends TRShareContent<TRSharePhotoContent, TRSharePhotoContent.Builder> {
    private final Uri photoUri;

    protected TRSharePhotoContent(Builder builder) {
        super(builder);

        photoUri = builder.photoUri;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public static class Builder extends TRShareContent.Builder<TRSharePhotoContent, Builder> {
        private Uri photoUri;

        @Override
        public TRSharePhotoContent build() {
            return new TRSharePhotoContent(this);
        }

        /**
         * Returns the same builder so calls can chain; the URI stays null if this is never set.
         */
        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;

            return this;
        }
    }
}
