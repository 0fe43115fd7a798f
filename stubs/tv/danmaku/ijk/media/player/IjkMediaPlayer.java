// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer): no native libraries to load or profile.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    /**
     * Loads nothing, where ijkplayer loads its native libraries here.
     */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
