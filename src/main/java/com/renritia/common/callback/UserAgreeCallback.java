/*
 * Told by the SDK when the player's agreement is reported.
 */
package com.renritia.common.callback;

public interface UserAgreeCallback {
    void onSessionReady();
}
