/*
 * Draws three text lines at the top left and, when the game is over or paused, one large centred
 * word. The sizes follow the canvas height. It is called from drawGame on the loop thread, and
 * each getter takes the game's lock in turn.
 */
package logic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wakeup.gamexephinh.R;

import activities.GameActivity;

/**
 * Draws the score, level and play time over the board, and says when the game is paused or over.
 */
public class Overlay {
    private final GameActivity host;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Overlay(GameActivity host) {
        this.host = host;
        paint.setColor(Color.WHITE);
    }

    public void draw(Canvas canvas) {
        Game game = host.game;
        // A 1920-high canvas gives 64-pixel text, with baselines at 96, 192 and 288.
        float size = canvas.getHeight() / 30f;
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(host.getString(R.string.overlay_score, game.getScore()), size / 2, size * 1.5f, paint);
        canvas.drawText(host.getString(R.string.overlay_level, game.getLevel()), size / 2, size * 3, paint);
        canvas.drawText(host.getString(R.string.overlay_time, game.getGameTime()), size / 2, size * 4.5f, paint);

        // Game over wins over paused.
        int state = !game.isPlaying() ? R.string.game_over : game.isPaused() ? R.string.paused : 0;
        if (state != 0) {
            paint.setTextSize(size * 2);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(host.getString(state), canvas.getWidth() / 2f, canvas.getHeight() / 2f, paint);
        }
    }
}
