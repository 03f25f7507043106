// Stand-in for the library's nullable annotation: marks a parameter or value that may be null.
package d.a;

public @interface k0 {
}
