/*
 * Shows the main screen. When it is reached from a round's end, it first shows that round's
 * result. Its three buttons start an offline round, an online round against a randomly numbered
 * rival, or SorteoActivity2. The static sionline flag records which kind of round was started
 * last.
 */
package com.tallelin.wifibird;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Static, so it keeps the last button's choice after this activity is gone.
     */
    static boolean sionline;
    Button jugar, jugarOnline, sorteo;
    TextView resultado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        jugar = findViewById(R.id.jugar);
        jugarOnline = findViewById(R.id.jugarOnline);
        sorteo = findViewById(R.id.sorteo);
        resultado = findViewById(R.id.resultado);

        //the round that just ended, as GameEngine2 sends it
        Intent partida = getIntent();
        // Only an intent whose partidaNueva extra is "si" shows a result; the launcher's intent
        // has none, so resultado keeps the layout's empty text. The "si".equals form treats a
        // missing extra as false instead of throwing.
        if ("si".equals(partida.getStringExtra("partidaNueva"))) {
            if ("si".equals(partida.getStringExtra("ganaste"))) {
                resultado.setText("GANASTE CONTRA " + partida.getStringExtra("nombreRival"));
            } else if ("si".equals(partida.getStringExtra("perdiste"))) {
                resultado.setText("PERDISTE CONTRA " + partida.getStringExtra("nombreRival"));
            } else {
                // Neither ganaste nor perdiste is "si", so this was an offline round; GameTest
                // expects this text to be "+" followed by the points.
                resultado.setText(GameEngine2.scoremain);
            }
        }

        jugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sionline = false;
                Intent intent = new Intent(MainActivity2.this, GameActivity2.class);
                // Offline rounds put no personaje, so GameActivity2 reads null for it.
                intent.putExtra("nombre", "$");
                startActivity(intent);
            }
        });

        // There is no matchmaking server here, so the rival is picked at random.
        jugarOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sionline = true;
                Intent intent = new Intent(MainActivity2.this, GameActivity2.class);
                // nextInt(241) + 1 gives 1 to 241, e.g. "Jugador 17"; nextInt(6) + 1 gives
                // personaje "1" to "6".
                intent.putExtra("nombre", "Jugador " + (new Random().nextInt(241) + 1));
                intent.putExtra("personaje", String.valueOf(new Random().nextInt(6) + 1));
                startActivity(intent);
            }
        });

        sorteo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity2.this, SorteoActivity2.class));
            }
        });
    }
}
