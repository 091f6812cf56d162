/*
 * Holds the bird's position, speed and animation frame. It starts a sixth of the way across the
 * screen and is centred vertically by subtracting half the bird bitmap's height, so
 * AppConstants2's bitmap bank must exist before a Bird2 is built.
 */
package com.tallelin.wifibird;

public class Bird2 {

    /**
     * Static, so setVelocity on any instance changes the speed every Bird2 reports.
     */
    static int velocity;
    /**
     * Last frame index; BitmapBank2 makes maxFrame + 1 bird bitmaps.
     */
    static int maxFrame = 3;
    int birdX, birdY, currentFrame;

    public Bird2(){
        birdX = AppConstants2.SCREEN_WIDTH / 6;
        birdY = AppConstants2.SCREEN_HEIGHT / 2 - AppConstants2.getBitmapBank().getBirdHeight() / 2;
        currentFrame = 0;
    }

    public int getX(){
        return birdX;
    }

    public int getY(){
        return birdY;
    }

    public void setY(int birdY){
        this.birdY = birdY;
    }

    public int getVelocity(){
        return velocity;
    }

    public void setVelocity(int velocity){
        Bird2.velocity = velocity;
    }

    public int getCurrentFrame(){
        return currentFrame;
    }

    public void setCurrentFrame(int currentFrame){
        this.currentFrame = currentFrame;
    }
}
