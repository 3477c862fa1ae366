/*
 * Reads the game and channel ids as ints from package metadata and returns them as decimal
 * strings.
 */
package org.jalvevo.j8sdk;

import android.content.Context;

import org.jalvevo.j8sdk.util.PackageMetaData;

final class J8Package {

    public static String getGameId(Context context) {
        String gameId = null;
        try {
            gameId = String.valueOf(PackageMetaData.getInt(context, J8Constant.META_DATA_GAME_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when the lookup throws, so callers get null rather than an exception.
        return gameId;
    }

    public static String getChannelId(Context context) {
        String channelId = null;
        try {
            channelId = String.valueOf(PackageMetaData.getInt(context, J8Constant.META_DATA_CHANNEL_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }
}
