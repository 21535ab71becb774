/*
 * Loads a raw SVG resource with androidsvg, renders it to a Picture and wraps that in a Svg. A
 * parse failure is rethrown as IllegalArgumentException carrying the resource id.
 */
package best.live_wallpapers.love_photo_frames.svg;

import android.content.res.Resources;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Reads SVG images from raw resources.
 */
public class SvgParser {

    public static Svg fromResource(Resources resources, int rawId) {
        try {
            return new Svg(SVG.getFromResource(resources, rawId).renderToPicture());
        } catch (SVGParseException e) {
            throw new IllegalArgumentException("Not an SVG resource: " + rawId, e);
        }
    }
}
