/*
 * Single no-argument callback; being one method, a lambda can implement it.
 */
package com.dalmedor.janrisun.farmingservice.mvp.Listener;

public interface OnVisibleListener {
    void onVisible();
}
