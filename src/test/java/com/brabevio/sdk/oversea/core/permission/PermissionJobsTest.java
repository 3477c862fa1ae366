/*
 * Tests the SDK's permission flow in two forms: init permissions registered with
 * addGameInitPermission before launch, and later checkSelfPermissions calls. Each permission
 * request is answered by passing the last recorded request, with chosen grant values, to
 * handleOnRequestPermissionsResult. Results are collected in one of two ways: checkSelfPermissions
 * gets the recorder, and launchAsking wraps the core callback. The tests cover result codes, the
 * refusal dialog's list and buttons, the settings intent, and whether OnInitSuc ever reaches the
 * game.
 */
package com.brabevio.sdk.oversea.core.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.TSdkCore;

import org.jalvevo.j8sdk.GameHarness;
import org.jalvevo.j8sdk.J8UnityContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Permissions asked at init and by checkSelfPermissions, answered as the host passes them on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {

    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty results list.
     */
    private final List<SDKResult> results = new ArrayList<>();
    private final TSdkCallback recorder = results::add;

    @Before
    public void setUp() {
        GameHarness.reset();
    }

    @Test
    public void anInitPermissionGrantedLetsInitGoOn() {
        // The last argument is true for MIC, the permission the test names call necessary, and
        // false for CAMERA.
        J8UnityContext game = launchAsking(new PermissionWrapper(MIC, "Microphone", "voice chat", true));
        // Init stays on hold until the permission answer comes in.
        assertNull(GameHarness.received("OnInitSuc"));
        answer(game, PERMISSION_GRANTED);
        assertNotNull(GameHarness.idleUntil("OnInitSuc", 10000));
    }

    @Test
    public void aRefusedNecessaryInitPermissionIsListedAndRefusingEndsIn1006() {
        J8UnityContext game = launchAsking(new PermissionWrapper(MIC, "Microphone", "voice chat", true),
                new PermissionWrapper(CAMERA, "Camera", "avatar", false));
        // Both permissions are denied, yet the dialog lists only MIC; the refused CAMERA, flagged
        // false, is left out.
        answer(game, PERMISSION_DENIED, PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(id(game, "tr_pis_perm_lv"));
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(id(game, "tr_pisi_name_tv"));
        assertEquals("Microphone", name.getText().toString());
        dialog.findViewById(id(game, "tr_pis_refuse_btn")).performClick();
        // The wrapped core callback records 1006 as the latest result once refusal is clicked.
        assertEquals(1006, results.get(results.size() - 1).code);
        assertFalse(dialog.isShowing());
        GameHarness.idle(300);
        assertNull(GameHarness.received("OnInitSuc"));
        // The game may still log out.
        game.logout();
        assertNotNull(GameHarness.received("OnLogout"));
    }

    @Test
    public void settingsOpensAppDetailsAndTheActivityResultAsksAgain() {
        J8UnityContext game = launchAsking(new PermissionWrapper(MIC, "Microphone", "voice chat", true));
        // Kept so the test can show that a new request object is made after returning from
        // settings.
        ShadowActivity.PermissionsRequest first = answer(game, PERMISSION_DENIED);
        ShadowDialog.getLatestDialog().findViewById(id(game, "tr_pis_go_setting_btn")).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The data URI is "package:" followed by the game's own package name.
        assertEquals("package:" + game.getPackageName(), settings.intent.getDataString());
        // Back from the settings screen: the game's onActivityResult hands the result to TSdkAPI.
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // A different request object means the SDK asked again after the activity result arrived.
        assertTrue(first != shadowOf(game).getLastRequestedPermission());
        answer(game, PERMISSION_GRANTED);
        assertNotNull(GameHarness.idleUntil("OnInitSuc", 10000));
        // The code the settings return was registered under reaches it; an unknown code does not.
        assertTrue(TSdkAPI.getInstance().onActivityResult(settings.requestCode, Activity.RESULT_OK, null));
        assertFalse(TSdkAPI.getInstance().onActivityResult(12345, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void checkSelfPermissionsBeforeInitAnswers1004() {
        // A plain activity outside the harness has no SDK init, so the call answers 1004 and
        // requests nothing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TSdkAPI.getInstance().checkSelfPermissions(activity, recorder, new PermissionWrapper(MIC, "m", "u", true));
        GameHarness.idle(100);
        assertEquals(1004, results.get(0).code);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void checkSelfPermissionsAfterInitAnswers1005WithTheGrantedList() {
        J8UnityContext game = GameHarness.start("lmjy");
        TSdkAPI.getInstance().checkSelfPermissions(game, recorder, new PermissionWrapper(MIC, "m", "u", true));
        GameHarness.idle(100);
        // Nothing is reported until the request is answered.
        assertTrue(results.isEmpty());
        answer(game, PERMISSION_GRANTED);
        assertEquals(1005, results.get(0).code);
        // data is a JSON array of the granted permission names, here only MIC.
        assertEquals("[\"" + MIC + "\"]", results.get(0).data);
    }

    @Test
    public void grantedOrOptionalRefusedPermissionsAnswer1005WithoutADialog() {
        J8UnityContext game = GameHarness.start("lmjy");
        // MIC is pre-granted, so the request holds only CAMERA, giving a length of 1.
        shadowOf(game.getApplication()).grantPermissions(MIC);
        TSdkAPI.getInstance().checkSelfPermissions(game, recorder, new PermissionWrapper(MIC, "m", "u", true),
                new PermissionWrapper(CAMERA, "c", "u", false));
        GameHarness.idle(100);
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestedPermissions.length);
        Dialog before = ShadowDialog.getLatestDialog();
        answer(game, PERMISSION_DENIED);
        assertEquals(1005, results.get(0).code);
        // Denying the optional CAMERA still answers 1005 and shows no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // With MIC already granted, this call answers 1005 with no request to answer.
        TSdkAPI.getInstance().checkSelfPermissions(game, recorder, new PermissionWrapper(MIC, "m", "u", true));
        GameHarness.idle(100);
        assertEquals(1005, results.get(1).code);
    }

    /** Starts the game with these init permissions; the results the core reports are recorded too. */
    private J8UnityContext launchAsking(PermissionWrapper... wrappers) {
        // Must run before launch so init asks for these permissions.
        TSdkAPI.getInstance().addGameInitPermission(wrappers);
        J8UnityContext game = GameHarness.launch("lmjy").get();
        GameHarness.idle(100);
        final TSdkCore core = TSdkCore.getInstance();
        final TSdkCallback gameCallback = core.callback;
        // The previous callback is still called, so the game keeps receiving its results.
        core.callback = result -> {
            results.add(result);
            gameCallback.onResult(result);
        };
        return game;
    }

    /** Answers the last permission request as the host's onRequestPermissionsResult would. */
    private ShadowActivity.PermissionsRequest answer(Activity activity, int... grants) {
        // grants must line up with requestedPermissions by position; a request must already exist.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, grants);
        GameHarness.idle(100);
        return request;
    }

    /**
     * Resolves a view id by name in the activity's package; 0 means unknown.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
