/*
 * Opens MainActivity2 from the package's launch intent and expects an empty result. It then clicks
 * each button and checks the intent that button queues. The offline button passes nombre "$" and
 * clears sionline. The online button passes a "Jugador" number and a personaje and sets sionline.
 * The sorteo button opens SorteoActivity2.
 */
package com.tallelin.wifibird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Test
    public void theLauncherOpensTheMainScreenWhoseControlsOpenEachScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the manifest's launcher is MainActivity2.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity2.class.getName(), launcher.getComponent().getClassName());
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, launcher).setup().get();
        // The launcher intent has no partidaNueva extra, so no result is shown.
        assertEquals("", ((TextView) main.findViewById(R.id.resultado)).getText().toString());

        main.findViewById(R.id.jugar).performClick();
        // Each call removes the intent it returns, so each click's intent is checked on its own.
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity2.class.getName(), offline.getComponent().getClassName());
        assertEquals("$", offline.getStringExtra("nombre"));
        assertFalse(MainActivity2.sionline);

        main.findViewById(R.id.jugarOnline).performClick();
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity2.class.getName(), online.getComponent().getClassName());
        assertTrue(online.getStringExtra("nombre").matches("Jugador \\d+"));
        assertNotNull(online.getStringExtra("personaje"));
        assertTrue(MainActivity2.sionline);

        main.findViewById(R.id.sorteo).performClick();
        assertEquals(SorteoActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
