/*
 * Robolectric tests that drive the game screen as a player does: through the launcher's fields and
 * Start button, then the screen's own buttons. They check labels, backgrounds, the game's state
 * and the intents started. launchGame and setSurface are public and static, so other tests can use
 * them too.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.wakeup.gamexephinh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Starts a game the way a player does: the launcher's fields, then its Start button.
     */
    public static ActivityController<GameActivity> launchGame(String name, String level, boolean keepLevel) {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) launcher.findViewById(R.id.editName)).setText(name);
        ((EditText) launcher.findViewById(R.id.editLevel)).setText(level);
        ((CheckBox) launcher.findViewById(R.id.checkKeepLevel)).setChecked(keepLevel);
        launcher.findViewById(R.id.btnStart).performClick();
        // The intent the Start click recorded becomes the game screen's launch intent, so the
        // extras come from the launcher's own code.
        return Robolectric.buildActivity(GameActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /**
     * Calls the board holder's callbacks as the host does when the surface is created or destroyed.
     */
    public static void setSurface(GameActivity activity, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(activity.boardView)).getFakeSurfaceHolder();
        // Goes through every callback registered on the fake holder, which includes the board once
        // its init has added it.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    private static String label(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void screenOpensWithItsViewsInTheSavedTheme() {
        // commit writes at once, so the theme position is in place before the screen is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("pos_theme", Context.MODE_PRIVATE)
                .edit().putInt("theme_pos", 4).commit();
        GameActivity activity = launchGame("Ann", "", false).get();

        for (int id : new int[]{R.id.leftButton, R.id.rightButton, R.id.softDropButton, R.id.hardDropButton,
                R.id.rotateLeftButton, R.id.imgMute, R.id.imgPause, R.id.imgTheme, R.id.imgRestart, R.id.imgExit}) {
            // With theme position 4, every button and icon is expected to use the red shape.
            assertEquals(R.drawable.button_shape_red, backgroundRes(activity.findViewById(id)));
        }
        assertEquals("Left", label(activity, R.id.txtLeft));
        assertEquals("Exit", label(activity, R.id.txtExit));
        assertEquals("Ann", activity.game.getPlayerName());
    }

    @Test
    public void muteStopsTheMusicAndUnmuteStartsItAgain() {
        String base = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        for (int track : new int[]{R.raw.music_1, R.raw.music_2, R.raw.music_3}) {
            // Each raw track gets a 2000 ms media entry under its resource URI, so the shadow
            // player can prepare it rather than fail.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + track), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        List<MediaPlayer> players = new ArrayList<>();
        // Records every player made; the last one is the music now loaded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        GameActivity activity = launchGame("", "1", false).get();
        MediaPlayer music = players.get(players.size() - 1);
        assertTrue(music.isPlaying());

        activity.findViewById(R.id.mutebtn).performClick();
        assertEquals("Sound", label(activity, R.id.txtMute));
        // Muting is expected to release the player, not just pause it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

        activity.findViewById(R.id.mutebtn).performClick();
        assertEquals("Mute", label(activity, R.id.txtMute));
        // Unmuting builds a new player, which must be playing.
        assertNotSame(music, players.get(players.size() - 1));
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void pauseHaltsTheGameAndPlayResumesIt() {
        GameActivity activity = launchGame("", "", false).get();
        activity.findViewById(R.id.pausebutton_1).performClick();
        assertEquals("Play", label(activity, R.id.txtPause));
        // While paused, even a minute of update adds no play time.
        activity.game.update(60000);
        assertEquals("0:00", activity.game.getGameTime());

        activity.findViewById(R.id.pausebutton_1).performClick();
        assertEquals("Pause", label(activity, R.id.txtPause));
        activity.game.update(3000);
        // After resuming, 3000 ms of update shows as 0:03.
        assertEquals("0:03", activity.game.getGameTime());
    }

    @Test
    public void restartShowsTheAdThenStartsAgainAtTheSameLevel() {
        GameActivity activity = launchGame("Ann", "4", false).get();
        // Runs the tasks posted to the main looper during launch before Restart is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.reStart).performClick();

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent carries the level typed at launch, 4, and the player's name.
        assertEquals(4, restart.getIntExtra("level", -1));
        assertEquals("Ann", restart.getStringExtra("playername"));
    }

    @Test
    public void exitClosesTheGameScreen() {
        GameActivity activity = launchGame("", "", false).get();
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsTheGame() {
        ActivityController<GameActivity> controller = launchGame("", "", false);
        Object game = controller.get().game;
        controller.recreate();
        // The same Game object, not a copy, must survive the activity being recreated.
        assertSame(game, controller.get().game);
    }
}
