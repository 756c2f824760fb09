// Stand-in for the Pangle (TT) ad SDK's FilterWord (a dislike reason).
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
