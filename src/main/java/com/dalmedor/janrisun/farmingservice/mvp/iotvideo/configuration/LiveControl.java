/*
 * Drives one MediaPlayer through three states: INIT, STREAM while preparing, and PLAY once
 * started. Each player's listeners compare it with the current player under the lock, so callbacks
 * from a stopped or replaced player are dropped. stop releases the player and returns to INIT, the
 * only state startLive accepts.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.configuration;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a live RTSP stream on a SurfaceView with the system MediaPlayer. Progress goes to the
 * LiveCallBack: 10000 stream started, 10001 player could not be opened, 10002 playing,
 * 10006 stream (RTSP) failed. Sound is off until startAudio().
 */
public class LiveControl {

    public static final int MSG_STREAM_START = 10000;
    public static final int MSG_PLAYER_FAIL = 10001;
    public static final int MSG_PLAY_SUCCESS = 10002;
    public static final int MSG_RTSP_FAIL = 10006;

    public final int LIVE_INIT = 0;
    public final int LIVE_STREAM = 1;
    public final int LIVE_PLAY = 2;

    private LiveCallBack callBack;
    private String url;
    private String name;
    private String password;
    private MediaPlayer player;
    private int liveState = LIVE_INIT;

    public void setLiveCallBack(LiveCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLiveParams(String url, String name, String password) {
        this.url = url;
        this.name = name;
        this.password = password;
    }

    public synchronized int getLiveState() {
        return liveState;
    }

    public synchronized void startLive(SurfaceView surfaceView) {
        // A second start while preparing or playing is ignored; call stop first.
        if (liveState != LIVE_INIT) return;
        if (url == null || url.isEmpty()) {
            // No player is made, so the state stays INIT.
            message(MSG_RTSP_FAIL);
            return;
        }
        String source = url;
        if (name != null && !name.isEmpty() && source.startsWith("rtsp://") && !source.contains("@")) {
            source = "rtsp://" + Uri.encode(name) + ":" + (password == null ? "" : Uri.encode(password)) + "@" + source.substring(7);
        }
        final MediaPlayer mp = new MediaPlayer();
        // Assigned before preparing so the listeners can recognise their own player.
        player = mp;
        liveState = LIVE_STREAM;
        try {
            mp.setDataSource(source);
            mp.setDisplay(surfaceView.getHolder());
            mp.setVolume(0f, 0f);
            mp.setOnPreparedListener(p -> {
                synchronized (LiveControl.this) {
                    if (p != player) return;
                    message(MSG_STREAM_START);
                    p.start();
                    liveState = LIVE_PLAY;
                }
                // Sent after the lock is released, following 10000, which is sent inside it.
                message(MSG_PLAY_SUCCESS);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                synchronized (LiveControl.this) {
                    if (p != player) return true;
                    stop();
                }
                message(MSG_RTSP_FAIL);
                // Returning true marks the error handled, so MediaPlayer does not also call an
                // OnCompletionListener.
                return true;
            });
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
            message(MSG_PLAYER_FAIL);
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        liveState = LIVE_INIT;
    }

    /** Nothing is recorded by this player, so there is nothing to stop. */
    public void stopRecord() {
    }

    public synchronized boolean startAudio() {
        // Sound can only be turned on once playing; otherwise this returns false.
        if (player == null || liveState != LIVE_PLAY) return false;
        player.setVolume(1f, 1f);
        return true;
    }

    public synchronized void stopAudio() {
        if (player != null) player.setVolume(0f, 0f);
    }

    private void message(int code) {
        if (callBack != null) callBack.onMessageCallback(code);
    }
}
