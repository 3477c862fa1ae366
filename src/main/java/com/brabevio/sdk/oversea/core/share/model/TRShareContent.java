/*
 * Base for share payloads, each built through a matching nested Builder whose build method returns
 * it.
 */
package com.brabevio.sdk.oversea.core.share.model;

public abstract class TRShareContent<P extends TRShareContent, B extends TRShareContent.Builder> {
    protected TRShareContent(B builder) {

    }

    public static abstract class Builder<P extends TRShareContent, B extends Builder> {
        public abstract P build();
    }
}
