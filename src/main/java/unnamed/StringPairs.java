/*
 * Keeps key/value strings in one flat array, with each key directly followed by its value; the
 * array comes either from the caller or from a Builder's list. get compares keys ignoring case and
 * scans from the end, so for a repeated key the last value wins. equals and hashCode compare the
 * arrays element by element, so order matters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class StringPairs {

    public final String[] pairs;

    public StringPairs(String[] pairs) {
        this.pairs = pairs;
    }

    public StringPairs(Builder builder) {
        pairs = new String[builder.items.size()];
        builder.items.toArray(pairs);
    }

    public String get(String key) {
        // 从后往前查找, 返回最后一次出现的值
        for (int i = pairs.length - 2; i >= 0; i -= 2) {
            if (key.equalsIgnoreCase(pairs[i])) {
                return pairs[i + 1];
            }
        }
        // The result is null when no key matches, including when the array is empty.
        return null;
    }

    public int size() {
        return pairs.length / 2;
    }

    public String getKey(int index) {
        return pairs[index * 2];
    }

    public String getValue(int index) {
        return pairs[index * 2 + 1];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringPairs && Arrays.equals(((StringPairs) other).pairs, pairs);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(pairs);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        int size = size();
        for (int i = 0; i < size; i++) {
            result.append(getKey(i)).append(": ").append(getValue(i)).append("\n");
        }
        return result.toString();
    }

    public static final class Builder {
        public final List<String> items = new ArrayList<>(20);
    }
}
