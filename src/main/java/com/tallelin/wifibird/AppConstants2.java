/*
 * Holds the game's shared state in static fields. initialization reads the screen size from the
 * activity context and derives the sizes and speeds from it. It then builds the bitmap, sound and
 * engine objects, which other classes fetch through the getters. The screen fields must be set
 * before BitmapBank2 is built, because it scales every image from them. Each call replaces all of
 * these objects.
 */
package com.tallelin.wifibird;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppConstants2 {

    static BitmapBank2 bitmapBank;
    static GameEngine2 gameEngine;
    static SoundBank2 soundBank;
    static int SCREEN_WIDTH, SCREEN_HEIGHT;
    static int gravity;
    static int VELOCITY_WHEN_JUMPED;
    static int gapBetweenTopAndBottomTubes;
    static int numberOfTubes;
    static int tubeVelocity;
    static int minTubeOffsetY;
    static int maxTubeOffsetY;
    static int distanceBetweenTubes;
    static Context gameActivityContext;

    //called by GameActivity2 for each round
    public static void initialization(Context context){
        gameActivityContext = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = displayMetrics.widthPixels;
        SCREEN_HEIGHT = displayMetrics.heightPixels;
        // Must run after the screen size is read, since every value below is a fraction of it.
        setGameConstants();
        bitmapBank = new BitmapBank2(context.getResources());
        soundBank = new SoundBank2(context);
        gameEngine = new GameEngine2();
    }

    //sizes and speeds follow the screen, so any screen fits
    public static void setGameConstants(){
        // Example on a 1080x1920 screen: gravity 3, jump -40, gap 480, tube speed 10, min offset
        // 240, max offset 1920-240-480=1200, spacing 810, background speed 5. Math.max keeps
        // gravity and the speeds at 1 or more, so on a 480-tall screen gravity is 1, not 0.
        gravity = Math.max(1, SCREEN_HEIGHT / 640);
        VELOCITY_WHEN_JUMPED = -SCREEN_HEIGHT / 48;
        gapBetweenTopAndBottomTubes = SCREEN_HEIGHT / 4;
        numberOfTubes = 2;
        tubeVelocity = Math.max(1, SCREEN_WIDTH / 100);
        minTubeOffsetY = gapBetweenTopAndBottomTubes / 2;
        // Leaves the same margin below the gap as minTubeOffsetY leaves above it.
        maxTubeOffsetY = SCREEN_HEIGHT - minTubeOffsetY - gapBetweenTopAndBottomTubes;
        distanceBetweenTubes = SCREEN_WIDTH * 3 / 4;
        // Writes BackgroundImage2's static speed, shared by every instance.
        BackgroundImage2.backgroundImageVelocity = Math.max(1, SCREEN_WIDTH / 200);
    }

    public static BitmapBank2 getBitmapBank(){
        return bitmapBank;
    }

    public static GameEngine2 getGameEngine(){
        return gameEngine;
    }

    public static SoundBank2 getSoundBank(){
        return soundBank;
    }
}
