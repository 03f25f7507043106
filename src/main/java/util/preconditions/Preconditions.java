/*
 * Validates caller-supplied conditions on files, numbers, text, iterables and objects. When a
 * condition does not hold it throws a runtime exception; otherwise it returns normally. Each check
 * comes as a pair: a short form passes IllegalArgumentException.class to a long form, and the long
 * form tests the condition and hands the message and exception class to the private throwFailure.
 * throwFailure builds the exception reflectively through a public String constructor, and falls
 * back to a plain RuntimeException when that cannot be done. The class keeps no per-call state,
 * and callers reach it through the single shared instance.
 */
package util.preconditions;

import java.io.File;
import java.lang.reflect.Constructor;

import kotlin.text.Regex;

// A checker for validating preconditions.
public final class Preconditions {
    /**
     * The only instance, since the constructor is private; it holds no fields, so every caller
     * shares it without carrying state from one check to the next.
     */
    public static final Preconditions instance = new Preconditions();

    /**
     * Private so that instance above stays the one object of this class.
     */
    private Preconditions() {
    }

    /**
     * Never returns normally: every path ends in the throw at the bottom, so each check can treat
     * the call as the end of its failing branch.
     */
    private void throwFailure(final String exceptionMessage, final Class<? extends RuntimeException> exceptionClass) {
        RuntimeException exception;

        try {
            // getConstructor only finds a public constructor taking exactly one String; a class
            // without one throws NoSuchMethodException here, which the catch below turns into the
            // fallback.
            final Constructor<? extends RuntimeException> exceptionClassConstructor = exceptionClass
                    .getConstructor(String.class);
            // Reflective creation can also fail here. That happens if the class is abstract, if
            // its constructor throws (wrapped as InvocationTargetException), or if exceptionClass
            // is null, which raises NullPointerException one line earlier; each of these is an
            // Exception and lands in the catch.
            exception = exceptionClassConstructor.newInstance(exceptionMessage);
        } catch (Exception ignored) {
            // If we fail to create the exception, just throw a plain RuntimeException.
            exception = new RuntimeException(exceptionMessage);
        }

        // The message reaches the thrown exception unchanged on both paths, so a caller sees the
        // same text whether the requested type or the fallback was built.
        throw exception;
    }

    /**
     * Short form; failures surface as IllegalArgumentException, as with every other short form in
     * this class.
     */
    public void checkExists(final File file, final String exceptionMessage) {
        this.checkExists(file, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkExists(
            final File file,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // file must not be null: exists() is called on it directly, so a null file ends in
        // NullPointerException rather than the requested exception class.
        if (!file.exists()) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkIsDirectory(final File file, final String exceptionMessage) {
        this.checkIsDirectory(file, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkIsDirectory(
            final File file,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // isDirectory() is false for a path that does not exist, so this check also rejects
        // missing paths; a caller that wants a separate message for that case must call
        // checkExists first.
        if (!file.isDirectory()) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkIsFile(final File file, final String exceptionMessage) {
        this.checkIsFile(file, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkIsFile(
            final File file,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // isFile() is false both for directories and for missing paths, so this one call rejects
        // both cases.
        if (!file.isFile()) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterThan(final double value, final double referenceValue, final String exceptionMessage) {
        this.checkGreaterThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterThan(
            final double value,
            final double referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Strict comparison: equal values fail, e.g. value 5.0 with referenceValue 5.0 throws. A
        // NaN value passes, because every comparison with NaN is false.
        if (value <= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterThan(final float value, final float referenceValue, final String exceptionMessage) {
        this.checkGreaterThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterThan(
            final float value,
            final float referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Same strict rule as the double form; float arguments stay on this overload because it
        // matches them exactly.
        if (value <= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterThan(final int value, final int referenceValue, final String exceptionMessage) {
        this.checkGreaterThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterThan(
            final int value,
            final int referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // For ints, value 4 with referenceValue 3 passes, and 3 with 3 throws.
        if (value <= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterThan(final long value, final long referenceValue, final String exceptionMessage) {
        this.checkGreaterThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterThan(
            final long value,
            final long referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Long values compare directly, so numbers outside the int range such as 3000000000L are
        // not truncated.
        if (value <= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterThan(final short value, final short referenceValue, final String exceptionMessage) {
        this.checkGreaterThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterThan(
            final short value,
            final short referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Both shorts are widened to int before comparing, so the result matches the int form for
        // the same numbers.
        if (value <= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkNotBlank(final CharSequence text, final String exceptionMessage) {
        this.checkNotBlank(text, exceptionMessage, IllegalArgumentException.class);
    }

    /**
     * Kotlin's Regex.matches must match the whole text, so "  \t" fails while " a " passes. The
     * null and length tests run first, so the regex never sees null or an empty string. A new
     * Regex is compiled on each call.
     */
    public void checkNotBlank(
            final CharSequence text,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Fails on null, empty, or whitespace-only text
        if (text == null || text.length() == 0 || new Regex("\\s+").matches(text)) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkNotEmpty(final CharSequence text, final String exceptionMessage) {
        this.checkNotEmpty(text, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkNotEmpty(
            final CharSequence text,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Null is tested before length(), so a null text throws the requested exception instead of
        // NullPointerException; whitespace-only text such as " " passes here, unlike in
        // checkNotBlank.
        if (text == null || text.length() == 0) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkNotEmpty(final Iterable<?> iterable, final String exceptionMessage) {
        this.checkNotEmpty(iterable, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkNotEmpty(
            final Iterable<?> iterable,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Unlike the CharSequence form, this one has no null test: a null iterable throws
        // NullPointerException from iterator(). Only one hasNext() call is made on a fresh
        // iterator, so the elements are not walked.
        if (!iterable.iterator().hasNext()) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkNotEqual(final Object object1, final Object object2, final String exceptionMessage) {
        this.checkNotEqual(object1, object2, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkNotEqual(
            final Object object1,
            final Object object2,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Two nulls count as equal and fail, while a null first argument with a non-null second
        // passes. Otherwise object1's equals decides, so an asymmetric equals can give a different
        // result if the arguments are swapped.
        if (object1 == null && object2 == null || object1 != null && object1.equals(object2)) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkNotNull(final Object obj, final String exceptionMessage) {
        this.checkNotNull(obj, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkNotNull(
            final Object obj,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // The short form reports a null as IllegalArgumentException; passing
        // NullPointerException.class to this long form reports it as that type instead.
        if (obj == null) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessThan(final double value, final double referenceValue, final String exceptionMessage) {
        this.checkLessThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessThan(
            final double value,
            final double referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Strict: equal values fail, e.g. 2.0 with 2.0 throws; a NaN value passes, since value >=
        // referenceValue is false for NaN.
        if (value >= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    /**
     * @throws IllegalArgumentException
     */
    public void checkGreaterOrEqual(final double value, final double referenceValue, final String exceptionMessage) {
        // Inclusive bound: equal values pass, and only a value below referenceValue fails.
        this.checkGreaterOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessThan(final float value, final float referenceValue, final String exceptionMessage) {
        this.checkLessThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterOrEqual(
            final double value,
            final double referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Value 3.0 with referenceValue 3.0 passes and 2.9 throws; NaN passes too, since value <
        // referenceValue is false for it.
        if (value < referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessThan(
            final float value,
            final float referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Same strict rule as the double checkLessThan, applied to floats.
        if (value >= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterOrEqual(final float value, final float referenceValue, final String exceptionMessage) {
        this.checkGreaterOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessThan(final int value, final int referenceValue, final String exceptionMessage) {
        this.checkLessThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterOrEqual(
            final float value,
            final float referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Inclusive like the double form: a float equal to referenceValue passes.
        if (value < referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessThan(
            final int value,
            final int referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Value 9 with referenceValue 10 passes, and 10 with 10 throws.
        if (value >= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterOrEqual(final int value, final int referenceValue, final String exceptionMessage) {
        this.checkGreaterOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessThan(final long value, final long referenceValue, final String exceptionMessage) {
        this.checkLessThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterOrEqual(
            final int value,
            final int referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Inclusive lower bound: with referenceValue 0 this accepts 0 and every positive int, and
        // rejects -1.
        if (value < referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessThan(
            final long value,
            final long referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Long comparison is exact over the whole long range, with no conversion to double.
        if (value >= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterOrEqual(final long value, final long referenceValue, final String exceptionMessage) {
        this.checkGreaterOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessThan(final short value, final short referenceValue, final String exceptionMessage) {
        this.checkLessThan(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterOrEqual(
            final long value,
            final long referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        if (value < referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessThan(
            final short value,
            final short referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Shorts are widened to int for the comparison; value 7 with referenceValue 7 throws.
        if (value >= referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkGreaterOrEqual(final short value, final short referenceValue, final String exceptionMessage) {
        this.checkGreaterOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkTrue(final boolean expression, final String exceptionMessage) {
        this.checkTrue(expression, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkGreaterOrEqual(
            final short value,
            final short referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Widened to int as well; value 7 with referenceValue 7 passes here.
        if (value < referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkTrue(
            final boolean expression,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Fails when expression is false. The caller evaluates the expression and builds the
        // message before this runs, so that work happens even when the check passes.
        if (!expression) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessOrEqual(final double value, final double referenceValue, final String exceptionMessage) {
        this.checkLessOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessOrEqual(
            final double value,
            final double referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Inclusive upper bound: a value equal to referenceValue passes, e.g. 1.0 with 1.0, and
        // only a larger value throws; NaN passes.
        if (value > referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessOrEqual(final float value, final float referenceValue, final String exceptionMessage) {
        this.checkLessOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessOrEqual(
            final float value,
            final float referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Float form of the same inclusive rule as the double checkLessOrEqual.
        if (value > referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessOrEqual(final int value, final int referenceValue, final String exceptionMessage) {
        this.checkLessOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessOrEqual(
            final int value,
            final int referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Value 10 with referenceValue 10 passes, and 11 throws.
        if (value > referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessOrEqual(final long value, final long referenceValue, final String exceptionMessage) {
        this.checkLessOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessOrEqual(
            final long value,
            final long referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        if (value > referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkLessOrEqual(final short value, final short referenceValue, final String exceptionMessage) {
        this.checkLessOrEqual(value, referenceValue, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkLessOrEqual(
            final short value,
            final short referenceValue,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Shorts widen to int, so value 5 with referenceValue 5 passes and 6 throws.
        if (value > referenceValue) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkEqual(final Object object1, final Object object2, final String exceptionMessage) {
        this.checkEqual(object1, object2, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkEqual(
            final Object object1,
            final Object object2,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Mirror of checkNotEqual: two nulls pass, and a null object1 with a non-null object2
        // fails without calling equals. A non-null object1 with a null object2 leaves the decision
        // to object1's equals.
        if (object1 == null && object2 != null || object1 != null && !object1.equals(object2)) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }

    public void checkFalse(final boolean expression, final String exceptionMessage) {
        this.checkFalse(expression, exceptionMessage, IllegalArgumentException.class);
    }

    public void checkFalse(
            final boolean expression,
            final String exceptionMessage,
            final Class<? extends RuntimeException> exceptionClass) {
        // Opposite of checkTrue: it throws when the expression is true and returns normally when
        // it is false.
        if (expression) {
            this.throwFailure(exceptionMessage, exceptionClass);
        }
    }
}
