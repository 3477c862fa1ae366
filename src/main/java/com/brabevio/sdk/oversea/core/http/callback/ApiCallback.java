/*
 * Turns a raw JSON response string into a ResponseData and passes it to subclass hooks. Callers
 * give onSuccessFilter the HTTP code and body text, or give onFailureFilter an error. Both methods
 * log and then forward to the abstract onSuccess or onFailure.
 */
package com.brabevio.sdk.oversea.core.http.callback;

import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback {
    
    private static String TAG = ApiCallback.class.getSimpleName();

    /**
     * 回调成功时执行
     *
     * @param code 响应码
     * @param responseData      返回值
     */
    public abstract void onSuccess(int code, ResponseData responseData);

    /**
     * 回调失败时执行
     *
     * @param e 回调的异常
     */
    public abstract void onFailure(Throwable e);


    public void onFailureFilter(Throwable e){
        LogUtils.d(TAG, "onFailureFilter  exception--->" + e.toString());
        onFailure(e);
    }


    /**
     * The "data" field is kept only when it is a JSON object; if it is missing, an array or a
     * string, data becomes "". A missing "ret" gives 0 and a missing "msg" gives "". Example:
     * {"ret":1,"msg":"ok","data":{"uid":"7"}} yields ret 1, data {"uid":"7"} and msg "ok".
     */
    public void onSuccessFilter(int code, final String result){
        LogUtils.d(TAG, "onSuccessFilter  code--->"+ code + ",json--->" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String data ;
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null){
                data = "";
            }else {
                data = dataObject.toString();
            }
            LogUtils.d("data : -->"+ data);
            ResponseData responseData = new ResponseData(jsonObject.optInt("ret"), data,jsonObject.optString("msg"));
            onSuccess(code, responseData);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object reaches onFailure instead of onSuccess, so
            // subclasses see parse errors as failures.
            onFailure(e);
        }
    }
}
