// Stand-in for the support library's activity base, on android.app.Activity.
package d.p.b;

import android.app.Activity;
import android.app.FragmentManager;

public class e_2 extends Activity {
    /**
     * The object to keep over a configuration change such as a rotation; none by default.
     */
    public Object G() {
        return null;
    }

    /**
     * Gives back what G() returned before the configuration change, or null.
     */
    public Object y() {
        return getLastNonConfigurationInstance();
    }

    public FragmentManager z() {
        return getFragmentManager();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return G();
    }
}
