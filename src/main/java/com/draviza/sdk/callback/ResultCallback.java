/*
 * Callback that receives a result string on success or an error string on failure.
 */
package com.draviza.sdk.callback;

public interface ResultCallback {

    void onSuccess(String result);

    void onError(String error);
}
