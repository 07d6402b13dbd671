/*
 * Uploads a local file with an HTTP PUT to the object storage host read from the saved config,
 * under a newly made key, and reports through UploadCallback on OkHttp's worker thread. getUrl
 * builds the same address the file was sent to, and onSuccess passes that address back with the
 * key.
 */
package com.welverex.sns.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.welverex.sns.upload.UploadCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores local files in the object storage named by the saved config's OSS host: each file is
 * sent by HTTP PUT to host/key under a new key. The callback runs on OkHttp's worker thread.
 */
public class ImageUploader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void upload(final String localPath, final UploadCallback callback) {
        File file = new File(localPath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A random UUID without dashes keeps keys unique. photo.png becomes image/ followed by 32
        // hex digits and .png, and a name without a dot gets no extension.
        final String objectKey = "image/" + UUID.randomUUID().toString().replace("-", "")
                + (dot >= 0 ? name.substring(dot) : "");
        final String url = getUrl(objectKey);
        String contentType = URLConnection.guessContentTypeFromName(name);
        // A name whose type cannot be guessed is sent as application/octet-stream.
        MediaType type = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
        Request request = new Request.Builder().url(url).put(RequestBody.create(type, file)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(localPath, new ClientException(e), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so a failed response can pass it
                // on together with its status code.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(localPath, url, objectKey);
                } else {
                    callback.onFailure(localPath, null,
                            new ServiceException(response.code(), body, null, null, null, body));
                }
            }
        });
    }

    /**
     * The address the object with this key is served from.
     */
    public String getUrl(String objectKey) {
        String host = ConfigManager.getInstance().getOssHost();
        // A slash is added only when the host does not end with one, so a host with or without a
        // trailing slash gives exactly one separator.
        return host.endsWith("/") ? host + objectKey : host + "/" + objectKey;
    }
}
