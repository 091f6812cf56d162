/*
 * Describes one tube pair. tubeX is its left edge and topTubeOffsetY is the top of the gap. The
 * top bitmap ends at that offset, and the bottom bitmap starts one gap height below it.
 * setTubeColor draws a new random 0 or 1 on each call.
 */
package com.tallelin.wifibird;

import java.util.Random;

public class Tube2 {

    //tubeColor 0 is green, 1 is red
    int tubeX, topTubeOffsetY, tubeColor;
    /**
     * Each tube has its own generator.
     */
    Random random = new Random();

    public Tube2(int tubeX, int topTubeOffsetY){
        this.tubeX = tubeX;
        this.topTubeOffsetY = topTubeOffsetY;
    }

    public int getTubeX(){
        return tubeX;
    }

    public void setTubeX(int tubeX){
        this.tubeX = tubeX;
    }

    //the bottom edge of the top tube, where the gap starts
    public int getTopTubeOffsetY(){
        return topTubeOffsetY;
    }

    public void setTopTubeOffsetY(int topTubeOffsetY){
        this.topTubeOffsetY = topTubeOffsetY;
    }

    public int getTubeColor(){
        return tubeColor;
    }

    public void setTubeColor(){
        tubeColor = random.nextInt(2);
    }

    /**
     * Example: offset 240 with a 1920-tall tube gives y -1680, so only its last 240 pixels are on
     * screen.
     */
    public int getTopTubeY(){
        return topTubeOffsetY - AppConstants2.getBitmapBank().getTubeHeight();
    }

    /**
     * Example: offset 240 and gap 480 put the bottom tube's top at 720.
     */
    public int getBottomTubeY(){
        return topTubeOffsetY + AppConstants2.gapBetweenTopAndBottomTubes;
    }
}
