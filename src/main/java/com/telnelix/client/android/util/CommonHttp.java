/*
 * Runs one HTTP request per sendRequest call on a new thread and reports the outcome on the main
 * looper through an HttpResultHandlerImpl. Call configMethod before sendRequest. GET appends the
 * URL-encoded parameters to the URL as a query, while POST writes them as the body. If nothing
 * parses as a JSON object, onConnectError runs; otherwise the code field picks the success or fail
 * callback.
 */
package com.telnelix.client.android.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 网络请求: 子线程发送, 主线程回调. 返回 JSON 的 code 为 0 表示业务成功.
 */
public class CommonHttp {

    static final String TAG = CommonHttp.class.getSimpleName();

    public enum Method {
        GET, POST
    }

    private final Handler handler;

    private final HttpResultHandlerImpl resultHandler;

    /**
     * The worker thread reads this field when it runs, not when sendRequest is called, so a later
     * configMethod call can change a request that is still pending.
     */
    private Method method = Method.GET;

    public CommonHttp(Context context, HttpResultHandlerImpl resultHandler) {
        // Callbacks are posted to this context's main looper, so they run on the UI thread.
        this.handler = new Handler(context.getMainLooper());
        this.resultHandler = resultHandler;
    }

    public CommonHttp configMethod(Method method) {
        this.method = method;
        return this;
    }

    public void sendRequest(final String url, final AjaxParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject resp = null;
                try {
                    boolean post = method == Method.POST;
                    String query = params.getParamString();
                    HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query)
                            .openConnection();
                    conn.setRequestMethod(method.name());
                    if (post) {
                        conn.setDoOutput(true);
                        conn.getOutputStream().write(query.getBytes("UTF-8"));
                    }
                    // The \A delimiter makes Scanner return the whole stream as one token. An
                    // empty body, a non-2xx status or non-JSON text throws, and resp stays null.
                    resp = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    LogUtil.i(TAG, url + ": " + e);
                }
                // This final copy is captured by the main-thread runnable.
                final JSONObject result = resp;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each callback gets a new empty Bundle; nothing here fills it.
                        Bundle extra = new Bundle();
                        if (result == null) {
                            resultHandler.onConnectError(extra);
                        } else if (result.optInt("code", -1) == 0) {
                            resultHandler.onBusinessSuccess(result, extra);
                        } else {
                            resultHandler.onBusinessFail(result, extra);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Only onBusinessSuccess must be overridden; the other two callbacks just log by default.
     */
    public static abstract class HttpResultHandlerImpl {

        public abstract void onBusinessSuccess(JSONObject resp, Bundle extra);

        public void onBusinessFail(JSONObject resp, Bundle extra) {
            LogUtil.i(TAG, "onBusinessFail: " + resp);
        }

        public void onConnectError(Bundle extra) {
            LogUtil.i(TAG, "onConnectError");
        }
    }
}
