/*
 * Tests SorteoActivity2 against the "data" preferences. With 12 or more tickets, participar spends
 * 12 and hides back. It then runs a timed draw on the main looper, which ends with a magenta
 * winner and back shown again. With fewer than 12, a toast says 12 are needed and nothing changes.
 * The toast is checked with DeviceToastShadow's inflated view and with Robolectric's default
 * toast.
 */
package com.tallelin.wifibird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tallelin.wifibird.shadows.DeviceToastShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SorteoActivity2Test {

    /**
     * The same preferences file the game uses for tickets.
     */
    private final SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Gives media sources a 100 ms track, as in GameTest, so the screen's MediaPlayer can be
        // created.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void twelveTicketsRunTheDrawToAWinnerAndBackLeaves() {
        data.edit().putInt("tickets", 15).apply();
        SorteoActivity2 sorteo = Robolectric.buildActivity(SorteoActivity2.class).setup().get();
        TextView tvTickets = sorteo.findViewById(R.id.tvTickets);
        TextView ganador = sorteo.findViewById(R.id.ganador);
        assertEquals("15", tvTickets.getText().toString());

        sorteo.findViewById(R.id.participar).performClick();
        // 15 - 12 = 3, both on screen and in the store.
        assertEquals("3", tvTickets.getText().toString());
        assertEquals(3, data.getInt("tickets", 0));
        // back stays hidden while the draw runs.
        assertEquals(View.GONE, sorteo.findViewById(R.id.back).getVisibility());

        // Advances the paused main looper 6.1 s; by then the label reads "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals("0", ganador.getText().toString());
        // 6.4 s more, 12.5 s in all; the test then accepts any of the winner text forms in the
        // pattern.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6400));
        assertTrue(ganador.getText().toString().matches("Jugador \\d+|jugador\\d+@\\w+\\.example|null|"));
        assertEquals(Color.MAGENTA, ganador.getCurrentTextColor());
        assertEquals(View.VISIBLE, sorteo.findViewById(R.id.back).getVisibility());

        sorteo.findViewById(R.id.back).performClick();
        assertTrue(sorteo.isFinishing());
    }

    @Test
    @Config(shadows = DeviceToastShadow.class)
    public void fewerThanTwelveTicketsShowTheToastAndChangeNothing() {
        data.edit().putInt("tickets", 5).apply();
        SorteoActivity2 sorteo = Robolectric.buildActivity(SorteoActivity2.class).setup().get();

        sorteo.findViewById(R.id.participar).performClick();
        assertEquals("Necesitas 12 tickets", ShadowToast.getTextOfLatestToast());
        // The count is unchanged, so no tickets were spent.
        assertEquals(5, data.getInt("tickets", 0));
        // uno still showing means the draw did not start.
        assertEquals(View.VISIBLE, sorteo.findViewById(R.id.uno).getVisibility());
    }

    @Test
    public void fewerThanTwelveTicketsShowTheToastWhereTextToastsHaveNoView() {
        data.edit().putInt("tickets", 5).apply();
        SorteoActivity2 sorteo = Robolectric.buildActivity(SorteoActivity2.class).setup().get();

        sorteo.findViewById(R.id.participar).performClick();
        assertEquals("Necesitas 12 tickets", ShadowToast.getTextOfLatestToast());
    }
}
