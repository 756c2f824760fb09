// Stand-in for the Pangle (TT) ad SDK's TTImage (never handed out: no ad fills).
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();

    boolean isValid();
}
