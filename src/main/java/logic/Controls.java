/*
 * Turns presses into Game moves and keeps at most one held move, whose repeat timer the loop
 * thread counts down. Presses arrive on the UI thread and update runs on the loop thread, so both
 * lock this object before move takes the game's own lock.
 */
package logic;

import activities.GameActivity;

/**
 * Turns the on-screen buttons and board touches into moves. A press acts at once; left, right and
 * soft drop then repeat while held, stepped by the loop thread through update. Hard drop and
 * rotate act once a press.
 */
public class Controls {
    private static final int NONE = 0, LEFT = 1, RIGHT = 2, SOFT_DROP = 3;
    // How long a held move waits before it repeats, then between repeats, in milliseconds
    private static final long REPEAT_DELAY = 200;
    private static final long REPEAT_INTERVAL = 60;

    private final GameActivity host;
    private int heldMove = NONE;
    private long untilRepeat;

    public Controls(GameActivity host) {
        this.host = host;
    }

    /**
     * Repeats the held move by the time gone by; called from the loop thread.
     */
    public synchronized void update(long elapsed) {
        if (heldMove == NONE) {
            return;
        }
        untilRepeat -= elapsed;
        // A long frame can owe several repeats: with 10 ms left and a 130 ms frame the timer goes
        // to -120, so the move runs three times and the timer ends at 60.
        while (untilRepeat <= 0) {
            move(heldMove);
            untilRepeat += REPEAT_INTERVAL;
        }
    }

    private void move(int move) {
        if (move == LEFT) {
            host.game.moveLeft();
        } else if (move == RIGHT) {
            host.game.moveRight();
        } else {
            host.game.softDrop();
        }
    }

    private synchronized void press(int move) {
        // A new press replaces any held move, and its first repeat waits the longer delay.
        heldMove = move;
        untilRepeat = REPEAT_DELAY;
        move(move);
    }

    private synchronized void release(int move) {
        // Releasing a move that a later press has replaced leaves the newer one held.
        if (heldMove == move) {
            heldMove = NONE;
        }
    }

    public void leftPressed() {
        press(LEFT);
    }

    public void leftReleased() {
        release(LEFT);
    }

    public void rightPressed() {
        press(RIGHT);
    }

    public void rightReleased() {
        release(RIGHT);
    }

    public void softDropPressed() {
        press(SOFT_DROP);
    }

    public void softDropReleased() {
        release(SOFT_DROP);
    }

    public void hardDropPressed() {
        host.game.hardDrop();
    }

    public void hardDropReleased() {
    }

    public void rotateLeftPressed() {
        host.game.rotateLeft();
    }

    public void rotateLeftReleased() {
    }

    /**
     * The left third of the board moves left, the right third moves right, the middle rotates.
     */
    public void boardPressed(float x, float y) {
        int width = host.boardView.getWidth();
        // On a 900-wide board, x below 300 moves left, 600 and above moves right, and the rest
        // rotates.
        if (x < width / 3f) {
            leftPressed();
        } else if (x >= width * 2 / 3f) {
            rightPressed();
        } else {
            rotateLeftPressed();
        }
    }

    /**
     * Ends the move a board touch holds.
     */
    public synchronized void boardReleased() {
        // Clears whatever move is held, including one started from a button.
        heldMove = NONE;
    }
}
