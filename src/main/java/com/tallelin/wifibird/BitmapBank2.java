/*
 * Decodes each drawable once and scales it to sizes taken from AppConstants2's screen fields. The
 * background fills the screen, and the four bird frames are squares an eighth of the screen width.
 * The green and red top and bottom tubes are a sixth of the width and the full screen height. The
 * size getters read only the first bird frame and the green top tube, which holds because the
 * other frames and tubes were scaled to the same sizes.
 */
package com.tallelin.wifibird;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapBank2 {

    Bitmap background;
    Bitmap[] bird;
    Bitmap tubeTop, tubeBottom, redTubeTop, redTubeBottom;

    public BitmapBank2(Resources res){
        background = scale(res, R.drawable.background, AppConstants2.SCREEN_WIDTH, AppConstants2.SCREEN_HEIGHT);

        // Example: a 1080-wide screen gives 135x135 frames.
        int birdSize = AppConstants2.SCREEN_WIDTH / 8;
        int[] birdFrames = {R.drawable.bird1, R.drawable.bird2, R.drawable.bird3, R.drawable.bird4};
        // maxFrame 3 gives four slots, matching the four ids above; a larger maxFrame would index
        // past birdFrames.
        bird = new Bitmap[Bird2.maxFrame + 1];
        for(int i=0 ; i<bird.length ;i++){
            bird[i] = scale(res, birdFrames[i], birdSize, birdSize);
        }

        //a tube is as tall as the screen, so it reaches the edge at any offset
        int tubeWidth = AppConstants2.SCREEN_WIDTH / 6;
        tubeTop = scale(res, R.drawable.tube_top, tubeWidth, AppConstants2.SCREEN_HEIGHT);
        tubeBottom = scale(res, R.drawable.tube_bottom, tubeWidth, AppConstants2.SCREEN_HEIGHT);
        redTubeTop = scale(res, R.drawable.red_tube_top, tubeWidth, AppConstants2.SCREEN_HEIGHT);
        redTubeBottom = scale(res, R.drawable.red_tube_bottom, tubeWidth, AppConstants2.SCREEN_HEIGHT);
    }

    /**
     * Passing false turns off bilinear filtering, so scaling picks nearest pixels.
     */
    private static Bitmap scale(Resources res, int id, int width, int height){
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, id), width, height, false);
    }

    public Bitmap getBackground(){
        return background;
    }

    public int getBackgroundWidth(){
        return background.getWidth();
    }

    /**
     * frame must be 0 to maxFrame, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap getBird(int frame){
        return bird[frame];
    }

    public int getBirdWidth(){
        return bird[0].getWidth();
    }

    public int getBirdHeight(){
        return bird[0].getHeight();
    }

    public Bitmap getTubeTop(){
        return tubeTop;
    }

    public Bitmap getTubeBottom(){
        return tubeBottom;
    }

    public Bitmap getRedTubeTop(){
        return redTubeTop;
    }

    public Bitmap getRedTubeBottom(){
        return redTubeBottom;
    }

    public int getTubeWidth(){
        return tubeTop.getWidth();
    }

    public int getTubeHeight(){
        return tubeTop.getHeight();
    }
}
