// Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss): an upload that failed on this side
// (network, file).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
