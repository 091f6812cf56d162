/*
 * Holds one background copy's x and y; the scroll speed is static, set by
 * AppConstants2.setGameConstants, so every instance reports the same velocity.
 */
package com.tallelin.wifibird;

public class BackgroundImage2 {

    static int backgroundImageVelocity;
    int backgroundImageX, backgroundImageY;

    public int getX(){
        return backgroundImageX;
    }

    public void setX(int backgroundImageX){
        this.backgroundImageX = backgroundImageX;
    }

    public int getY(){
        return backgroundImageY;
    }

    public int getVelocity(){
        return backgroundImageVelocity;
    }
}
