/*
 * Stand-in for the GCloud voice service's callback interface (a voice service and a
 * microphone, not served here): the results GCloudVoiceEngine hands over on Poll().
 */
package com.tencent.gcloud.voice;

public interface IGCloudVoiceNotify {

    void OnUploadFile(int code, String filePath, String fileID);

    void OnApplyMessageKey(int code);

    void OnDownloadFile(int code, String filePath, String fileID);

    void OnPlayRecordedFile(int code, String filePath);

    void OnRecording(char[] pAudioData, int nDataLength);

    void OnSpeechToText(int code, String fileID, String result);

    void OnStreamSpeechToText(int code, int error, String result);

    void OnJoinRoom(int code, String roomName, int memberID);

    void OnQuitRoom(int code, String roomName);

    void OnStatusUpdate(int status, String roomName, int memberID);

    void OnMemberVoice(int[] members, int count);
}
