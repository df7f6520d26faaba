package com.lanrilia.hhgtchinachessthree.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PhotoTextLocalRepository {

    public static final String ASSET_URL_PREFIX = "file:///android_asset/";

    private static final String MANIFEST = "photo_text/manifest.json";

    /**
     * Gson fills these fields by name from the manifest's JSON keys, so renaming a field silently
     * leaves it at its default.
     */
    private static class ManifestItem {
        int id;
        String title;
        String coverAsset;
        String htmlAsset;
    }

    public static List<OfficeDataBean> loadList(Context context) {
        List<OfficeDataBean> list = new ArrayList<>();
        try {
            String json = readAsset(context, MANIFEST);
            Type t = new TypeToken<List<ManifestItem>>() {
            }.getType();
            List<ManifestItem> items = new Gson().fromJson(json, t);
            // Gson returns null for an empty JSON input, so an empty manifest gives an empty list
            // instead of a loop over null.
            if (items == null) {
                return list;
            }
            for (ManifestItem item : items) {
                OfficeDataBean b = new OfficeDataBean();
                b.setMaterialId(item.id);
                b.setMaterialName(item.title);
                if (!TextUtils.isEmpty(item.coverAsset)) {
                    b.setMaterialCover(item.coverAsset);
                }
                b.setMaterialContent(getDetailUrl(item.id));
                list.add(b);
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * 与网页模板一一对应：photo_text/html/{id}.html
     */
    public static String getDetailUrl(int id) {
        return ASSET_URL_PREFIX + "photo_text/html/" + id + ".html";
    }

    public static boolean isLocalUrl(String url) {
        return url != null && url.startsWith(ASSET_URL_PREFIX);
    }

    /**
     * readLine strips line breaks and nothing re-adds them, so the lines are joined directly;
     * try-with-resources closes the reader and the asset stream even when reading fails.
     */
    private static String readAsset(Context context, String name) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (InputStream is = context.getAssets().open(name);
             BufferedReader r = new BufferedReader(
                     new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
