/*
 * Plain JUnit tests, with no Robolectric, of the Preconditions checker reached through its shared
 * instance. Each check passes silently on good input; otherwise it throws IllegalArgumentException
 * carrying the given message, unless an exception class is passed. The TemporaryFolder rule
 * supplies a real file and directory, and the "missing" path inside it is never created.
 */
package util.preconditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

public class PreconditionsTest {
    /**
     * The shared instance is the only way these tests reach the checks.
     */
    private static final Preconditions check = Preconditions.instance;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void fails(Runnable call) {
        // assertThrows also accepts subclasses, but the message must be exactly the one that was
        // passed.
        assertEquals("bad", assertThrows(IllegalArgumentException.class, call::run).getMessage());
    }

    @Test
    public void fileChecks() throws IOException {
        File file = folder.newFile();
        File missing = new File(folder.getRoot(), "missing");
        check.checkExists(file, "bad");
        check.checkIsFile(file, "bad");
        check.checkIsDirectory(folder.getRoot(), "bad");
        fails(() -> check.checkExists(missing, "bad"));
        // The root exists but is a directory, so checkIsFile fails where checkExists would pass.
        fails(() -> check.checkIsFile(folder.getRoot(), "bad"));
        fails(() -> check.checkIsDirectory(file, "bad"));
    }

    @Test
    public void numberChecksAreStrictOrTakeEqual() {
        // The OrEqual forms accept equal values, while GreaterThan and LessThan reject them. The
        // int, long, double, float and short overloads all behave the same way.
        check.checkGreaterOrEqual(1, 1, "bad");
        check.checkLessOrEqual(1L, 1L, "bad");
        check.checkGreaterThan(2.0, 1.0, "bad");
        check.checkLessThan((short) 1, (short) 2, "bad");
        fails(() -> check.checkGreaterThan(1, 1, "bad"));
        fails(() -> check.checkLessThan(1f, 1f, "bad"));
        // The value comes first and the bound second: 0.5 is below 1.0, so this fails.
        fails(() -> check.checkGreaterOrEqual(0.5, 1.0, "bad"));
        fails(() -> check.checkLessOrEqual((short) 2, (short) 1, "bad"));
    }

    @Test
    public void textBlankIsNotEmpty() {
        // checkNotEmpty looks only at length, so whitespace passes. checkNotBlank rejects
        // whitespace-only text and null.
        check.checkNotEmpty(" \t", "bad");
        check.checkNotBlank(" a ", "bad");
        fails(() -> check.checkNotBlank(" \t", "bad"));
        fails(() -> check.checkNotBlank(null, "bad"));
        fails(() -> check.checkNotEmpty("", "bad"));
    }

    @Test
    public void iterableEqualityNullAndBooleanChecks() {
        check.checkNotEmpty(Collections.singletonList(1), "bad");
        // Two nulls count as equal. A null against "a" counts as different, and gives
        // IllegalArgumentException, not NullPointerException.
        check.checkEqual(null, null, "bad");
        check.checkNotEqual("a", null, "bad");
        check.checkNotNull("a", "bad");
        check.checkTrue(true, "bad");
        check.checkFalse(false, "bad");
        fails(() -> check.checkNotEmpty(Collections.emptyList(), "bad"));
        fails(() -> check.checkEqual("a", null, "bad"));
        fails(() -> check.checkNotEqual(null, null, "bad"));
        fails(() -> check.checkNotNull(null, "bad"));
        fails(() -> check.checkTrue(false, "bad"));
        fails(() -> check.checkFalse(true, "bad"));
    }

    // Has no constructor taking a single String
    public static class NoMessageException extends RuntimeException {
    }

    @Test
    public void failsWithTheChosenClassOrAPlainRuntimeException() {
        // When the given class takes a message, that class is thrown with it.
        assertEquals("bad", assertThrows(IllegalStateException.class,
                () -> check.checkTrue(false, "bad", IllegalStateException.class)).getMessage());
        // NoMessageException cannot take the message, so a plain RuntimeException carrying it is
        // thrown instead. getClass pins the exact class, because assertThrows also accepts
        // subclasses.
        RuntimeException plain = assertThrows(RuntimeException.class,
                () -> check.checkNotNull(null, "bad", NoMessageException.class));
        assertEquals(RuntimeException.class, plain.getClass());
        assertEquals("bad", plain.getMessage());
    }
}
