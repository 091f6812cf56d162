/*
 * Draws the game on a SurfaceHolder in a loop until isRunning is cleared. At start it resets the
 * game constants and starts a helper thread. In online mode that thread waits 2 s, then starts
 * play and makes the bird jump; otherwise it only marks the intro as done. Each pass of the loop
 * locks the canvas and draws the background, bird and tubes through the engine. Once gameState is
 * 2, it draws only the background, with a 1500 ms minimum per pass.
 */
package com.tallelin.wifibird;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

public class GameThread2 extends Thread {
    //minimum duration of one loop iteration in milliseconds
    long DELAY = 0;
    /**
     * Written by GameView2 on the UI thread when the surface is destroyed. It is volatile so that
     * this loop sees the change and exits.
     */
    volatile boolean isRunning;
    SurfaceHolder surfaceHolder;
    long startTime;
    long loopTime;

    /**
     * The start-up and loop code runs only when this is 1, and it is cleared as soon as run
     * begins.
     */
    int startPending = 1;
    boolean perdi = false;

    public GameThread2(SurfaceHolder surfaceHolder){
        this.surfaceHolder = surfaceHolder;
        isRunning = true;

    }

    /**
     * Stays false until the helper thread finishes the intro. GameView2 ignores taps until then.
     */
    static boolean yapasolaintro;


    @Override
    public void run() {

        Canvas canvas;
        if(startPending==1) {
            GameView2.touchEnabled = false;

            startPending = 0;
            yapasolaintro=false;
            AppConstants2.setGameConstants();
            AppConstants2.getGameEngine().bird.setVelocity(0);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(MainActivity2.sionline==true) {

                    try {
                        // In online mode nobody taps to start, so play begins by itself after this
                        // 2 s pause, with an initial jump so the bird does not drop at once.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    GameEngine2.gameState = 1;
                    AppConstants2.getSoundBank().playSwoosh();
                    AppConstants2.getGameEngine().bird.setVelocity(AppConstants2.VELOCITY_WHEN_JUMPED);



                    yapasolaintro=true;

                    }else{
                        yapasolaintro=true;

                    }

                }
            }).start();

            AppConstants2.setGameConstants();
            GameView2.touchEnabled = true;
            while (isRunning) {
                startTime = SystemClock.uptimeMillis();
                canvas = null;

                // After the round ends, the loop keeps running but only redraws the background and
                // waits at least 1500 ms per pass. DELAY is not reset afterwards.
                if (GameEngine2.gameState == 2) {
                    perdi = true;
                    DELAY = 1500;
                    // rendering and updating
                    AppConstants2.setGameConstants();

                    Bird2.velocity = 0;
                    startPending = 1;
                    //Draw Sky
                    canvas = surfaceHolder.lockCanvas(null);
                    if (canvas != null) {

                        synchronized (surfaceHolder) {
                            //Draw Background Image
                            AppConstants2.getGameEngine().updateAndDrawBackgroundImage(canvas);
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }

                    }
                    loopTime = SystemClock.uptimeMillis() - startTime;
                    if (loopTime < DELAY) {
                        try {
                            Thread.sleep(DELAY - loopTime);
                        } catch (InterruptedException ignore) {
                            Log.e("Interrupted", "Interrupted while sleeping");
                        }
                    }

                } else {
                    // The order of the draw calls matters: the background first, so the bird and
                    // tubes are painted over it. Unlocking posts the finished frame.
                    canvas = surfaceHolder.lockCanvas(null);
                    if (canvas != null) {
                        synchronized (surfaceHolder) {
                            //Draw Sky
                            AppConstants2.getGameEngine().updateAndDrawBackgroundImage(canvas);

                            //Draw Bird
                            AppConstants2.getGameEngine().updateAndDrawBird(canvas);

                            //Draw Tubes
                            AppConstants2.getGameEngine().updateAndDrawTubes(canvas);
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }

                    }
                    // During play DELAY is 0, so there is no sleep and the loop runs as fast as
                    // drawing allows.
                    loopTime = SystemClock.uptimeMillis() - startTime;
                    if (loopTime < DELAY) {
                        try {
                            Thread.sleep(DELAY - loopTime);
                        } catch (InterruptedException ignore) {
                            Log.e("Interrupted", "Interrupted while sleeping");
                        }
                    }


                }
            }
        }

    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setIsRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }
}
