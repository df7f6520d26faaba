package com.lanrilia.hhgtchinachessthree.api;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service. Host types 1 and 3 both point at the API_HOST setting: the system
 * property chess.api.host, else the manifest meta-data API_HOST.
 */
public class Api {

    private static final int TIME_OUT_SECONDS = 15;
    /** Keyed by base URL, so a changed host setting gets a new client. */
    private static final Map<String, ApiService> SERVICES = new HashMap<>();

    public static synchronized ApiService getDefault(int hostType) {
        String baseUrl = getHost(hostType);
        ApiService service = SERVICES.get(baseUrl);
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            SERVICES.put(baseUrl, service);
        }
        return service;
    }

    /** The text a view's showErrorTip gets for a failed request. */
    public static String errorText(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : "网络异常，请稍后再试";
    }

    public static String getCacheControl() {
        return "no-cache";
    }

    /** There is one API server, so every host type resolves to the same setting. */
    private static String getHost(int hostType) {
        String host = System.getProperty("chess.api.host");
        if (host == null || host.isEmpty()) {
            host = readMetaData("API_HOST");
        }
        if (host == null || host.isEmpty()) {
            throw new IllegalStateException("API_HOST is not set (meta-data or -Dchess.api.host)");
        }
        // Retrofit resolves "api/x" against the base only when it ends with a slash.
        return host.endsWith("/") ? host : host + "/";
    }

    private static String readMetaData(String key) {
        try {
            ApplicationInfo info = MyApplication.context.getPackageManager().getApplicationInfo(
                    MyApplication.context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (Exception e) {
            return null;
        }
    }
}
