package com.brabevio.sdk.oversea.core.floatwindow.webwrapper;

import android.webkit.WebViewClient;

/** The page callbacks of the SDK's web views; each screen overrides the ones it follows. */
public class WebPageListener extends WebViewClient {
}
