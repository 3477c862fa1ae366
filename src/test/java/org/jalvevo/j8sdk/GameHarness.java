package org.jalvevo.j8sdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the game host does under Robolectric, shared by the start command and the tests: points
 * the code at the server stand-in, starts J8UnityContext through the manifest for a game, runs the
 * main looper while the network threads work, and reads what the game receives. reset(), called
 * before each test, puts the SDK's static state back as it was when the sandbox first loaded it.
 */
public final class GameHarness {

    /** The classes whose static state a started game leaves behind. */
    private static final String[] STATEFUL = {
            "org.jalvevo.j8sdk.J8SDK",
            "com.brabevio.sdk.oversea.core.core.TSdkCore",
            "com.brabevio.sdk.oversea.core.api.TSdkAPI",
            "com.brabevio.sdk.oversea.core.config.SdkConfig",
            "com.brabevio.sdk.oversea.core.common.SDKConstants",
            "com.brabevio.sdk.oversea.core.http.ApiClient",
            "com.brabevio.sdk.oversea.core.http.client.ClientHolder",
            "com.brabevio.sdk.oversea.core.permission.PermissionManager",
            "com.brabevio.sdk.oversea.core.manager.AccountBinder",
            "com.brabevio.sdk.oversea.core.manager.PayManager",
            "com.brabevio.sdk.oversea.core.manager.LoginManager",
            "com.brabevio.sdk.oversea.core.manager.TrackManager",
            "com.brabevio.sdk.oversea.core.manager.AccountStore",
            "com.brabevio.sdk.oversea.core.manager.InitManager",
            "com.brabevio.sdk.oversea.core.manager.FloatWindowManager",
            "com.brabevio.sdk.oversea.core.callback.TLCallbackManager",
            "com.brabevio.sdk.oversea.core.share.TRSdkShare",
            "com.brabevio.sdk.oversea.core.track.TRSdkTrack",
            "com.brabevio.sdk.oversea.facebook.login.TRFacebookLoginImpl",
            "com.brabevio.sdk.oversea.facebook.share.TRFacebookShareImpl",
            "com.brabevio.sdk.oversea.facebook.track.FacebookEventTracker",
            "com.brabevio.sdk.oversea.facebook.core.FacebookCoreManager",
            "com.brabevio.sdk.oversea.google.pay.GooglePay",
            "com.brabevio.sdk.oversea.google.login.GoogleLoginManager",
            "com.brabevio.sdk.oversea.kochava.track.KochavaTracker",
            "com.brabevio.sdk.oversea.kochava.core.KochavaInitializer",
            "com.brabevio.sdk.oversea.onestore.pay.OneStorePayImpl",
            "com.brabevio.sdk.oversea.onestore.login.OneStoreLoginImpl",
            "com.tencent.gcloud.voice.GCloudVoiceEngine",
            "com.facebook.ProfileTracker",
            "com.facebook.FacebookSdk",
            "com.facebook.AccessToken",
            "com.facebook.Profile",
            "org.greenrobot.eventbus.EventBus",
    };
    /** The stores outside the app: what they hold outlives a restart of the game. */
    private static final String[] OUTSIDE = {
            "com.android.vending.billing.InAppBillingService",
            "com.onestore.a.a.Store",
    };
    private static final Map<Field, Object> initial = new HashMap<>();

    private GameHarness() {
    }

    /** The server stand-in, started on a free loopback port before any SDK class reads its address. */
    public static StandInServer server() {
        try {
            return StandInServer.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Static state and server settings back as they were first; the log emptied. */
    public static void reset() {
        try {
            server().resetSettings();
            resetStatics(OUTSIDE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        restart();
    }

    /** The app's static state back as it was first, as when the game process starts again. */
    public static void restart() {
        resetStatics(STATEFUL);
        ShadowLog.clear();
    }

    private static void resetStatics(String[] classes) {
        try {
            for (String name : classes) {
                Class<?> type;
                try {
                    type = Class.forName(name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod)) continue;
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Modifier.isFinal(mod)) {
                        restoreContents(field, value);
                    } else if (initial.containsKey(field)) {
                        field.set(null, initial.get(field));
                    } else {
                        initial.put(field, value);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A final collection or map (e.g. a stand-in's owned items) gets its first contents back. */
    @SuppressWarnings("unchecked")
    private static void restoreContents(Field field, Object value) {
        if (value instanceof Collection) {
            if (!initial.containsKey(field)) initial.put(field, new ArrayList<>((Collection<Object>) value));
            else if (!value.equals(initial.get(field))) {
                ((Collection<Object>) value).clear();
                ((Collection<Object>) value).addAll((Collection<Object>) initial.get(field));
            }
        } else if (value instanceof Map) {
            if (!initial.containsKey(field)) initial.put(field, new HashMap<>((Map<Object, Object>) value));
            else if (!value.equals(initial.get(field))) {
                ((Map<Object, Object>) value).clear();
                ((Map<Object, Object>) value).putAll((Map<Object, Object>) initial.get(field));
            }
        }
    }

    /**
     * Starts the game ("lmjy" or "pxzl") as its host would: the manifest's J8_SDK names the game's
     * SDK class, then J8UnityContext is created, started and resumed.
     */
    public static ActivityController<J8UnityContext> launch(String game) {
        server();
        // A device's shared storage is there (the one-key dialog saves its screenshot to it).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        try {
            Bundle meta = shadowOf(app.getPackageManager())
                    .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
            meta.putString(J8Constant.META_DATA_SDK, "com.dorvafen." + game + ".SDK");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(J8UnityContext.class).setup();
    }

    /** Starts the game and waits until its init has answered; OnInitSuc is then among unity(). */
    public static J8UnityContext start(String game) {
        J8UnityContext context = launch(game).get();
        idleUntil("OnInitSuc", 10000);
        return context;
    }

    /** Every message the game has received, as "method arg". */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        String prefix = "UnitySendMessage " + J8UnityContext.CALLBACK_GAMEOBJECT_NAME + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg.substring(prefix.length()));
        }
        return messages;
    }

    /** The first message the game received for that method, or null. */
    public static String received(String method) {
        for (String message : unity()) {
            if (message.equals(method) || message.startsWith(method + " ")) return message;
        }
        return null;
    }

    /** Runs the main looper until the game has received that method, or until the time is up. */
    public static String idleUntil(String method, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (received(method) == null && System.currentTimeMillis() < end) {
            idle(50);
        }
        return received(method);
    }

    /** Runs the main looper for that long, while other threads (network, timers) work. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
