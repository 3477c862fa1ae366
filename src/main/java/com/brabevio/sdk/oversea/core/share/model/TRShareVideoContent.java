/*
 * Immutable video share payload holding a title, a description and a video URI. Values are set on
 * the nested Builder, and build copies them into final fields of a new TRShareVideoContent. Any
 * value that is never set is null in the result.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

public class TRShareVideoContent extends TRShareContent<TRShareVideoContent, TRShareVideoContent.Builder> {

    private final String contentTitle;
    private final String contentDescription;
    private final Uri videoUri;

    protected TRShareVideoContent(Builder builder) {
        super(builder);

        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        // The video URI is taken from the builder's photoUri field, so callers supply it through
        // setPhotoUri; the Builder has no setter named for video.
        videoUri = builder.photoUri;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public static class Builder extends TRShareContent.Builder<TRShareVideoContent, Builder> {
        private String contentTitle;
        private String contentDescription;
        private Uri photoUri;

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        @Override
        public TRShareVideoContent build() {
            return new TRShareVideoContent(this);
        }

        /**
         * Sets the URI that becomes the built content's video URI; returns the builder for
         * chaining.
         */
        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;

            return this;
        }
    }
}
