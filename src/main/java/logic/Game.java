/*
 * Holds the whole state of one game of falling blocks and the rules that change it. Time from the
 * loop thread enters through update, which drops the piece once per fall interval. The controls
 * shift or turn the piece only where fits allows. A piece that can't go lower is copied into the
 * board, full rows are cleared and scored, and a new piece spawns; the game ends when that piece
 * doesn't fit. save and restore write and read the same fields in the same order, so the state
 * outlives the screen.
 */
package logic;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import activities.GameActivity;

/**
 * Playing state: a 10 x 20 board, the falling piece, score, level, rows and play time. The loop
 * thread advances it through update while the buttons move the piece from the UI thread, so every
 * method that reads or changes the state is synchronized. It advances only while it is playing
 * (not over), started and active.
 */
public class Game {
    public static final int COLUMNS = 10;
    public static final int ROWS = 20;
    private static final String TAG = "ORC/Game";
    private static final String SAVE_FILE = "saved_game";

    // The seven pieces, each in its square box: I, O, T, S, Z, J, L
    private static final int[][][] PIECES = {
            {{0, 0, 0, 0}, {1, 1, 1, 1}, {0, 0, 0, 0}, {0, 0, 0, 0}},
            {{1, 1}, {1, 1}},
            {{0, 1, 0}, {1, 1, 1}, {0, 0, 0}},
            {{0, 1, 1}, {1, 1, 0}, {0, 0, 0}},
            {{1, 1, 0}, {0, 1, 1}, {0, 0, 0}},
            {{1, 0, 0}, {1, 1, 1}, {0, 0, 0}},
            {{0, 0, 1}, {1, 1, 1}, {0, 0, 0}},
    };
    // Points for clearing 1 to 4 rows at once, times (level + 1)
    private static final int[] ROW_POINTS = {0, 40, 100, 300, 1200};
    // Hue of each theme position, in applyButtonTheme's order; theme 3 is grey
    private static final float[] THEME_HUES = {210, 30, 120, 200, 0, 290, 185, 260};

    private GameActivity activity;
    // Colour of each piece number, 1 to 7, in the theme's colours
    private final int[] colors = new int[PIECES.length + 1];
    private final Random random = new Random();
    // Locked blocks by row and column: 0 is empty, otherwise the piece number
    int[][] board = new int[ROWS][COLUMNS];
    // The falling piece's box, holding its piece number where filled, and the box's top left cell
    int[][] piece;
    private int pieceX, pieceY;
    private long score;
    private int level;
    int rows;
    private int placedPieces;
    private long playTime;
    private long fallTime;
    private String playerName;
    private int musicPosition;
    private boolean playing = true;
    private boolean running;
    private boolean active;

    private Game(GameActivity activity, int theme) {
        this.activity = activity;
        for (int number = 1; number < colors.length; number++) {
            // theme must be 0 to 7. Each piece number gets a hue ten degrees from its neighbours
            // around the theme's hue, wrapped into 0 to 359: with theme 4, hue 0, piece 1 gets (0
            // - 30 + 360) % 360 = 330. Saturation cycles with number % 4 except in theme 3.
            // Brightness falls from 0.95 for piece 1 to 0.65 for piece 7.
            float saturation = theme == 3 ? 0.1f : 0.5f + 0.07f * (number % 4);
            colors[number] = Color.HSVToColor(new float[]{
                    (THEME_HUES[theme] + (number - 4) * 10 + 360) % 360, saturation, 1f - 0.05f * number});
        }
    }

    public static Game createNew(GameActivity activity, int theme) {
        Game game = new Game(activity, theme);
        // The first piece is spawned here; restore reads the saved one instead.
        game.spawnPiece();
        return game;
    }

    /**
     * The game saved last, in the given theme's colours; a new game when nothing was saved.
     */
    public static Game restore(GameActivity activity, int theme) {
        Game game = new Game(activity, theme);
        // A missing file throws a FileNotFoundException, which is an IOException, so a first run
        // falls through to the new game below; so does a file cut short.
        try (DataInputStream in = new DataInputStream(activity.openFileInput(SAVE_FILE))) {
            // Read in exactly the order save writes, so a change to one must be made to both.
            // running and active stay false, so a restored game doesn't move until start and
            // setActive(true).
            game.playing = in.readBoolean();
            game.score = in.readLong();
            game.level = in.readInt();
            game.rows = in.readInt();
            game.placedPieces = in.readInt();
            game.playTime = in.readLong();
            game.playerName = in.readUTF();
            game.musicPosition = in.readInt();
            game.pieceX = in.readInt();
            game.pieceY = in.readInt();
            // The piece box is square: its size, then that many rows of that many cells.
            game.piece = new int[in.readInt()][];
            for (int i = 0; i < game.piece.length; i++) {
                game.piece[i] = readRow(in, game.piece.length);
            }
            for (int row = 0; row < ROWS; row++) {
                game.board[row] = readRow(in, COLUMNS);
            }
        } catch (IOException e) {
            return createNew(activity, theme);
        }
        return game;
    }

    private static int[] readRow(DataInputStream in, int length) throws IOException {
        int[] cells = new int[length];
        for (int i = 0; i < length; i++) {
            cells[i] = in.readByte();
        }
        return cells;
    }

    private void save() {
        try (DataOutputStream out = new DataOutputStream(
                activity.openFileOutput(SAVE_FILE, Context.MODE_PRIVATE))) {
            out.writeBoolean(playing);
            out.writeLong(score);
            out.writeInt(level);
            out.writeInt(rows);
            out.writeInt(placedPieces);
            out.writeLong(playTime);
            // writeUTF can't take null, so a missing name is stored as an empty one.
            out.writeUTF(playerName == null ? "" : playerName);
            out.writeInt(musicPosition);
            out.writeInt(pieceX);
            out.writeInt(pieceY);
            // piece is set by then, since both createNew and restore fill it before the game can
            // be saved.
            out.writeInt(piece.length);
            for (int[] cells : piece) {
                writeRow(out, cells);
            }
            for (int[] cells : board) {
                writeRow(out, cells);
            }
        } catch (IOException e) {
            // A failed save is only logged; the game goes on in memory.
            Log.w(TAG, "The game could not be saved", e);
        }
    }

    private static void writeRow(DataOutputStream out, int[] cells) throws IOException {
        for (int cell : cells) {
            out.writeByte(cell);
        }
    }

    /**
     * Starts or resumes the clock and the fall, for the screen that now shows the game.
     */
    public synchronized void start(GameActivity activity) {
        // The host is replaced so that the save file and the game-over calls reach the screen now
        // showing this game.
        this.activity = activity;
        running = true;
    }

    /**
     * Halts the clock and the fall, and saves the game.
     */
    public synchronized void stop() {
        running = false;
        save();
    }

    /**
     * Inactive, the game halts as when stopped, and saves itself.
     */
    public synchronized void setActive(boolean active) {
        this.active = active;
        if (!active) {
            save();
        }
    }

    /**
     * False once the game is over.
     */
    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isPaused() {
        // Paused here means not started, or stopped; being inactive or over doesn't count.
        return !running;
    }

    private boolean isMoving() {
        // Not synchronized itself, but only called from synchronized methods, which already hold
        // the lock.
        return playing && running && active;
    }

    public synchronized long getScore() {
        return score;
    }

    public synchronized void setScore(long score) {
        this.score = score;
    }

    public synchronized int getLevel() {
        return level;
    }

    public synchronized void setLevel(int level) {
        this.level = level;
    }

    /**
     * Play time as m:ss.
     */
    public synchronized String getGameTime() {
        // 125000 ms gives 125 s, shown as 2:05.
        long seconds = playTime / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Pieces placed a minute of play.
     */
    public synchronized int getApm() {
        // 30 pieces in 120000 ms gives 30 * 60000 / 120000 = 15. With no play time yet it gives 0
        // rather than dividing by zero.
        return playTime == 0 ? 0 : (int) (placedPieces * 60000L / playTime);
    }

    public synchronized String getPlayerName() {
        return playerName;
    }

    public synchronized void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public synchronized int getMusicPosition() {
        return musicPosition;
    }

    public synchronized void setMusicPosition(int musicPosition) {
        this.musicPosition = musicPosition;
    }

    /**
     * The colour of a cell, the falling piece included; 0 where it is empty.
     */
    public synchronized int colorAt(int row, int column) {
        // row and column must lie on the board. Cells of the piece's box that are 0 let the board
        // show through.
        int pieceRow = row - pieceY, pieceColumn = column - pieceX;
        int number = board[row][column];
        if (pieceRow >= 0 && pieceRow < piece.length && pieceColumn >= 0 && pieceColumn < piece.length
                && piece[pieceRow][pieceColumn] != 0) {
            number = piece[pieceRow][pieceColumn];
        }
        return number == 0 ? 0 : colors[number];
    }

    /**
     * Advances the clock and lets the piece fall by the time gone by, faster at higher levels.
     */
    public synchronized void update(long elapsed) {
        if (!isMoving()) {
            return;
        }
        playTime += elapsed;
        fallTime += elapsed;
        // A long frame can drop several steps: 2500 ms at level 0 drops twice and keeps 500.
        // playing is checked each step because a drop can end the game. The interval is read again
        // because clearing rows can raise the level.
        while (playing && fallTime >= fallInterval()) {
            fallTime -= fallInterval();
            moveDown();
        }
    }

    private long fallInterval() {
        // 1000 ms at level 0, 90 ms shorter each level and never under 100: level 5 gives 550, and
        // level 10 and above give 100.
        return Math.max(100, 1000 - 90 * level);
    }

    public synchronized void moveLeft() {
        if (isMoving() && fits(piece, pieceX - 1, pieceY)) {
            pieceX--;
        }
    }

    public synchronized void moveRight() {
        if (isMoving() && fits(piece, pieceX + 1, pieceY)) {
            pieceX++;
        }
    }

    public synchronized void softDrop() {
        if (isMoving()) {
            // Restarting the fall timer keeps the natural fall from following right after the soft
            // drop.
            fallTime = 0;
            moveDown();
        }
    }

    public synchronized void hardDrop() {
        if (isMoving()) {
            while (fits(piece, pieceX, pieceY + 1)) {
                pieceY++;
            }
            // Locks at once, without waiting for the next fall step.
            lockPiece();
        }
    }

    /**
     * Turns the piece counter-clockwise, nudging it a column aside when it would not fit.
     */
    public synchronized void rotateLeft() {
        if (!isMoving()) {
            return;
        }
        int size = piece.length;
        int[][] turned = new int[size][size];
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                // Counter-clockwise: the old box's last column becomes the top row, so in a 3 x 3
                // box turned[0][0] = piece[0][2].
                turned[row][column] = piece[column][size - 1 - row];
            }
        }
        // Tries in place, then one column left, then one right; if none fits, the piece stays as
        // it was.
        for (int shift : new int[]{0, -1, 1}) {
            if (fits(turned, pieceX + shift, pieceY)) {
                piece = turned;
                pieceX += shift;
                return;
            }
        }
    }

    private void moveDown() {
        if (fits(piece, pieceX, pieceY + 1)) {
            pieceY++;
        } else {
            lockPiece();
        }
    }

    private boolean fits(int[][] cells, int x, int y) {
        for (int row = 0; row < cells.length; row++) {
            // The box is square, so one length serves rows and columns. Empty box cells may lie
            // off the board; only filled ones are checked.
            for (int column = 0; column < cells.length; column++) {
                if (cells[row][column] == 0) {
                    continue;
                }
                int boardRow = y + row, boardColumn = x + column;
                if (boardRow < 0 || boardRow >= ROWS || boardColumn < 0 || boardColumn >= COLUMNS
                        || board[boardRow][boardColumn] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private void lockPiece() {
        for (int row = 0; row < piece.length; row++) {
            for (int column = 0; column < piece.length; column++) {
                if (piece[row][column] != 0) {
                    board[pieceY + row][pieceX + column] = piece[row][column];
                }
            }
        }
        placedPieces++;
        // Rows are cleared before the next piece spawns, so the spawn test sees the board after
        // the clear.
        clearRows();
        spawnPiece();
    }

    /**
     * Removes the full rows, moving the rows above them down, and scores them. Every 10 rows the
     * level rises, unless the player keeps the level.
     */
    private void clearRows() {
        int target = ROWS - 1;
        for (int row = ROWS - 1; row >= 0; row--) {
            boolean full = true;
            for (int cell : board[row]) {
                full &= cell != 0;
            }
            if (!full) {
                // Kept rows move down in order as array references; full rows are skipped and so
                // dropped.
                board[target--] = board[row];
            }
        }
        // Each skipped row leaves one slot free at the top: one full row on the board ends with
        // target at 0, so cleared is 1.
        int cleared = target + 1;
        for (; target >= 0; target--) {
            // Fresh arrays, so no top row shares storage with a row that moved down.
            board[target] = new int[COLUMNS];
        }
        if (cleared > 0) {
            // Three rows at level 2 score 300 * 3 = 900; the long factor keeps the product in long
            // arithmetic.
            score += ROW_POINTS[cleared] * (level + 1L);
            if (!GameActivity.keepLevel) {
                // The level rises once for each multiple of ten rows passed: from 8 rows, clearing
                // 3 gives 11 / 10 - 8 / 10 = 1.
                level += (rows + cleared) / 10 - rows / 10;
            }
            rows += cleared;
        }
    }

    /**
     * A new random piece at the top middle. When it does not fit, the game is over: the score is
     * submitted and the result shown on the UI thread.
     */
    private void spawnPiece() {
        // Piece numbers run 1 to 7. Multiplying the 0/1 shape by the number lets each cell carry
        // its colour index.
        int number = random.nextInt(PIECES.length) + 1;
        int[][] shape = PIECES[number - 1];
        piece = new int[shape.length][shape.length];
        for (int row = 0; row < shape.length; row++) {
            for (int column = 0; column < shape.length; column++) {
                piece[row][column] = shape[row][column] * number;
            }
        }
        // Centred: a 4-wide box starts at column 3, a 2-wide one at 4, and a 3-wide one at 3.
        pieceX = (COLUMNS - shape.length) / 2;
        pieceY = 0;
        if (!fits(piece, pieceX, pieceY)) {
            playing = false;
            activity.submitScore(score);
            // Copied here, under the lock, so the result shows the values at the moment the game
            // ended, whatever changes before the posted task runs.
            long finalScore = score;
            String time = getGameTime();
            int apm = getApm();
            activity.runOnUiThread(() -> activity.showResult(finalScore, time, apm));
        }
    }
}
