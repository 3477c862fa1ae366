/*
 * Holds one parsed reply from the portal. ret is the outcome code, which the login calls treat as
 * success only when it equals 1; data is the payload as raw JSON text; msg is the message passed
 * on to callbacks on failure.
 */
package com.brabevio.sdk.oversea.core.http.entity;

public class ResponseData {
    /**
     * ret : 1
     * data : {}
     * msg : test test
     */
    private int ret = 0;
    private String data = "";
    private String msg = "";

    /**
     * Not set by the constructor and absent from the ret/data/msg reply shape, so it stays 0
     * unless setState is called.
     */
    private int state = 0;

    public ResponseData(int ret, String data, String msg) {
        this.ret = ret;
        this.data = data;
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public int getState() {
        return state;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ResponseData{" +
                "ret=" + ret +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                '}';
    }
}
