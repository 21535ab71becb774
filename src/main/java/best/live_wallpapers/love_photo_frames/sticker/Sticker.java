package best.live_wallpapers.love_photo_frames.sticker;

/**
 * SKELETON: to be written (issue 5).
 */
public abstract class Sticker {
}
