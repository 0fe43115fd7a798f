/*
 * Callback with one no-argument method, so a lambda can implement it.
 */
package com.dalmedor.janrisun.farmingservice.mvp.Listener;

public interface DBObserverListener {
    void onDBDataChanged();
}
