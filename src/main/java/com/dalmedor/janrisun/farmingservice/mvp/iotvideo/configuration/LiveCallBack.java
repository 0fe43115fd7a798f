/*
 * Receives LiveControl's MSG_ codes, one call per event.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.configuration;

/** Messages from {@link LiveControl}; may arrive on any thread. */
public interface LiveCallBack {
    void onMessageCallback(int message);
}
