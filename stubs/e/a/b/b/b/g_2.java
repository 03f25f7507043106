// Stand-in for the ad service's ad request and its builder.
package e.a.b.b.b;

public class g_2 {
    public static class a_2 {
        public g_2 d() {
            return new g_2();
        }
    }
}
