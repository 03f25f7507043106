// Stand-in for the ad service's full-screen callback: b() dismissed, c() failed to show, e() shown.
package e.a.b.b.b;

public abstract class n {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
