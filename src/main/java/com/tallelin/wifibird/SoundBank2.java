/*
 * Loads four effect sounds into one SoundPool that plays at most four streams at once. Each play
 * method plays its sound once at full volume on both channels, at normal rate and priority 1.
 */
package com.tallelin.wifibird;

import android.content.Context;
import android.media.SoundPool;

public class SoundBank2 {

    SoundPool soundPool;
    int wing, point, hit, swoosh;

    public SoundBank2(Context context){
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        // SoundPool decodes asynchronously, so a play call before loading finishes produces no
        // sound.
        wing = soundPool.load(context, R.raw.wing, 1);
        point = soundPool.load(context, R.raw.point, 1);
        hit = soundPool.load(context, R.raw.hit, 1);
        swoosh = soundPool.load(context, R.raw.swoosh, 1);
    }

    public void playWing(){
        soundPool.play(wing, 1, 1, 1, 0, 1);
    }

    public void playPoint(){
        soundPool.play(point, 1, 1, 1, 0, 1);
    }

    public void playHit(){
        soundPool.play(hit, 1, 1, 1, 0, 1);
    }

    public void playSwoosh(){
        soundPool.play(swoosh, 1, 1, 1, 0, 1);
    }
}
