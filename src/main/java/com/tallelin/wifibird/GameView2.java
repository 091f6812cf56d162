/*
 * A SurfaceView that hosts the game and turns the surface lifecycle into GameThread2 start and
 * stop calls. It keeps a thread ready from initView, then starts it, or a fresh one, when the
 * surface appears. It stops and joins the thread when the surface goes away. Touches move the
 * round from state 0 to 1 and make the bird jump.
 */
package com.tallelin.wifibird;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.util.Random;

public class GameView2 extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Static flag that GameThread2 and GameEngine2 switch off during the intro and after a round
     * ends. While it is false, taps are ignored.
     */
    static boolean touchEnabled;
    GameThread2 gameThread;
    ImageView start;
    int state = 0;
    public static  int contador;
    static  MediaPlayer mPlayerr;
    Handler handler;


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        handler = new Handler();

        // A thread that has stopped running cannot be started again, so a new one is created for
        // the new surface.
        if(!gameThread.isRunning()){
            gameThread = new GameThread2(holder);
            gameThread.start();
        }else{
            gameThread.start();
        }


    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the running flag and waits for the thread to exit, retrying after each interrupt,
        // so that no frame is drawn on a surface that is being destroyed.
        boolean retry = true;
        if(gameThread.isRunning()){
            gameThread.setIsRunning(false);
            while(retry){
                try{
                    gameThread.join();
                    retry = false;
                }catch (InterruptedException ignore){}
            }
        }

    }

    public GameView2(Context context) {
        super(context);
        initView();
    }

    void initView(){

        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setFocusable(true);
        gameThread = new GameThread2(surfaceHolder);


    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {


        int action = motionEvent.getAction();
        if(touchEnabled==true) {
            // Only a finger-down counts, and only after the intro has finished.
            if ((action == MotionEvent.ACTION_DOWN)&&GameThread2.yapasolaintro==true) {
                // The first tap starts play with a swoosh, and later taps play the wing sound.
                if (GameEngine2.gameState == 0) {
                    GameEngine2.gameState = 1;
                    AppConstants2.getSoundBank().playSwoosh();
                    new Random().nextInt(2);
                    {
                        SharedPreferences userPrefs = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                        try {
                            userPrefs.getBoolean("sonido", true);

                        } catch (Exception e) {

                        }

                    }


                } else {
                    AppConstants2.getSoundBank().playWing();
                }


                // Once the round has ended, a tap gives no jump.
                if (GameEngine2.gameState == 2) {
                    return true;
                }
                AppConstants2.getGameEngine().bird.setVelocity(AppConstants2.VELOCITY_WHEN_JUMPED);
            }

        }

        // The event is always consumed, even when touch is disabled.
        return true;
    }
}
