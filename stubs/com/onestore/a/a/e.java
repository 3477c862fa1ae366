/*
 * Stand-in for the OneStore IAP client (app store billing, not served here; the one-letter names
 * are the client library's own). It talks to the stand-in store (Store): connecting succeeds,
 * billing is supported once connected, owned purchases are the store's (none unless a test set
 * Store.paid), consuming removes an owned item. Login and purchase start the store's screens
 * (StoreActivity) for a result; the host hands that result back through a(Intent) for a purchase
 * and b(Intent) for a login. Every answer reaches its listener on the main thread, posted, as
 * the real client does. Calls made before connecting answer b() (service unreachable).
 */
package com.onestore.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

public class e {

    /** Service connection: a() connected, b() disconnected, c() the store app needs an update. */
    public interface k {
        void a();

        void b();

        void c();
    }

    /** Billing support: a() supported; a(d) error; b() unreachable; c() security; d() needs update. */
    public interface a {
        void a();

        void a(d result);

        void b();

        void c();

        void d();
    }

    /** Consume: a(f) consumed; a(d) error; b() unreachable; c() security; d() needs update. */
    public interface b {
        void a(f purchase);

        void a(d result);

        void b();

        void c();

        void d();
    }

    /** Purchase: a(f) purchased; a(d) error; b() unreachable; c() security; d() needs update. */
    public interface g {
        void a(f purchase);

        void a(d result);

        void b();

        void c();

        void d();
    }

    /** Product details query errors: a(d) error; b() unreachable; c() security; d() needs update. */
    public interface h {
        void a(d result);

        void b();

        void c();

        void d();
    }

    /** Purchases query: a(list, continuation key); a(d) error; b() unreachable; c(); d(). */
    public interface i {
        void a(List<f> purchases, String continuationKey);

        void a(d result);

        void b();

        void c();

        void d();
    }

    /** Login: a() signed in; a(d) error; b() unreachable; c() security; d() needs update. */
    public interface e_2 {
        void a();

        void a(d result);

        void b();

        void c();

        void d();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private boolean connected;
    private g purchaseListener;
    private e_2 loginListener;

    public e(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /** Launches the flow that updates or installs the store app; the stand-in store is up to date. */
    public static void a(Activity activity) {
        Log.i(Store.TAG, "update or install flow: the store app is up to date");
    }

    /** Connects to the store service. */
    public void a(final k listener) {
        connected = true;
        Log.i(Store.TAG, "connected for " + context.getPackageName());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /** Ends the connection. */
    public void a() {
        connected = false;
        Log.i(Store.TAG, "connection ended");
    }

    /** Asks whether billing is supported. */
    public void a(int retry, final a listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (connected) listener.a();
                else listener.b();
            }
        });
    }

    /** Lists the owned purchases of one product type. */
    public void a(int retry, String productType, final i listener) {
        final List<f> owned = c.a.IN_APP.a().equals(productType) ? Store.owned() : Collections.<f>emptyList();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (connected) listener.a(owned, "");
                else listener.b();
            }
        });
    }

    /** Consumes an owned purchase. */
    public void a(int retry, final f purchase, final b listener) {
        final boolean consumed = connected && Store.consume(purchase.e());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) listener.b();
                else if (consumed) listener.a(purchase);
                else listener.a(new d(8, "item not owned"));
            }
        });
    }

    /** Starts the login screen for a result. */
    public void a(int retry, Activity activity, int requestCode, final e_2 listener) {
        if (!connected) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.b();
                }
            });
            return;
        }
        loginListener = listener;
        activity.startActivityForResult(new Intent(activity, StoreActivity.class)
                .setAction(StoreActivity.ACTION_LOGIN), requestCode);
    }

    /** Starts the purchase screen for a result. */
    public void a(int retry, Activity activity, int requestCode, String productId, String productName,
                  String productType, String developerPayload, String gameUserId,
                  boolean promotionApplicable, final g listener) {
        if (!connected || Store.isOwned(productId)) {
            final boolean owned = connected;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (owned) listener.a(new d(7, "item already owned"));
                    else listener.b();
                }
            });
            return;
        }
        purchaseListener = listener;
        activity.startActivityForResult(new Intent(activity, StoreActivity.class)
                .setAction(StoreActivity.ACTION_PURCHASE)
                .putExtra("productId", productId)
                .putExtra("productName", productName)
                .putExtra("developerPayload", developerPayload), requestCode);
    }

    /** Hands the purchase screen's result to the purchase listener; false when there is none to hand. */
    public boolean a(Intent data) {
        final g listener = purchaseListener;
        if (listener == null || data == null) return false;
        purchaseListener = null;
        final int code = data.getIntExtra("responseCode", 9);
        f purchase = null;
        if (code == 0) {
            try {
                purchase = new f(data.getStringExtra("purchaseData"), data.getStringExtra("purchaseSignature"));
            } catch (JSONException | NullPointerException ex) {
                Log.e(Store.TAG, "purchase data", ex);
            }
        }
        final f result = purchase;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) listener.a(result);
                else listener.a(new d(code == 0 ? 9 : code, "purchase failed"));
            }
        });
        return true;
    }

    /** Hands the login screen's result to the login listener; false when there is none to hand. */
    public boolean b(Intent data) {
        final e_2 listener = loginListener;
        if (listener == null || data == null) return false;
        loginListener = null;
        final int code = data.getIntExtra("responseCode", 9);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) listener.a();
                else listener.a(new d(code, "login failed"));
            }
        });
        return true;
    }
}
