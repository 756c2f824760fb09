package selnelio.venus.vision;

import java.util.ArrayList;

/**
 * A block of lines shown together: the line's timing and, per source line, its characters.
 */
public final class TextBlock implements Cloneable {
    public final TextLine textLine;
    public final ArrayList<InnerBlock[]> textBlockMap;

    public TextBlock(TextLine textLine, ArrayList<InnerBlock[]> textBlockMap) {
        this.textLine = textLine;
        this.textBlockMap = textBlockMap;
    }

    @Override
    public TextBlock clone() {
        return new TextBlock(textLine.clone(), new ArrayList<>(textBlockMap));
    }

    /**
     * One character (or emoji) of a line. Type 0 marks a symbol, 1 any other character.
     */
    public static final class InnerBlock {
        public final char[] txt;
        public final int type;

        public InnerBlock(char[] txt, int type) {
            this.txt = txt;
            this.type = type;
        }
    }
}
