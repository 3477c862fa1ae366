/*
 * Sends analytics events either to one channel's tracking component or to every channel registered
 * for tracking. Components are created by ComponentFactory from a channel name and the "TRACK"
 * kind. The list of registered channels is read from TSdkCore.
 */
package com.brabevio.sdk.oversea.core.track;

import android.support.annotation.Nullable;

import com.brabevio.sdk.oversea.core.channel.ComponentFactory;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.core.TSdkCore;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TRSdkTrack {
    private static TRSdkTrack mInstance = null;

    private TRSdkTrack() {
    }

    public static TRSdkTrack getInstance() {
        // The class lock makes concurrent first calls share a single instance.
        synchronized (TRSdkTrack.class) {
            if (mInstance == null) {
                mInstance = new TRSdkTrack();
            }
        }

        return mInstance;
    }

    public void eventTracking(TRChannelType channel, String name, @Nullable Map<String, Object> params) {
        // AllChannel fans the event out to every registered tracking channel instead of doing a
        // single lookup.
        if (channel == TRChannelType.AllChannel) {
            channelTrack(name, params);
        } else {
            TRAbsTrack track = (TRAbsTrack)ComponentFactory.create(channel.getChannle(), "TRACK");
            // A channel with no tracking component is skipped silently.
            if (track != null) {
                track.eventTracking(name, params);
            }
        }
    }

    //把当前加入的渠道都采集一遍
    private void channelTrack(String name, @Nullable Map<String, Object> params) {
        // Only the map's keys, the channel names, are used; a component is created for each name
        // on every event.
        Set<String> set = TSdkCore.getInstance().getChannelsFor("TRACK").keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String channel = it.next();
            TRAbsTrack track = (TRAbsTrack)ComponentFactory.create(channel, "TRACK");
            track.eventTracking(name, params);
        }
    }
}
