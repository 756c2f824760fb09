package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The line rules the line editor (EditorPanel) runs on Enter and Backspace: split a line at the
 * cursor, merge it back, and a package left with empty lines only cannot be saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextEditableLineTest {

    private static TextEditableLine line(String text, int startMs) {
        TextEditableLine.EditableChar[] chars = new TextEditableLine.EditableChar[text.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = TextEditableLine.newChar(startMs + i * 100, new char[]{text.charAt(i)});
        }
        return TextEditableLine.newLine(chars);
    }

    @Test
    public void splitAtCursorThenMergeBack() {
        TextEditableLine first = line("你好世界", 0);
        List<TextEditableLine.EditableChar> tail = first.split(2);
        TextEditableLine second = TextEditableLine.newLine(tail);
        assertEquals("\n你好\n", first.getEditable());
        assertEquals(2, second.size());

        assertTrue(first.merge(second, TextEditableLine.MAX_LENGTH));
        assertEquals("\n你好世界\n", first.getEditable());
        assertTrue(second.isEmpty());
    }

    @Test
    public void emptyLinesAreRefused() {
        TextEditableLine only = line("字", 0);
        // Splitting at 0 leaves the line empty; an empty line cannot be split again.
        TextEditableLine moved = TextEditableLine.newLine(only.split(0));
        assertTrue(only.isEmpty());
        assertNull(only.split(0));

        TextPackage pkg = new TextPackage();
        pkg.lines.add(only);
        assertTrue(pkg.isEmpty());
        pkg.lines.add(moved);
        assertFalse(pkg.isEmpty());
    }
}
