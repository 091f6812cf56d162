/*
 * Runs one round of a scrolling bird game, advancing and drawing it each frame from the game
 * thread: the background scrolls and wraps, the bird falls and animates, and a ring of tubes moves
 * left and is recycled. The static gameState is shared with GameThread2 and GameView2. Only
 * updateAndDrawTubes ends a round, either on a collision or, against a rival, on a random win.
 * Ending a round updates the Firebase total under usuarios/<email>/puntos, lowers the stored
 * lives, opens MainActivity2 with result extras and finishes the game activity.
 */
package com.tallelin.wifibird;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Random;

public class GameEngine2{

    BackgroundImage2 backgroundImage;
    Bird2 bird;
    /**
     * Shared round state. It is 0 until the first tap, 1 while the bird and tubes update, and 2
     * once the round has ended, when GameThread2 draws only the background and updateAndDrawTubes
     * stops running.
     */
    static int gameState = 0;
    ArrayList<Tube2> tubes;
    Random random;
    long score;
    /**
     * Index of the next tube the bird must pass. Only this tube is checked for collision or
     * passing. It wraps to 0 after numberOfTubes - 1.
     */
    int scoringTube;
    Paint scorePaint;

    /**
     * Score text in the form "+N". It is refreshed each frame only while GameActivity2.nombre
     * equals "$".
     */
    static String scoremain;




    static boolean nodetectarclick;
    /**
     * Set to true by the background thread when a rival round is won at random. The collision
     * thread checks it to skip the 200-point deduction.
     */
    boolean yaganaste;
    boolean online;
    String localNombre;

    public GameEngine2(){

        nodetectarclick = false;
        backgroundImage = new BackgroundImage2();
        bird = new Bird2();
        // gameState is static and survives from the previous round, so each new engine must put it
        // back to 0 before the first tap.
        gameState = 0;

        //initialize tubes
        tubes = new ArrayList<Tube2>();
        random = new Random();
        for(int i=0 ; i<AppConstants2.numberOfTubes ;i++){
            // Tubes start one screen width off the right edge and are spaced evenly. With a width
            // of 1080 and a spacing of 600, they sit at x = 1080, 1680, 2280 and so on.
            int x = AppConstants2.SCREEN_WIDTH + i*AppConstants2.distanceBetweenTubes;
            // nextInt(max - min + 1) yields 0..max-min, so the gap offset falls in [min, max]
            // inclusive. With min 100 and max 400, it ranges from 100 to 400. maxTubeOffsetY must
            // not be below minTubeOffsetY, or nextInt throws.
            int offsetY = AppConstants2.minTubeOffsetY + random.nextInt(AppConstants2.maxTubeOffsetY - AppConstants2.minTubeOffsetY +1);
            Tube2 tube = new Tube2(x, offsetY);
            tubes.add(tube);
        }

        score = 0;
        scoringTube = 0;
        scorePaint = new Paint();
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTextSize(60);
        scorePaint.setTextAlign(Paint.Align.LEFT);
        Typeface fontBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        // A black shadow of radius 10 with no offset outlines the white score text on any
        // background.
        scorePaint.setShadowLayer(10f, 0f, 0f, Color.BLACK);
        scorePaint.setTypeface(fontBold);

    }

    /**
     * Does nothing outside state 1. It checks the scoring tube for collision or passing, then
     * moves, recycles and draws every tube, then sets the score text size.
     */
    public void updateAndDrawTubes(Canvas canvas){
        if(gameState==1) {

            // True once the bird's right edge (x plus bird width) has reached the tube's left
            // edge, so the bird overlaps the tube horizontally.
            if (tubes.get(scoringTube).getTubeX() < bird.getX() + AppConstants2.getBitmapBank().getBirdWidth()) {

                // This is a collision when the bird's top is above the top tube's gap edge, or its
                // bottom is below the bottom tube's y. For a gap from 300 to 700 and a bird height
                // of 50, y = 280 hits the top tube and y = 660 hits the bottom one, since its
                // bottom is at 710.
                if (tubes.get(scoringTube).getTopTubeOffsetY() > bird.getY() || tubes.get(scoringTube).getBottomTubeY() < bird.getY() + AppConstants2.getBitmapBank().getBirdHeight()) {
                    gameState = 2;
                    nodetectarclick = true;
                    GameView2.touchEnabled=false;
                    // The Firebase point updates run on a separate thread, so the game thread can
                    // go straight on to the lives, sound and activity switch below.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences userPrefs = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                            String email = "";
                            Boolean primeravez = true;
                            try {
                                email = userPrefs.getString("googleEmail", "");
                                primeravez = userPrefs.getBoolean("PRIMERAVEZ", true);
                            } catch (Exception e) {
                                email = "";
                            }

                            // Points are credited only when this is not the first run, a Google
                            // email is stored and GameActivity2.nombre is "$".
                            if (!primeravez && !email.equals("")&&GameActivity2.nombre.equals("$")) {

                                // email is reassigned above, so the anonymous listener needs this
                                // final copy to capture it.
                                String finalEmail = email;
                                FirebaseDatabase.getInstance().getReference()
                                        .child("usuarios").child(email).child("puntos").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {

                                            long puntosPreviosFIREBASE = dataSnapshot.getValue(Long.class);

                                            // Both branches store the old total plus this round's
                                            // score. For example, a stored 40 and a score of 12
                                            // give 52, and a stored 0 gives 12.
                                            if (puntosPreviosFIREBASE == 0) {
                                                long puntos = score;
                                                FirebaseDatabase.getInstance().getReference()
                                                        .child("usuarios").child(finalEmail).child("puntos").setValue(puntos);

                                            } else {

                                                long finalpuntos = puntosPreviosFIREBASE + score;

                                                FirebaseDatabase.getInstance().getReference()
                                                        .child("usuarios").child(finalEmail).child("puntos").setValue(finalpuntos);

                                            }

                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                            }



                            //RESTAR PUNTOS AL PERDER SI JUEGA ON LINE

                            if(yaganaste==false&& GameActivity2.nombre.equals("$")==false) {
                                // Against a rival, when the round was not already won, losing
                                // takes 200 points from the stored total and never goes below 0. A
                                // total of 150 becomes 0, and 500 becomes 300. The email used is
                                // the one read at the start of this thread.
                                SharedPreferences userPrefs2 = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                                String minombre = "", micaritas = "";
                                try {
                                    minombre = userPrefs2.getString("minombre", "");
                                    micaritas = userPrefs2.getString("personaje", "");

                                } catch (Exception e) {

                                }
                                String finalEmail = email;
                                FirebaseDatabase.getInstance().getReference()
                                        .child("usuarios").child(email).child("puntos").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {

                                            long puntosPreviosFIREBASE = dataSnapshot.getValue(Long.class);

                                            // A total of exactly 200 also becomes 0, the same
                                            // result as subtracting 200.
                                            if (puntosPreviosFIREBASE <= 200) {

                                                FirebaseDatabase.getInstance().getReference()
                                                        .child("usuarios").child(finalEmail).child("puntos").setValue(0L);


                                            } else {

                                                long finalpuntos = puntosPreviosFIREBASE - 200;
                                                FirebaseDatabase.getInstance().getReference()
                                                        .child("usuarios").child(finalEmail).child("puntos").setValue(finalpuntos);

                                            }

                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                            }


                        }
                    }).start();

                    // Lives default to 5 when none are stored. They drop by one unless they are
                    // already 0, so 3 becomes 2 and 0 stays 0.
                    int vida = 1;
                    SharedPreferences userPrefs = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                    try {
                        vida = userPrefs.getInt("vidas", 5);

                    } catch (Exception e) {

                    }
                    if (vida != 0) {
                        SharedPreferences.Editor editor = AppConstants2.gameActivityContext.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        editor.putInt("vidas", vida - 1);
                        editor.apply();
                    }



                    AppConstants2.getSoundBank().playHit();

                    Context mContext = AppConstants2.gameActivityContext;
                    Intent intent = new Intent(mContext, MainActivity2.class);

                    // With nombre "$", the next screen gets the score as "puntos". Otherwise it
                    // gets the loss flag and the rival's name and character. Both cases mark the
                    // round as new.
                    if(GameActivity2.nombre.equals("$")) {
                        intent.putExtra("puntos", score);
                    }else{
                        intent.putExtra("perdiste","si");
                        intent.putExtra("nombreRival", GameActivity2.nombre);
                        intent.putExtra("personajeRival", GameActivity2.personaje);

                    }
                    intent.putExtra("partidaNueva", "si");
                    mContext.startActivity(intent);
                    GameActivity2.mPlayer.pause();
                    GameActivity2.mPlayer.stop();
                    // Any exception from the view's music player is swallowed, so the game
                    // activity is still finished.
                    try{
                        GameView2.mPlayerr.pause();
                        GameView2.mPlayerr.stop();

                    }catch (Exception e){

                    }
                    ((Activity) mContext).finish();


                } else if (tubes.get(scoringTube).getTubeX() < bird.getX() - AppConstants2.getBitmapBank().getTubeWidth()) {


                    // ON LINE
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String email = "";
                            if (!GameActivity2.nombre.equals("$")) {
                                Random r = new Random();
                                // The values run from 1 to 16 and only 8 wins, so each tube passed
                                // in a rival round has a 1 in 16 chance of ending it as a win.
                                int valor = r.nextInt(16) + 1;

                                if (valor == 8) {

                                    nodetectarclick = true;
                                    gameState = 2;
                                    yaganaste = true;
                                    GameView2.touchEnabled=false;

                                    // Tickets default to 6 when none are stored, so a first win
                                    // stores 7.
                                    int sumaTickets = 6;
                                    SharedPreferences statsPrefs = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                                    try {
                                        sumaTickets = statsPrefs.getInt("tickets", 6);

                                    } catch (Exception e) {

                                    }
                                    SharedPreferences.Editor editor6 = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                                    editor6.putInt("tickets", sumaTickets + 1);
                                    editor6.apply();

                                    // FIREBASE SUMA PUNTOS

                                    SharedPreferences userPrefs = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                                    try {
                                        email = userPrefs.getString("googleEmail", "");

                                    } catch (Exception e) {

                                    }
                                    String finalEmail = email;
                                    // A win adds 600 to the stored Firebase total, so 0 becomes
                                    // 600 and 1000 becomes 1600. Nothing is written when the node
                                    // does not exist.
                                    FirebaseDatabase.getInstance().getReference()
                                            .child("usuarios").child(email).child("puntos").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {

                                                long puntosPreviosFIREBASE = dataSnapshot.getValue(Long.class);

                                                if (puntosPreviosFIREBASE == 0) {
                                                    long puntos = 600;
                                                    FirebaseDatabase.getInstance().getReference()
                                                            .child("usuarios").child(finalEmail).child("puntos").setValue(puntos);


                                                } else {

                                                    long finalpuntos = puntosPreviosFIREBASE + 600;

                                                    FirebaseDatabase.getInstance().getReference()
                                                            .child("usuarios").child(finalEmail).child("puntos").setValue(finalpuntos);

                                                }


                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });


                                    // A win also uses up one life, with the same rule as a loss:
                                    // the default is 5 and a stored 0 is left alone.
                                    int vida = 1;
                                    SharedPreferences userPrefs2 = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                                    try {
                                        vida = userPrefs2.getInt("vidas", 5);

                                    } catch (Exception e) {

                                    }
                                    if (vida != 0) {
                                        SharedPreferences.Editor editor = AppConstants2.gameActivityContext.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                                        editor.putInt("vidas", vida - 1);
                                        editor.apply();
                                    }

                                    // Both players are stopped inside one try block. An exception
                                    // from the first skips the second without stopping the
                                    // activity switch.
                                    try{
                                        GameActivity2.mPlayer.pause();
                                        GameActivity2.mPlayer.stop();
                                        GameView2.mPlayerr.pause();
                                        GameView2.mPlayerr.stop();
                                    }catch (Exception e){

                                    }

                                    Context mContext = AppConstants2.gameActivityContext;
                                    Intent intent = new Intent(mContext, MainActivity2.class);
                                    intent.putExtra("partidaNueva", "si");
                                    intent.putExtra("ganaste", "si");
                                    intent.putExtra("nombreRival",GameActivity2.nombre);
                                    intent.putExtra("personajeRival", GameActivity2.personaje);

                                    mContext.startActivity(intent);

                                    ((Activity) mContext).finish();


                                }
                            }

                        }
                    }).start();

                    // This branch runs when the scoring tube's left edge has moved more than one
                    // tube width left of the bird's x, so it was passed without a hit. A pass
                    // scores 3 points with a 1 in 8 chance (a roll of 1 out of 1..8) and 2 points
                    // otherwise. It scores immediately, whatever the background thread decides.
                    Random rr = new Random();
                    int valor = rr.nextInt(8) + 1;
                    if (valor == 1){
                        score = score + 3;
                    }else{
                        score = score + 2;
                    }



                    // Moves the check to the next tube in the ring. With 3 tubes, the index goes
                    // 0, 1, 2, 0.
                    scoringTube++;
                    if (scoringTube > AppConstants2.numberOfTubes - 1) {
                        scoringTube = 0;
                    }

                    // The point sound plays only when nombre is "$".
                    if(GameActivity2.nombre.equals("$")) {
                        AppConstants2.getSoundBank().playPoint();

                    }
                    // Each pass has a 1 in 8 chance of speeding up the tubes by 1 and the
                    // background by 2 per frame. Both speeds are static fields, so the increases
                    // build up.
                    if (new Random().nextInt(8) + 1 == 1) {
                        AppConstants2.tubeVelocity++;
                        BackgroundImage2.backgroundImageVelocity += 2;

                        int fondosonido = new Random().nextInt(3);
                        SharedPreferences userPrefs = AppConstants2.gameActivityContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                        boolean sonido = true;
                        try {
                            sonido = userPrefs.getBoolean("sonido", true);

                        } catch (Exception e) {

                        }

                        if (sonido == true) {
                            try {
                                if (fondosonido == 0) {
                                    GameView2.mPlayerr.isPlaying();
                                } else if (fondosonido == 1) {
                                    GameView2.mPlayerr.isPlaying();
                                } else if (fondosonido == 2) {
                                    GameView2.mPlayerr.isPlaying();
                                }
                            } catch (Exception e) {

                            }
                        }


                    }


                }
            }


            // Recycles tubes. Once a tube is fully off the left edge (x < -tubeWidth), it jumps
            // right by the length of the whole ring, which keeps the spacing. With 3 tubes, a
            // spacing of 600 and a width of 200, x = -210 becomes 1590. It also gets a new gap
            // offset and colour.
            for (int i = 0; i < AppConstants2.numberOfTubes; i++) {

                if (tubes.get(i).getTubeX() < -AppConstants2.getBitmapBank().getTubeWidth()) {
                    tubes.get(i).setTubeX(tubes.get(i).getTubeX() + AppConstants2.numberOfTubes * AppConstants2.distanceBetweenTubes);

                    int offsetY = AppConstants2.minTubeOffsetY + random.nextInt(AppConstants2.maxTubeOffsetY - AppConstants2.minTubeOffsetY + 1);
                    tubes.get(i).setTopTubeOffsetY(offsetY);
                    tubes.get(i).setTubeColor();
                }

                // The move happens after the recycle test, so that test sees the position from the
                // previous frame.
                tubes.get(i).setTubeX(tubes.get(i).getTubeX() - AppConstants2.tubeVelocity);
                // Colour 0 uses the normal tube bitmaps, and any other value uses the red ones.
                if (tubes.get(i).getTubeColor() == 0) {
                    canvas.drawBitmap(AppConstants2.getBitmapBank().getTubeTop(), tubes.get(i).getTubeX(), tubes.get(i).getTopTubeY(), null);
                    canvas.drawBitmap(AppConstants2.getBitmapBank().getTubeBottom(), tubes.get(i).getTubeX(), tubes.get(i).getBottomTubeY(), null);
                } else {
                    canvas.drawBitmap(AppConstants2.getBitmapBank().getRedTubeTop(), tubes.get(i).getTubeX(), tubes.get(i).getTopTubeY(), null);
                    canvas.drawBitmap(AppConstants2.getBitmapBank().getRedTubeBottom(), tubes.get(i).getTubeX(), tubes.get(i).getBottomTubeY(), null);
                }

            }

            // The score text is large and refreshed with nombre "$". Otherwise it is small and
            // scoremain is left as it was.
            if(GameActivity2.nombre.equals("$")) {
                scorePaint.setTextSize(60);
                scoremain ="+"+ String.valueOf(score);
            }else{
                scorePaint.setTextSize(30);
            }
        }
    }

    /**
     * Scrolls one background image left and wraps it to x = 0 once it is fully off screen. It runs
     * in every game state.
     */
    public void updateAndDrawBackgroundImage(Canvas canvas){

        backgroundImage.setX(backgroundImage.getX() - backgroundImage.getVelocity());

        if(backgroundImage.getX() < -AppConstants2.getBitmapBank().getBackgroundWidth()){
            backgroundImage.setX(0);
        }

        canvas.drawBitmap(AppConstants2.getBitmapBank().getBackground(),backgroundImage.getX(),backgroundImage.getY(),null);


        // Once the first image's right edge (x + width) is inside the screen, a second copy drawn
        // right after it fills the gap. With a width of 2000 and a screen of 1080, this happens
        // once x < -920.
        if(backgroundImage.getX() < -(AppConstants2.getBitmapBank().getBackgroundWidth()-AppConstants2.SCREEN_WIDTH)){
            canvas.drawBitmap(AppConstants2.getBitmapBank().getBackground(),backgroundImage.getX()+AppConstants2.getBitmapBank().getBackgroundWidth(),backgroundImage.getY(),null);
        }

    }

    /**
     * Bird physics run only in state 1, but the wing animation advances every frame in every
     * state. Any exception while drawing skips the rest of this frame for the bird.
     */
    public void updateAndDrawBird(Canvas canvas){
        try {
            if (gameState == 1) {

                // The bird moves while its bottom is above the screen bottom, or while it is
                // rising. With a screen height of 1920 and a bird height of 100, it falls until y
                // reaches 1820 and then stops until a jump gives it a negative velocity.
                if (bird.getY() < (AppConstants2.SCREEN_HEIGHT - AppConstants2.getBitmapBank().getBirdHeight()) || bird.getVelocity() < 0) {
                    // Gravity is added to the velocity first, and then the velocity moves the
                    // bird, so each frame falls farther than the one before.
                    bird.setVelocity(bird.getVelocity() + AppConstants2.gravity);
                    bird.setY(bird.getY() + bird.getVelocity());
                }


            }


            int currentFrame = bird.getCurrentFrame();
            canvas.drawBitmap(AppConstants2.getBitmapBank().getBird(currentFrame), bird.getX(), bird.getY(), null);

            currentFrame++;
            // The frame index cycles from 0 to Bird2.maxFrame inclusive.
            if (currentFrame > Bird2.maxFrame) {
                currentFrame = 0;
            }
            bird.setCurrentFrame(currentFrame);
        }catch (Exception e){

        }


    }


}
