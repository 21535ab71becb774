package best.live_wallpapers.love_photo_frames.svg;

import android.graphics.Picture;

/**
 * A parsed SVG image, rendered to a Picture.
 */
public class Svg {

    private final Picture picture;

    Svg(Picture picture) {
        this.picture = picture;
    }

    public Picture getPicture() {
        return picture;
    }
}
