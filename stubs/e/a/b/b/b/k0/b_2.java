// Stand-in for the ad service's initialisation status.
package e.a.b.b.b.k0;

public class b_2 {
}
