/*
 * Static text utilities for Android views. Display width counts each wide CJK-range char as one
 * unit and narrow chars as half a unit each, rounded up in total; truncateToWidth and the three
 * ellipsizing methods build on it. Regex validators check input strings, splitGraphemes groups
 * BreakIterator clusters around zero-width joiners, and two binders attach length-capped watchers
 * to an EditText that update a hint.
 */
package unnamed;

import com.selnelio.tools.text.TextKits;
import com.selnelio.tools.text.TextMonitor;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class TextHelper {

    /**
     * The system line separator, or "\n" when the property is unset; flattenLines uses it both as
     * a replacement and as a regex.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    /**
     * The new text monitor is only bound to the field here and is not kept.
     */
    public static void setupInputLimit(@NonNull EditText editText, int maxLength, TextMonitor.TextFilterResult limitListener) {
        TextKits.addTextFilter(editText, maxLength, limitListener);
    }

    /**
     * Empty or null text clears the view. Otherwise the trimmed text is shown, the trimmed dummy
     * replaces whitespace-only text, and text wider than maxWidth is cut by truncateToWidth with
     * "..." appended.
     */
    public static void setEllipsizedText(@NonNull TextView textView, int maxWidth, String text, String dummy) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            text = TextUtils.isEmpty(text.trim()) ? dummy.trim() : (getDisplayWidth(text.trim()) > maxWidth) ? truncateToWidth(text.trim(), maxWidth) + "..." : text.trim();
            textView.setText(text);
        }
    }

    public static boolean hasInvalidChar(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Steps one code point at a time, so a surrogate pair is tested as a single value; a lone
        // surrogate yields its own D800 to DFFF value, which lies outside every allowed range and
        // counts as invalid.
        for (int i = 0, c; i < input.length(); i += Character.charCount(c)) {
            c = input.codePointAt(i);
            // Allowed code points are NUL, tab, LF, CR, space through 0xD7FF, 0xE000 through
            // 0xFFFD, and 0x10000 through 0x10FFFF. Null or empty input is never invalid.
            if (c != 0x0 && c != 0x9 && c != 0xA && c != 0xD && (c < ' ' || c > 0xD7FF) && (c < 0xE000 || c > 0xFFFD) && (c < 0x10000 || c > 0x10FFFF)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts exactly 4 to 6 ASCII digits, so "0421" passes and "042" fails; null input throws, as
     * it does in the other matches-based checks.
     */
    public static boolean checkCode(String input) {
        String pattern = "^[0-9]{4,6}$";
        return input.matches(pattern);
    }

    public static boolean checkEmail(String input) {
        String pattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return input.matches(pattern);
    }

    /**
     * Allows 6 to 15 ASCII letters or digits and nothing else, so "abc12" fails for being five
     * chars long.
     */
    public static boolean checkPassword(String input) {
        return input.matches("^[0-9a-zA-Z]{6,15}$");
    }

    /**
     * Requires eleven digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
     */
    public static boolean checkPhone(String input) {
        String pattern = "^1[34578][0-9]{9}$";
        return input.matches(pattern);
    }

    public static boolean checkWebLink(String input) {
        if (!TextUtils.isEmpty(input) && (input.startsWith("http://") || input.startsWith("https://"))) {
            Uri uri = Uri.parse(input);
            return null != uri && !TextUtils.isEmpty(uri.getHost());
        }
        return false;
    }

    /**
     * Allows one or more ASCII letters only; digits, spaces and non-ASCII letters fail.
     */
    public static boolean checkWord(String input) {
        return input.matches("^[a-zA-Z]+$");
    }

    /**
     * Null or empty input gives an empty string rather than null.
     */
    public static String flattenLines(String text) {
        if (!TextUtils.isEmpty(text)) {
            // CRs, alone or before an LF, become separators first so the second pass turns every
            // line break into one space. For example "a\rb\r\nc" gives "a b c" when the separator
            // is "\n".
            return text.replaceAll("\\r\\n?", LINE_SEPARATOR).replaceAll(LINE_SEPARATOR, " ");
        }
        return "";
    }

    /**
     * Chooses the text the same way as setEllipsizedText but skips the empty check, so null text
     * throws; the dummy is shown with color 0xFF999999 and real text with 0xFF333333.
     */
    public static void setEllipsizedTextColored(@NonNull TextView textView, int maxWidth, String text, String dummy) {
        String display = TextUtils.isEmpty(text.trim()) ? dummy.trim() : (getDisplayWidth(text.trim()) > maxWidth) ? truncateToWidth(text.trim(), maxWidth) + "..." : text.trim();
        if (TextUtils.isEmpty(text.trim())) {
            textView.setTextColor(0xFF999999);
        } else {
            textView.setTextColor(0xFF333333);
        }
        textView.setText(display);
    }

    public static int getDisplayWidth(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        // The width is the length minus half the narrow count, rounded down; for example, "ab中"
        // gives 3 - 1 = 2, and "abc" also gives 3 - 1 = 2.
        int width = s.length();
        int narrowCount = 0;
        for (char c : s.toCharArray()) {
            if (!isWideChar(c)) {
                narrowCount++;
            }
        }
        // two narrow characters take the width of one wide character
        int distance = narrowCount / 2;
        width -= distance;
        return width;
    }

    /**
     * String-returning form of setEllipsizedText: empty or null input gives "", and
     * whitespace-only input gives the trimmed dummy.
     */
    public static String ellipsize(int maxWidth, String text, String dummy) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = TextUtils.isEmpty(text.trim()) ? dummy.trim() : (getDisplayWidth(text.trim()) > maxWidth) ? truncateToWidth(text.trim(), maxWidth) + "..." : text.trim();
        return text;
    }

    public static String truncateToWidth(String s, int maxWidth) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        // Checks prefixes of length 0, 1, 2 and so on, and returns the first one whose width
        // reaches maxWidth; each added char raises the width by 0 or 1. For example, "abcdefgh"
        // with maxWidth 3 returns "abcde", since "abcd" measures 2. If no shorter prefix gets
        // there, the result is "". Each step remeasures the whole prefix.
        int len = s.length();
        int width = 0;
        int seg = 0;
        String prefix;
        for (int i = 0; i < len; i = seg) {
            prefix = s.substring(0, i);
            width = getDisplayWidth(prefix);
            if (width < maxWidth) {
                seg = i + 1;
            } else {
                return s.substring(0, i);
            }
        }
        return "";
    }

    // CJK characters and full-width punctuation count as wide
    public static boolean isWideChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * Convenience form of splitGraphemes over the string's chars; null text throws.
     */
    public static List<char[]> splitCharacters(String text) {
        return splitGraphemes(text.toCharArray());
    }

    public static void bindLimitedInput(final EditText editText, final TextView hint,
                                        final int limit, final TextMonitor.TextLimitCallback countChangedListener) {
        // An Enter key release inserts a space at the cursor and consumes the event; the key-down
        // Enter event is returned unconsumed.
        editText.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                editText.getText().insert(editText.getSelectionStart(), " ");
                return true;
            }
            return false;
        });

        // LengthFilter caps the text at limit chars, and the watcher below shows the remaining
        // count.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limit)});
        editText.addTextChangedListener(new TextWatcher() {
            //记录输入的字符串
            public CharSequence str;
            //记录光标位置
            public int editStart;
            public int editEnd;
            public boolean isResetting;

            @Override
            public void afterTextChanged(Editable s) {
                // The setText call below fires this watcher again, and isResetting makes that
                // nested call return at once.
                if (isResetting) {
                    return;
                }

                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                if (null != hint) {
                    // The hint shows limit minus the current length and never goes below "0"; for
                    // example, limit 10 with 7 chars shows "3".
                    if (str.length() > limit) {
                        hint.setText("0");
                    } else {
                        hint.setText((limit - str.length()) + "");
                    }
                }
                if (str.length() > limit) {
                    isResetting = true;
                    // Over the limit, the range from one char before the cursor to the selection
                    // end is deleted, and the result is set back into the field.
                    s.delete(editStart > 0 ? editStart - 1 : 0, editEnd);
                    editText.setText(s);
                }
                if (null != countChangedListener) {
                    countChangedListener.onTextChanged(str.length());
                }
                // Cleared after the nested setText call so that the next edit is processed
                // normally.
                isResetting = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                str = s;
            }
        });
    }

    public static List<char[]> splitGraphemes(char[] chars) {
        BreakIterator bi = BreakIterator.getCharacterInstance();
        bi.setText(new String(chars));
        int index = -1;
        List<Character> subRecord = new ArrayList<>();
        List<List<Character>> record = new ArrayList<>();

        // An empty array yields DONE on the first next(), so the result is an empty list.
        while (true) {
            int end = bi.next();
            if (BreakIterator.DONE == end) {
                break;
            }
            // BreakIterator returns exclusive boundaries; stepping back makes end the index of the
            // cluster's last char.
            end--;
            // a zero-width joiner keeps the current cluster open
            if (chars[end] == '\u200D') {
                while (index < end) {
                    subRecord.add(chars[++index]);
                }
                // A joiner at the very end has no later cluster to close the group, so the group
                // is added here.
                if (end == chars.length - 1) {
                    record.add(subRecord);
                }
            } else {
                while (index < end) {
                    subRecord.add(chars[++index]);
                }
                // Peeks at the next boundary: the group closes only when the next cluster does not
                // end in a joiner, and previous() steps back so that the outer next() returns that
                // boundary again.
                int nextEnd = bi.next();
                if (BreakIterator.DONE != nextEnd) {
                    if (chars[nextEnd - 1] != '\u200D') {
                        record.add(subRecord);
                        subRecord = new ArrayList<>();
                    }
                    bi.previous();
                } else {
                    record.add(subRecord);
                }
            }
            // index marks the last char copied, starting from -1, so the next cluster's copy
            // begins right after it.
            index = end;
        }

        List<char[]> groups = new ArrayList<>(record.size());
        for (List<Character> subRecordItem : record) {
            char[] group = new char[subRecordItem.size()];
            for (int i = 0; i < group.length; ++i) {
                group[i] = subRecordItem.get(i);
            }
            groups.add(group);
        }
        return groups;
    }

    public static String replaceMiddle(@NonNull String original, int maxLength, String replacement, int tailSize) {
        // This sets the initial capacity only; for long input the result is maxLength chars plus
        // the replacement.
        StringBuilder sb = new StringBuilder(maxLength > original.length() ? original.length() : replacement.length() + maxLength);
        // For example, "abcdefghij" with maxLength 6, replacement "..." and tailSize 2 gives
        // "abcd...ij"; with tailSize 6 or more it gives "abcdef...". Input no longer than
        // maxLength is returned unchanged.
        if (original.length() > maxLength) {
            if (maxLength > tailSize) {
                sb.append(original.substring(0, maxLength - tailSize));
                sb.append(replacement);
                // The tail is the last tailSize chars; original is longer than maxLength, so it
                // starts after the head.
                sb.append(original.substring(original.length() - tailSize, original.length()));
            } else {
                sb.append(original.substring(0, maxLength));
                sb.append(replacement);
            }
        } else {
            sb.append(original);
        }
        return sb.toString();
    }

    public static void bindCountingInput(final EditText editText, final TextView hint,
                                         final int limit, final TextMonitor.TextLimitCallback countChangedListener) {

        editText.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Unlike bindLimitedInput, every Enter event is consumed, while the space is still
            // inserted only on key release.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    editText.getText().insert(editText.getSelectionStart(), " ");
                }
                return true;
            }
            return false;
        });
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limit)});
        editText.addTextChangedListener(new TextWatcher() {

            public CharSequence str;
            public int editStart;
            public int editEnd;
            public boolean isResetting;

            @Override
            public void afterTextChanged(Editable s) {
                if (isResetting) {
                    return;
                }
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                if (null != hint) {
                    // The hint shows the count over the limit, capped at limit/limit; for example,
                    // limit 140 with 12 chars shows "12/140".
                    if (str.length() > limit) {
                        hint.setText(limit + "/" + limit);
                    } else {
                        hint.setText(str.length() + "/" + limit);
                    }
                }
                if (str.length() > limit) {
                    isResetting = true;
                    s.delete(editStart > 0 ? editStart - 1 : 0, editEnd);
                    editText.setText(s);
                }
                if (null != countChangedListener) {
                    countChangedListener.onTextChanged(str.length());
                }
                isResetting = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                str = text;
                flattenLines(text.toString());
            }
        });
    }

    @ColorInt
    public static int parseColorOr(String source, @ColorInt int defValue) {
        // Only "#" followed by 6 or 8 hex digits is parsed; anything else returns defValue. Null
        // source throws.
        String pattern = "^[#]([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$";
        if (source.matches(pattern)) {
            // Color.parseColor reads six digits as RRGGBB with full alpha and eight digits as
            // AARRGGBB.
            return Color.parseColor(source);
        }
        return defValue;
    }

    public static String formatTime(int timestamp, int timeRatio) {
        // Each case divides by 1000 in total before taking seconds modulo 60, so the input is in
        // thousandths of a second; minutes are not capped, and any other timeRatio gives "00:00".
        switch (timeRatio) {
            case 1: {
                // Compound division by the double 1e3 truncates back to int; for example, 125000
                // becomes 125, giving "02:05".
                timestamp /= 1e3;
                long _second = timestamp % 60;
                timestamp /= 60;
                long _minute = timestamp;
                return padTwoDigits(_minute) + ':' + padTwoDigits(_second);
            }
            case 2: {
                // Tenths of a second: for example, 125300 becomes 1253, with fraction 3, then 125
                // seconds, giving "02:05:03".
                timestamp /= 100;
                long _fraction = timestamp % 10;
                timestamp /= 10;
                long _second = timestamp % 60;
                timestamp /= 60;
                long _minute = timestamp;
                return padTwoDigits(_minute) + ':' +
                        padTwoDigits(_second) + ':' +
                        padTwoDigits(_fraction);
            }
            case 3: {
                // Hundredths: for example, 125340 becomes 12534, with fraction 34, then 125
                // seconds, giving "02:05:34".
                timestamp /= 10;
                long _fraction = timestamp % 100;
                timestamp /= 100;
                long _second = timestamp % 60;
                timestamp /= 60;
                long _minute = timestamp;
                return padTwoDigits(_minute) + ':' +
                        padTwoDigits(_second) + ':' +
                        padTwoDigits(_fraction);
            }
            case 4: {
                // Milliseconds as the fraction; padTwoDigits does not shorten longer values, so
                // 125345 gives "02:05:345".
                long _fraction = timestamp % 1000;
                timestamp /= 1000;
                long _second = timestamp % 60;
                timestamp /= 60;
                long _minute = timestamp;
                return padTwoDigits(_minute) + ':' +
                        padTwoDigits(_second) + ':' +
                        padTwoDigits(_fraction);
            }
            default:
                break;
        }
        return "00:00";
    }

    /**
     * Zero and negative values give "00", 1 to 9 get a leading zero, and 10 or more print in full,
     * so 345 stays "345".
     */
    public static String padTwoDigits(long value) {
        return value <= 0 ? "00" : value < 10 ? StringHelper.concatLong("0", value) : String.valueOf(value);
    }

}
