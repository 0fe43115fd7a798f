// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkLibLoader): custom native library loader type.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's interface, this declares no loadLibrary method.
 */
public interface IjkLibLoader {
}
