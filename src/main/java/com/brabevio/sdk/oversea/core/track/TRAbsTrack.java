/*
 * Base for channel tracking components; init and eventTracking do nothing until a subclass
 * overrides them.
 */
package com.brabevio.sdk.oversea.core.track;

import android.app.Activity;
import android.support.annotation.Nullable;

import java.util.Map;

public abstract class TRAbsTrack {

    public void init(Activity activity) {

    }

    public void eventTracking(String name, @Nullable Map<String, Object> params) {

    }
}
