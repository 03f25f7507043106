// Stand-in for the ad service's load error.
package e.a.b.b.b;

public class o {
}
