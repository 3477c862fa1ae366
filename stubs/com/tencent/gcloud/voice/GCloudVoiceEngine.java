/*
 * Stand-in for the GCloud voice engine (a voice service and a microphone, not served here).
 * Calls answer 0 for success or an error code. There is no microphone: a recording writes a
 * plain file at the path given, one second of silence per second recorded. Uploaded files are
 * kept in memory under a new file id, and a download writes them back. Each asynchronous result
 * is queued and handed to the notify on the next Poll(), as the real engine does. There is no
 * speech recognition: the text result says so.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One engine is shared through getInstance(), and its fields hold all of its state. Init() sets
 * the flag that the recording, upload, download, play, speech and key calls check first.
 * recordingPath allows one recording at a time, and playingPath lets StopPlayFile cancel a play
 * result that is still queued. Poll() copies and empties the queue under its lock, then runs the
 * copy outside the lock, so a result posted from inside a callback waits for the next Poll().
 */
public class GCloudVoiceEngine {

    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_INIT = 0x1001;
    public static final int ERROR_MODE = 0x1002;
    public static final int ERROR_STATE = 0x1003;
    public static final int ERROR_FILE = 0x1004;
    public static final int ERROR_NO_FILE_ID = 0x1005;

    public static final int CODE_APPLY_KEY_SUCCESS = 7;
    public static final int CODE_UPLOAD_SUCCESS = 11;
    public static final int CODE_DOWNLOAD_SUCCESS = 13;
    public static final int CODE_DOWNLOAD_FAIL = 14;
    public static final int CODE_PLAY_DONE = 21;
    public static final int CODE_STT_SUCCESS = 22;

    /** Bytes of silence a recording writes per second (8 kHz, 16 bit, mono). */
    private static final int BYTES_PER_SECOND = 16000;

    private static GCloudVoiceEngine instance;

    private final Map<String, byte[]> uploaded = new ConcurrentHashMap<>();
    private final List<Runnable> pending = new ArrayList<>();
    private IGCloudVoiceNotify notify;
    private boolean initialized;
    private int mode;
    private String recordingPath;
    private long recordingStart;
    private String playingPath;

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public int init(Context context, Activity activity) {
        return SUCCESS;
    }

    public int SetAppInfo(String appID, String appKey, String openID) {
        return SUCCESS;
    }

    public int Init() {
        initialized = true;
        return SUCCESS;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return SUCCESS;
    }

    public int SetMode(int mode) {
        this.mode = mode;
        return SUCCESS;
    }

    public int EnableLog(boolean enable) {
        return SUCCESS;
    }

    public int Pause() {
        return SUCCESS;
    }

    public int Resume() {
        return SUCCESS;
    }

    /** Hands every queued result to the notify, in the order the calls were made. */
    public int Poll() {
        List<Runnable> ready;
        synchronized (pending) {
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable result : ready) {
            result.run();
        }
        return SUCCESS;
    }

    private void post(Runnable result) {
        synchronized (pending) {
            pending.add(result);
        }
    }

    public int ApplyMessageKey(int msTimeout) {
        if (!initialized) return ERROR_NOT_INIT;
        post(new Runnable() {
            public void run() {
                if (notify != null) notify.OnApplyMessageKey(CODE_APPLY_KEY_SUCCESS);
            }
        });
        return SUCCESS;
    }

    public int StartRecording(String path) {
        if (!initialized) return ERROR_NOT_INIT;
        if (recordingPath != null) return ERROR_STATE;
        recordingPath = path;
        recordingStart = System.currentTimeMillis();
        return write(path, new byte[0]) ? SUCCESS : ERROR_FILE;
    }

    public int StopRecording() {
        if (recordingPath == null) return ERROR_STATE;
        long millis = System.currentTimeMillis() - recordingStart;
        // The length follows the elapsed time at 16000 bytes a second, which is 16 per
        // millisecond: 1500 ms gives 24000 bytes, and a stop in the same millisecond still gives
        // 2.
        byte[] silence = new byte[(int) Math.max(2, millis * BYTES_PER_SECOND / 1000) & ~1];
        String path = recordingPath;
        recordingPath = null;
        return write(path, silence) ? SUCCESS : ERROR_FILE;
    }

    public int UploadRecordedFile(final String path, int msTimeout) {
        if (!initialized) return ERROR_NOT_INIT;
        final byte[] data = read(path);
        if (data == null) return ERROR_FILE;
        final String fileID = UUID.randomUUID().toString();
        uploaded.put(fileID, data);
        post(new Runnable() {
            public void run() {
                if (notify != null) notify.OnUploadFile(CODE_UPLOAD_SUCCESS, path, fileID);
            }
        });
        return SUCCESS;
    }

    public int DownloadRecordedFile(final String fileID, final String path, int msTimeout) {
        if (!initialized) return ERROR_NOT_INIT;
        if (fileID == null || fileID.isEmpty()) return ERROR_NO_FILE_ID;
        byte[] data = uploaded.get(fileID);
        final int code = data != null && write(path, data) ? CODE_DOWNLOAD_SUCCESS : CODE_DOWNLOAD_FAIL;
        post(new Runnable() {
            public void run() {
                if (notify != null) notify.OnDownloadFile(code, path, fileID);
            }
        });
        return SUCCESS;
    }

    public int PlayRecordedFile(final String path) {
        if (!initialized) return ERROR_NOT_INIT;
        if (read(path) == null) return ERROR_FILE;
        playingPath = path;
        post(new Runnable() {
            public void run() {
                if (path.equals(playingPath) && notify != null) notify.OnPlayRecordedFile(CODE_PLAY_DONE, path);
                playingPath = null;
            }
        });
        return SUCCESS;
    }

    public int StopPlayFile() {
        if (playingPath == null) return ERROR_STATE;
        playingPath = null;
        return SUCCESS;
    }

    public int SpeechToText(final String fileID, int msTimeout, int language) {
        if (!initialized) return ERROR_NOT_INIT;
        if (mode != 2) return ERROR_MODE;
        if (!uploaded.containsKey(fileID)) return ERROR_NO_FILE_ID;
        post(new Runnable() {
            public void run() {
                if (notify != null) {
                    notify.OnSpeechToText(CODE_STT_SUCCESS, fileID, "(no speech recognition in the stand-in)");
                }
            }
        });
        return SUCCESS;
    }

    /** Reports through its arguments in the real engine; Java boxes cannot carry that back. */
    public int GetFileParam(String path, Integer bytes, Float seconds) {
        return read(path) == null ? ERROR_FILE : SUCCESS;
    }

    private static boolean write(String path, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] read(String path) {
        try {
            return path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
