/*
 * Keeps at most one MediaPlayer for the game's looping track. loadMusic always replaces the
 * current player. play and resume start it only when there is one and sound is on. stop and
 * release drop it, after which nothing plays until loadMusic runs again.
 */
package logic;

import android.media.MediaPlayer;

import com.wakeup.gamexephinh.R;

import activities.GameActivity;

/**
 * The music, on MediaPlayer. Muted, it starts nothing. A player that can't be made (no audio
 * device, or a track the system can't read) is skipped: nothing plays until the next load.
 */
public class SoundManager {
    // The in-game tracks; the level picks one
    private static final int[] GAME_TRACKS = {R.raw.music_1, R.raw.music_2, R.raw.music_3};

    private final GameActivity activity;
    private MediaPlayer player;
    private boolean muted;

    public SoundManager(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the track for the level, looping from the game's music position. type is the kind of
     * music; 2, the in-game music, is the only kind this app has.
     */
    public void loadMusic(int type, int level) {
        release();
        // The level picks the track in turn: level 4 gives 4 % 3 = 1, the second track.
        // MediaPlayer.create returns null when it can't prepare the track.
        player = MediaPlayer.create(activity, GAME_TRACKS[level % GAME_TRACKS.length]);
        if (player != null) {
            player.setLooping(true);
            // Continues from the position the game recorded, which is 0 for a new game.
            player.seekTo(activity.game.getMusicPosition());
        }
    }

    public void play() {
        if (player != null && !muted && !player.isPlaying()) {
            player.start();
        }
    }

    public void resume() {
        play();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops and drops the track: it plays again only after the next loadMusic.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            release();
        }
    }

    public void setMuted(boolean muted) {
        // Sets only the flag: a track already playing keeps playing until it is paused or stopped.
        this.muted = muted;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public int getMusicPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }
}
