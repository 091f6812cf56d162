/*
 * Runs a timed raffle screen. On start it loads a stored ticket balance. A button press spends 12
 * tickets and then plays a scripted draw before showing one name as the winner. The draw is a
 * chain of Handler.postDelayed callbacks on the main thread: a 3-second stage switch, a 2-1-0
 * countdown, then bursts of names read from a shuffled list, where the last step of each burst
 * schedules the next burst. The balance is kept in the "data" SharedPreferences under the key
 * "tickets". onStart reads it into a field, and each paid draw reads it again and writes it back.
 * The header also shows a random participant count and session number, and an ad banner is
 * requested when the screen is created.
 */
package com.tallelin.wifibird;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The activity holds every piece of its state in the fields below. All timing and view changes
 * happen through callbacks posted from the participar click listener, so the order of the draw
 * comes only from the delays passed to postDelayed, not from any explicit state machine.
 */
public class SorteoActivity2 extends AppCompatActivity {

    /**
     * Three stacked stages of the draw screen. uno is hidden on a paid click, dos is shown for 3
     * seconds, then tres takes over and holds the countdown and the cycling names until the
     * reveal.
     */
    FrameLayout uno, dos, tres;
    /**
     * ganador receives every visible step of the draw: the digits 2, 1 and 0, each cycling name,
     * and finally the winner in magenta. tvTickets shows the ticket balance. It is set from the
     * field in onStart and from the stored value after a deduction.
     */
    TextView tvTickets, ganador, conectados, sesion, participando;
    Button participar;
    /**
     * back is hidden as soon as a paid draw starts and made visible again at the reveal, so the
     * on-screen back control cannot be used while the draw is running. fondo hosts the animated
     * background.
     */
    ImageView back, fondo;
    /**
     * Banner ad view, filled once in onCreate with a default request.
     */
    AdView banner;
    /**
     * Balance as last read in onStart. The click handler checks this field but never writes to it.
     * After a draw it keeps the value from the last onStart until the activity starts again.
     */
    int tickets = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first, as the lifecycle requires. The window must then be set
        // up before setContentView below inflates the layout.
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. Android throws an
        // AndroidRuntimeException if a window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar through window flags. onStart adds the system UI visibility flags
        // that also hide the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while this screen is shown, so the screen does not sleep during
        // the roughly 12-second draw sequence.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // All findViewById calls below depend on this layout being inflated first. Called earlier,
        // they would return null.
        setContentView(R.layout.activity_sorteo);
        banner = findViewById(R.id.banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads asynchronously. The rest of onCreate does not wait for it, and no listener
        // is attached, so a failed load simply leaves the banner empty.
        banner.loadAd(adRequest);

        back = findViewById(R.id.back);
        tvTickets = findViewById(R.id.tvTickets);
        participar = findViewById(R.id.participar);
        ganador = findViewById(R.id.ganador);
        uno = findViewById(R.id.uno);
        dos = findViewById(R.id.dos);
        tres = findViewById(R.id.tres);
        conectados = findViewById(R.id.conectados);
        sesion = findViewById(R.id.sesion);
        fondo = findViewById(R.id.fondo);

        // Glide loads the drawable into fondo and can play it as an animated image, which a plain
        // setImageResource would not animate. The request is tied to this activity's lifecycle
        // through Glide.with(this).
        Glide.with(this).load(R.drawable.giphy).into(fondo);

        // nextInt(104) returns 0 to 103, so the displayed count ranges from 1298 to 1401. For
        // example, a draw of 50 shows "1348 PARTICIPANDO AHORA". A new value is picked each time
        // onCreate runs, and it is not derived from any stored or remote data.
        int con = new Random().nextInt(104)+1298;
        conectados.setText(String.valueOf(con) + " PARTICIPANDO AHORA");

        // nextInt(69) returns 0 to 68. Adding 21 gives a session number from 21 to 89; for
        // example, 0 shows "SESIÓN #21".
        int ss = new Random().nextInt(69)+21;
        sesion.setText("SESIÓN #" + String.valueOf(ss));

        // Holds a value from 0 to 101, picked once per onCreate.
        int cancion = new Random().nextInt(102);

        // A click runs either the paid draw or the "not enough tickets" toast. Nothing blocks a
        // second click while a draw is running, so each further paid click starts another full
        // chain of callbacks.
        participar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The threshold check uses the field loaded in onStart, not a fresh read of the
                // preferences. With a stored balance of 11, the else branch shows the toast and
                // nothing is deducted.
                if (tickets >= 12){

                    SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                    // Fallback used if reading the stored value throws. The deduction below then
                    // writes 0 rather than a value computed from an unreadable entry.
                    int tick = 12;
                    try {
                        // SharedPreferences.getInt throws ClassCastException when the key holds a
                        // value of another type. The default of 12 applies only when the key is
                        // absent.
                        tick = sp.getInt("tickets", 12);
                    }catch (Exception e){
                    }

                    // Hidden before any delay so the on-screen back control disappears the moment
                    // the tickets are spent. It returns at the reveal.
                    back.setVisibility(View.GONE);

                    // Same "data" file as sp above. A second handle is obtained only to open an
                    // editor on it.
                    SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = data.edit();
                    // Always subtracts exactly 12 from the freshly read value. With 30 stored, 18
                    // is written and shown. apply updates the in-memory preferences at once and
                    // writes to disk in the background, so a later getInt in onStart sees 18 even
                    // before the disk write ends.
                    editor.putInt("tickets", tick-12);
                    editor.apply();
                    // Shows the new balance from the stored value, while the tickets field keeps
                    // its old value.
                    tvTickets.setText(String.valueOf(tick-12));

                    // Switches from the entry stage to the waiting stage. Both changes happen in
                    // the same frame, so the two stages are never shown together.
                    uno.setVisibility(View.GONE);
                    dos.setVisibility(View.VISIBLE);

                    // The no-argument Handler binds to the looper of the calling thread. That is
                    // the main thread here, so every nested callback may touch views directly.
                    // This first delay keeps dos visible for 3000 ms after the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Swaps the waiting stage for the draw stage 3 seconds after the
                            // click.
                            dos.setVisibility(View.GONE);
                            tres.setVisibility(View.VISIBLE);

                            // The three countdown posts are scheduled together, with delays
                            // measured from this moment rather than from each other. ganador shows
                            // 2 at 1 s, 1 at 2 s and 0 at 3 s after tres appears.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ganador.setText("2");
                                }
                            }, 1000);
                            // Second countdown step, 2000 ms after tres is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ganador.setText("1");
                                }
                            }, 2000);
                            // Last countdown step, 3000 ms after tres is shown. The name cycling
                            // begins 1 second later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ganador.setText("0");
                                }
                            }, 3000);

                            // Fires 4000 ms after tres is shown, which is 7 seconds after the
                            // click and 1 second after the countdown shows 0. All name cycling
                            // starts from here.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Built fresh for each draw, so every paid click gets a new
                                    // shuffle. It is never reassigned, which lets the nested
                                    // anonymous Runnables capture it.
                                    ArrayList<String> ganadores = new ArrayList<>();

                                    // The pool of entries the draw picks from, written as one
                                    // string with "||" between entries.
                                    String luck = "||Jugador 1||null||Jugador 3||Jugador 4||Jugador 5||Jugador 6||Jugador 7||Jugador 8||Jugador 9||Jugador 10||Jugador 11||Jugador 12||Jugador 13||Jugador 14||Jugador 15||Jugador 16||Jugador 17||Jugador 18||Jugador 19||Jugador 20||Jugador 21||Jugador 22||null||Jugador 24||Jugador 25||Jugador 26||Jugador 27||Jugador 28||jugador29@escuela.example||Jugador 30||Jugador 31||null||Jugador 33||Jugador 34||Jugador 35||Jugador 36||Jugador 37||Jugador 38||Jugador 39||Jugador 40||Jugador 41||Jugador 42||Jugador 43||Jugador 44||Jugador 45||Jugador 46||Jugador 47||Jugador 48||Jugador 49||Jugador 50||Jugador 51||Jugador 52||Jugador 53||Jugador 54||Jugador 55||Jugador 56||Jugador 57||Jugador 58||Jugador 59||Jugador 60||Jugador 61||Jugador 62||Jugador 63||Jugador 64||Jugador 65||Jugador 66||Jugador 67||Jugador 68||Jugador 69||Jugador 70||Jugador 71||Jugador 72||Jugador 73||Jugador 74||Jugador 75||Jugador 76||Jugador 77||Jugador 78||Jugador 79||Jugador 80||Jugador 81||Jugador 82||Jugador 83||Jugador 84||Jugador 85||Jugador 86||Jugador 87||Jugador 88||Jugador 89||Jugador 90||Jugador 91||Jugador 92||Jugador 93||Jugador 94||Jugador 95||Jugador 96||Jugador 97||Jugador 98||Jugador 99||Jugador 100||Jugador 101||Jugador 102||Jugador 103||Jugador 104||Jugador 105||Jugador 106||Jugador 107||Jugador 108||Jugador 109||Jugador 110||Jugador 111||Jugador 112||Jugador 113||Jugador 114||Jugador 115||Jugador 116||Jugador 117||Jugador 118||Jugador 119||Jugador 120||Jugador 121||Jugador 122||Jugador 123||Jugador 124||Jugador 125||Jugador 126||Jugador 127||Jugador 128||Jugador 129||Jugador 130||Jugador 131||Jugador 132||Jugador 133||Jugador 134||Jugador 135||Jugador 136||Jugador 137||Jugador 138||Jugador 139||Jugador 140||Jugador 141||Jugador 142||Jugador 143||Jugador 144||Jugador 145||Jugador 146||Jugador 147||Jugador 148||Jugador 149||Jugador 150||Jugador 151||Jugador 152||Jugador 153||Jugador 154||Jugador 155||Jugador 156||Jugador 157||Jugador 158||Jugador 159||Jugador 160||Jugador 161||Jugador 162||Jugador 163||Jugador 164||Jugador 165||Jugador 166||Jugador 167||Jugador 168||Jugador 169||Jugador 170||Jugador 171||Jugador 172||Jugador 173||Jugador 174||Jugador 175||Jugador 176||Jugador 177||Jugador 178||Jugador 179||Jugador 180||Jugador 181||Jugador 182||Jugador 183||Jugador 184||Jugador 185||Jugador 186||Jugador 187||null||Jugador 189||Jugador 190||Jugador 191||Jugador 192||Jugador 193||Jugador 194||Jugador 195||jugador196@colegio.example||Jugador 197||Jugador 198||Jugador 199||Jugador 200||Jugador 201||Jugador 202||Jugador 203||null||null||Jugador 206||Jugador 207||Jugador 208||Jugador 209||Jugador 210||Jugador 211||Jugador 212||Jugador 213||Jugador 214||Jugador 215||Jugador 216||Jugador 217||Jugador 218||Jugador 219||null||Jugador 221||Jugador 222||Jugador 223||Jugador 224||Jugador 225||Jugador 226||Jugador 227||Jugador 228||Jugador 229||Jugador 230||Jugador 231||Jugador 232||Jugador 233||Jugador 234||Jugador 235||Jugador 236||Jugador 237||Jugador 238||Jugador 239||Jugador 240||Jugador 241||null||";

                                    // String.split takes a regular expression, and an unquoted
                                    // "||" would match the empty string and split between every
                                    // character. Pattern.quote makes it match the literal
                                    // two-character separator. split also drops trailing empty
                                    // strings, so the closing separator adds no element.
                                    for (String s : luck.split(Pattern.quote("||"))) {
                                        ganadores.add(s);
                                    }

                                    // Shuffles with the library's default random source. The
                                    // reveal always reads the fixed index 59, so the winner is
                                    // whichever entry the shuffle moves to that position. Every
                                    // index read below lies well inside the list, which has more
                                    // than two hundred entries.
                                    Collections.shuffle(ganadores);

                                    // First burst. Eight names are shown at 100 ms steps from 100
                                    // to 800 ms. At 900 ms the ninth step shows one more name and
                                    // schedules the next burst, so each burst's timings are
                                    // measured from the previous burst's ninth step.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(1));
                                        }
                                    }, 100);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(2));
                                        }
                                    }, 200);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(3));
                                        }
                                    }, 300);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(4));
                                        }
                                    }, 400);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(5));
                                        }
                                    }, 500);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(6));
                                        }
                                    }, 600);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(7));
                                        }
                                    }, 700);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(8));
                                        }
                                    }, 800);
                                    // Ninth step of the first burst, at 7.9 s after the click:
                                    // 7000 ms to the shuffle plus 900. Its nested posts start the
                                    // second burst.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ganador.setText(ganadores.get(9));

                                            // Second burst, with the same 100 to 800 ms pattern,
                                            // reading indices 10 and 12 through 18 before index 19
                                            // at 900 ms.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(10));
                                                }
                                            }, 100);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(12));
                                                }
                                            }, 200);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(13));
                                                }
                                            }, 300);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(14));
                                                }
                                            }, 400);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(15));
                                                }
                                            }, 500);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(16));
                                                }
                                            }, 600);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(17));
                                                }
                                            }, 700);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(18));
                                                }
                                            }, 800);
                                            // Ninth step of the second burst, at 8.8 s after the
                                            // click. It also schedules the third burst.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ganador.setText(ganadores.get(19));

                                                    // Third burst. It opens by showing index 1 again,
                                                    // the same entry as the first step of the first
                                                    // burst, then indices 20 and 23 through 28.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ganador.setText(ganadores.get(1));
                                                        }
                                                    }, 100);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ganador.setText(ganadores.get(20));
                                                        }
                                                    }, 200);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ganador.setText(ganadores.get(23));
                                                        }
                                                    }, 300);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ganador.setText(ganadores.get(24));
                                                        }
                                                    }, 400);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ganador.setText(ganadores.get(25));
                                                        }
                                                    }, 500);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ganador.setText(ganadores.get(26));
                                                        }
                                                    }, 600);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ganador.setText(ganadores.get(27));
                                                        }
                                                    }, 700);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ganador.setText(ganadores.get(28));
                                                        }
                                                    }, 800);
                                                    // Ninth step of the third burst, at 9.7 s after the
                                                    // click.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Index 39 appears here and again at the end of the
                                                            // next burst, so the same name is shown twice in a
                                                            // row at the burst boundaries.
                                                            ganador.setText(ganadores.get(39));

                                                            // Fourth burst, again opening with index 1, then
                                                            // indices 32 through 38.
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(1));
                                                                }
                                                            }, 100);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(32));
                                                                }
                                                            }, 200);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(33));
                                                                }
                                                            }, 300);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(34));
                                                                }
                                                            }, 400);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(35));
                                                                }
                                                            }, 500);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(36));
                                                                }
                                                            }, 600);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(37));
                                                                }
                                                            }, 700);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(38));
                                                                }
                                                            }, 800);
                                                            // Ninth step of the fourth burst, at 10.6 s after
                                                            // the click. It schedules the fifth burst.
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ganador.setText(ganadores.get(39));

                                                                    // Fifth burst, indices 41 through 48 at 100 ms
                                                                    // steps.
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(41));
                                                                        }
                                                                    }, 100);
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(42));
                                                                        }
                                                                    }, 200);
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(43));
                                                                        }
                                                                    }, 300);
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(44));
                                                                        }
                                                                    }, 400);
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(45));
                                                                        }
                                                                    }, 500);
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(46));
                                                                        }
                                                                    }, 600);
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(47));
                                                                        }
                                                                    }, 700);
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(48));
                                                                        }
                                                                    }, 800);
                                                                    // Ninth step of the fifth burst, at 11.5 s after the
                                                                    // click. The index 59 shown here is the same entry
                                                                    // the reveal settles on 900 ms later, so the winning
                                                                    // name first appears one step early.
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ganador.setText(ganadores.get(59));

                                                                            // Sixth and final burst, indices 51 through 58. Its
                                                                            // last name is shown at 800 ms, just before the
                                                                            // reveal at 900 ms.
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ganador.setText(ganadores.get(51));
                                                                                }
                                                                            }, 100);
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ganador.setText(ganadores.get(52));
                                                                                }
                                                                            }, 200);
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ganador.setText(ganadores.get(53));
                                                                                }
                                                                            }, 300);
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ganador.setText(ganadores.get(54));
                                                                                }
                                                                            }, 400);
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ganador.setText(ganadores.get(55));
                                                                                }
                                                                            }, 500);
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ganador.setText(ganadores.get(56));
                                                                                }
                                                                            }, 600);
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ganador.setText(ganadores.get(57));
                                                                                }
                                                                            }, 700);
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    ganador.setText(ganadores.get(58));
                                                                                }
                                                                            }, 800);
                                                                            // The reveal runs 12.4 s after the click: 3000 ms to
                                                                            // tres, 4000 ms to the shuffle, five bursts of 900
                                                                            // ms to the fifth ninth step, and a final 900 ms.
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    // A new MediaPlayer is created for each win, started
                                                                                    // immediately and released when it completes.
                                                                                    MediaPlayer ganaste = MediaPlayer.create(SorteoActivity2.this, R.raw.ganaste);
                                                                                    ganaste.setOnCompletionListener(MediaPlayer::release);
                                                                                    ganaste.start();

                                                                                    // Rewrites index 59, the same entry already shown
                                                                                    // one step earlier, as the final winner text.
                                                                                    ganador.setText(ganadores.get(59));
                                                                                    // Brings back the on-screen exit control now that
                                                                                    // the draw has ended.
                                                                                    back.setVisibility(View.VISIBLE);
                                                                                    // The magenta colour marks the result. Nothing
                                                                                    // resets it, so it stays on ganador for the rest of
                                                                                    // this activity instance, including during any later
                                                                                    // draw.
                                                                                    ganador.setTextColor(Color.MAGENTA);
                                                                                }
                                                                            }, 900);

                                                                        }
                                                                    }, 900);

                                                                }
                                                            }, 900);

                                                        }
                                                    }, 900);

                                                }
                                            }, 900);

                                        }
                                    }, 900);

                                }
                            }, 4000);

                        }
                    }, 3000);
                }else{
                    // Reached when the balance read in onStart is below 12. Nothing is deducted
                    // and the stages are left as they are.
                    Toast toast = Toast.makeText(getApplicationContext(), "Necesitas 12 tickets", Toast.LENGTH_SHORT);
                    // This assumes that the toast's view holds the platform
                    // message TextView. Styling is skipped if it is not found, or if the toast has
                    // no view, as text toasts have in apps that target Android 11 or later.
                    TextView v = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
                    if( v != null) {
                        v.setTextColor(Color.WHITE);
                        v.setTypeface(v.getTypeface(), Typeface.BOLD);
                        v.setGravity(Gravity.CENTER);
                    }
                    // Applied to the whole toast view, so the black background shows even when the
                    // message view was not found. Skipped when the toast has no view.
                    if (toast.getView() != null) toast.getView().setBackgroundColor(Color.BLACK);
                    // The toast is shown whether or not the custom styling above could be applied.
                    toast.show();
                }
            }
        });

        // The on-screen back control gives the same behaviour as the system back action. With
        // default handling this finishes the activity, and any callbacks still pending keep
        // running on the main thread until their delays expire.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs on every start, including each return to this screen, so both the immersive flags and
     * the balance are refreshed after the user comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // System UI visibility flags are re-applied here on every start, so the status and
        // navigation bars are hidden again after returning to the screen. With the sticky
        // immersive flag, a swipe from the edge shows the bars only briefly instead of leaving
        // immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        // Default of 12 when no balance has been stored yet, so a first run starts with exactly
        // enough tickets for one draw.
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        try {
            // getInt throws ClassCastException if "tickets" holds a non-integer value. The catch
            // below then uses the same default of 12 instead of failing the start.
            tickets = sp.getInt("tickets", 12);
        }catch (Exception e){
            tickets = 12;
        }

        // The shown balance always matches the field the click handler checks, since both are set
        // from the same read.
        tvTickets.setText(String.valueOf(tickets));
    }
}
