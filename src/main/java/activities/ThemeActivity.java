/*
 * Lists the theme names. On a pick, it reopens the game screen in resume mode with the current
 * game's level, player name and keep-level setting, read from GameActivity's static fields, and
 * passes the list position under "dauxanh".
 */
package activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wakeup.gamexephinh.R;

/**
 * The eight themes, in applyButtonTheme's order. Picking one goes back to the game in that theme.
 */
public class ThemeActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.themes)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("mode", GameActivity.MODE_RESUME_GAME);
        intent.putExtra("level", GameActivity.currentLevel);
        intent.putExtra("playername", GameActivity.playerName);
        intent.putExtra("isKeepLevel", GameActivity.keepLevel);
        intent.putExtra("need_update", true);
        intent.putExtra("dauxanh", position);
        // If the game screen is already running in this task, CLEAR_TOP closes what lies above it
        // and brings it back rather than stacking a new one; finish closes this list as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
