// Stand-in for the runtime library's regular-expression class, handing on to java.util.regex.
package k.s1;

import java.util.regex.Pattern;

public final class o {
    private final Pattern pattern;

    public o(String regex) {
        pattern = Pattern.compile(regex);
    }

    /**
     * True when the whole text matches the pattern.
     */
    public boolean i(CharSequence input) {
        return pattern.matcher(input).matches();
    }
}
