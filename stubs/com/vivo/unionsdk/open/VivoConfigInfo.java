/* Stand-in for the vivo union SDK (not the real SDK): its init settings. */
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    public void setPassPrivacy(boolean passPrivacy) {
    }
}
