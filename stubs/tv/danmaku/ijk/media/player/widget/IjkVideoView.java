// Stand-in for an ijkplayer video view (IjkVideoView): decodes and draws nothing. It keeps the path
// and play state and reports "prepared" once a path is set.
package tv.danmaku.ijk.media.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IjkVideoView extends View {
    private String path;
    private boolean playing;
    private OnPreparedListener onPreparedListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        // Reports prepared on the next posted message without opening any media, where ijkplayer's
        // view waits for its player to finish preparing.
        post(() -> {
            if (this.path != null && onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void start() {
        playing = path != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
        if (clearTargetState) path = null;
    }

    /** Background play is off, so playback is never moved to the background. */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
    }

    public void stopBackgroundPlay() {
        playing = false;
    }

    public interface OnPreparedListener {
        void onPrepared(IjkVideoView view);
    }
}
