/*
 * A drop sprite that moves up or down by a fixed random speed on each update and wraps around a
 * band of twice the screen height plus its own height. It fades by setting the alpha of a paint
 * shared by all instances, chosen from where it sits in that band. Because the paint is static,
 * each drop's update changes the alpha that the next draw of any FadingDrop uses, so update should
 * come right before that drop's draw.
 */
package best.live_wallpapers.love_photo_frames.drops;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FadingDrop {
    static Paint paint = new Paint();
    int minSpeed=60;
    int maxSpeed=150;
    private float initialX;
    private int wrapHeight;
    private float x;
    private float y;
    private float baseSpeed;
    private float speed;
    private float tilt;
    private Bitmap bitmap;
    private boolean started;
    private boolean falling;
    private int scaledWidth;
    private int scaledHeight;

    public FadingDrop(Bitmap droplet, int screenWidth, int screenHeight) {
        Random random = new Random();

        // Speed lies between minSpeed + 1 and maxSpeed + 1
        speed = random.nextInt(maxSpeed - minSpeed + 1) + 1 + minSpeed;

        // Scale is drawn from [0, 0.5) and raised to at least 0.1, so a 200 px droplet ends up
        // between 20 and 100 px wide.
        float scaleRatio = random.nextFloat() * 0.5f;
        if(scaleRatio <= 0.1) {
            scaleRatio = 0.1f;
        }
        scaledWidth = (int) (droplet.getWidth() * scaleRatio);
        scaledHeight = (int) (droplet.getHeight() * scaleRatio);
        // A tiny source can round down to zero pixels, which createScaledBitmap rejects; a quarter
        // of the source size is used instead.
        if(scaledWidth == 0 || scaledHeight == 0) {
            scaledWidth = droplet.getWidth() / 4;
            scaledHeight = droplet.getHeight() / 4;
        }

        this.bitmap = Bitmap.createScaledBitmap(droplet, scaledWidth, scaledHeight,
                true);

        initialX = (random.nextFloat() * screenWidth) + 1;
        x = initialX;
        // Starts just above the top edge so the drop slides into view.
        y = (-this.bitmap.getHeight());
        // With a 1920 px screen and a 40 px bitmap, the band is 3880 px.
        wrapHeight = screenHeight + (screenHeight) + this.bitmap.getHeight() ;
        baseSpeed = 8f;
        started = false;
        // Tilt ends up in [-1.5, 1.5).
        tilt = random.nextFloat() * 3;
        if(tilt >= 1.5) {
            tilt -= 3;
        }
        paint.setAlpha(255);
    }

    /**
     * The paint argument is not used; drawing always goes through the shared static paint.
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, FadingDrop.paint);
    }

    // Picks the paint alpha from the band of the wrap height the drop is in
    public void updateAlpha() {
        if(falling) {
            // Bounds use integer division with the multiply first; with wrapHeight 4000 the
            // cut-offs are 2000, 2666, 3000, 3200, 3333, 3428, 3500 and 3555.
            if ( y <= (wrapHeight/2)) {
                paint.setAlpha(255);
            } else if(y > (wrapHeight/2) && y <=(wrapHeight * 2 / 3)) {
                paint.setAlpha(190);
            } else if(y > (wrapHeight * 2 / 3) && y <=(wrapHeight * 3 / 4)) {
                paint.setAlpha(150);
            } else if(y > (wrapHeight * 3 / 4) && y <=(wrapHeight * 4 / 5)) {
                paint.setAlpha(125);
            } else if(y > (wrapHeight * 4 / 5) && y <=(wrapHeight * 5 / 6)) {
                paint.setAlpha(100);
            } else if(y > (wrapHeight * 5 / 6) && y <=(wrapHeight * 6 / 7)) {
                paint.setAlpha(75);
            } else if(y > (wrapHeight * 6 / 7) && y <=(wrapHeight * 7 / 8)) {
                paint.setAlpha(50);
            } else if(y > (wrapHeight * 7 / 8) && y <=(wrapHeight * 8 / 9)) {
                paint.setAlpha(25);
            } else {
                paint.setAlpha(0);
            }
        } else {
            // When rising, the drop is opaque in the lower half and fades as y shrinks: with
            // wrapHeight 4000, y = 1100 lies between 4000/4 = 1000 and 4000/3 = 1333 and gets
            // alpha 170.
            if(y >= (wrapHeight/2)) {
                paint.setAlpha(255);
            } else if (y < (wrapHeight/2) &&  y >= (wrapHeight/3)) {
                paint.setAlpha(190);
            } else if (y < (wrapHeight/3) &&  y >= (wrapHeight/4)) {
                paint.setAlpha(170);
            } else if (y < (wrapHeight/4) &&  y >= (wrapHeight/5)) {
                paint.setAlpha(150);
            } else if (y < (wrapHeight/5) &&  y >= (wrapHeight/6)) {
                paint.setAlpha(125);
            } else if (y < (wrapHeight/6) &&  y >= (wrapHeight/7)) {
                paint.setAlpha(100);
            } else if (y < (wrapHeight/7) &&  y >= (wrapHeight/8)) {
                paint.setAlpha(75);
            } else if (y < (wrapHeight/8) &&  y >= (wrapHeight/9)) {
                paint.setAlpha(50);
            } else if (y < (wrapHeight/9) &&  y >= (wrapHeight/10)) {
                paint.setAlpha(25);
            } else {
                paint.setAlpha(0);
            }
        }
    }

    public void update(boolean falling) {
        this.falling = falling;
        if(falling) {
            y += speed;
            updateAlpha();
            // The alpha is set before the wrap, so a drop just moved back to the top keeps alpha 0
            // until its next update.
            if (y >= wrapHeight) {
                y = -this.bitmap.getHeight();
            }
        } else {
            y -= speed;
            updateAlpha();
            // Once fully above the top edge, a rising drop restarts from the bottom of the band.
            if (y <= -bitmap.getHeight())  {
                y = wrapHeight;
            }
        }
    }

}
