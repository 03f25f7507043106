// Stand-in for the ad service's interstitial ad. No ad is fetched or shown: a load hands an empty
// ad to the callback on the main thread, and showing it reports it shown and dismissed at once.
package e.a.b.b.b.m0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.a.b.b.b.g_2;
import e.a.b.b.b.n;

public class a_2 {
    private n fullScreenCallback;

    /**
     * The context, ad unit id and request are ignored, and loadCallback.a is never called here, so
     * every load succeeds.
     */
    public static void e(Context context, String adUnitId, g_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void f(n callback) {
        fullScreenCallback = callback;
    }

    public void i(Activity activity) {
        fullScreenCallback.e();
        fullScreenCallback.b();
    }
}
