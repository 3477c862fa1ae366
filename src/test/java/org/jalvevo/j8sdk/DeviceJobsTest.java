/*
 * Exercises the game-facing calls of J8UnityContext after GameHarness starts the game "lmjy" and
 * waits for OnInitSuc. Device queries read Android services and manifest meta-data set up just
 * before each call. Voice calls go record, upload, download, play, transcribe, and their answers
 * arrive as Unity messages holding JSON. Broadcasts for battery, wifi and mobile signal reach the
 * game as single numbers. Start also shows a dialog when there is no network and renames a
 * temporary OBB file.
 */
package org.jalvevo.j8sdk;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's device, voice, phone-status, clipboard and toast calls on J8UnityContext, and what start does. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Puts server settings, store and SDK statics back and empties the log, which received() and
     * logged() read.
     */
    @Before
    public void setUp() {
        GameHarness.reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void deviceQueriesAnswerFromTheDeviceAndTheManifest() throws Exception {
        // The model is set before start, so getModel reads the build value set here.
        ShadowBuild.setModel("TestPhone");
        J8UnityContext game = GameHarness.start("lmjy");
        // A network is present by default, so start shows no alert dialog; the no-network dialog
        // is the last-but-one test's.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The network code is the operator string as the telephony service gives it.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true);
        ReflectionHelpers.setField(wifi, "mTypeName", "wifi"); // as a device names it
        // Made the active network, so getNetworkType reports wifi.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 << 30 bytes is 3 GiB, reported as 3072, so totals are given in MiB.
        memory.totalMem = 3L << 30;
        // 512 << 20 bytes is 512 MiB, reported as 512.
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        assertEquals("a1b2", game.getDeviceID());
        assertEquals("TestPhone", game.getModel());
        assertEquals("46001", game.getNetworkCode());
        // The reply is upper case although the type name was set as wifi.
        assertEquals("WIFI", game.getNetworkType());
        // At mdpi one dp is one pixel, so the 360 by 640 dp qualifier gives 360*640.
        assertEquals("360*640", game.getResolution());
        // Robolectric runs at SDK 35 here, reported as Android 15.
        assertEquals("Android 15", game.getOS());
        assertEquals("3072", game.getTotalMemory());
        assertEquals("512", game.getAvailMemory());
        assertEquals("1", game.getChannelID());
        assertEquals("1", game.getGameID());
        // Without Referer meta-data both answers are empty strings rather than null.
        assertEquals("", game.get9377Referer());
        assertEquals("", game.get9377ADParam());
        // The meta-data is changed after start, and the next call already sees ref7, so the
        // referer is read anew on each call.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("Referer", "ref7");
        assertEquals("ref7", game.get9377Referer());
    }

    @Test
    public void aVoiceMessageIsRecordedUploadedDownloadedPlayedAndTranscribed() throws Exception {
        J8UnityContext game = GameHarness.start("lmjy");
        game.startRecord();
        // stopRecord returns the path of the recorded file, which must not be empty.
        String recording = game.stopRecord();
        byte[] sound = Files.readAllBytes(new File(recording).toPath());
        assertTrue(sound.length > 0);

        game.uploadVoice(recording);
        // The answer's JSON arrives in an OnUploadVoice message; code 11 marks an upload with a
        // file ID.
        JSONObject upload = answer("OnUploadVoice");
        assertEquals(11, upload.getInt("code"));
        String fileID = upload.getString("fileID");

        // The ID from the upload fetches the same recording, checked byte for byte below.
        game.downloadVoice(fileID);
        JSONObject download = answer("OnDownloadVoice");
        assertEquals(13, download.getInt("code"));
        assertArrayEquals(sound, Files.readAllBytes(new File(download.getString("filePath")).toPath()));

        game.playVoice(download.getString("filePath"));
        game.stopPlayVoice();
        // Playing and stopping are confirmed only in the log under ZZZZZ.
        assertTrue(logged("Play recode Success!"));
        assertTrue(logged("Stop play recode Success!"));

        game.speechToText(fileID);
        JSONObject text = answer("OnSpeechToText");
        assertEquals(fileID, text.getString("fileID"));
        // The transcription names the file ID it answers and gives some text.
        assertFalse(text.getString("result").isEmpty());
    }

    @Test
    public void failingVoiceCallsAreReported() throws Exception {
        J8UnityContext game = GameHarness.start("lmjy");
        // Stopping without a recording returns a failure text instead of a file path.
        assertTrue(game.stopRecord().startsWith("Stop recode Failure"));
        game.stopPlayVoice();
        assertTrue(logged("Stop play Failure"));
        // An ID the server does not know ends in code 14, with a file path where no file exists.
        game.downloadVoice("no-such-id");
        JSONObject download = answer("OnDownloadVoice");
        assertEquals(14, download.getInt("code"));
        assertFalse(new File(download.getString("filePath")).exists());
    }

    @Test
    public void batteryWifiAndMobileSignalReachTheGame() {
        J8UnityContext game = GameHarness.start("lmjy");
        // Level 40 on a scale of 200 is 40 * 100 / 200 = 20 percent, as the game receives it.
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // An RSSI of -50 reaches the game as 4 bars.
        game.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        // asu 9 (rssi -95): the table gives 3 bars.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
                new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-95, 0, 0),
                        new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                        new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        // The broadcasts and signal change are handled on the main looper, so it is idled before
        // reading the messages.
        GameHarness.idle(100);
        assertEquals("OnBatteryChanged 20", GameHarness.received("OnBatteryChanged"));
        assertEquals("OnWifiSignalChanged 4", GameHarness.received("OnWifiSignalChanged"));
        assertEquals("OnMobileSignalChanged 3", GameHarness.received("OnMobileSignalChanged"));
    }

    @Test
    public void clipboardAndToast() {
        J8UnityContext game = GameHarness.start("lmjy");
        // The text must be the first item of the primary clip.
        game.setClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        game.showToast("Saved");
        // The toast is posted to the main looper, so it is idled first.
        GameHarness.idle(50);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoNetworkAtStartTheDialogOffersSettingsAndQuit() {
        // With no active network before launch, start shows its alert dialog.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // launch, not start: start would wait up to 10 s for OnInitSuc.
        J8UnityContext game = GameHarness.launch("lmjy").get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the quit one.
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens the system settings, started for a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHarness.idle(50);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aTempObbIsRenamedAtStart() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.dorvafen.lmjy");
        // Passes whether the folder was just created or already existed.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        File temp = new File(folder, "temp.main.1.com.dorvafen.lmjy.obb");
        Files.write(temp.toPath(), new byte[] {1, 2, 3});
        // The temp-prefixed OBB is renamed during start.
        GameHarness.start("lmjy");
        assertFalse(temp.exists());
        // The renamed file keeps the same three bytes, so the file is moved, not recreated.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(folder, "main.1.com.dorvafen.lmjy.obb").toPath()));
    }

    private static JSONObject answer(String method) throws Exception {
        // Waits up to 5 s for the message; on timeout it is null and substring throws, failing the
        // test.
        String message = GameHarness.idleUntil(method, 5000);
        // Messages read "method arg", so the method name and one space are cut off to leave the
        // JSON.
        return new JSONObject(message.substring(method.length() + 1));
    }

    private static boolean logged(String text) {
        // True on the first message under ZZZZZ that starts with the text, so longer messages also
        // match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZZZZZ")) {
            if (item.msg.startsWith(text)) return true;
        }
        return false;
    }
}
