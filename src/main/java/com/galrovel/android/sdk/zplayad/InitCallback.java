package com.galrovel.android.sdk.zplayad;

/**
 * The result of {@link SdkConfig#init}: whether the device id (uuid) is ready.
 */
public interface InitCallback {
    void onResult(boolean ok);
}
