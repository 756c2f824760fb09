/*
 * Holds a speech recognition result as an ordered list of Sentence objects and builds whole-text
 * views from them. The text getters join each sentence's origin, formatted or pure pieces in list
 * order. split spreads a word list across the sentences, passing along a running piece offset and
 * the words each sentence returns. A second constructor builds sentences from character nodes, one
 * sentence per run between newline nodes.
 */
package third.asr.xunfei;

import android.support.annotation.IntRange;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.tools.data.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;
import unnamed.StringHelper;

@SuppressWarnings({"unused", "WeakerAccess"})
public class RecognizeResult implements Serializable {

    public static final long serialVersionUID = 4023646706363158601L;

    public static final Logger2 LOGCAT = new Logger2(RecognizeResult.class.getSimpleName());

    public final String uuid;
    public final String orderId;
    // The list is in creation order, and newSentence gives each Sentence its index here.
    public final List<Sentence> sentences = new ArrayList<>();

    // Passed to every Sentence.split. split also rejects a word list whose first word is longer
    // than this. The setter's annotation gives the range 3 to 18.
    public int sentenceLength = 8;
    public boolean splitByTail = true;

    @Keep
    public RecognizeResult(String uuid, String orderId) {
        this.uuid = uuid;
        this.orderId = orderId;
    }

    @Keep
    public boolean isEmpty() {
        // Returns true when no sentence has pure text, including when there are no sentences.
        for (Sentence sentence : sentences) {
            if (!TextUtils.isEmpty(sentence.getPurePieces())) return false;
        }
        return true;
    }

    @Keep
    public boolean checkCompat() {
        for (Sentence sentence : sentences) {
            if (!sentence.checkCompat()) return false;
        }
        return true;
    }

    public Sentence getCurrent() {
        return (Sentence) StringHelper.getOffsetItem(sentences, -1);
    }

    @Keep
    public Sentence newSentence() {
        // The index equals the current size, so the first sentence gets 0 and the second gets 1.
        final Sentence sentence = new Sentence(sentences.size());
        sentences.add(sentence);
        return sentence;
    }

    // Builds a new list on each call, with pieces in sentence order.
    public List<Sentence.Piece> getPieces() {
        final List<Sentence.Piece> pieces = new ArrayList<>();
        for (Sentence sentence : sentences) {
            pieces.addAll(sentence.result);
        }
        return pieces;
    }

    @Keep
    public String getOriginText() {
        String origin = "";
        for (Sentence sentence : sentences) {
            origin = origin.concat(sentence.getOrigin());
        }
        return origin;
    }

    @Keep
    public String getFormatText() {
        String format = "";
        for (Sentence sentence : sentences) {
            format = format.concat(sentence.getFormatPieces());
        }
        return format;
    }

    // Caches the first non-null word list given to split, so later calls with null reuse a copy of
    // it.
    public List<String> words;

    @Keep
    public String getPureText() {
        String pure = "";
        for (Sentence sentence : sentences) {
            pure = pure.concat(sentence.getPurePieces());
        }
        return pure;
    }

    public void setSentenceLength(@IntRange(from = 3, to = 18) int sentenceLength) {
        this.sentenceLength = sentenceLength;
    }

    public void setSplitByTail(boolean splitByTail) {
        this.splitByTail = splitByTail;
    }

    @Keep
    public void split(@Nullable List<String> words) {
        // Only the first non-null list is cached. Later lists are used for their own call but do
        // not replace the cache.
        if (this.words == null && words != null) {
            this.words = new ArrayList<>(words);
        }
        // With nothing cached, the argument becomes an empty list, which the check below then
        // turns into null.
        if (this.words == null) {
            words = new ArrayList<>();
        }
        if (words == null) {
            words = new ArrayList<>(this.words);
        }

        int local = 0;
        int length = 0;
        for (String word : words) {
            length += word.length();
        }

        // Example: pure text of length 4 with words "ab","cd" keeps the list. Words "ab" alone
        // (total 2), an empty list, or a first word longer than sentenceLength set it to null.
        if (getPureText().length() != length || words.isEmpty() || words.get(0).length() > sentenceLength) {
            words = null;
        }

        // local counts the pieces of earlier sentences. Each sentence gets whatever list the
        // previous sentence's split returned.
        for (Sentence sentence : sentences) {
            words = sentence.split(local, words, sentenceLength, splitByTail);
            local += sentence.result.size();
        }
    }

    @SuppressWarnings("unused")
    @Keep
    public RecognizeResult(ArrayMap<Integer, KeyValuePair<char[], Integer>> map) {
        // Results built from nodes have no uuid or orderId.
        uuid = null;
        orderId = null;

        // 以换行符分隔的区间
        final List<KeyValuePair<Integer, Integer>> lines = new ArrayList<>();

        int length = map.size();

        // Example with nodes "a","b","\n","c": i=0 finds the newline at 2, giving range 0–1. The
        // newline is then skipped. i=3 is the last index, giving range 3–3.
        for (int i = 0; i < length; ) {
            // 换行符忽略
            if (new String(map.valueAt(i).key).contains("\n")) {
                i++;
                continue;
            }

            int start = i;
            int end = 0;
            for (int j = start + 1; j < length; j++) {
                if (new String(map.valueAt(j).key).contains("\n") || j == length - 1) {
                    end = new String(map.valueAt(j).key).contains("\n") ? j - 1 : j;
                    break;
                }
            }

            // A node at the last index has no later j, so end would stay 0; this sets end to start
            // instead.
            end = start == length - 1 ? start : end;
            lines.add(new KeyValuePair<>(start, end));
            i = end + 1;
        }

        final List<KeyValuePair<char[], Integer>> nodes = new ArrayList<>();
        for (KeyValuePair<Integer, Integer> e : lines) {
            nodes.clear();
            for (int i = e.key; i <= e.value; i++) {
                nodes.add(map.valueAt(i));
            }
            if (nodes.size() > 0) newSentence().parseCharNodes(nodes);
        }
    }

    @Override
    public String toString() {
        return "RecognizeResult{" +
                "sentences=" + sentences +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Two results are equal when they are the same object, or when both have equal sentence
        // lists of the same size.
        return super.equals(obj) || (obj instanceof RecognizeResult
                && ((RecognizeResult) obj).sentences.size() == sentences.size()
                && ((RecognizeResult) obj).sentences.equals(sentences));
    }
}
