// Stand-in for the support library's dialog-fragment base, on android.app.DialogFragment.
package d.p.b;

import android.app.DialogFragment;
import android.app.FragmentManager;

public class c extends DialogFragment {
    public void z2(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void u2(boolean cancelable) {
        setCancelable(cancelable);
    }
}
