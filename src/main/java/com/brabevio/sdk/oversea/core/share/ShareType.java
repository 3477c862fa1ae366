/*
 * Integer codes for share kinds: URL 1, image 2, video 3.
 */
package com.brabevio.sdk.oversea.core.share;

public class ShareType {
    public static final int SHARE_URL = 1;
    public static final int SHARE_IMAGE = SHARE_URL + 1;
    public static final int SHARE_VIDEO = SHARE_IMAGE + 1;
}
