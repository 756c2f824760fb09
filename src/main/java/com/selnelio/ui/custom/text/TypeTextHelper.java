/*
 * Marks each match of the handler's regular expression in a SpannableString with a TypeSpan that
 * carries the matched text. replaceAllExps spans the first match starting at or after start, then
 * recurses from that match's end, so the recursion depth equals the number of matches. For
 * example, \d+ on "a12b345" gives spans over [1,3) and [4,7).
 */
package com.selnelio.ui.custom.text;

import android.text.SpannableString;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TypeTextHelper {

    private TypeTextHelper() {}

    static SpannableString replaceAllExps(SpannableString sp, int start, ITextHandler handler) {
        final Pattern pattern = Pattern.compile(handler.getExp());
        final Matcher matcher = pattern.matcher(sp);

        while (matcher.find()) {
            final String group = matcher.group();

            // Each call rescans from index 0, so matches already spanned by earlier calls are
            // skipped here.
            if (matcher.start() < start) {
                continue;
            }

            final TypeSpan span = new TypeSpan(handler, group);
            final int end = matcher.start() + group.length();
            sp.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if (end < sp.length()) {
                replaceAllExps(sp, end, handler);
            }

            break;
        }

        return sp;
    }
}
