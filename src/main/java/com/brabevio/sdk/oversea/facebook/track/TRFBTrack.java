/*
 * Adapts TRAbsTrack to Facebook tracking by forwarding both init and eventTracking to the shared
 * FacebookEventTracker instance. As a result, every TRFBTrack reports through a single logger.
 */
package com.brabevio.sdk.oversea.facebook.track;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.brabevio.sdk.oversea.core.track.TRAbsTrack;

import java.util.Map;

public class TRFBTrack extends TRAbsTrack {

    
    @Override
    public void eventTracking(String eventName, @Nullable Map<String, Object> event) {
        FacebookEventTracker.getInstance().eventTracking(eventName,event);
    }

    
    @Override
    public void init(Activity context) {
        FacebookEventTracker.getInstance().init(context);
    }

}
