/*
 * Draws the board on a SurfaceView and ties the game loop's life to the surface's. init must be
 * called for the callbacks to fire at all. setHost must come before the surface is created, since
 * every callback and drawGame go through the host's game, overlay and thread methods.
 */
package game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import activities.GameActivity;
import logic.Game;

/**
 * The board. Its surface starts the game loop when it is created and stops it when it is
 * destroyed; the loop has it draw the game and the overlay.
 */
public class BlockBoardView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int WELL_COLOR = 0xFF202030;

    private GameActivity host;
    private final Paint paint = new Paint();

    public BlockBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        getHolder().addCallback(this);
    }

    public void setHost(GameActivity host) {
        this.host = host;
    }

    /**
     * Draws the well, its blocks and the falling piece, then the overlay; called from the loop
     * thread.
     */
    public void drawGame(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        // The largest square cell that fits 10 by 20 in the canvas, centred across: a 1080 x 1920
        // canvas gives min(108, 96) = 96 and left = (1080 - 960) / 2 = 60.
        float cell = Math.min(canvas.getWidth() / (float) Game.COLUMNS, canvas.getHeight() / (float) Game.ROWS);
        float left = (canvas.getWidth() - cell * Game.COLUMNS) / 2;
        paint.setColor(WELL_COLOR);
        canvas.drawRect(left, 0, left + cell * Game.COLUMNS, cell * Game.ROWS, paint);
        for (int row = 0; row < Game.ROWS; row++) {
            for (int column = 0; column < Game.COLUMNS; column++) {
                int color = host.game.colorAt(row, column);
                if (color != 0) {
                    paint.setColor(color);
                    // Inset one pixel on each side, which leaves a dark line between neighbouring
                    // blocks.
                    canvas.drawRect(left + column * cell + 1, row * cell + 1,
                            left + (column + 1) * cell - 1, (row + 1) * cell - 1, paint);
                }
            }
        }
        host.overlay.draw(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        host.startGameThread(this);
    }

    /**
     * Nothing to do here: drawGame reads the canvas size every frame.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        host.stopGame();
    }
}
