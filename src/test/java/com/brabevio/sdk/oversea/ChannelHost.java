package com.brabevio.sdk.oversea;

import android.app.Activity;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;

import org.jalvevo.j8sdk.GameHarness;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** The channel tests' host: an activity that inits the SDK against the portal stand-in and hears every result. */
public final class ChannelHost {

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final List<SDKResult> results = new CopyOnWriteArrayList<>();

    public ChannelHost() {
        TSdkAPI.getInstance().init(activity, 34, "android_lmjy", results::add);
        await(1001);
    }

    /** Idles until a result of that code comes, takes it from results and returns it; null after 10 s. */
    public SDKResult await(int code) {
        long end = System.currentTimeMillis() + 10000;
        do {
            for (SDKResult r : results) {
                if (r.code == code && results.remove(r)) return r;
            }
            GameHarness.idle(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The stand-in screen started last answers; its result goes to TSdkAPI.onActivityResult, as the host hands it. */
    public Intent answer() throws Exception {
        GameHarness.idle(50);
        IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(Class.forName(r.intent.getComponent().getClassName())
                .asSubclass(Activity.class), r.intent).create().get();
        TSdkAPI.getInstance().onActivityResult(r.requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        return r.intent;
    }

    /** The screen started last is left as cancelled by the user. */
    public void cancel() {
        end(Activity.RESULT_CANCELED, null);
    }

    /** The screen started last ends with that result, handed to TSdkAPI.onActivityResult as the host does. */
    public void end(int resultCode, Intent data) {
        GameHarness.idle(50);
        IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        TSdkAPI.getInstance().onActivityResult(r.requestCode, resultCode, data);
    }

    /** A portal order of 99 US cents for lmjygp01 (index 3 Google, 4 OneStore), as an earlier session placed it. */
    public static String order(String index) throws Exception {
        String base = GameHarness.server().portalBase() + "/index.php?c=Mobile_Appbase&v=json&act=buyer&pwd=pw&acc=buyer"
                + "&p_id=34&productId=lmjygp01&index=" + index + "&a=";
        OkHttpClient http = new OkHttpClient();
        RequestBody empty = RequestBody.create(null, new byte[0]);
        http.newCall(new Request.Builder().url(base + "doRegister").post(empty).build()).execute().close();
        try (Response reply = http.newCall(new Request.Builder().url(base + "addApiOrder").post(empty).build()).execute()) {
            return new JSONObject(reply.body().string()).getJSONObject("data").getString("order_id");
        }
    }

    /** The log lines of that tag, each ended by a new line. */
    public static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }
}
