/*
 * Represents one editable line of timed text as a list of EditableChar entries, each holding a
 * timestamp and a char array. The constructors, clear, split and merge keep a line-end marker
 * (time -1, text '\n') as the last entry, so size() counts only the real entries. A line is built
 * either from a recognized Sentence.Piece, with one entry per source char timed by the piece's
 * timeline, or from a ready list of entries. The focused flag on an entry acts as the cursor:
 * getSelect, clearSelect and getEditSelect locate it, and getDrawPieces cuts the line at it. merge
 * and split move entries between lines while editing, and getStart/getEnd fall back to the piece
 * or to entry timestamps while start/end are -1.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import third.asr.xunfei.Sentence;

import unnamed.StringHelper;

public class TextEditableLine implements Serializable, Cloneable {
    public static final long serialVersionUID = 8892957107226823510L;
    public static final int MAX_LENGTH = 13;
    /**
     * Shared by every line: getDrawPieces clears and refills this list on each call, so a view
     * returned earlier shows the contents from the latest call on any line.
     */
    public static final List<List<EditableChar>> DRAW_PIECES = new ArrayList<>(MAX_LENGTH);
    public static final char[] CHARS = new char[64];

    public final Sentence.Piece piece;
    public final List<EditableChar> chars;
    public transient boolean checked;
    /**
     * Pending cursor index, -1 when none; it is not serialized and is consumed once by
     * getWillSelected.
     */
    public transient int willSelected = -1;
    /**
     * -1 means unset, in which case getStart/getEnd derive the time instead of returning this
     * field.
     */
    public int start = -1;
    public int end = -1;
    @ColorInt
    public int textColor = TextBgInfo.COLORS[0];

    /**
     * The marker is recognized by isRL only through the pair time -1 and first char '\n'.
     */
    public static EditableChar createRL() {
        return new EditableChar(-1);
    }

    public static EditableChar newChar(int time, char[] data) {
        return new EditableChar(time, data);
    }

    public static TextEditableLine newLine(@NonNull EditableChar... chars) {
        return new TextEditableLine(new ArrayList<>(Arrays.asList(chars)));
    }

    public static TextEditableLine newLine(@NonNull List<EditableChar> chars) {
        return new TextEditableLine(chars);
    }

    /**
     * The caller's list becomes the backing list without a copy, so the marker is appended to that
     * same list when it is empty or does not already end with one.
     */
    public TextEditableLine(@NonNull List<EditableChar> chars) {
        piece = null;
        this.chars = chars;
        // self recognize
        if (this.chars.isEmpty() || !this.chars.get(chars.size() - 1).isRL()) {
            this.chars.add(createRL());
        }
    }

    /**
     * start/end are copied from the piece here, so getStart/getEnd return them directly unless
     * they are later set back to -1.
     */
    public TextEditableLine(Sentence.Piece piece, boolean attachMarker) {
        this.piece = piece;
        start = piece.getBegin();
        end = piece.getEnd();

        char[] srcChars = piece.getText().toCharArray();
        chars = new ArrayList<>(srcChars.length);
        chars.clear();

        for (int i = 0, c = srcChars.length; i < c; i++) {
            char curC = srcChars[i];
            chars.add(new EditableChar(piece.getTimeline(i), curC));
        }

        // When attachMarker is set and the piece ends with a match of the pattern, the last
        // letter's lay array is appended as one extra entry timed at the line end; after the loop
        // it sits just before the marker.
        if (attachMarker && piece.endWith("\uff01|\uff1f|\\?|\\!")) {
            List<Sentence.Letter> letters = piece.getLetters();
            Sentence.Letter letter = (Sentence.Letter) StringHelper.getOffsetItem(letters, -1);
            chars.add(new EditableChar(getEnd(), letter.lay));
        }

        // self recognize
        chars.add(createRL());
    }

    /**
     * Leaves only the marker, so isEmpty becomes true and size() returns 0.
     */
    public void clear() {
        chars.clear();
        chars.add(createRL());
    }

    public KeyValuePair<char[], Integer> getDrawChars(List<EditableChar> subChars) {
        return null;
    }

    /**
     * Unfocuses only the first focused entry and returns its index, or -1 when nothing is focused.
     */
    public int clearSelect() {
        for (int i = 0; i < chars.size(); i++) {
            EditableChar c = chars.get(i);
            if (c.focused) {
                c.focused = false;
                return i;
            }
        }
        return -1;
    }

    @NonNull
    public List<EditableChar> getChars() {
        return Collections.unmodifiableList(chars);
    }

    /**
     * Each piece ends at a focused entry or at an entry with more than one char, and the tail
     * after the last cut becomes the final piece. Example: [a, b(focused), c, marker] gives [[a,
     * b], [c, marker]].
     */
    @NonNull
    public List<List<EditableChar>> getDrawPieces() {
        DRAW_PIECES.clear();

        List<EditableChar> sub = new ArrayList<>(size());
        int total = chars.size();
        for (int i = 0; i < total; i++) {
            EditableChar c = chars.get(i);
            sub.add(c);
            if (c.focused || c.isSymbol()) {
                DRAW_PIECES.add(sub);
                sub = new ArrayList<>(size() - i);
            }
        }
        if (!sub.isEmpty()) {
            DRAW_PIECES.add(sub);
        }
        return Collections.unmodifiableList(DRAW_PIECES);
    }

    /**
     * Sums the char-array lengths of entries before the focused one plus its length minus 1.
     * Example: lengths 1, 2, 1 with the second focused gives 1 + 2 - 1 = 2; with nothing focused
     * it returns the total length, marker included.
     */
    public int getEditSelect() {
        int select = 0;
        for (int i = 0; i < chars.size(); i++) {
            EditableChar c = chars.get(i);
            if (c.focused) {
                select += c.chars.length - 1;
                break;
            } else {
                select += c.chars.length;
            }
        }
        return select;
    }

    /**
     * The string starts with '\n', and the marker adds its own '\n' at the end.
     */
    public String getEditable() {
        StringBuilder format = new StringBuilder(chars.size() + 1);
        format.append('\n');
        for (EditableChar c : chars) {
            format.append(c.chars);
        }
        return format.toString();
    }

    /**
     * With end unset, this uses the piece's end, otherwise scans backwards for the last entry with
     * a real time, skipping the -1 marker; it returns -1 when no such time exists.
     */
    public int getEnd() {
        if (-1 == end) {
            if (null != piece) {
                return piece.getEnd();
            }
            if (!isEmpty()) {
                for (int i = chars.size() - 1; i >= 0; i--) {
                    int time = chars.get(i).time;
                    if (-1 != time) {
                        return time;
                    }
                }
            }
        }
        return end;
    }

    public List<EditableChar> getOriChars() {
        return chars;
    }

    public int getSelect() {
        for (int i = 0; i < chars.size(); i++) {
            EditableChar c = chars.get(i);
            if (c.focused) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Mirror of getEnd: the piece's begin, otherwise the first entry with a time other than -1,
     * otherwise -1.
     */
    public int getStart() {
        if (-1 == start) {
            if (null != piece) {
                return piece.getBegin();
            }

            if (!isEmpty()) {
                for (EditableChar charD : chars) {
                    if (-1 != charD.time) {
                        return charD.time;
                    }
                }
            }
        }
        return start;
    }

    /**
     * Only marker entries are skipped, so multi-char entries contribute all their chars.
     */
    public String getText() {
        StringBuilder text = new StringBuilder(chars.size());
        for (EditableChar c : chars) {
            if (c.isRL()) {
                continue;
            }

            text.append(c.chars);
        }

        return text.toString();
    }

    @ColorInt
    public int getTextColor() {
        return textColor;
    }

    /**
     * One-shot read: a pending index is returned once and reset to -1, so a second call returns
     * -1.
     */
    public int getWillSelected() {
        int old = willSelected;
        if (old >= 0) {
            willSelected = -1;
        }
        return old;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * True for a list with no entries or one whose first entry is the marker.
     */
    public boolean isEmpty() {
        return chars.isEmpty() || chars.get(0).isRL();
    }

    /**
     * 添加内容到现在的TextLine
     */
    public boolean merge(TextEditableLine o, int max) {
        // Moves up to max - this.size() leading entries of o in front of this line's marker; o
        // keeps the rest together with its own marker. Example: this has 3 chars, max 5, o has 4
        // chars: 2 move over, o keeps 2 plus its marker. When this is already full, nothing moves
        // and the result tells whether o is empty.
        if (this.size() < max) {
            List<EditableChar> nearPart = new ArrayList<>(o.chars.subList(0, Math.min(o.size(), max - this.size())));
            List<EditableChar> farParts = new ArrayList<>(o.chars.subList(Math.min(o.size(), max - this.size()), o.chars.size()));
            o.chars.clear();
            o.chars.addAll(farParts);

            boolean wasEmpty = this.isEmpty();
            this.chars.addAll(this.size(), nearPart);
            if (wasEmpty) {
                this.textColor = o.getTextColor();
            }
            return true;
        } else {
            return o.isEmpty();
        }
    }

    public String print() {
        if (null != piece) {
            return piece.print();
        }
        return "";
    }

    /**
     * Compares the piece (by identity or equals), checked, textColor, size and each real entry in
     * order; the marker is not compared.
     */
    public boolean sameAs(Object o) {
        if (super.equals(o)) {
            return true;
        }

        if (!(o instanceof TextEditableLine)) {
            return false;
        }

        final TextEditableLine other = (TextEditableLine) o;

        if (other.piece != this.piece && !(null != other.piece && other.piece.equals(this.piece))) {
            return false;
        }

        if (other.checked != this.checked || other.textColor != this.textColor) {
            return false;
        }

        if (this.size() != other.size()) {
            return false;
        }

        for (int i = 0, c = this.size(); i < c; i++) {
            if (!this.chars.get(i).sameAs(other.chars.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when the value actually changes.
     */
    public boolean setChecked(boolean checked) {
        if (this.checked ^ checked) {
            this.checked = checked;
            return true;
        }
        return false;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public boolean setTextColor(@ColorInt int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            return true;
        }
        return false;
    }

    /**
     * Targets at or beyond chars.size() are ignored; the returned value is whatever is pending
     * afterwards.
     */
    public int setWillSelected(int target) {
        if (target < chars.size()) {
            willSelected = target;
        }
        return willSelected;
    }

    /**
     * Subtracts the trailing marker; a list with no entries at all gives -1.
     */
    public int size() {
        return chars.size() - 1;
    }


    /**
     * For cursor in [0, chars.size()), this keeps the entries before cursor plus a new marker and
     * returns the rest, old marker included, so the result can go straight to newLine. Example:
     * [a, b, c, marker] at cursor 1 keeps [a, marker] and returns [b, c, marker]; otherwise it
     * returns null.
     */
    public List<EditableChar> split(int cursor) {
        List<EditableChar> last = null;
        if (size() > 0 && cursor < chars.size() && cursor >= 0) {
            last = new ArrayList<>(chars.subList(cursor, chars.size()));
            List<EditableChar> first = new ArrayList<>(chars.subList(0, cursor));
            first.add(createRL());
            chars.clear();
            chars.addAll(first);
        }
        return last;
    }

    @Override
    public String toString() {
        return StringHelper.appendIntChar(StringHelper.newBuilder("TextEditableLine{piece=")
                .append(piece)
                .append(", chars=").append(getEditable())
                .append(", checked=").append(checked)
                .append(", focused=").append(getSelect())
                .append(", start=").append(start)
                .append(", end="), end, '}');
    }

    /**
     * One text unit: a time (-1 for the marker) and one or more chars; focused and width are not
     * serialized, sizeScale is.
     */
    public static class EditableChar implements Serializable, Cloneable {
        public static final long serialVersionUID = -6030383458975129299L;
        public final int time;
        public final char[] chars;
        public float sizeScale = 1f;
        public transient boolean focused;
        public transient float width;

        /**
         * Equal when time and char contents match; focus, scale and width are ignored.
         */
        private boolean sameAs(Object o) {
            if (super.equals(o)) {
                return true;
            }

            if (o instanceof EditableChar) {
                final EditableChar other = (EditableChar) o;
                if (other.time == this.time && Arrays.equals(other.chars, this.chars)) {
                    return true;
                }
            }
            return false;
        }

        public char[] getChars() {
            return chars;
        }

        public EditableChar(int time) {
            this.time = time;
            this.chars = new char[]{'\n'};
        }

        public EditableChar(int time, char[] chars) {
            this.time = time;
            this.chars = chars;
        }

        public EditableChar(int time, char c) {
            this.time = time;
            this.chars = new char[]{c};
        }

        public boolean isRL() {
            return -1 == time && '\n' == this.chars[0];
        }

        /**
         * Any entry with more than one char counts, which makes it a cut point in getDrawPieces.
         */
        public boolean isSymbol() {
            return chars.length > 1;
        }

    }
}
