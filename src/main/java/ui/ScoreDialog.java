/*
 * Shows the result passed in through setGameResult, which must be called before the dialog is
 * shown, with the name read from the host's game. The hosting activity must be a GameActivity,
 * since onCreateDialog casts to it and both buttons call back into it.
 */
package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.wakeup.gamexephinh.R;

import activities.GameActivity;

/**
 * The result at game over: the player's name, score, play time and blocks. Continue starts a new
 * game carrying the score; Exit closes the game screen.
 */
public class ScoreDialog extends DialogFragment {
    private long score;
    private String time;
    private int blocks;

    public void setGameResult(long score, String time, int blocks) {
        this.score = score;
        this.time = time;
        this.blocks = blocks;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GameActivity host = (GameActivity) getActivity();
        return new AlertDialog.Builder(host)
                .setTitle(R.string.game_over)
                .setMessage(getString(R.string.result, host.game.getPlayerName(), score, time, blocks))
                .setPositiveButton(R.string.continue_game, (dialog, which) -> host.restartWithScore())
                .setNegativeButton(R.string.exit, (dialog, which) -> host.finish())
                .create();
    }
}
