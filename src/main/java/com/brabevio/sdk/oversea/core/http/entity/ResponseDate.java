package com.brabevio.sdk.oversea.core.http.entity;

public class ResponseDate {
    /**
     * ret : 1
     * data : {}
     * msg : test test
     */
    private int ret = 0;
    private String date = "";
    private String msg = "";

    private int state = 0;

    public ResponseDate(int ret, String date, String msg) {
        this.ret = ret;
        this.date = date;
        this.msg = msg;
    }

    public String getDate() {
        return date;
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

    public void setDate(String date) {
        this.date = date;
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
        return "ResponseDate{" +
                "ret=" + ret +
                ", date='" + date + '\'' +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                '}';
    }
}
