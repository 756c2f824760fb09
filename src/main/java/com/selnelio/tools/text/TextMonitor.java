/*
 * Limits an EditText to a maximum length in which each character that TextKits.isChinese rejects
 * counts as half. addTextFilter attaches a watcher whose beforeTextChanged and onTextChanged both
 * feed calc, which keeps a running count of such characters in the instance fields. onTextChanged
 * then trims the text with an InputFilter.LengthFilter and setText when the weighted length passes
 * the limit, and reports the outcome to a TextFilterResult. The counters live on the instance and
 * addTextFilter resets them, so one monitor tracks one EditText at a time.
 */
package com.selnelio.tools.text;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.selnelio.tools.Listener;

public class TextMonitor {
    /**
     * Start offset of the change being handled; preStart holds the start of the previous change
     * and is set only after calc has run.
     */
    private int _start;
    private int preStart;
    private int filterLength;
    /**
     * Running number of non-Chinese characters in the text; halved with integer division it is
     * taken off the raw length, so 3 such characters reduce the weighted length by 1.
     */
    private int excludeChineseLength;
    /**
     * Snapshot of excludeChineseLength, restored by calc when an insertion starts at the same
     * offset as the previous change.
     */
    private int preExclude;

    TextMonitor() {
    }

    /**
     * Updates excludeChineseLength for the changed characters and, on insertion only, returns how
     * many trailing inserted characters push the weighted length past maxLength. Example with
     * maxLength 2, empty text and "中中中" inserted: currLength 3, len 3, and the test 2 < 3 - 3 + (i
     * + 1) - 0 first holds at i = 2, so 1 is returned.
     */
    private int calc(int currLength, String text, int maxLength, boolean delete) {
        int exclude = 0;
        if (!TextUtils.isEmpty(text)) {
            // An insertion at the same offset as the last change first rolls the count back to the
            // snapshot, so re-inserted characters are not counted twice.
            if (_start == preStart && !delete) {
                excludeChineseLength = preExclude;
            }

            final int len = text.length();
            for (int i = 0; i < len; i++) {
                if (!TextKits.isChinese(text.charAt(i))) {
                    if (delete) {
                        excludeChineseLength--;
                    } else {
                        excludeChineseLength++;
                    }
                }

                if (!delete) {
                    if (maxLength < (currLength - len + (i + 1) - excludeChineseLength / 2)) {
                        exclude += 1;
                    }
                }
            }
        }

        if (_start != preStart || delete) {
            preExclude = excludeChineseLength;
        }

        return exclude;
    }

    void addTextFilter(final EditText editText, final int maxLength, final TextFilterResult result) {
        excludeChineseLength = 0;
        preStart = 0;
        preExclude = 0;
        _start = 0;
        filterLength = 0;

        editText.addTextChangedListener(new Listener.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                // Removed or replaced characters are counted here, before they vanish from the
                // text.
                if (0 != count) {
                    // The returned excess is ignored here; the call only lowers the count for the
                    // characters being removed.
                    calc(text.toString().length(),
                            text.toString().substring(start, count + start), maxLength, true);
                }
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
                _start = start;

                int exclude = 0;
                if (0 != count) {
                    exclude = calc(text.toString().length(),
                            text.toString().substring(start, count + start), maxLength, false);
                }

                preStart = start;
                int countLength = text.toString().length() - excludeChineseLength / 2;
                // Over the limit, the filter caps the raw length at the current length minus the
                // excess, and setText drops that many characters from the end before the cursor
                // moves to the end.
                if (countLength > maxLength) {
                    editText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(text.toString().length() - exclude)
                    });
                    filterLength = text.toString().length() - exclude;
                    // setText below calls this watcher again, and that nested pass subtracts the
                    // old text and counts the trimmed one.
                    editText.setText(text.toString().substring(0, text.toString().length() - exclude));
                    editText.setSelection(editText.getText().toString().length());
                    countLength = maxLength;
                } else {
                    // Every character weighs at least one half, so within the limit the raw text
                    // can reach at most maxLength * 2 characters.
                    editText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(maxLength * 2)
                    });
                }

                // When the text length equals the length set by the last trim, as in the nested
                // pass from setText, the reported count is pinned to maxLength and the marker
                // cleared.
                if (!TextUtils.isEmpty(text.toString()) && filterLength == text.toString().length()) {
                    countLength = maxLength;
                    filterLength = 0;
                }

                if (result != null) {
                    // Reports the inserted substring, the raw length, the weighted length clamped
                    // to at least 0, and whether TextKits.containsEmoj finds emoji in the
                    // EditText's current text.
                    result.onTextChange(text.toString().substring(start, start + count),
                            text.toString().length(),
                            countLength >= 0 ? countLength : 0,
                            TextKits.containsEmoj(editText.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (result != null) {
                    result.afterTextChange(s);
                }
            }
        });
    }

    //<editor-fold desc="Listener">
    public static class TextFilterResult {
        public void onTextChange(String input, int charsLength, int charsLeft, boolean containsEmoj) {
        }

        public void afterTextChange(Editable s) {
        }
    }

    public static class TextLimitCallback {
        public void onTextChanged(int count) {
        }
    }
    //</editor-fold>
}
