/* Stand-in for the vivo ad SDK (not the real SDK): where a landing page returns to. */
package com.vivo.mobilead.model;

public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
