/*
 * Robolectric tests that play whole rounds through the real activities and then check the engine's
 * rules frame by frame. The round tests click MainActivity2's buttons and start GameActivity2 on
 * DeviceSurfaceViewShadow's surface, so a game thread draws frames. They then poll the engine's
 * static state, the "data" preferences and the database tree until the round starts MainActivity2
 * again. The rule tests only create GameActivity2, set gameState to 1 and call updateAndDrawTubes
 * themselves. The engine and constants are static, so each test relies on startRound or engineFor
 * rebuilding them first.
 */
package com.tallelin.wifibird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tallelin.wifibird.shadows.DeviceSurfaceViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceViewShadow.class)
public class GameTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GameActivity2> game;

    @Before
    public void setUp() {
        // Gives every media source a 100 ms track with no preparation delay, so Robolectric's
        // MediaPlayer can create GameActivity2's music.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        // frameMillis is static and one test shortens it, so it is put back to 16 for later tests.
        DeviceSurfaceViewShadow.frameMillis = 16;
        if (game != null) {
            // Takes the round's activity through pause, stop and destroy before the next test.
            game.pause().stop().destroy();
        }
    }

    // --- the jobs, played from the main screen's buttons ---

    @Test
    public void offlineRoundEndsOnATubeUsesALifeAndShowsThePoints() throws Exception {
        // One tap with normal gravity is expected to send the bird into a tube.
        startRound(R.id.jugar);
        tap();

        Intent end = roundEnd();
        long puntos = end.getLongExtra("puntos", -1);
        assertTrue(puntos >= 0);
        assertEquals("si", end.getStringExtra("partidaNueva"));
        // Read with default 5, so 4 means one life was used from an empty store.
        assertEquals(4, data().getInt("vidas", 5));
        assertTrue(game.get().isFinishing());
        // The offline result shown is "+" followed by the points.
        assertEquals("+" + puntos, resultadoOf(end));
    }

    @Test
    public void offlineRoundAddsItsScoreToASignedInPlayersPoints() throws Exception {
        // Stored points start at 100, so the check below expects 100 plus the round's points.
        signIn("ana@test", 100L);
        startRound(R.id.jugar);
        tap();
        flyThroughTheGaps();
        waitFor(() -> AppConstants2.getGameEngine().score > 0);
        AppConstants2.gravity = 1;  // the player stops: the bird falls onto the next tube

        long puntos = roundEnd().getLongExtra("puntos", -1);
        assertTrue(puntos > 0);
        // Polled, because the points write may land after the round ends.
        waitFor(() -> Long.valueOf(100 + puntos).equals(puntosOf("ana@test")));
    }

    @Test
    public void onlineRoundStartsByItselfAndALossTakes200Points() throws Exception {
        // A loss should take 200 of the 500 stored points, leaving 300.
        signIn("bea@test", 500L);
        Intent round = startRound(R.id.jugarOnline);
        assertTrue(MainActivity2.sionline);

        Intent end = roundEnd();  // no tap: the bird falls onto the first tube
        assertEquals("si", end.getStringExtra("perdiste"));
        // The rival's nombre and personaje from the starting intent are expected back in the end
        // intent.
        assertEquals(round.getStringExtra("nombre"), end.getStringExtra("nombreRival"));
        assertEquals(round.getStringExtra("personaje"), end.getStringExtra("personajeRival"));
        assertEquals(4, data().getInt("vidas", 5));
        waitFor(() -> Long.valueOf(300).equals(puntosOf("bea@test")));
        assertEquals("PERDISTE CONTRA " + round.getStringExtra("nombre"), resultadoOf(end));
    }

    @Test
    public void onlineWinGivesATicket600PointsAndUsesALife() throws Exception {
        // A win should take 3 tickets to 4 and 100 points to 100 + 600 = 700.
        signIn("carla@test", 100L);
        data().edit().putInt("tickets", 3).apply();
        // Frames every 2 ms instead of 16, so the many tubes before a win fit within waitFor's
        // limit.
        DeviceSurfaceViewShadow.frameMillis = 2;
        Intent round = startRound(R.id.jugarOnline);
        // Waits for a running round past its intro before the gaps are lined up.
        waitFor(() -> GameEngine2.gameState == 1 && GameThread2.yapasolaintro);
        flyThroughTheGaps();

        Intent end = roundEnd();  // passes tubes until the 1 in 16 falls
        assertEquals("si", end.getStringExtra("ganaste"));
        assertEquals(round.getStringExtra("personaje"), end.getStringExtra("personajeRival"));
        assertEquals(4, data().getInt("tickets", 0));
        assertEquals(4, data().getInt("vidas", 5));
        waitFor(() -> Long.valueOf(700).equals(puntosOf("carla@test")));
        assertEquals("GANASTE CONTRA " + round.getStringExtra("nombre"), resultadoOf(end));
    }

    // --- the rules a round rests on, driving the engine frame by frame ---

    @Test
    public void aTubePassedScoresAndMovesScoringTubeOn() {
        // Puts tube 0's right edge one pixel left of the bird, with its gap at the bird's height,
        // so one frame counts it as passed.
        GameEngine2 engine = engineFor("$");
        Tube2 tube = engine.tubes.get(0);
        tube.setTubeX(engine.bird.getX() - AppConstants2.getBitmapBank().getTubeWidth() - 1);
        tube.setTopTubeOffsetY(engine.bird.getY());

        frame(engine);
        // The test accepts a score of 2 or 3, expects scoringTube to move on to 1, and expects the
        // round to keep running.
        assertTrue(engine.score == 2 || engine.score == 3);
        assertEquals(1, engine.scoringTube);
        assertEquals(1, GameEngine2.gameState);
    }

    @Test
    public void aTubeThatLeavesTheScreenComesBackFurtherOn() {
        GameEngine2 engine = engineFor("$");
        // One pixel past fully off the left edge.
        int x = -AppConstants2.getBitmapBank().getTubeWidth() - 1;
        engine.tubes.get(1).setTubeX(x);

        frame(engine);
        // Expected: moved forward by numberOfTubes spacings, then one frame's speed. On a
        // 1080-wide screen: tube width 180, x -181, -181 + 2*810 - 10 = 1429.
        assertEquals(x + AppConstants2.numberOfTubes * AppConstants2.distanceBetweenTubes - AppConstants2.tubeVelocity,
                engine.tubes.get(1).getTubeX());
    }

    @Test
    public void theBirdAboveATubesGapEndsTheRound() {
        // Score 0, with a tube overlapping the bird, should end the round (gameState 2) and open
        // MainActivity2.
        hitAfterScoring(engineFor("$"), 0);
        assertEquals(2, GameEngine2.gameState);
        assertEquals(MainActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountPointsFromARecordAtZeroAndNoneOnAFirstVisit() throws Exception {
        // A stored record of 0 still counts, so 0 + 7 = 7.
        signIn("dani@test", 0L);
        hitAfterScoring(engineFor("$"), 7);
        waitFor(() -> Long.valueOf(7).equals(puntosOf("dani@test")));

        signIn("eva@test", 50L);
        // With PRIMERAVEZ true, points are expected to stay at 50; there is no change to wait for,
        // so the test sleeps 300 ms and checks once.
        data().edit().putBoolean("PRIMERAVEZ", true).apply();
        hitAfterScoring(engineFor("$"), 7);
        Thread.sleep(300);
        assertEquals(Long.valueOf(50), puntosOf("eva@test"));
    }

    @Test
    public void anOnlineLossNeverTakesPointsBelowZero() throws Exception {
        signIn("gabi@test", 150L);
        // A nombre other than "$" marks the round as online; 150 - 200 would be -50, and the test
        // expects 0.
        hitAfterScoring(engineFor("Jugador 9"), 0);
        waitFor(() -> Long.valueOf(0).equals(puntosOf("gabi@test")));
    }

    // --- helpers ---

    private Intent startRound(int boton) {
        // The game turns touch back on; tap waits for that, so it starts off for each round.
        GameView2.touchEnabled = false;
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(boton).performClick();
        // Clicking only queues the intent; it is taken here and used to build and set up
        // GameActivity2, which attaches the view and so fires the shadow's surface callbacks.
        Intent round = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity2.class.getName(), round.getComponent().getClassName());
        game = Robolectric.buildActivity(GameActivity2.class, round).setup();
        return round;
    }

    private void tap() throws InterruptedException {
        waitFor(() -> GameView2.touchEnabled && GameThread2.yapasolaintro);
        long t = SystemClock.uptimeMillis();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // One ACTION_DOWN at (10,10) on the content's first child, the view set by setContentView.
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** A player who always flies through: no gravity, and every gap at the bird's height. */
    private void flyThroughTheGaps() throws InterruptedException {
        GameEngine2 engine = AppConstants2.getGameEngine();
        AppConstants2.gravity = 0;
        int birdY;
        // Zeroes the velocity and waits 100 ms, repeating until y no longer moves, so the bird is
        // still when its height is read.
        do {
            engine.bird.setVelocity(0);
            birdY = engine.bird.getY();
            Thread.sleep(100);
        } while (engine.bird.getY() != birdY);
        // Centres the gap on the bird. Example: gap 480, bird 135, bird y 900 gives 900 - (345/2 =
        // 172) = 728.
        int offsetY = birdY - (AppConstants2.gapBetweenTopAndBottomTubes - AppConstants2.getBitmapBank().getBirdHeight()) / 2;
        // With min and max equal, any offset taken from that range can only be this one.
        AppConstants2.minTubeOffsetY = AppConstants2.maxTubeOffsetY = offsetY;
        // Tubes already placed are moved too.
        for (Tube2 tube : engine.tubes) {
            tube.setTopTubeOffsetY(offsetY);
        }
    }

    private Intent roundEnd() throws InterruptedException {
        Intent[] end = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept from inside the
        // lambda instead of being fetched again.
        waitFor(() -> (end[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity2.class.getName(), end[0].getComponent().getClassName());
        return end[0];
    }

    private String resultadoOf(Intent end) {
        // Builds a fresh main screen from the end intent to read the text it shows.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, end).setup().get();
        return ((TextView) main.findViewById(R.id.resultado)).getText().toString();
    }

    /** GameActivity2 created without a surface, so no game thread runs and the test draws the frames. */
    private GameEngine2 engineFor(String nombre) {
        Intent round = new Intent(app, GameActivity2.class).putExtra("nombre", nombre).putExtra("personaje", "2");
        // Only create() runs, so the view is never attached and no surface callbacks fire.
        Robolectric.buildActivity(GameActivity2.class, round).create();
        GameEngine2.gameState = 1;
        return AppConstants2.getGameEngine();
    }

    private void hitAfterScoring(GameEngine2 engine, long score) {
        // The tube's left edge is at the bird's x and its gap top is one pixel below the bird's
        // top, so the bird overlaps the top tube.
        engine.score = score;
        Tube2 tube = engine.tubes.get(0);
        tube.setTubeX(engine.bird.getX());
        tube.setTopTubeOffsetY(engine.bird.getY() + 1);
        frame(engine);
    }

    private static void frame(GameEngine2 engine) {
        engine.updateAndDrawTubes(new Canvas(Bitmap.createBitmap(AppConstants2.SCREEN_WIDTH, AppConstants2.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888)));
    }

    private SharedPreferences data() {
        return app.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** A signed-in player's state, as the sign-in outside these files leaves it. */
    private void signIn(String email, Long puntos) {
        data().edit().putString("googleEmail", email).putBoolean("PRIMERAVEZ", false).apply();
        // Puts the starting points at usuarios/<email>/puntos.
        puntosRef(email).setValue(puntos);
    }

    private static DatabaseReference puntosRef(String email) {
        return FirebaseDatabase.getInstance().getReference().child("usuarios").child(email).child("puntos");
    }

    private static Long puntosOf(String email) {
        Long[] puntos = new Long[1];
        // Here the listener runs on the calling thread before this call returns, so puntos[0] is
        // filled when it is read; it is null when nothing is stored.
        puntosRef(email).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                puntos[0] = dataSnapshot.exists() ? dataSnapshot.getValue(Long.class) : null;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return puntos[0];
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        // Checks every 10 ms, up to 9000 times (about 90 s), then fails if the condition never
        // held.
        for (int i = 0; i < 9000 && !met; i++) {
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
