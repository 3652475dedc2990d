/*
 * Reports how one SDK init step ended: completed, or failed with a message.
 */
package com.renritia.common.callback;

public interface DFInitCallback {
    void onInitCompleted();

    void onInitFail(String message);
}
