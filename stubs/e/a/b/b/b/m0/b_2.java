// Stand-in for the ad service's interstitial load callback: a() failed, b() loaded.
package e.a.b.b.b.m0;

import e.a.b.b.b.o;

public abstract class b_2 {
    public void a(o loadAdError) {
    }

    public void b(a_2 ad) {
    }
}
