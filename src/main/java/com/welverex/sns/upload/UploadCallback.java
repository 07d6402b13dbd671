/*
 * Reports the result of one ImageUploader upload. The local path is passed back so that uploads
 * running at the same time can be told apart.
 */
package com.welverex.sns.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Result of one ImageUploader upload. Both methods run on the uploader's worker thread.
 */
public interface UploadCallback {

    /**
     * @param localPath the uploaded file
     * @param url       where the object was stored
     * @param objectKey the object's key, for ImageUploader.getUrl
     */
    void onSuccess(Object localPath, Object url, String objectKey);

    /**
     * ImageUploader fills only one of the two exceptions: ClientException for a network failure
     * and ServiceException for a non-2xx response. The other is null.
     */
    void onFailure(Object localPath, ClientException clientException, ServiceException serviceException);
}
