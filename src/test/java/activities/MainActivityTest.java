/*
 * Robolectric tests of how a game is launched from intent extras, how recorded high scores are
 * listed on the menu, and how choosing a theme hands the running game back. launchGame, shared
 * with GameActivityTest, builds the game activity from a player name, a level string and a
 * keep-level flag. The tests then read the extras that reached the activity alongside the game's
 * own state. Scores are added through a static call, so they must show up in a menu built later.
 */
package activities;

import static activities.GameActivityTest.launchGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wakeup.gamexephinh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startOpensTheGameWithTheChosenLevelAndAnAnonymousName() {
        // An empty name and the level text "3" must reach the activity as extras: "" as it was,
        // and the level as the int 3. The game itself then replaces the empty name with
        // "Anonymous".
        GameActivity activity = launchGame("", "3", true).get();
        Intent intent = activity.getIntent();
        assertEquals(GameActivity.MODE_NEW_GAME, intent.getIntExtra("mode", -1));
        assertEquals(3, intent.getIntExtra("level", -1));
        assertEquals("", intent.getStringExtra("playername"));
        assertTrue(intent.getBooleanExtra("isKeepLevel", false));
        assertEquals("Anonymous", activity.game.getPlayerName());
        assertEquals(3, activity.game.getLevel());
    }

    @Test
    public void recordedScoresShowBestFirst() {
        // Scores are added between two separate setups, so the list in the second menu has to come
        // from stored state and not from the first instance.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.addHighScore(100, "Ann");
        MainActivity.addHighScore(300, "Bob");
        ListAdapter scores = ((ListView) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.listHighScores)).getAdapter();
        assertEquals(2, scores.getCount());
        // The lower score was added first, yet 300 comes first. Items are ordered high to low,
        // each formatted as "score - name".
        assertEquals("300 - Bob", scores.getItem(0));
        assertEquals("100 - Ann", scores.getItem(1));
    }

    @Test
    public void pickingAThemeGoesOnWithTheGameInIt() {
        ActivityController<GameActivity> controller = launchGame("Ann", "2", false);
        GameActivity game = controller.get();
        // A score set before leaving must survive the round trip through the theme screen.
        game.game.setScore(50);
        game.findViewById(R.id.settings).performClick();
        Intent open = shadowOf(game).getNextStartedActivity();
        // The theme screen covers the game
        controller.pause().stop();

        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, open).setup().get();
        // Item 4 is the chosen theme; its position comes back as the "dauxanh" extra.
        shadowOf(themes.getListView()).performItemClick(4);
        Intent back = shadowOf(themes).getNextStartedActivity();
        assertTrue(themes.isFinishing());
        assertEquals(GameActivity.MODE_RESUME_GAME, back.getIntExtra("mode", -1));
        assertEquals(2, back.getIntExtra("level", -1));
        assertEquals("Ann", back.getStringExtra("playername"));
        assertTrue(back.getBooleanExtra("need_update", false));
        assertEquals(4, back.getIntExtra("dauxanh", -1));
        // The flags are compared for equality, so CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        GameActivity resumed = Robolectric.buildActivity(GameActivity.class, back).setup().get();
        // Theme 4 shows on the relaunched game as the red button shape behind the pause image.
        assertEquals(R.drawable.button_shape_red,
                shadowOf(resumed.findViewById(R.id.imgPause).getBackground()).getCreatedFromResId());
        // The 50 set before the theme screen opened is still the score after the relaunch.
        assertEquals(50, resumed.game.getScore());
    }
}
