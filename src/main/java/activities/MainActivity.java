/*
 * Collects the player's name, starting level and keep-level choice, and passes them as intent
 * extras to the game screen. High scores live in one SharedPreferences string. onResume reads it
 * into list rows each time the screen shows. addHighScore reads it, inserts, sorts and writes it
 * back through the static context. That context is set in onCreate, so this screen must have been
 * created in the process before addHighScore runs.
 */
package activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.wakeup.gamexephinh.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: the player's name, the starting level, whether to keep it, and the high scores, best
 * first. The scores are kept in SharedPreferences as a JSON list of [score, name] pairs.
 */
public class MainActivity extends Activity {
    private static final String PREFS_HIGH_SCORES = "high_scores";
    private static final String KEY_SCORES = "scores";
    // Set on creation, so that addHighScore reaches the preferences from the game screen
    private static Context appContext;

    private EditText nameField, levelField;
    private CheckBox keepLevelBox;
    private ListView highScoreList;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_main);
        nameField = findViewById(R.id.editName);
        levelField = findViewById(R.id.editLevel);
        keepLevelBox = findViewById(R.id.checkKeepLevel);
        highScoreList = findViewById(R.id.listHighScores);
        findViewById(R.id.btnStart).setOnClickListener(v -> startGame());
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        // Rebuilt on every resume, so a score added during a game shows when the player comes back
        // here.
        for (JSONArray entry : loadHighScores()) {
            rows.add(getString(R.string.high_score_row, entry.optLong(0), entry.optString(1)));
        }
        highScoreList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Opens a new game; an empty level is level 0.
     */
    private void startGame() {
        String level = levelField.getText().toString();
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("mode", GameActivity.MODE_NEW_GAME);
        // The field must hold a whole number or nothing: any other text makes parseInt throw
        // before the game opens.
        intent.putExtra("level", level.isEmpty() ? 0 : Integer.parseInt(level));
        intent.putExtra("playername", nameField.getText().toString());
        intent.putExtra("isKeepLevel", keepLevelBox.isChecked());
        startActivity(intent);
    }

    private static SharedPreferences highScorePrefs() {
        return appContext.getSharedPreferences(PREFS_HIGH_SCORES, Context.MODE_PRIVATE);
    }

    private static List<JSONArray> loadHighScores() {
        List<JSONArray> scores = new ArrayList<>();
        try {
            // With nothing saved yet, the default empty list gives no rows.
            JSONArray saved = new JSONArray(highScorePrefs().getString(KEY_SCORES, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                // Should an entry not be a list, the catch below keeps the entries read before it
                // and drops the rest.
                scores.add(saved.getJSONArray(i));
            }
        } catch (JSONException e) {
            // An unreadable list starts again empty
        }
        return scores;
    }

    /**
     * Records a score with the player's name, keeping the list best first.
     */
    public static synchronized void addHighScore(long score, String playerName) {
        // The class lock keeps two calls from reading the same old list and losing one of the two
        // scores.
        List<JSONArray> scores = loadHighScores();
        scores.add(new JSONArray().put(score).put(playerName));
        // Highest first; the sort is stable, so an equal score stays after those recorded before
        // it. Adding 300 to [500, 200] gives [500, 300, 200]. The list is never trimmed.
        scores.sort((a, b) -> Long.compare(b.optLong(0), a.optLong(0)));
        // apply updates the in-memory preferences at once, so the next load sees this score even
        // before the disk write ends.
        highScorePrefs().edit().putString(KEY_SCORES, new JSONArray(scores).toString()).apply();
    }
}
