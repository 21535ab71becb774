/*
 * A drop bitmap placed at a random point that, on each falling update, creeps down by less than
 * 0.3 px and on every sixth update jumps to a new random spot on screen. A rising update only
 * records the flag and does not move the drop.
 */
package best.live_wallpapers.love_photo_frames.drops;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

public class RainDrop {
    static Paint paint = new Paint();
    private float initialX;
    private float initialY;
    private int resetBound;
    private float x;
    private float y;
    private float baseSpeed;
    private float speed;
    private float tilt;
    private Bitmap bitmap;
    private boolean started;
    private boolean falling;
    public int frameCount=0;
    int screenWidth,screenHeight;

    public RainDrop(Bitmap droplet, int screenWidth, int screenHeight) {
        Random random = new Random();
        this.screenHeight=screenHeight;
        this.screenWidth=screenWidth;
        speed = (float) (random.nextFloat() * 0.3);

        this.bitmap = Bitmap.createScaledBitmap(droplet, droplet.getWidth(), droplet.getHeight(),
                true);

        initialX = (random.nextFloat() * screenWidth);
        x = initialX;
        random.nextFloat();
        initialY = (random.nextFloat()  *screenHeight);
        // Pushes the start down by a twenty-fifth of the screen width, using integer division:
        // 1080 px wide gives 43 px.
        initialY+=screenWidth / 25;
        y = initialY;

        resetBound = screenWidth + this.bitmap.getHeight() ;
        baseSpeed = 8f;
        started = false;
        tilt = random.nextFloat() * 3;
        if(tilt >= 1.5) {
            tilt -= 3;
        }
        paint.setAlpha(255);
    }

    /**
     * The paint argument is not used; the shared static paint is.
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, RainDrop.paint);
    }


    public void update(boolean falling) {
        this.falling = falling;

        if (falling) {
            y += speed;
            frameCount++;
            // frameCount reaches 6 on the sixth falling update, which triggers the jump, and then
            // starts again from 0.
            if (frameCount > 5) {
                // jump to a new random spot every few frames
                Random rand = new Random();
                // x lands in [1, screenWidth + 1) and y in [1, screenHeight + 1).
                y = (rand.nextFloat() * screenHeight);
                y++;
                x = (rand.nextFloat() * screenWidth);
                x++;
                Log.e("image number", "" + y);
                frameCount = 0;
            }

        }
    }


}
