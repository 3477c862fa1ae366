/*
 * Immutable link share payload: the Builder collects a link URI, and build copies it into a new
 * TRShareLinkContent.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

public class TRShareLinkContent extends TRShareContent<TRShareLinkContent, TRShareLinkContent.Builder> {
    private final Uri linkUri;

    protected TRShareLinkContent(Builder builder) {
        super(builder);

        linkUri = builder.linkUri;
    }

    public Uri getLinkUri() {
        return linkUri;
    }

    public static class Builder extends TRShareContent.Builder<TRShareLinkContent, Builder> {
        private Uri linkUri;

        @Override
        public TRShareLinkContent build() {
            return new TRShareLinkContent(this);
        }

        /**
         * Returns the same builder so setters can chain; the URI stays null if this is never
         * called.
         */
        public Builder setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;

            return this;
        }
    }
}
