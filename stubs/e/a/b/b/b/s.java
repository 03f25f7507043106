// Stand-in for the ad service's entry point. No ad service is reached: it reports itself
// initialised at once.
package e.a.b.b.b;

import android.content.Context;

public class s {
    /**
     * The listener runs inside g, before it returns, not later.
     */
    public static void g(Context context, e.a.b.b.b.k0.c_2 listener) {
        listener.a(new e.a.b.b.b.k0.b_2());
    }
}
