// Stand-in for the library's non-null annotation: marks a parameter or value that is never null.
package d.a;

public @interface j0 {
}
