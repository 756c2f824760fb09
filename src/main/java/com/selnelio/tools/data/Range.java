/*
 * Immutable pair of bounds; both factories store the given bounds exactly as passed, and toString
 * prints them in brackets.
 */
package com.selnelio.tools.data;

/**
 * 闭区间 [lower, upper]
 */
public final class Range<T extends Comparable<? super T>> {

    private final T lower;
    private final T upper;

    private Range(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public static <T extends Comparable<? super T>> Range<T> from(T lower, T upper) {
        return new Range<>(lower, upper);
    }

    public static <T extends Comparable<? super T>> Range<T> create(T lower, T upper) {
        return new Range<>(lower, upper);
    }

    public T getLower() {
        return lower;
    }

    public T getUpper() {
        return upper;
    }

    @Override
    public String toString() {
        // Example: from(1, 5) prints as "[1, 5]".
        return "[" + lower + ", " + upper + "]";
    }
}
