// Stand-in for the ad service's ad error.
package e.a.b.b.b;

public class a_2 {
}
