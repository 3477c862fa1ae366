/*
 * Holds a channel id and name with no getters or setters; the private constructor means instances
 * come only from the nested Builder.
 */
package com.brabevio.sdk.oversea.core.common.entity;

public class SDKChannelConfig {

    private String channelId;
    private String channelName;

    private SDKChannelConfig(Builder builder) {
        this.channelId = builder.channelId;
        this.channelName = builder.channelName;
    }

    public static class Builder {
        private String channelId;
        private String channelName;

        public Builder setChannelId(String channelId) {
            return this;
        }

        public Builder setChannelName(String channelName) {
            return this;
        }

        /**
         * Each call returns a new instance copying whatever the builder's two fields hold at that
         * moment.
         */
        public SDKChannelConfig build() {
            return new SDKChannelConfig(this);
        }
    }


}
