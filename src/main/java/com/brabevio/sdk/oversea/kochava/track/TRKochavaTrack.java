/*
 * Forwards each tracking call, with its name and map unchanged, to the shared KochavaTracker
 * singleton.
 */
package com.brabevio.sdk.oversea.kochava.track;

import android.support.annotation.Nullable;

import com.brabevio.sdk.oversea.core.track.TRAbsTrack;

import java.util.Map;

public class TRKochavaTrack extends TRAbsTrack {
    @Override
    public void eventTracking(String eventName, @Nullable Map<String, Object> map) {
        KochavaTracker.getInstance().eventTracking(eventName, map);
    }
}
