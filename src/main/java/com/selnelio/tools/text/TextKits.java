/*
 * Static text helpers for Android views and plain strings: joining, newline normalization, regex
 * checks, emoji splitting, color parsing and duration formatting. A width measure counts CJK-block
 * chars as one unit and other chars as half. The truncating setters and getMaxLengthText pair
 * calcEffectLength with subEffectString to cut text and append "...". The EditText helpers attach
 * key listeners, length filters and TextWatchers that clamp input and update a counter view. The
 * class keeps no mutable state; only constants are shared.
 */
package com.selnelio.tools.text;

import android.graphics.Color;
import android.net.Uri;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字处理工具合集
 * 请不要将代码写得过多太过耦合
 */
public final class TextKits {

    /**
     * 换行符
     */
    public static final char RL = '\n';

    /**
     * Matches one or more chars in U+4E00..U+9FBF; isChineseByREG uses it with find(), so one such
     * char anywhere is enough.
     */
    private static final String chinese_REG = "[\\u4E00-\\u9FBF]+";

    /**
     * 换行符
     */
    public static final String SEPARATOR = System.getProperty("line.separator", "\n");

    ///////////////////////////////////////////////////////////////////////////
    // emoji 计算相关
    ///////////////////////////////////////////////////////////////////////////
    private static final char COMBINE_SYMBOL = '\u200D';

    private static final char EOF_SYMBOL = '\uFE0F';

    /**
     * 不能new
     */
    private TextKits() {
    }

    /**
     * 将一个或多个字符串使用指定的分隔符组成新的字符串
     */
    public static String concat(String regex, String... what) {
        // Null or empty what gives an empty string; regex is appended literally, not as a pattern,
        // and a null element appends as "null". concat(",", "a", "b") gives "a,b".
        if (what != null && what.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < what.length; i++) {
                builder.append(what[i]);
                // The separator goes only between items, so a single item comes back alone.
                if (i < what.length - 1)
                    builder.append(regex);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * 去处换行符
     */
    /**
     * Puts insert between every two characters of text; indexes, when given, receives the position
     * of each inserted piece in the result. "abc" with "-" gives "a-b-c" and indexes 1, 3.
     */
    public static String insertChar(CharSequence text, String insert, List<Integer> indexes) {
        StringBuilder builder = new StringBuilder();
        // Empty text returns an empty string and leaves indexes unchanged.
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                if (null != indexes) indexes.add(builder.length());
                builder.append(insert);
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }

    /**
     * First turns CRLF and lone CR into SEPARATOR, then every SEPARATOR into a space, so "a\r\nb"
     * becomes "a b" when SEPARATOR is "\n"; null or empty gives an empty string.
     */
    public static String replaceRN(String content) {
        return TextUtils.isEmpty(content) ? ""
                : content.replaceAll("\\r\\n?", SEPARATOR).replaceAll(SEPARATOR, " ");
    }

    /**
     * 格式化文本内容：去除左右空白字符，统一换行符
     */
    public static String format(String text) {
        String content;
        if (!TextUtils.isEmpty(text)) {
            // Only a CR not followed by LF is rewritten; CRLF pairs are left as they are.
            content = text.replaceAll("\\r(?!\\n)", SEPARATOR);
            // The check reads the original text, and the cut drops the last SEPARATOR: with "\n",
            // "ab\n" is cut at index 2 to "ab".
            if (text.endsWith(SEPARATOR))
                content = content.substring(0, content.lastIndexOf(SEPARATOR) - (SEPARATOR.length() - 1));

            // trim then strips any remaining leading and trailing chars at or below space,
            // including newlines.
            content = content.trim();
        } else {
            content = "";
        }
        return content;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 文本过滤器
    ///////////////////////////////////////////////////////////////////////////

    public static void addTextFilter(EditText edit, int maxFilter, TextMonitor.TextFilterResult textFilterResult) {
        // Each call builds a new TextMonitor and delegates to it.
        new TextMonitor().addTextFilter(edit, maxFilter, textFilterResult);
    }

    /**
     * 检测一个字符串是否是网络链接
     */
    public static boolean checkWebLink(String link) {
        boolean result;
        if (TextUtils.isEmpty(link))
            result = false;
        else {
            if (link.startsWith("http://") || link.startsWith("https://")) {
                Uri linkUri = Uri.parse(link);
                result = !(linkUri == null || TextUtils.isEmpty(linkUri.getHost()));
            } else {
                result = false;
            }
        }
        return result;
    }

    /** 将字符串中的字符在效函数不同于字符串长度 */
    public static void setMaxLengthText(TextView maxView, int maxLength, String inputString, String defString) {
        // Trimming first means a null inputString throws, and whitespace-only input falls back to
        // the trimmed defString.
        inputString = inputString.trim();
        String resultString;
        if (TextUtils.isEmpty(inputString)) {
            resultString = defString.trim();
        } else {
            // The kept prefix measures exactly maxLength units, since each added char raises the
            // measure by at most one, and "..." is added on top.
            if (calcEffectLength(inputString) > maxLength) {
                resultString = subEffectString(inputString, maxLength) + "...";
            } else {
                resultString = inputString;
            }
        }
        // The grey 0xff999999 marks that the default text is shown; real input gets 0xff333333.
        // Both are ARGB values.
        if (TextUtils.isEmpty(inputString)) {
            maxView.setTextColor(0xff999999);
        } else {
            maxView.setTextColor(0xff333333);
        }
        maxView.setText(resultString);
    }

    /**
     * Unlike setMaxLengthText, null or empty text clears the view and ignores def; only text that
     * trims to empty falls back to def.
     */
    public static void setTextMaxLength(TextView maxView, int length, String text, String def) {
        if (TextUtils.isEmpty(text)) {
            maxView.setText("");
            return;
        }
        text = text.trim();
        String result = TextUtils.isEmpty(text) ? def.trim() : calcEffectLength(text) > length ?
                subEffectString(text, length) + "..." : text;

        maxView.setText(result);
    }

    /**
     * Same rules as setTextMaxLength, but returns the string: null or empty gives "",
     * whitespace-only gives def.trim().
     */
    public static String getMaxLengthText(int length, String text, String def) {
        if (TextUtils.isEmpty(text))
            return "";

        text = text.trim();

        String result = TextUtils.isEmpty(text) ? def.trim() : calcEffectLength(text) > length ?
                subEffectString(text, length) + "..." : text;

        return result;
    }

    /**
     * 将字符串中的字符在效函数不同于字符串长度
     */
    public static void setMaxLengthTextColor(TextView maxView, int maxLength, String inputString, String defString, int color) {
        // Same as setMaxLengthText except that non-empty input is painted with the caller's color.
        String resultString;

        inputString = inputString.trim();

        if (TextUtils.isEmpty(inputString)) {
            resultString = defString.trim();
        } else {

            if (calcEffectLength(inputString) > maxLength) {
                resultString = subEffectString(inputString, maxLength) + "...";
            } else {
                resultString = inputString;
            }
        }

        if (TextUtils.isEmpty(inputString))
            maxView.setTextColor(0xff999999);
        else
            maxView.setTextColor(color);

        maxView.setText(resultString);
    }

    /**
     * Counts UTF-16 chars, weighting each isChinese char as one and the rest as half rounded up,
     * so the result equals chNum + ceil(eNum / 2). "中文ab" gives 4 - 2/2 = 3, "abc" gives 3 - 1 =
     * 2. A surrogate pair counts as two non-CJK chars.
     */
    public static int calcEffectLength(String string) {
        if (TextUtils.isEmpty(string))
            return 0;

        int result;
        int length = string.length();
        int chNum = 0;
        char[] cArray = string.toCharArray();
        for (char c : cArray) {
            if (isChinese(c))
                chNum++;
        }
        int eNum = length - chNum;
        result = length - eNum / 2;
        return result;
    }

    /**
     * Tests prefixes of 0 to length-1 chars and returns the first whose measure reaches length, or
     * "" if none does; the full string itself is never tested. For "abcdef" and length 2, "ab"
     * measures 1 and "abc" measures 2, so "abc" is returned. A length of zero or less returns ""
     * at once.
     */
    public static String subEffectString(String string, int length) {

        if (TextUtils.isEmpty(string)) {
            return "";
        }

        String result = "";
        for (int i = 0; i < string.length(); i++) {
            String str = string.substring(0, i);
            // Each step re-measures the whole prefix, so cost grows with the square of the length.
            // Callers only get here when the full text measures more than length, and dropping one
            // char lowers the measure by at most one, so a prefix is found for them.
            if (calcEffectLength(str) >= length) {
                result = str;
                return result;
            }
        }
        return result;
    }

    /**
     * 检查非法字符
     */
    public static boolean containsUnLawfulChar(String... checkArray) {
        // Null or empty varargs, and items that are null or empty, never trigger; the result is
        // true at the first code point in 0xD800..0xDFFF.
        if (checkArray == null || checkArray.length <= 0)
            return false;

        for (String target : checkArray) {
            if (!TextUtils.isEmpty(target)) {

                int codePoint;
                // Stepping by charCount skips both halves of a valid pair, so codePointAt yields a
                // value in the surrogate range only for an unpaired surrogate.
                for (int i = 0; i < target.length(); i += Character.charCount(codePoint)) {
                    codePoint = target.codePointAt(i);
                    if ((codePoint >= 0xD800 && codePoint <= 0xDFFF) || codePoint > 0x10FFFF)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * 检测手机号码
     *
     * @param str 输入的手机号
     */
    public static boolean checkPhone(String str) {
        // 11位手机号的正则检测
        return Pattern.compile("^1[34578][0-9]{9}$").matcher(str).matches();
    }

    /**
     * 检测密码
     *
     * @param str 输入的密码
     */
    public static boolean checkPassword(String str) {
        // 密码正则，6-15个数字、字母或字母数字混合
        return Pattern.compile("^[0-9a-zA-Z]{6,15}$").matcher(str).matches();
    }

    /**
     * 检测验证码
     *
     * @param str 输入的验证码
     */
    public static boolean checkCode(String str) {
        // 数字验证码
        return Pattern.compile("^[0-9]{4,6}$").matcher(str).matches();
    }

    /**
     * 只能是纯字母
     */
    public static boolean checkWord(String str) {
        // Needs at least one ASCII letter and nothing else, so the empty string fails.
        return Pattern.compile("^[a-zA-Z]+$").matcher(str).matches();
    }

    /**
     * 检测空字符
     */
    public static boolean containsEmptyChar(String str) {
        // Looks only for space, LF, CR and tab; other whitespace such as form feed is not
        // detected, and null throws.
        return str.contains(" ") || str.contains("\n") || str.contains("\r") || str.contains("\t");
    }

    /**
     * 检测中文字符
     *
     * @param str 要检测的字符串
     */
    public static boolean containsChinese(String str) {
        // The block check also accepts punctuation and fullwidth forms, so a string holding only
        // "…" (General Punctuation) returns true.
        return isChinese(str) || isChineseByREG(str);
    }

    /**
     * 判断字符是否属于中日韩文字或标点区块
     *
     * @param c char类型的字符
     * @return true:是, false:不是
     */
    public static boolean isChinese(char c) {
        // UnicodeBlock.of works on one UTF-16 char here, so a half of a surrogate pair falls in a
        // surrogate block and is not counted.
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
     * Returns at the first char that passes isChinese(char); an empty string gives false.
     */
    private static boolean isChinese(String str) {
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The regex is compiled on every call, and find() succeeds on any run inside the trimmed
     * string.
     */
    private static boolean isChineseByREG(String str) {
        if (str == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(chinese_REG);
        return pattern.matcher(str.trim()).find();
    }

    /**
     * Tests each UTF-16 char alone, so a supplementary-plane emoji is detected through its
     * surrogate halves, which fall outside every allowed range in isEmojSymbol.
     */
    public static boolean containsEmoj(String source) {
        if (TextUtils.isEmpty(source))
            return false;

        char item;
        for (int i = 0; i < source.length(); i++) {
            item = source.charAt(i);
            if (isEmojSymbol(item))
                return true;
        }
        return false;
    }

    /**
     * A null word throws when converted to a char array.
     */
    public static List<char[]> breakChar(String word) {
        return breakChar(word.toCharArray());
    }

    /**
     * Copies each Character group into a char array, keeping group order and char order.
     */
    public static List<char[]> breakChar(char[] chars) {
        List<List<Character>> breakList = breakCharByICU(chars);
        List<char[]> results = new ArrayList<>(breakList.size());
        char[] result;
        List<Character> item;
        for (int j = 0; j < breakList.size(); j++) {
            item = breakList.get(j);
            result = new char[item.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = item.get(i);
            }
            results.add(result);
        }
        return results;
    }

    /**
     * 将emoji 文字切割表情与字符分开
     */
    private static List<List<Character>> breakCharByICU(char[] chars) {
        // Groups the clusters found by java.text.BreakIterator so that clusters linked by U+200D
        // (zero-width joiner) stay together. A cluster ending in U+200D keeps the group open. Any
        // other cluster peeks at the next one and closes the group unless that next cluster also
        // ends in U+200D. Clusters X, YZ with Z being U+200D, then W all land in one group: X sees
        // the next cluster end in U+200D, YZ ends in it, and W closes at DONE. An empty array
        // returns an empty list.
        BreakIterator breakIterator = BreakIterator.getCharacterInstance();
        String string = new String(chars);
        breakIterator.setText(string);
        // breakPos is the index of the last char already copied; starting at -1 makes the first
        // copy begin at 0.
        int breakPos = -1;

        List<List<Character>> result = new ArrayList<>();
        List<Character> sub = new ArrayList<>();

        while (true) {
            int boundary = breakIterator.next();

            // 结束
            if (BreakIterator.DONE == boundary) {
                return result;
            }
            // next() returns an end-exclusive offset, so the decrement turns it into the index of
            // the cluster's last char.
            boundary--;

            // boundary now indexes the last char of the cluster. A cluster ending in
            // COMBINE_SYMBOL adds its chars and keeps the current group open.
            if (chars[boundary] == COMBINE_SYMBOL) {
                while (++breakPos <= boundary) {
                    sub.add(chars[breakPos]);
                }
                // A trailing U+200D cluster has no later cluster to close the group, so it is
                // added here.
                if (boundary == chars.length - 1) {
                    result.add(sub);
                }
            } else {
                while (++breakPos <= boundary) {
                    sub.add(chars[breakPos]);
                }

                // This peek moves the iterator forward one boundary; the previous() below moves it
                // back so the next pass reads that same cluster.
                int nextBoundary = breakIterator.next();

                if (BreakIterator.DONE != nextBoundary) {
                    if (chars[nextBoundary - 1] != COMBINE_SYMBOL) {
                        result.add(sub);
                        sub = new ArrayList<>();
                    }
                    // 复原
                    breakIterator.previous();
                } else {
                    result.add(sub);
                }
            }
            // The copy loop leaves breakPos at boundary + 1; resetting it keeps the next copy from
            // skipping the first char of the next cluster.
            breakPos = boundary;
        }
    }

    /**
     * 检测是否为杂项符号，该方法用于兼容某些系统字体
     */
    public static boolean isMiscellaneousSymbol(char codePoint) {
        // 0x2600..0x26FF is the Miscellaneous Symbols block; isEmojSymbol does not flag these
        // chars, since they lie inside 0x20..0xD7FF.
        return (codePoint >= 0x2600 && codePoint <= 0x26FF);
    }

    /**
     * 检测一个符号是否为可能的emoji表情
     */
    public static boolean isEmojSymbol(char codePoint) {
        // Returns true for chars outside the listed ranges. 'A' (0x41) gives false, and a high
        // surrogate such as 0xD83D gives true. So do control chars below 0x20 other than NUL, tab,
        // LF and CR, and 0xFFFE and 0xFFFF.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * 检查邮箱
     */
    public static boolean checkEmail(String email) {
        // The local part allows letters, digits, underscore, hyphen and dot. The domain is either
        // dotted labels or a bracketed dotted-number form, ending in 2-4 letters or 1-3 digits
        // with an optional closing bracket, so a 5-letter final label is rejected. The pattern is
        // compiled on every call and null throws.
        String REGEX = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 替换空格
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (!TextUtils.isEmpty(str)) {
            // \s* also matches the empty string, and replacing empty matches with nothing changes
            // nothing, so the effect is to delete every whitespace char: "a b\tc" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 缩短字符串
     *
     * @param string         原文本字符
     * @param maxIndex       保留字符的位置
     * @param spanTextString emoji 差值字符
     */
    public static String subString(String string, int maxIndex, String spanTextString) {
        return subString(string, maxIndex, spanTextString, 50);
    }

    public static String subString(String string, int maxIndex, String spanTextString, int firstCount) {
        // The capacity is only a starting size; when a cut happens the result holds maxIndex chars
        // plus spanTextString.
        StringBuilder builder = new StringBuilder(maxIndex > string.length() ? string.length() :
                (maxIndex + spanTextString.length()));
        // Strings no longer than maxIndex come back unchanged, and spanTextString is not added.
        if (string.length() > maxIndex) {
            if (maxIndex > firstCount) {
                builder.append(string.substring(0, maxIndex - firstCount));
                builder.append(spanTextString);
                // The head ends at maxIndex - firstCount and the tail is the last firstCount chars,
                // so they never overlap. With 200 chars, maxIndex 100 and firstCount 50, the
                // result is the first 50 chars, spanTextString, then the last 50.
                builder.append(string.substring(string.length() - firstCount, string.length()));
            } else {
                // When maxIndex is at most firstCount no tail is kept: 80 chars with maxIndex 30
                // and firstCount 50 give the first 30 chars then spanTextString.
                builder.append(string.substring(0, maxIndex));
                builder.append(spanTextString);
            }
        } else {
            builder.append(string);
        }
        return builder.toString();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 输入框长度监听
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 限制输入框的字符长度(可统计输入)
     */
    public static void editEnterLimit(EditText editText, TextView textView, int maxChar, final TextMonitor.TextLimitCallback callback) {

        // Enter is swallowed so no newline reaches the text; a space goes in at the cursor on
        // key-up instead. Every other key returns false and is handled as usual.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // 在EditText光标处插入" "
                    editText.getText().insert(editText.getSelectionStart(), " ");
                }
                return true;
            }
            return false;
        });

        // 输入字符个数
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxChar)});

        editText.addTextChangedListener(new TextWatcher() {

            // temp keeps the CharSequence from the latest onTextChanged, and afterTextChanged
            // reads its length for the counter and the callback.
            private CharSequence temp;
            private CharSequence format;

            /**
             * 编辑框的内容发生改变之前的回调方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            /**
             * 编辑框的内容正在发生改变时的回调方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
                format = replaceRN(s.toString());
            }

            /**
             * 编辑框的内容改变以后,用户没有继续输入时 的回调方法
             */
            private int editStart;
            private int editEnd;
            // flag blocks re-entry: setText inside afterTextChanged fires the watchers again, and
            // the nested call returns at once while flag is true.
            private boolean flag;

            @Override
            public void afterTextChanged(Editable s) {
                if (flag) {
                    return;
                }
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                if (textView != null) {
                    // The counter reads "length/maxChar", clamped so it never shows more than
                    // maxChar.
                    if (temp.length() > maxChar) {

                        textView.setText(maxChar + "/" + maxChar);
                    } else {
                        textView.setText(temp.length() + "/" + maxChar);
                    }
                }
                if (temp.length() > maxChar) {
                    flag = true;
                    // Deletes from one before the cursor to the selection end; with the cursor at
                    // 11 and no selection, the char at index 10 is removed. The edited text is
                    // then pushed back with setText.
                    s.delete(editStart > 0 ? editStart - 1 : 0, editEnd);
                    editText.setText(s);
                }

                if (callback != null) {
                    // The callback hears the length on every change that is not a nested one.
                    callback.onTextChanged(temp.length());
                }
                flag = false;
            }
        });
    }

    /**
     * 限制输入框的字符长度(可统计剩余可输入)
     */
    public static void editEnterLimitRemaining(EditText editText, TextView textView, int maxChar, final TextMonitor.TextLimitCallback callback) {

        editText.setOnKeyListener((v, keyCode, event) -> {
            // As in editEnterLimit, both key-down and key-up of Enter are consumed, and the
            // space is inserted only on key-up.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // 在EditText光标处插入" "
                    editText.getText().insert(editText.getSelectionStart(), " ");
                }
                return true;
            }
            return false;
        });

        // 输入字符个数
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxChar)});

        editText.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            /**
             * 编辑框的内容发生改变之前的回调方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            /**
             * 编辑框的内容正在发生改变时的回调方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            /**
             * 编辑框的内容改变以后,用户没有继续输入时 的回调方法
             */
            private int editStart;
            private int editEnd;
            private boolean flag;

            @Override
            public void afterTextChanged(Editable s) {
                if (flag) {
                    return;
                }
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                if (textView != null) {
                    if (temp.length() > maxChar) {
                        // The counter shows chars left: maxChar 20 with 15 typed shows "5", and
                        // overflow shows "0".
                        textView.setText("0");
                    } else {
                        textView.setText((maxChar - temp.length()) + "");
                    }
                }
                if (temp.length() > maxChar) {
                    flag = true;
                    // As in editEnterLimit, the char before the cursor is removed, and flag stops
                    // the nested afterTextChanged fired by setText.
                    s.delete(editStart > 0 ? editStart - 1 : 0, editEnd);
                    editText.setText(s);
                }

                if (callback != null) {
                    callback.onTextChanged(temp.length());
                }
                flag = false;
            }
        });


    }

    /**
     * No-op TextWatcher; subclasses override only the events they need, and TextWatcherMaxChars
     * forwards each event to one.
     */
    public static class TextWatcherCallback implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Caps the text in onTextChanged by cutting the overflow just before the cursor, updates a
     * "len/max" hint and forwards every event to an optional TextWatcherCallback.
     */
    private static class TextWatcherMaxChars implements TextWatcher {
        private EditText editText;
        private TextView hintText;
        private int maxChars;
        private TextWatcherCallback callback;

        private TextWatcherMaxChars(EditText editText, TextView text, int maxChars) {
            this.editText = editText;
            hintText = text;
            this.maxChars = maxChars;
        }

        public void setCallback(TextWatcherCallback callback) {
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            if (callback != null) {
                callback.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String editable = s.toString();
            int len = editable.length();
            if (len > maxChars) {
                // 删除光标前超出的字符
                int overflow = len - maxChars;
                // selEndIndex is where the excess begins. With max 10, 12 chars and the cursor at
                // 12, overflow is 2 and selEndIndex 10, so chars 10 and 11 are removed and the
                // cursor lands at 10.
                int selEndIndex = editText.getSelectionEnd() - overflow;
                if (selEndIndex < 0) {
                    selEndIndex = -selEndIndex;
                }
                String str = editable.substring(0, selEndIndex) + editable.substring(overflow + selEndIndex, len);
                // setText calls onTextChanged again with the shortened text, which no longer
                // overflows, so the nested pass only updates the hint.
                editText.setText(str);
                editText.setSelection(selEndIndex);
            }
            // Uses the pre-cut len, clamped to maxChars, so the hint reads "max/max" after a cut;
            // a null hint view throws here.
            hintText.setText((len > maxChars ? maxChars : len) + "/" + maxChars);

            if (callback != null) {
                callback.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (callback != null) {
                callback.afterTextChanged(s);
            }
        }
    }

    /**
     * Adds only the watcher: unlike the four-argument overload there is no LengthFilter or Enter
     * handling, and textView must be non-null.
     */
    public static void editEnterLimit(EditText editText, TextView textView, int max) {
        editText.addTextChangedListener(new TextWatcherMaxChars(editText, textView, max));
    }

    /**
     * 正则表达式判断是否是颜色值
     */
    public static boolean isColorText(String color) {
        // Accepts "#" followed by 6 or 8 hex digits. The short form such as "#fff" is rejected,
        // and null throws.
        return Pattern.compile("^[#]([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$").matcher(color).matches();
    }

    /**
     * 解析颜色
     */
    public static int parseColor(String colorString, int defaultColor) {
        // Validating first keeps forms such as "#fff" or color names from reaching
        // Color.parseColor and returns defaultColor for them; eight digits are read as alpha then
        // RGB.
        return isColorText(colorString) ? Color.parseColor(colorString) : defaultColor;
    }

    /**
     * Treats duration as milliseconds and never wraps minutes at 60. For 75340, mode 1 gives
     * "01:15", mode 2 keeps tenths as "01:15:03", mode 3 hundredths as "01:15:34" and mode 4 raw
     * milliseconds as "01:15:340". Any other mode returns "00:00".
     */
    public static String duration2TimeStr(int duration, int mode) {
        String timeStr;
        long minute, second, milli;

        switch (mode) {
            case 1:
                second = duration / 1000;
                minute = second / 60;
                second = second % 60;
                timeStr = num2String(minute) + ":" + num2String(second);
                break;

            case 2:
                milli = duration / 100;
                second = milli / 10;

                minute = second / 60;
                second = second % 60;
                milli = milli % 10;

                timeStr = num2String(minute) + ":" + num2String(second) + ":"
                        + num2String(milli);
                break;

            case 3:
                milli = duration / 10;
                second = milli / 100;

                minute = second / 60;
                second = second % 60;
                milli = milli % 100;

                timeStr = num2String(minute) + ":" + num2String(second) + ":"
                        + num2String(milli);
                break;

            case 4:
                milli = duration % 1000;
                second = duration / 1000;

                minute = second / 60;
                second = second % 60;

                timeStr = num2String(minute) + ":" + num2String(second) + ":"
                        + num2String(milli);
                break;

            default:
                timeStr = "00:00";
                break;
        }

        return timeStr;
    }

    private static String num2String(long num) {
        // Zero or negative gives "00", 1 to 9 get a leading zero, and larger values print as they
        // are: 7 gives "07", 340 gives "340".
        return num <= 0 ? "00" : (num < 10 ? "0" + num : String.valueOf(num));
    }
}
