/*
 * Starts a round. It copies the nombre and personaje extras into static fields and rebuilds
 * AppConstants2's state from this activity. It then starts the looping music and shows a
 * GameView2. The extras and the player are static, so they can be reached without this activity
 * instance.
 */
package com.tallelin.wifibird;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class GameActivity2 extends AppCompatActivity {

    //"$" for an offline round, else the rival's name
    static String nombre;
    static String personaje;
    static MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        nombre = getIntent().getStringExtra("nombre");
        personaje = getIntent().getStringExtra("personaje");

        // Runs before the view is set, so AppConstants2's sizes and banks are ready when GameView2
        // is built.
        AppConstants2.initialization(this);

        // A new player is created on every onCreate.
        mPlayer = MediaPlayer.create(this, R.raw.musica);
        mPlayer.setLooping(true);
        mPlayer.start();

        setContentView(new GameView2(this));
    }
}
