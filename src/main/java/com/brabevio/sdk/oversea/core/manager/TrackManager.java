/*
 * Forwards purchase and registration events to TRSdkTrack on two TRChannelType channels, passing
 * the caller's extras map to both. The singleton holds no state.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.track.TRSdkTrack;

import java.util.Map;

public class TrackManager {
    private static TrackManager mInstance = null;

    private TrackManager() {

    }

    public static TrackManager getInstance() {
        synchronized (TrackManager.class) {
            if (mInstance == null) {
                mInstance = new TrackManager();
            }
            return mInstance;
        }
    }

    /**
     * Both channels receive the same event name, fb_mobile_purchase, with the same extras.
     */
    public void trackPayEvent(Map<String, Object> extras) {

        //Facebook Purchase event
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Facebook, "fb_mobile_purchase", extras);

        //Kochava Purchase event
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Kochava, "fb_mobile_purchase", extras);

    }

    /**
     * Registration uses a different event name per channel: fb_mobile_complete_registration for
     * the Facebook channel and NewUsers for the other. AccountBinder.bindFacebook calls this with
     * the new account in extras.
     */
    public void trackRegisterEvent(Map<String, Object> extras) {


        //Facebook Registration event
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Facebook, "fb_mobile_complete_registration", extras);

        //Kochava Registration event
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Kochava, "NewUsers", extras);
    }
}
