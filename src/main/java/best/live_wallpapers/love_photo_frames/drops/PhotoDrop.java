/*
 * A drop that plays one of two seven-frame drawable sequences while falling from a random start
 * point at a random speed. It holds the last frame until it passes the wrap line, then restarts at
 * its start y on frame 0. Rising updates only move it up and wrap it to the bottom, without
 * changing frames. draw decodes the current frame's resource on each call.
 */
package best.live_wallpapers.love_photo_frames.drops;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import best.live_wallpapers.love_photo_frames.R;

import java.util.Random;

public class PhotoDrop {
    static Paint paint = new Paint();
    int frameIndex;
    private float initialX;
    private float initialY;
    private int wrapY;
    int[] frameIds;
    private float speed;
    private float x;
    private float y;
    private float tilt;
    Resources resources;
    private boolean falling;
    private Bitmap bitmap;
    private boolean started;
    private float maxSpeed;
    public int frameTimer=0;


  public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public PhotoDrop(Resources resources, int screenWidth, int screenHeight, String type) {
        this.resources = resources;
        frameIndex=0;
        // type must be "0" or "1"; only those two values assign frameIds, which the decode below
        // reads.
        if(type.equals("0"))
        frameIds = new int[]{
                R.drawable.firstfallin_drop1,
                R.drawable.firstfallin_drop2,R.drawable.firstfallin_drop3,
                R.drawable.firstfallin_drop4,
                R.drawable.firstfallin_drop5,
                R.drawable.firstfallin_drop6,
                R.drawable.firstfallin_drop7};
        else if(type.equals("1"))
            frameIds = new int[]{
                    R.drawable.secondfallin_drop1,
                    R.drawable.secondfallin_drop2,R.drawable.secondfallin_drop3,
                    R.drawable.secondfallin_drop4,
                    R.drawable.secondfallin_drop5,
                    R.drawable.secondfallin_drop6,
                    R.drawable.secondfallin_drop7}
            ;

        Bitmap newBitmap = BitmapFactory.decodeResource(resources, frameIds[getFrameIndex()]);

        Random random = new Random();
        // Speed lies in [1, 4) pixels per update.
        speed = random.nextFloat() * 3 + 1;
        // This same-size copy of the first frame is used only for its height, in wrapY and the
        // rising wrap test.
        this.bitmap = Bitmap.createScaledBitmap(newBitmap, newBitmap.getWidth(), newBitmap.getHeight(), true);
        initialX = (random.nextFloat() * screenWidth) + 1;
        x = initialX;
        initialY = (random.nextFloat() * screenHeight);
        y = initialY;
        wrapY = screenHeight + (screenHeight ) + this.bitmap.getHeight() ;
        maxSpeed = 8f;
        started = false;
        tilt = random.nextFloat() * 3;
        if(tilt >= 1.5) {
            tilt -= 3;
        }
        paint.setAlpha(255);
    }



    public void draw(Canvas canvas, Paint paint) {

        Bitmap  frame = BitmapFactory.decodeResource(resources, frameIds[getFrameIndex()]);
        canvas.drawBitmap(frame, x, y, null);
        Log.d("bit", "" + getFrameIndex());
    }

    public void update(boolean falling) {
        this.falling = falling;
        if(falling) {
            y += speed;
            // frameTimer goes up by 2 per falling update, so the first frame change comes on the
            // fourth update (0, 2, 4, 6) and each later one every third update.
            if (frameTimer > 5) {
                // advance the animation frame, holding on the last one
                int indx = getFrameIndex();
                indx+=1;
                setFrameIndex(indx);
                Log.e("image number", "" + indx);
                // Index 6 is the last of the seven frames, so the animation stops on it.
                if ((getFrameIndex() >= 6))
                    setFrameIndex(6);
                frameTimer = 0;

            }
            frameTimer += 2;

            if (y >= wrapY) {
                // Restarts from initialY rather than the top, with the first frame again.
                y = initialY;
                setFrameIndex(0);
            }

        } else {
            y -= speed;
            if (y <= -bitmap.getHeight())  {
                y = wrapY;
            }
        }
    }
}
