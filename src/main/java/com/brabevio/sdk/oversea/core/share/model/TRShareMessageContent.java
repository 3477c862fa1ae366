/*
 * Immutable text-message share payload: the Builder collects the message string, and build copies
 * it into a new instance.
 */
package com.brabevio.sdk.oversea.core.share.model;

/**
 * Declared final, so unlike the other payload types it cannot be subclassed.
 */
public final class TRShareMessageContent extends TRShareContent<TRShareMessageContent, TRShareMessageContent.Builder> {
    private final String messageContent;

    protected TRShareMessageContent(Builder builder) {
        super(builder);

        messageContent = builder.messageContent;
    }


    public String getMessageContent() {
        return messageContent;
    }

    public static class Builder extends TRShareContent.Builder<TRShareMessageContent, Builder> {
        private String messageContent;

        @Override
        public TRShareMessageContent build() {
            return new TRShareMessageContent(this);
        }

        /**
         * Returns the builder itself for chaining; an unset message leaves null in the built
         * content.
         */
        public Builder setMessageContent(String messageContent) {
            this.messageContent = messageContent;

            return this;
        }
    }
}
