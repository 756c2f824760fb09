/*
 * Wraps one replaceable value made through wrapper; the box adds no identity of its own, so two
 * boxes with equal values are equal, and toString prints the value or "null".
 */
package com.selnelio.tools.data;

/**
 * 可变的值盒子。equals/hashCode 跟随当前的值，因此放进集合后改值要先取出。
 */
public final class ValueBox<T> {

    private T value;

    private ValueBox(T value) {
        this.value = value;
    }

    public static <T> ValueBox<T> wrapper(T value) {
        return new ValueBox<>(value);
    }

    public T unbox() {
        return value;
    }

    public void reset(T value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ValueBox)) return false;
        Object other = ((ValueBox<?>) o).value;
        // Two boxes holding null are equal; otherwise the held value's equals decides.
        return null == value ? null == other : value.equals(other);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, matching equals, which treats two null boxes as equal.
        return null == value ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
