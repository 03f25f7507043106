// Stand-in for the library's requires-API annotation: the member needs at least API level api().
package d.a;

public @interface p0 {
    int api();
}
