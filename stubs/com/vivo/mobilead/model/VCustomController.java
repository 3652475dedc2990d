/* Stand-in for the vivo ad SDK (not the real SDK): what the game lets the SDK read. */
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUsePhoneState();

    public abstract VLocation getLocation();

    public abstract String getImei();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseLocation();
}
