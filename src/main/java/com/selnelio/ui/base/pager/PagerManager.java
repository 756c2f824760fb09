/*
 * Keeps the back stack of live pages for one component as ordered keys plus a key-to-page map,
 * next to a stack of PagerState records for pages that exist only as saved state. Callers push or
 * head pages, pop or remove them to learn which page ends up on top, and find the one marked
 * finishing. save merges saved records with the live pages that opt in, and restore loads such a
 * stack back so records can be popped one at a time.
 */
package com.selnelio.ui.base.pager;

import android.support.v4.app.FragmentTransaction;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.ViewComponent;

import java.util.LinkedHashMap;
import java.util.Stack;

class PagerManager<T extends PagerFragment> {
    // Pager堆栈，Key为Pager的getKey()，不可重复
    private final LinkedHashMap<String, T> mPagers = new LinkedHashMap<>();
    /**
     * Keys in push order with the bottom at index 0; page objects live only in the map, so both
     * must change together.
     */
    private final Stack<String> mStack = new Stack<>();
    /**
     * On save these records come before all live pages, so they stay under them.
     */
    private final Stack<PagerState> mSavedStack = new Stack<>();

    private final ViewComponent mComponent;

    PagerManager(ViewComponent component) {
        mComponent = component;
    }

    FragmentTransaction begin() {
        return mComponent.getTheFragmentManager().beginTransaction();
    }

    void push(T pager) {
        // Duplicate keys are rejected, which keeps the map and the stack one-to-one.
        if (mPagers.containsKey(pager.getKey())) {
            throw new IllegalStateException("\u6b64PagerFragment\u5df2\u88ab\u6dfb\u52a0");
        }

        mPagers.put(pager.getKey(), pager);
        mStack.push(pager.getKey());
    }

    void push(PagerState state) {
        // Uses the stack's contains, so a record equal to one already held is refused.
        if (mSavedStack.contains(state)) {
            throw new IllegalStateException("\u91cd\u590d\u7684\u6062\u590d\u72b6\u6001");
        }

        mSavedStack.push(state);
    }

    void head(T pager) {
        if (mPagers.containsKey(pager.getKey())) {
            throw new IllegalStateException("\u6b64Pager\u5df2\u88ab\u6dfb\u52a0");
        }

        mPagers.put(pager.getKey(), pager);
        // head adds a page at the bottom of the stack, under every page already present.
        mStack.insertElementAt(pager.getKey(), 0);
    }

    KeyValuePair<T, T> pop() {
        if (!mStack.isEmpty()) {
            // Returns (removed page, new top). Example: stack A,B,C gives (C, B); a single page
            // gives (A, null); an empty stack returns null.
            T removed = mPagers.remove(mStack.pop());
            T top = mStack.isEmpty() ? null : (mPagers.get(mStack.peek()));
            return new KeyValuePair<>(removed, top);
        }

        return null;
    }

    int size() {
        // Counts live pages and saved records together, e.g. 2 live plus 3 saved gives 5.
        return mStack.size() + mSavedStack.size();
    }

    PagerState restore() {
        return !mSavedStack.isEmpty() ? mSavedStack.pop() : null;
    }

    KeyValuePair<T, T> remove(String key) {
        // Unlike pop, this removes a page from any position; the top reported is whatever is then
        // on top.
        if (mStack.contains(key)) {
            mStack.remove(key);

            T removed = mPagers.remove(key);
            T top = mStack.isEmpty() ? null : (mPagers.get(mStack.peek()));
            return new KeyValuePair<>(removed, top);
        }

        return null;
    }

    T peek() {
        return !mStack.isEmpty() ? mPagers.get(mStack.peek()) : null;
    }

    T finishing() {
        // Scans from bottom to top and returns the first page marked finishing by markFinishing.
        for (int i = 0; i < mStack.size(); i++) {
            T pager = mPagers.get(mStack.get(i));
            if (pager.isFinishing()) {
                return pager;
            }
        }
        return null;
    }

    boolean contains(T pager) {
        return mPagers.containsKey(pager.getKey());
    }

    Stack<PagerState> save() {
        // Saved records go first, then live pages bottom to top; a page whose onSaveState returns
        // false is left out.
        Stack<PagerState> results = new Stack<>();
        results.addAll(mSavedStack);
        for (int i = 0; i < mStack.size(); i++) {
            T pager = mPagers.get(mStack.get(i));
            if (pager.onSaveState()) {
                results.add(new PagerState(pager.getClass(), pager.getArguments(), pager.getRequestCode()));
            }
        }

        return results;
    }

    void restore(Stack<PagerState> state) {
        mSavedStack.clear();
        mSavedStack.addAll(state);
    }
}
