/*
 * Callback pair for an OkHttp call: one method receives the failure's IOException, the other the
 * received response.
 */
package app.core;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

// 请求成功和失败的回调处理
public interface ResponseCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
