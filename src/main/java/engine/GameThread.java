/*
 * Runs the frame loop on its own thread. Each pass measures the milliseconds since the last pass,
 * feeds them to the controls and then to the game, and draws one frame through the board. The
 * volatile flags are set from other threads and read here; run exits at once unless
 * setRunning(true) came first.
 */
package engine;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import activities.GameActivity;

/**
 * The game loop. While running, it advances the controls and the game by the time gone by (not
 * while paused), then has the board draw the game and the overlay on the holder's canvas.
 */
public class GameThread extends Thread {
    // Time between frames, in milliseconds
    private static final long FRAME_TIME = 16;

    private final GameActivity host;
    private final SurfaceHolder holder;
    private volatile boolean running;
    private volatile boolean paused;

    public GameThread(GameActivity host, SurfaceHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void run() {
        long last = System.nanoTime() / 1000000;
        while (running) {
            long now = System.nanoTime() / 1000000;
            if (!paused) {
                host.controls.update(now - last);
                host.game.update(now - last);
            }
            // last moves on even while paused, so the paused time is dropped rather than applied
            // in one jump on resume.
            last = now;

            // The surface may be gone already; there is then nothing to draw on
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    host.boardView.drawGame(canvas);
                } finally {
                    // In finally, so the canvas is unlocked and posted even if drawing throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                // An interrupt only cuts this sleep short; the loop ends only when running is
                // cleared.
                Thread.sleep(FRAME_TIME);
            } catch (InterruptedException e) {
            }
        }
    }
}
