/*
 * Runs one round of a falling-block game on Android: it reads launch extras, builds or reuses a
 * Game, wires on-screen buttons to Controls, and starts music through SoundManager. onCreate must
 * run first, because every handler assumes game, controls, soundManager and the bound views
 * already exist. A new round always starts a fresh GameActivity through startNewGame or
 * restartGame, whose extras onCreate reads back. The restart button may first hand off to the
 * object held in interstitialAd, whose callbacks then call restartGame. Theme choice is shared
 * with other screens through the "pos_theme" preferences, and lifecycle callbacks pause, mute or
 * release sound and mark the game active or inactive.
 */
package activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.wakeup.gamexephinh.R;

import e.a.b.b.b.n;
import e.a.b.b.b.o;
import e.a.b.b.b.s;

import engine.GameThread;
import game.BlockBoardView;
import logic.Controls;
import logic.Game;
import logic.Overlay;
import logic.SoundManager;
import ui.ButtonAnimations;
import ui.ScoreDialog;

public class GameActivity extends Activity implements View.OnTouchListener {
    /**
     * Values of the "mode" extra; onCreate treats MODE_NEW_GAME as create-new and any other value
     * as restore.
     */
    public static final int MODE_NEW_GAME = 0;
    public static final int MODE_RESUME_GAME = 1;
    public static final int MAX_SCORE_CODE = 100;

    public String TAG = "ORC/GameActivity";
    /**
     * Static so the restart callbacks and later instances can reuse it; onCreate sets it from the
     * "playername" extra, or to the anonymous string when that extra is empty.
     */
    public static String playerName;
    /**
     * Toggled only by the pause layout's click handler; true means game.stop() was called and the
     * label shows the play text.
     */
    private boolean isPaused = false;
    /**
     * The player's own mute choice, kept apart from the temporary muting in onPause and onStop so
     * onResume can restore it.
     */
    private boolean isMuted = false;
    /**
     * Index 0 to 7 chosen by applyButtonTheme; loaded from preferences or the "dauxanh" extra in
     * onCreate and written back by saveThemePosition.
     */
    public int themePosition = 0;
    private int defaultThemePosition = 2;
    /**
     * Read from the "isKeepLevel" extra (false when absent) and forwarded only by startNewGame, so
     * a restart through restartGame arrives with it false.
     */
    public static boolean keepLevel;
    /**
     * Set from the "level" extra only when a new game is created, not when one is restored or
     * retained.
     */
    public static int currentLevel;
    public SoundManager soundManager;
    public BlockBoardView boardView;
    private GameThread gameThread;
    public Game game;
    private ScoreDialog scoreDialog;
    public Controls controls;
    public Overlay overlay;
    /**
     * Null until the second callback in loadInterstitialAd stores an object; the nested callbacks
     * reset it to null before restarting.
     */
    private e.a.b.b.b.m0.a_2 interstitialAd;

    // UI Interface Elements
    private ImageButton leftButton, rightButton, softDropButton, rotateLeftButton, hardDropButton, muteButton, themeButton, pauseButton, restartButton, exitButton;
    private TextView muteLabel, themeLabel, pauseLabel, leftLabel, rightLabel, dropLabel, rotateLabel, speedLabel, restartLabel, exitLabel;
    private LinearLayout pauseLayout, exitLayout, restartLayout, muteLayout, settingsLayout;
    /**
     * Both level fields receive the same "level" extra in onCreate; the direct restart path uses
     * initialLevel, the callback path uses startLevel.
     */
    private int initialLevel;
    public int startLevel = 0;

    @Override
    public Object onRetainNonConfigurationInstance() {
        return game;
    }

    public void restartWithScore() {
        // Starts a new round at the level this activity was launched with, carrying over the
        // current score, for example score 1500 becomes the "scope" extra read back by onCreate.
        startNewGame(initialLevel, playerName, game.getScore());
    }

    /**
     * Builds the extras onCreate expects; the score goes under the key "scope", which onCreate
     * reads with the same spelling.
     */
    public void startNewGame(int level, String playerName, long score) {
        Intent intent = new Intent(getBaseContext(), GameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", MODE_NEW_GAME);
        bundle.putInt("level", level);
        bundle.putLong("scope", score);
        bundle.putString("playername", playerName);
        bundle.putBoolean("isKeepLevel", keepLevel);
        intent.putExtras(bundle);
        // CLEAR_TOP asks the platform to clear activities above an existing GameActivity in this
        // task, and NEW_TASK is needed because the intent targets the base context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Replaces the default transition with a fade for the new screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Saves the theme first, then clears the running flag so the thread is told to stop before the
     * caller blocks waiting for it.
     */
    public void stopGame() {
        saveThemePosition();
        gameThread.setRunning(false);
        boolean retry = true;
        // join() is retried until it returns normally; an interrupt is swallowed and the wait
        // starts again, so this call only returns once the thread has ended.
        while (retry) {
            try {
                gameThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showResult(long score, String time, int blocks) {
        // The result must be set before show(); the dialog is made non-cancelable in onCreate, so
        // it can't be dismissed by back or outside taps.
        scoreDialog.setGameResult(score, time, blocks);
        scoreDialog.show(getFragmentManager(), "hamster");
    }

    public void loadThemePosition() {
        SharedPreferences sharedPref = getSharedPreferences("pos_theme", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet, which selects the buttonshape drawable in
        // applyButtonTheme.
        themePosition = sharedPref.getInt("theme_pos", 0);
    }

    public void bindViews() {
        // Font loaded from assets and applied to the ten labels only on API level 23 and below;
        // newer devices keep the layout's font.
        Typeface typefaceThuc = Typeface.createFromAsset(getAssets(), "Thuc.ttf");
        leftButton = findViewById(R.id.leftButton);
        // These five touch listeners are replaced by dedicated ones later in onCreate, since a
        // view holds only one OnTouchListener.
        leftButton.setOnTouchListener(this);

        hardDropButton = findViewById(R.id.hardDropButton);
        hardDropButton.setOnTouchListener(this);

        rightButton = findViewById(R.id.rightButton);
        rightButton.setOnTouchListener(this);

        rotateLeftButton = findViewById(R.id.rotateLeftButton);
        rotateLeftButton.setOnTouchListener(this);

        softDropButton = findViewById(R.id.softDropButton);
        softDropButton.setOnTouchListener(this);

        muteButton = findViewById(R.id.imgMute);
        pauseButton = findViewById(R.id.imgPause);
        themeButton = findViewById(R.id.imgTheme);
        restartButton = findViewById(R.id.imgRestart);
        exitButton = findViewById(R.id.imgExit);

        muteLabel = findViewById(R.id.txtMute);
        themeLabel = findViewById(R.id.txtTheme);
        pauseLabel = findViewById(R.id.txtPause);
        leftLabel = findViewById(R.id.txtLeft);
        rightLabel = findViewById(R.id.txtRight);
        dropLabel = findViewById(R.id.txtDrop);
        rotateLabel = findViewById(R.id.txtRote);
        speedLabel = findViewById(R.id.txtSpeed);
        restartLabel = findViewById(R.id.txtRestart);
        exitLabel = findViewById(R.id.txtExit);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            muteLabel.setTypeface(typefaceThuc);
            themeLabel.setTypeface(typefaceThuc);
            pauseLabel.setTypeface(typefaceThuc);
            leftLabel.setTypeface(typefaceThuc);
            rightLabel.setTypeface(typefaceThuc);

            dropLabel.setTypeface(typefaceThuc);
            rotateLabel.setTypeface(typefaceThuc);
            speedLabel.setTypeface(typefaceThuc);
            restartLabel.setTypeface(typefaceThuc);
            exitLabel.setTypeface(typefaceThuc);
        }
    }

    public void loadInterstitialAd() {
        // Builds a request object and passes it, with this activity and an id string, to a static
        // call that reports back through the anonymous object below.
        e.a.b.b.b.g_2 adRequest = new e.a.b.b.b.g_2.a_2().d();
        e.a.b.b.b.m0.a_2.e(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new e.a.b.b.b.m0.b_2() {
                    @Override
                    public void a(@NonNull o loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void b(@NonNull e.a.b.b.b.m0.a_2 ad) {
                        interstitialAd = ad;
                        interstitialAd.f(new n() {
                            @Override
                            public void b() {
                                // Clearing the field first means the next restart click calls
                                // loadInterstitialAd again instead of reusing this object.
                                interstitialAd =null;
                                restartGame(startLevel, playerName);
                            }

                            @Override
                            public void c(e.a.b.b.b.a_2 adError) {
                                interstitialAd = null;
                                restartGame(startLevel, playerName);
                            }

                            @Override
                            public void e() {
                            }
                        });
                    }

                });
    }

    public void submitScore(long playerScore) {
        // Empty or null names are recorded under the anonymous string, for example "" becomes the
        // value of R.string.anonymous before MainActivity.addHighScore.
        String p = game.getPlayerName();
        if (p == null || p.equals("")) {
            p = getResources().getString(R.string.anonymous);
        }
        MainActivity.addHighScore(playerScore, p);
    }

    /**
     * Like startNewGame but sends no score and no "isKeepLevel", so onCreate reads score 0
     * (skipping setScore) and keepLevel false.
     */
    public void restartGame(int level, String playerName) {
        Intent intent = new Intent(getBaseContext(), GameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", MODE_NEW_GAME);
        bundle.putInt("level", level);
        bundle.putString("playername", playerName);

        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void saveThemePosition() {
        SharedPreferences sharedPref = getSharedPreferences("pos_theme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("theme_pos", themePosition);
        // apply() writes asynchronously, so the value is in memory at once but may reach disk
        // later.
        editor.apply();
    }

    public void startGameThread(BlockBoardView view) {
        // Create the thread passing in the surface view
        gameThread = new GameThread(this, view.getHolder());
        // All three flags are set before start() so they are in place when the thread begins
        // running.
        gameThread.setPaused(false);
        game.setActive(true);
        gameThread.setRunning(true);
        gameThread.start();
    }

    public void applyButtonTheme(int positionTheme) {
        // All ten buttons get the same drawable; any position outside 0 to 7 matches no case and
        // leaves backgrounds as they are.
        switch (positionTheme) {
            case 0:
                leftButton.setBackground(getDrawable(R.drawable.buttonshape));
                hardDropButton.setBackground(getDrawable(R.drawable.buttonshape));
                rightButton.setBackground(getDrawable(R.drawable.buttonshape));
                rotateLeftButton.setBackground(getDrawable(R.drawable.buttonshape));
                softDropButton.setBackground(getDrawable(R.drawable.buttonshape));

                muteButton.setBackground(getDrawable(R.drawable.buttonshape));
                pauseButton.setBackground(getDrawable(R.drawable.buttonshape));
                themeButton.setBackground(getDrawable(R.drawable.buttonshape));
                restartButton.setBackground(getDrawable(R.drawable.buttonshape));
                exitButton.setBackground(getDrawable(R.drawable.buttonshape));
                break;
            case 1:
                leftButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                hardDropButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                rightButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                rotateLeftButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                softDropButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                muteButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                pauseButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                themeButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                restartButton.setBackground(getDrawable(R.drawable.button_shape_orange));
                exitButton.setBackground(getDrawable(R.drawable.button_shape_orange));


                break;
            case 2:
                leftButton.setBackground(getDrawable(R.drawable.button_shape_green));
                hardDropButton.setBackground(getDrawable(R.drawable.button_shape_green));
                rightButton.setBackground(getDrawable(R.drawable.button_shape_green));
                rotateLeftButton.setBackground(getDrawable(R.drawable.button_shape_green));
                softDropButton.setBackground(getDrawable(R.drawable.button_shape_green));
                muteButton.setBackground(getDrawable(R.drawable.button_shape_green));
                pauseButton.setBackground(getDrawable(R.drawable.button_shape_green));
                themeButton.setBackground(getDrawable(R.drawable.button_shape_green));
                restartButton.setBackground(getDrawable(R.drawable.button_shape_green));
                exitButton.setBackground(getDrawable(R.drawable.button_shape_green));
                break;
            case 3:
                leftButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                hardDropButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                rightButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                rotateLeftButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                softDropButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                muteButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                pauseButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                themeButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                restartButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                exitButton.setBackground(getDrawable(R.drawable.button_shape_settings));
                break;
            case 4:
                leftButton.setBackground(getDrawable(R.drawable.button_shape_red));
                hardDropButton.setBackground(getDrawable(R.drawable.button_shape_red));
                rightButton.setBackground(getDrawable(R.drawable.button_shape_red));
                rotateLeftButton.setBackground(getDrawable(R.drawable.button_shape_red));
                softDropButton.setBackground(getDrawable(R.drawable.button_shape_red));
                muteButton.setBackground(getDrawable(R.drawable.button_shape_red));
                pauseButton.setBackground(getDrawable(R.drawable.button_shape_red));
                themeButton.setBackground(getDrawable(R.drawable.button_shape_red));
                restartButton.setBackground(getDrawable(R.drawable.button_shape_red));
                exitButton.setBackground(getDrawable(R.drawable.button_shape_red));
                break;
            case 5:
                leftButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                hardDropButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                rightButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                rotateLeftButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                softDropButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                muteButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                pauseButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                themeButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                restartButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                exitButton.setBackground(getDrawable(R.drawable.button_shape_purple));
                break;
            case 6:
                leftButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                hardDropButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                rightButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                rotateLeftButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                softDropButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                muteButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                pauseButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                themeButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                restartButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                exitButton.setBackground(getDrawable(R.drawable.button_shape_cyan));
                break;
            case 7:
                leftButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                hardDropButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                rightButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                rotateLeftButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                softDropButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                muteButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                pauseButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                themeButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                restartButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                exitButton.setBackground(getDrawable(R.drawable.button_shape_tim));
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result from the theme screen launched with request 9999 is only passed to the
        // superclass; nothing here reads it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        // Must run before setContentView, since window features can't be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_pre);
        ButtonAnimations.load(this);
        // The launching intent must carry extras and a "playername" string; both are dereferenced
        // below without a null check.
        Bundle bundle = getIntent().getExtras();
        keepLevel = bundle.getBoolean("isKeepLevel", false);
        startLevel =  initialLevel = bundle.getInt("level");

        // Called with this activity and an empty callback, before loadInterstitialAd, so nothing
        // here waits on its outcome.
        s.g(
                this,
                new e.a.b.b.b.k0.c_2() {
                    @Override
                    public void a(e.a.b.b.b.k0.b_2 initializationStatus) {
                    }
                });
        loadInterstitialAd();
        // Views must be bound before applyButtonTheme and before any handler below touches buttons
        // or labels.
        bindViews();

        // When "need_update" is set the theme index comes from the "dauxanh" extra instead of
        // preferences, so a caller can pass a freshly chosen theme.
        if (bundle.getBoolean("need_update")) {
            themePosition = bundle.getInt("dauxanh");
        } else {
            loadThemePosition();
        }

        applyButtonTheme(themePosition);


        int gameMode;
        // A non-null value here is the game handed over by onRetainNonConfigurationInstance, which
        // skips both creation and restore.
        game = (Game) getLastNonConfigurationInstance();
        if (game == null) {
            gameMode = bundle.getInt("mode");
            if (gameMode == MODE_NEW_GAME) {
                game = Game.createNew(this, themePosition);
                long score = bundle.getLong("scope", 0);
                // Zero means no score was carried over, for example a restartGame launch leaves
                // the new game's starting score untouched.
                if (score != 0) {
                    game.setScore(score);
                }
                int level = bundle.getInt("level");
                game.setLevel(level);
                currentLevel = bundle.getInt("level");
            } else {
                // Restore state
                game = Game.restore(this, themePosition);
            }
        }

        // Runs for every path, new, restored or retained, after the game object is settled.
        game.start(this);
        scoreDialog = new ScoreDialog();
        controls = new Controls(this);
        overlay = new Overlay(this);

        soundManager = new SoundManager(this);
        // Music for the current level is loaded only while a game is in progress; play() runs
        // either way.
        if (game.isPlaying()) {
            soundManager.loadMusic(2, game.getLevel());
        }
        soundManager.play();

        String pName = bundle.getString("playername");
        // An empty name falls back to the anonymous string for both the game and the static
        // playerName used by later restarts.
        if (!pName.equals("")) {
            game.setPlayerName(bundle.getString("playername"));
            playerName = bundle.getString("playername");
        } else {
            game.setPlayerName(getResources().getString(R.string.anonymous));
            playerName = getResources().getString(R.string.anonymous);
        }
        scoreDialog.setCancelable(false);

        // A restored game that is already over shows its result dialog straight away.
        if (!game.isPlaying()) {
            showResult(game.getScore(), game.getGameTime(), game.getApm());
        }

        pauseLayout = findViewById(R.id.pausebutton_1);
        pauseLayout.setOnTouchListener(this);

        pauseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click flips between stopping and starting the game, updating the label to
                // the action the next click will take.
                if (!isPaused) {
                    game.stop();
                    pauseLabel.setText(R.string.play);
                    isPaused = true;
                } else {
                    game.start(GameActivity.this);
                    pauseLabel.setText(R.string.pause);
                    isPaused = false;
                }
            }
        });
        exitLayout =  findViewById(R.id.exit);
        exitLayout.setOnTouchListener(this);

        // finish() closes this screen; the round's sound is released in onDestroy.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        restartLayout = findViewById(R.id.reStart);
        restartLayout.setOnTouchListener(this);

        restartLayout.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
                // When nothing is stored yet, a load is requested; the field is only filled when
                // its callback runs, so the check below decides which path this click takes.
                if (interstitialAd == null) {
                    loadInterstitialAd();
                }
                if (interstitialAd != null) {
                    // On this path the restart happens through the callbacks set in
                    // loadInterstitialAd, which call restartGame with startLevel.
                    interstitialAd.i(GameActivity.this);
                } else {
                    restartGame(initialLevel, playerName);
                }
            }
        });

        muteLayout = findViewById(R.id.mutebtn);
        muteLayout.setOnTouchListener(this);
        muteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Muting pauses and stops the music; unmuting loads the current level's music
                // again before playing, since it was stopped.
                if (!isMuted) {
                    soundManager.pause();
                    soundManager.stop();
                    soundManager.setMuted(true);
                    muteLabel.setText(R.string.vocal);
                    isMuted = true;
                } else {
                    soundManager.setMuted(false);
                    soundManager.loadMusic(2, game.getLevel());
                    soundManager.play();
                    muteLabel.setText(R.string.mute);
                    isMuted = false;
                }
            }
        });
        settingsLayout = findViewById(R.id.settings);
        settingsLayout.setOnTouchListener(this);
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the theme screen; the request code 9999 only identifies the result, which
                // onActivityResult does not act on.
                Intent intent = new Intent(GameActivity.this, ThemeActivity.class);
                startActivityForResult(intent, 9999);
            }
        });
        BlockBoardView customView = findViewById(R.id.boardView);
        // The board passes the touch point on press and signals release; returning true keeps the
        // gesture so the up event arrives here.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    controls.boardPressed(event.getX(), event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    controls.boardReleased();
                }
                return true;
            }
        });
        // Each control button shows the press animation and pressed state while held, and tells
        // Controls on press and on release; only down and up actions are acted on.
        rightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rightButton.startAnimation(ButtonAnimations.press);
                    controls.rightPressed();
                    rightButton.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    rightButton.clearAnimation();
                    controls.rightReleased();
                    rightButton.setPressed(false);
                }
                // Consuming the event is what lets this listener receive the matching up event.
                return true;
            }
        });
        leftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    leftButton.startAnimation(ButtonAnimations.press);
                    controls.leftPressed();
                    leftButton.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    leftButton.clearAnimation();
                    controls.leftReleased();
                    leftButton.setPressed(false);
                }
                return true;
            }
        });
        softDropButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    softDropButton.startAnimation(ButtonAnimations.press);
                    controls.softDropPressed();
                    softDropButton.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    softDropButton.clearAnimation();
                    controls.softDropReleased();
                    softDropButton.setPressed(false);
                }
                return true;
            }
        });
        hardDropButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hardDropButton.startAnimation(ButtonAnimations.press);
                    controls.hardDropPressed();
                    hardDropButton.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hardDropButton.clearAnimation();
                    controls.hardDropReleased();
                    hardDropButton.setPressed(false);
                }
                return true;
            }
        });
        rotateLeftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rotateLeftButton.startAnimation(ButtonAnimations.press);
                    controls.rotateLeftPressed();
                    rotateLeftButton.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    rotateLeftButton.clearAnimation();
                    controls.rotateLeftReleased();
                    rotateLeftButton.setPressed(false);
                }
                return true;
            }
        });

        // Same view as customView above; it is set up last so Controls, Overlay and the game
        // already exist when it gets its host.
        boardView = findViewById(R.id.boardView);
        boardView.init();
        boardView.setHost(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The music position is stored in the game before the sound manager is released and
        // cleared.
        game.setMusicPosition(soundManager.getMusicPosition());
        soundManager.release();
        soundManager = null;
        game.stop();
    }


    @Override
    public void onPause() {
        // The music is paused and muted, and the game marked inactive, while the screen is not in
        // the foreground. onResume reverses all three in the same order, keeping the player's own
        // mute.
        super.onPause();
        // onResume re-applies isMuted, so this temporary mute doesn't overwrite the player's own
        // choice.
        soundManager.pause();
        soundManager.setMuted(true);
        game.setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player's saved choice replaces the mute set in onPause or onStop before playback
        // resumes.
        soundManager.setMuted(isMuted);
        soundManager.resume();
        game.setActive(true);
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onStop() {
        // Repeats the pause and temporary mute, so sound stays off while the screen is hidden even
        // if onPause's state changed.
        super.onStop();
        soundManager.pause();
        soundManager.setMuted(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.mutebtn:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    muteLayout.startAnimation(ButtonAnimations.press);
                }
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    muteLayout.clearAnimation();
                }
                break;
            case R.id.settings:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    settingsLayout.startAnimation(ButtonAnimations.press);
                }
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    settingsLayout.clearAnimation();
                }
                break;
            case R.id.pausebutton_1:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pauseLayout.startAnimation(ButtonAnimations.press);
                }
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    pauseLayout.clearAnimation();
                }
                break;
            case R.id.reStart:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    restartLayout.startAnimation(ButtonAnimations.press);
                }
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    restartLayout.clearAnimation();
                }
                break;
            case R.id.exit:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    exitLayout.startAnimation(ButtonAnimations.press);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    exitLayout.clearAnimation();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so each layout's click listener still fires
        // on release.
        return false;
    }
}
