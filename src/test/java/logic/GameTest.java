/*
 * Robolectric tests of the falling-block game's rules, driven through GameActivity. They cover the
 * piece falling in the game loop, the buttons and board taps that move and rotate it, row clears
 * with score and level, game over with the high-score record, and saving and restoring a stopped
 * game. The helpers read the board back as a set of [row, column] pairs, one for every nonzero
 * colorAt. That way a whole expected shape is checked in one assertion wherever the loop left it.
 * Tests write package-visible fields (piece, board, rows) to set exact starting states.
 */
package logic;

import static activities.GameActivityTest.launchGame;
import static activities.GameActivityTest.setSurface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wakeup.gamexephinh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import activities.GameActivity;
import activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    // An upright T in the falling piece's box, as piece number 3
    private static final int[][] T_PIECE = {{0, 3, 0}, {3, 3, 3}, {0, 0, 0}};

    /**
     * Collects every nonzero cell, the falling piece included. Lists are used because arrays have
     * no value equality inside a set.
     */
    private static Set<List<Integer>> cells(Game game) {
        Set<List<Integer>> cells = new HashSet<>();
        for (int row = 0; row < Game.ROWS; row++) {
            for (int column = 0; column < Game.COLUMNS; column++) {
                if (game.colorAt(row, column) != 0) {
                    cells.add(Arrays.asList(row, column));
                }
            }
        }
        return cells;
    }

    /**
     * The given cells, moved down and right by the given numbers of rows and columns.
     */
    private static Set<List<Integer>> cellsAt(int down, int right, int... rowsAndColumns) {
        // Values are read two at a time, so an odd count would fail with an index out of range.
        Set<List<Integer>> cells = new HashSet<>();
        for (int i = 0; i < rowsAndColumns.length; i += 2) {
            // Example: cellsAt(2, 1, 0, 4) gives {[2, 5]}.
            cells.add(Arrays.asList(rowsAndColumns[i] + down, rowsAndColumns[i + 1] + right));
        }
        return cells;
    }

    /**
     * The smallest row (0) or column (1) that the falling piece covers on an empty board.
     */
    private static int top(Game game, int rowOrColumn) {
        // getAsInt throws when no cell is nonzero, so a piece must be on the board.
        return cells(game).stream().mapToInt(cell -> cell.get(rowOrColumn)).min().getAsInt();
    }

    private static void touch(View view, int action, float x) {
        // Builds a single-pointer event at y = 1 with down and event times of 0. Only x varies,
        // and it decides where on the view the touch lands.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    /**
     * A tap is a down followed at once by an up at the same x.
     */
    private static void tap(View view, float x) {
        touch(view, MotionEvent.ACTION_DOWN, x);
        touch(view, MotionEvent.ACTION_UP, x);
    }

    @Test
    public void pieceFallsInTheLoopAndTheButtonsMoveIt() throws InterruptedException {
        GameActivity activity = launchGame("", "9", false).get();
        Game game = activity.game;
        // Replaces the falling piece with the known T, so the expected cells are fixed.
        game.piece = T_PIECE;

        // The piece moves only between the two setSurface calls. The wait ends once its top row
        // leaves 0, or after 100 × 50 ms = 5 s.
        setSurface(activity, true);
        for (int tries = 0; tries < 100 && top(game, 0) == 0; tries++) {
            Thread.sleep(50);
        }
        setSurface(activity, false);
        // The rows the piece fell in the loop, however many, and the column it came in at
        int fell = top(game, 0), right = top(game, 1) - 3;
        assertTrue(fell > 0);
        // The T's cells in its box are (0,4), (1,3), (1,4) and (1,5). With fell = 2 and right = 0
        // they sit at (2,4), (3,3), (3,4) and (3,5).
        assertEquals(cellsAt(fell, right, 0, 4, 1, 3, 1, 4, 1, 5), cells(game));

        // Left moves every cell one column down in number.
        tap(activity.findViewById(R.id.leftButton), 0);
        assertEquals(cellsAt(fell, right, 0, 3, 1, 2, 1, 3, 1, 4), cells(game));
        // rotateLeft turns the T about its centre (1,3): the arm at (1,4) ends at (2,3), below the
        // centre.
        tap(activity.findViewById(R.id.rotateLeftButton), 0);
        assertEquals(cellsAt(fell, right, 0, 3, 1, 2, 1, 3, 2, 3), cells(game));
        // Soft drop moves every cell one row down.
        tap(activity.findViewById(R.id.softDropButton), 0);
        assertEquals(cellsAt(fell, right, 1, 3, 2, 2, 2, 3, 3, 3), cells(game));

        // Held, right repeats; the board's middle third rotates back
        touch(activity.findViewById(R.id.rightButton), MotionEvent.ACTION_DOWN, 0);
        // The down touch plus 260 ms of updates moves the piece three columns in all, from centre
        // column 3 to 6. A further 1000 ms after the release adds none, so repeating stops when
        // the finger lifts.
        activity.controls.update(260);
        touch(activity.findViewById(R.id.rightButton), MotionEvent.ACTION_UP, 0);
        activity.controls.update(1000);
        assertEquals(cellsAt(fell, right, 1, 6, 2, 5, 2, 6, 3, 6), cells(game));
        View board = activity.findViewById(R.id.boardView);
        // Each tap turns the piece a quarter. Together with the earlier rotateLeft that makes four
        // turns, so the T is upright again with its top at (1,6).
        tap(board, board.getWidth() / 2f);
        tap(board, board.getWidth() / 2f);
        tap(board, board.getWidth() / 2f);
        assertEquals(cellsAt(fell, right, 1, 6, 2, 5, 2, 6, 2, 7), cells(game));
        // A tap at x = 0 moves the piece one column left and does not rotate it.
        tap(board, 0);
        assertEquals(cellsAt(fell, right, 1, 5, 2, 4, 2, 5, 2, 6), cells(game));

        // The landed T is checked with down = 0, because where it stops depends on the floor and
        // not on how far it fell. containsAll is used because four more cells are on the board
        // after the drop, and their place is not pinned down.
        tap(activity.findViewById(R.id.hardDropButton), 0);
        assertTrue(cells(game).containsAll(cellsAt(0, right, 18, 5, 19, 4, 19, 5, 19, 6)));
        // Four landed cells plus four others gives 8.
        assertEquals(8, cells(game).size());
    }

    @Test
    public void clearedRowsScoreAndRaiseTheLevelUnlessItIsKept() {
        // Each pass launches a fresh game, so the first run leaves nothing behind for the second.
        for (boolean keepLevel : new boolean[]{false, true}) {
            Game game = launchGame("", "2", keepLevel).get().game;
            // The two bottom rows are filled completely, so the hard drop that follows must clear
            // both.
            Arrays.fill(game.board[18], 1);
            Arrays.fill(game.board[19], 1);
            game.rows = 9;
            game.hardDrop();
            // The two rows score 100 × 3 = 300. The level goes from 2 to 3 only when the level is
            // not kept.
            assertEquals(100 * 3, game.getScore());
            assertEquals(keepLevel ? 2 : 3, game.getLevel());
        }
    }

    @Test
    public void gameOverRecordsTheScoreAndContinueCarriesIt() {
        GameActivity activity = launchGame("", "", false).get();
        Game game = activity.game;
        game.setScore(1234);
        // Every row is filled except its last column, so no row can clear and the drop ends the
        // game.
        for (int[] row : game.board) {
            Arrays.fill(row, 0, Game.COLUMNS - 1, 1);
        }
        game.hardDrop();
        assertFalse(game.isPlaying());

        // Idling the main looper runs queued main-thread work, after which the game-over dialog
        // must be showing.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Score: 1234"));
        // The record is kept under "Anonymous", the name an empty player name becomes.
        ListView scores = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.listHighScores);
        assertEquals("1234 - Anonymous", scores.getAdapter().getItem(0));

        // The positive button starts a new game that carries the old score as the long extra
        // "scope".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1234, next.getLongExtra("scope", 0));
        assertEquals(GameActivity.MODE_NEW_GAME, next.getIntExtra("mode", -1));
    }

    @Test
    public void aStoppedGameIsRestored() {
        GameActivity activity = launchGame("Ann", "5", false).get();
        // Before stop is called, restore gives a game at level 0, not the running level 5.
        assertEquals(0, Game.restore(activity, 0).getLevel());

        Game game = activity.game;
        game.moveLeft();
        game.setScore(500);
        // update(2500) moves the play clock 2.5 s on, and this reads back as "0:02", so part
        // seconds are dropped. The moved piece and any fall from the update must come back cell
        // for cell.
        game.update(2500);
        game.stop();
        Game restored = Game.restore(activity, activity.themePosition);
        assertEquals(cells(game), cells(restored));
        assertEquals(500, restored.getScore());
        assertEquals(5, restored.getLevel());
        assertEquals("0:02", restored.getGameTime());
        assertEquals("Ann", restored.getPlayerName());
    }
}
