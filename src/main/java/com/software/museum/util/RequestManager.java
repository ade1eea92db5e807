/*
 * Performs blocking HTTP calls through OkHttp for the ad-switch settings. getInstance lazily
 * creates one shared RequestManager, and each request builds a fresh client from the stored
 * builder, which follows redirects, including those between HTTP and HTTPS. requestGetBySyn
 * appends the query from generateGetParam, fetches the JSON and maps its "data" object into a
 * QryAdSwitchResult, while requestPostBySynWithForm sends a form POST. Both execute the call
 * synchronously, so Android requires them to run off the main thread.
 */
package com.software.museum.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.software.museum.entity.AdSwitchResult;
import com.software.museum.entity.QryAdSwitchResult;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RequestManager {

    /**
     * The field is volatile so double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile RequestManager mInstance;

    /**
     * Each call runs clientBuilder.build(), so every request gets a new client with these redirect
     * settings.
     */
    private OkHttpClient.Builder clientBuilder;

    public static RequestManager getInstance() {
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager();
                }
            }
        }
        return mInstance;
    }

    public RequestManager() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.followSslRedirects(true);
        clientBuilder.followRedirects(true);
    }

    /**
     * The method returns null on a non-2xx status, an empty body, a missing "data" object or any
     * exception. optInt yields 0 for absent keys, so {"data":{"banner":1}} gives banner 1 and the
     * other three flags 0.
     */
    public QryAdSwitchResult requestGetBySyn(String actionUrl, HashMap<String, String> paramsMap) {
        StringBuilder tempParams = new StringBuilder(actionUrl);

        QryAdSwitchResult qryAdSwitchResult = null;
        try {
            //处理参数
            if (!paramsMap.isEmpty()) {
                tempParams.append(generateGetParam(paramsMap));
            }
            //补全请求地址
            if (!tempParams.toString().contains("?")) {
                tempParams.append("?");
            }
            Log.i("RequestManager", "url: " + tempParams.toString());
            //正式创建Request 设置了路径
            Request request = addHeaders("").url(tempParams.toString()).build();
            //返回一个call对象
            Call call = clientBuilder.build().newCall(request);
            //执行同步方法 得到response
            Response response = call.execute();
            if (response.isSuccessful()) {
                try {
                    String content = response.body().string();
                    Log.i("RequestManager", "content: " + content);
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject != null) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                qryAdSwitchResult = new QryAdSwitchResult();
                                AdSwitchResult adSwitchResult = new AdSwitchResult();
                                adSwitchResult.setBanner(data.optInt("banner"));
                                adSwitchResult.setHaoping(data.optInt("haoping"));
                                adSwitchResult.setJili(data.optInt("jili"));
                                adSwitchResult.setQidongye(data.optInt("qidongye"));
                                qryAdSwitchResult.setData(adSwitchResult);
                                Log.i("RequestManager", "qryAdSwitchResult: " + qryAdSwitchResult.toString());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A body read failure also ends in null, the same as any other failure.
                    return null;
                }
            }
            response.close();
            return qryAdSwitchResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Order follows HashMap iteration, not insertion, and keys and values are percent-encoded.
     * {a=1, b=2} gives "?a=1&b=2" in either order. An empty map yields "", since the only
     * character removed is the "?".
     */
    public static String generateGetParam(Map<String, String> params) {
        //先对传入的参数做一次拷贝
        HashMap<String, String> targetParams = new HashMap<>(params);
        StringBuilder s = new StringBuilder("?");
        Set<String> keys = targetParams.keySet();
        for (String key : keys) {
            String value = targetParams.get(key);
            s.append(Uri.encode(key)).append("=").append(Uri.encode(value)).append("&");
        }
        //删除最后一个&
        s.deleteCharAt(s.length() - 1);
        return s.toString();
    }

    /**
     * The method sends paramsMap as a url-encoded form POST and blocks for the response;
     * exceptions are printed and swallowed, and every path returns null.
     */
    public <T> T requestPostBySynWithForm(String actionUrl, HashMap<String, String> paramsMap, Class<T> cls, String ua) {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            for (String key : paramsMap.keySet()) {
                builder.add(key, paramsMap.get(key));
            }
            RequestBody formBody = builder.build();

            //正式创建Request 设置了路径、请求实体对象、请求方式等
            Request request = addHeaders(ua).url(actionUrl).post(formBody).build();
            //返回一个call对象
            Call call = clientBuilder.build().newCall(request);
            //执行同步方法 得到response
            Response response = call.execute();
            if (response.isSuccessful()) {
                try {
                    response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every request gets a keep-alive Connection header, and User-Agent is added only when ua is
     * neither null nor empty.
     */
    private Request.Builder addHeaders(String ua) {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Connection", "keep-alive");
        if (!StringUtils.isEmpty(ua)) {
            builder.addHeader("User-Agent", ua);
        }
        return builder;
    }

    public static class IgnoreTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
