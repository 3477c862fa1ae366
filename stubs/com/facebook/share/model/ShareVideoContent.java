/*
 * Stand-in for the Facebook SDK's video content (a sign-in service, not served here).
 */
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {

    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        video = builder.video;
    }

    @Override
    public String toString() {
        return String.valueOf(video);
    }

    public static final class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
