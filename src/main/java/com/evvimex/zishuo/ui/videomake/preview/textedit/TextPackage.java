/*
 * Holds a list of editable text lines built from a recognition result, together with audio, style,
 * typeface and background settings. The reformat overloads re-split the result's pieces into one
 * line per piece and insert empty marker-only lines as group separators, either after a random
 * count of pieces or after pieces ending in matched punctuation. reformat(minGroup) regroups the
 * existing lines after editing, and calcLineTimestamps gives lines that have no piece start and
 * end times by spreading the preceding piece's time span evenly over characters. equals compares
 * the lines plus typeface stroke and shadow settings.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextAudioInfo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextStyleInfo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextTypefaceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import third.asr.xunfei.RecognizeResult;
import third.asr.xunfei.Sentence;

import unnamed.CommonUtils;
import unnamed.FileUtils;
import unnamed.StringHelper;

public class TextPackage implements Serializable {
    public static final long serialVersionUID = -3146659282908092144L;
    /**
     * Empty lines, holding only the marker, act as separators between groups of text lines.
     */
    public final List<TextEditableLine> lines = new ArrayList<>();
    public final MVideo.VideoAssets assets = new MVideo.VideoAssets();
    public TextAudioInfo audioInfo = new TextAudioInfo();
    public TextStyleInfo styleInfo = new TextStyleInfo();
    public TextTypefaceInfo typefaceInfo = new TextTypefaceInfo();

    public TextBgInfo bgInfo = new TextBgInfo();

    public boolean useRotateMoreAnim = true;
    public boolean useStraightMoreAnim = true;

    public boolean fromQuick;
    public boolean isRecover;

    /**
     * Supplies the pieces to reformat and the time spans to calcLineTimestamps; both read it
     * directly, so it must be set before they run.
     */
    public RecognizeResult result;

    private boolean sameAs(TextPackage that) {
        if (this.lines.size() != that.lines.size()) {
            return false;
        }

        for (int i = 0; i < this.lines.size(); i++) {
            if (!this.lines.get(i).sameAs(that.lines.get(i))
                    || !(this.lines.get(i).getTextColor() == that.lines.get(i).getTextColor())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextPackage)) {
            return false;
        }

        final TextPackage that = (TextPackage) o;
        return sameAs(that)
                && that.typefaceInfo.typeface.equals(this.typefaceInfo.typeface)
                && that.typefaceInfo.strokeColor == this.typefaceInfo.strokeColor
                && that.typefaceInfo.strokeWidth == this.typefaceInfo.strokeWidth
                && that.typefaceInfo.shadowOpacity == this.typefaceInfo.shadowOpacity;
    }

    /**
     * 根据编辑生成新的Lines计算时间戳
     */
    public void calcLineTimestamps() {
        // One trailing empty line is dropped first. Each line with a piece that is followed by
        // piece-less lines starts a run: its chars are counted across the run and spread over the
        // time from the piece's begin to the end of the result piece before the next piece-bearing
        // line, or to the last result piece when the run reaches the end. Example: begin 1000, run
        // end 3000, line sizes 4 and 6 give avg 200, so the lines get 1000-1800 and 1800-3000.
        if (!lines.isEmpty()) {
            TextEditableLine lastLine = (TextEditableLine) StringHelper.getOffsetItem(lines, -1);
            if (lastLine.isEmpty()) {
                lines.remove(lastLine);
            }
        }
        final int total = lines.size();

        float avg = 0;
        int sumUp = 0;
        TextEditableLine lastLine = null;
        for (int i = 0; i < total; i++) {
            TextEditableLine curLine = lines.get(i);
            // 向后
            TextEditableLine nextLine = i < total - 1 ? lines.get(i + 1) : null;
            Sentence.Piece curPiece = curLine.piece;

            if (null != curPiece &&
                    (null != nextLine && null == nextLine.piece)) {

                float base = curLine.piece.getBegin();
                // Despite its name this holds an absolute end time; the span is duration - base.
                float duration = curLine.piece.getEnd();

                int perCount = curLine.size();
                int lookup = i + 1;
                while (lookup < total) {
                    nextLine = lines.get(lookup);
                    if (null != nextLine.piece) {
                        break;
                    }
                    perCount += nextLine.size();
                    lookup += 1;
                }

                Sentence.Piece spanEndPiece = null;
                if (null != nextLine.piece) {
                    spanEndPiece = CommonUtils.getPreviousElement(result.getPieces(),
                            nextLine.piece);
                }

                if (null != spanEndPiece && spanEndPiece != nextLine.piece) {
                    duration = spanEndPiece.getEnd();
                } else if (lookup >= total - 1) {
                    // 向后的最后一段歌词
                    duration = result.getPieces().get(result.getPieces().size() - 1).getEnd();
                }

                avg = perCount > 0 ? ((duration - base) / perCount) : 0;
                lastLine = curLine;
                sumUp = 0;
            } else if (null != curLine.piece) {
                // A piece line followed by another piece line keeps its own times, and avg 0 stops
                // the assignment below.
                avg = 0f;
            }

            if (0f != avg) {
                curLine.start = (int) (sumUp * avg + lastLine.piece.getBegin());
                curLine.end = (int) (curLine.start + avg * curLine.size());
                sumUp += curLine.size();
            }
        }
    }

    /**
     * Returns the index of the first line whose focus was cleared, stopping there, or -1.
     */
    public int clearFocus() {
        for (int i = 0, size = lines.size(); i < size; i++) {
            if (lines.get(i).clearSelect() >= 0) {
                return i;
            }
        }
        return -1;
    }

    public int getCheckCount() {
        int count = 0;
        for (TextEditableLine line : lines) {
            if (line.isChecked()) {
                count++;
            }
        }
        return count;
    }

    @NonNull
    public List<TextEditableLine> getLines() {
        return Collections.unmodifiableList(lines);
    }

    /**
     * Every non-empty line is followed by a comma, including the last; with no text the result is
     * "".
     */
    public String getText() {
        String text = "";
        for (TextEditableLine line : lines) {
            if (!line.isEmpty()) {
                text = text.concat(line.getText()).concat(",");
            }
        }
        return text;
    }

    public int getTextLineCount() {
        int count = 0;
        for (TextEditableLine line : lines) {
            if (!line.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Needs a result that passes its compat check and valid paths for both audio files.
     */
    public boolean isAvailable() {
        return null != result && result.checkCompat()
                && FileUtils.areValidPaths(new String[]{
                audioInfo.m4aPath,
                audioInfo.wavPath});
    }

    public boolean isEmpty() {
        return 0 == getTextLineCount();
    }

    /**
     * Uses groups of 4 to 8 pieces, adds no end punctuation and keeps the stored result.
     */
    public void reformat(@IntRange(from = 4, to = 18) int length,
                         boolean checkTail) {
        reformat(length, checkTail, 4, 8, false);
    }

    /**
     * Only the lines and the recover flag are reset; result and settings stay for a later
     * reformat.
     */
    public void reset() {
        isRecover = false;
        lines.clear();
    }

    public void reformat(@IntRange(from = 4, to = 18) int length,
                         boolean checkTail, RecognizeResult source) {
        reformat(length, checkTail, 4, 8, false, source);
    }

    /**
     * @param markSentence 是否在句尾补充标点字符
     */
    public void reformat(@IntRange(from = 4, to = 18) int length,
                         boolean checkTail,
                         @IntRange(from = 1) int fixM,
                         @IntRange(from = 1) int fixN,
                         boolean markSentence) {
        reformat(length, checkTail, fixM, fixN, markSentence, null);
    }

    public void reformat(@IntRange(from = 4, to = 18) int length,
                         boolean checkTail,
                         @IntRange(from = 1) int fixM,
                         @IntRange(from = 1) int fixN,
                         boolean markSentence,
                         @Nullable RecognizeResult source) {
        // A null source keeps the stored result, which must then already exist.
        if (null != source) {
            this.result = source;
        }

        this.result.setSentenceLength(length);
        this.result.setSplitByTail(checkTail);
        this.result.split(null);
        lines.clear();

        int deltaWord = -1, wordCount = -1;
        // Math.round over [0, fixN - fixM] plus fixM - 1 gives a countdown in [fixM - 1, fixN -
        // 1]. Example: fixM 4, fixN 8 gives 3 to 7.
        wordCount = deltaWord = (int) Math.round(Math.random() * (fixN - fixM)) + fixM - 1;
        List<Sentence.Piece> pieces = this.result.getPieces();
        final int total = pieces.size();
        for (int i = 0; i < total; i++) {
            Sentence.Piece piece = pieces.get(i);
            piece.getLetters();
            lines.add(new TextEditableLine(piece, markSentence));

            // A separator follows a piece, never the last one, when the countdown reaches 0, or
            // when at least fixM + 1 pieces are in the group and the piece ends with a match of
            // the pattern. Example: countdown 5 with fixM 4 breaks after the 6th piece at the
            // latest, or after the 5th on a match.
            if (i < total - 1 && (deltaWord == 0 || wordCount - deltaWord >= fixM &&
                    piece.endWith(fixN < 2 ? "(\uff0c|\u3002|\u3001|\uff01|\uff1f|,|!|\\?|\\.|\\s)+" :
                            "\uff01|\uff1f|\u3002"))) {
                TextEditableLine line = TextEditableLine.newLine(TextEditableLine.createRL());
                lines.add(line);
                deltaWord = (int) Math.round(Math.random() * (fixN - fixM)) + fixM - 1;
                wordCount = deltaWord;
            } else {
                deltaWord--;
            }
        }
    }


    /**
     * With a null result, isAvailable is false and reformat needs a source.
     */
    public TextPackage() {
        result = null;
    }

    public TextPackage(@NonNull RecognizeResult source,
                       String m4aPath,
                       String wavPath) {
        this.result = source;
        this.audioInfo.m4aPath = m4aPath;
        this.audioInfo.wavPath = wavPath;
    }

    /**
     * @param minGroup 编辑后的重新全局部署的最小连接
     */
    public void reformat(@IntRange(from = 1) int minGroup) {
        // Empty lines are dropped and separators rebuilt: one follows when minGroup + 1 lines have
        // passed since the last one, or when a line's piece ends with a match of the pattern.
        // Example: minGroup 2 forces a separator after every third line.
        List<TextEditableLine> source = new ArrayList<>(lines);
        lines.clear();
        TextEditableLine line;
        int deltaWord = minGroup;
        final int total = source.size();
        for (int i = 0; i < total; i++) {
            line = source.get(i);
            if (line.isEmpty())
                continue;
            lines.add(line);
            if (i < total - 1 && (deltaWord == 0 || (null != line.piece &&
                    line.piece.endWith(minGroup <= 2 ? "(\uff0c|\u3002|\u3001|\uff01|\uff1f|,|!|\\?|\\.|\\s)+" :
                            "\uff01|\uff1f|\u3002")))) {
                int nextIndex = i + 1;
                line = source.get(nextIndex);
                // A following line whose piece ends a sentence is pulled into the current group
                // before the separator, so it does not start a new group.
                if (minGroup > 1 && null != line.piece && line.piece.endWith("\uff01|\uff1f|\u3002")) {
                    lines.add(line);
                    i = nextIndex;
                }
                // No separator is added after the last source line.
                if (i < total - 1) {
                    line = TextEditableLine.newLine(TextEditableLine.createRL());
                    lines.add(line);
                    deltaWord = minGroup;
                }
            } else {
                deltaWord--;
            }
        }
    }
}
