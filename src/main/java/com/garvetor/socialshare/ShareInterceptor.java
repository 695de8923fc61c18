/*
 * Lets callers take over a chosen channel; returning true skips ShareManager's own share.
 */
package com.garvetor.socialshare;

public interface ShareInterceptor {
    boolean intercept(ShareContent content, int channel);
}
