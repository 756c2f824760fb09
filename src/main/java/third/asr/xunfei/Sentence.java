/*
 * Builds a timed sentence from speech-recognition output, either from per-character nodes
 * (parseCharNodes) or from a recognizer JSON result (parseXfResult). Both parsers fill the same
 * shared state: letters holds one timed entry per non-separator character, words holds the
 * recognized words, origin holds the raw text, slices holds the punctuation-split text, and pieces
 * and result hold the timed runs of letters. split must run after a parser, since it reads slices,
 * letters and words. It rebuilds result by cutting long slices at word boundaries, and returns the
 * words left over for the next sentence. Piece and Letter are the timed units this state is built
 * from.
 */
package third.asr.xunfei;

import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.data.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.StringHelper;
import unnamed.TextHelper;

public class Sentence implements Serializable {
    public static final long serialVersionUID = 4039641159981397811L;

    /**
     * Matches one or more punctuation or whitespace characters in a run; it is used both to split
     * origin and to test single characters.
     */
    public static final String SEPARATOR = "(，|。|、|！|？|,|!|\\?|\\.|\\s)+";                // 标点和空白字符
    /**
     * Alternatives are ungrouped, so "+" applies only to the dot. Whitespace is absent, so a space
     * is never attached to a letter as lay.
     */
    public static final String LAY_CHAR = "，|。|、|！|？|,|!|\\?|\\.+";                          // 标点字符，用于标点附着
    public static final int MAX_PIECE_LEN = 8;                                        // 单句最大长度，力求不裁词语
    public static final int SPLIT_OFFSET = 4;                                         // 单句理想最大长度裁剪偏位
    public static final int SPLIT_OFFSET_LONG = 7;                                    // 单句理想最大长度裁剪偏位
    /**
     * Sentence start and end in milliseconds, set by whichever parser ran.
     */
    public int beginMs;
    public int endMs;
    @IntRange(from = 0)
    public final int index;                                                              // 句子在此次识别过程中的位置
    /**
     * getPiece uses offsets into the concatenated slices directly as indexes into this list, so
     * its order must follow the non-separator text.
     */
    public List<Letter> letters = new ArrayList<>();                               // 统计所有单字符发音的开始和结束时间
    public List<String> words = new ArrayList<>();                                 // 统计所有词语以用于根据给定的词语裁剪
    public String origin = "";                                                           // 保存所有字符的纯文本
    public String[] slices;                                                              // 以标点符号裁切而成的较小的文本片段
    public final List<Piece> pieces = new ArrayList<>();                           // 以标点符号裁切而成的较小的文本片段
    public final List<Piece> result = new ArrayList<>();                           // 以长度和单词为依据再次裁剪而成的文本片段

    public Sentence(int index) {
        this.index = index;
    }

    /**
     * Only text.length() is used, not the characters of text: it copies that many consecutive
     * letters from charStart and throws if the range runs past letters.
     */
    private Piece getPiece(int index, int charStart, String text) {
        Letter[] array = new Letter[text.length()];
        for (int i = 0; i < text.length(); i++) {
            array[i] = letters.get(charStart + i);
        }
        return new Piece(index, array);
    }

    /**
     * Returns a cut length, relative to charStart, for the chunk that ends at charEnd, or -1 when
     * there are fewer than two words or charStart lies past them all. Example with words 今天/天气/很好,
     * charStart 0, charEnd 6, followRight 4 and multiLine false: mRight is 2, seek grows 1 to 3,
     * and then the boundary scan over this.words finds 4, so the cut is 今天天气.
     */
    private int getSplitIdx(int charStart, int charEnd, final List<String> words, final int followRight, final boolean multiLine) {
        int splitIdx = -1;
        if (words.size() > 1) {
            final int size = words.size();                                      // 给定的词语数量
            // With followRight 8, multiLine allows growth up to 7, while otherwise growth stops at
            // 4.
            final int mRight = multiLine ? (followRight - 1) : (followRight / 2);   // 需要预留的尾部安全距离
            int len = 0, start = 0;                                                 // 累计遍历字符数量
            for (int i = 0; i < size; i++) {
                final String current = words.get(i);
                // The first word whose cumulative end passes charStart is the word in which the
                // cut search starts.
                if ((len += current.length()) > charStart) {
                    int curBegin = current.length() - 1;
                    int curEnd = seek(i, curBegin, size, words, followRight, mRight, charStart, charEnd);
                    int limit = 0;
                    // start is never changed, so this scan always sums this.words from the first
                    // word and returns the first boundary at or after the proposed cut that does
                    // not pass charEnd.
                    for (int j = start; j < this.words.size(); j++) {
                        limit += this.words.get(j).length();
                        if (limit >= curEnd + charStart && limit <= charEnd) {
                            // 对齐到已记录词语的边界
                            return limit - charStart;
                        }
                    }
                    // No recorded word boundary fits, so the raw length from seek is used.
                    return curEnd;
                }
            }
        }
        return splitIdx;
    }

    /**
     * Grows curEnd by whole following words while it is below mRight, the addition stays below
     * followRight, and the absolute position stays before charEnd. It stops at the last word.
     */
    private int seek(int i, int curEnd, final int size, final List<String> words, final int followRight, final int mRight, int charStart, int charEnd) {
        while (true) {
            if (curEnd >= mRight || (++i) >= size) {
                break;
            }
            final String next = words.get(i);
            int combine = curEnd + next.length();
            if (combine >= followRight || charStart + curEnd >= charEnd) {
                break;
            }
            curEnd += next.length();
        }
        return curEnd;
    }

    /**
     * Counts only slice characters, so punctuation and whitespace are excluded. It is 0 before any
     * parser has run.
     */
    private int getTextLength() {
        int length;
        if (slices != null) {
            length = 0;
            for (String s : slices) {
                length += s.length();
            }
        } else {
            length = 0;
        }
        return length;
    }

    /**
     * Reports false if any letter lacks its character. An empty letters list yields true.
     */
    public boolean checkCompat() {
        boolean success = true;
        for (Letter letter : letters) {
            if (letter.character == null) {
                success = false;
                break;
            }
        }
        return success;
    }

    /**
     * Identity is checked first. Otherwise two sentences are equal by index, times and result
     * pieces only; letters, words and origin are ignored.
     */
    public boolean equals(Object object) {
        if (super.equals(object)) {
            return true;
        } else if (object instanceof Sentence) {
            Sentence that = (Sentence) object;
            return that.index == this.index && that.beginMs == this.beginMs && that.endMs == this.endMs && that.result.equals(result);
        } else return false;
    }

    /**
     * Each result piece on its own line, in the Piece.toString form.
     */
    public String getFormatPieces() {
        String text = "";
        for (Piece piece : this.result) {
            text = text.concat(piece.toString()).concat("\n");
        }
        return text;
    }

    public Letter getLetter(int index) {
        return letters.get(index);
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Joins the pieces built at parse time, not the split result, so the text is origin without
     * its separators.
     */
    public String getPurePieces() {
        String text = "";
        for (Piece piece : this.pieces) {
            text = text.concat(piece.text);
        }
        return text;
    }

    /**
     * 通过逐字符的识别结果构造句子结果
     */
    public void parseCharNodes(List<KeyValuePair<char[], Integer>> nodes) {
        // Node values are treated as each character's end time. The start is placed 1 ms before
        // the first one, and an empty list throws here.
        beginMs = nodes.get(0).value - 1;                                                   // 这里其实无法准确获得句子的开始和结束时间, 只能近似
        // Average gap per node. Example: first value 100, value 900 from getReverseItem and 5
        // nodes gives 800 / 4 = 200, so endMs is 1100.
        int split = (nodes.size() > 1 ? (((KeyValuePair<char[], Integer>) StringHelper.getReverseItem(nodes, 1)).value - nodes.get(0).value) / (nodes.size() - 1) : 0);
        endMs = ((KeyValuePair<char[], Integer>) StringHelper.getReverseItem(nodes, 1)).value + split;
        String childtext = "";
        for (KeyValuePair<char[], Integer> keyValuePair : nodes) {
            childtext = childtext.concat(new String(keyValuePair.key));
        }

        // Indexes are char offsets in childtext, used below as node indexes.
        final Pattern pattern = Pattern.compile(SEPARATOR);
        final Matcher matcher = pattern.matcher(childtext);                             // 为删除分句的标点符号做准备, 同时为后续的分词做准备
        final List<Integer> positions = new ArrayList<>();
        while (matcher.find()) {
            // Starts at start+1, so each separator run keeps its first character and drops the
            // rest; for example "，  " keeps only "，".
            for (int i = matcher.start() + 1; i < matcher.end(); i++) {
                positions.add(i);
            }
        }

        // Removes from the end so that indexes still to be checked are not shifted by earlier
        // removals.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (positions.contains(i)) {
                nodes.remove(i);
            }
        }

        int size = nodes.size();
        int beginTime;
        for (int i = 0; i < size; i++) {
            final KeyValuePair<char[], Integer> node = nodes.get(i);
            final String childText = new String(node.key);
            origin = origin.concat(childText);                                                    // 记录所有字符
            // Separator nodes stay in origin but get no letter or word.
            if (!childText.matches(SEPARATOR)) {                                        // 非标点符号
                beginTime = i == 0 ? this.beginMs : (nodes.get(i - 1).value + 1);             // 以上一个字符的结束时间作为本次发音的开始时间
                words.add(childText);                                                   // 记录所有分词结果用于后续裁剪

                if (i < size - 1) {                                                         // 不是最后一个字符
                    // A following punctuation node is attached as lay; this also marks where a
                    // parse-time piece ends below.
                    if (new String(nodes.get(i + 1).key).matches(LAY_CHAR)) {               // 下一个音节是标点符号，可附着本条记录
                        letters.add(new Letter(node.key, nodes.get(i + 1).key, beginTime, node.value));
                    } else {
                        letters.add(new Letter(node.key, null, beginTime, node.value));
                    }
                } else {
                    letters.add(new Letter(node.key, null, beginTime, this.endMs));   // 最后一个字符以句子的结束时间来近似
                }
            }
        }

        // Trimmed, non-empty slices; leading or repeated separators would otherwise give empty
        // strings.
        final String[] pieces = origin.split(SEPARATOR);                          // 简单裁剪句子
        final List<String> list = new ArrayList<>(pieces.length);
        for (String piece : pieces) {                                                       // 依赖标点符号的简单裁剪
            final String trim = piece.trim();
            if (!TextUtils.isEmpty(trim)) {
                list.add(trim);
            }
        }
        this.slices = list.toArray(new String[0]);

        List<Letter> letters = new ArrayList<>();
        int dataSize = this.letters.size();
        // A piece closes after each letter carrying lay, and after the last letter. A space never
        // becomes lay, so text split by spaces can stay in one piece here even though slices
        // splits it.
        for (int i = 0; i < dataSize; i++) {                                                // 为每个裁剪的片段构造逐帧发音时间紧凑的数据结构
            letters.add(this.letters.get(i));
            if (this.letters.get(i).lay != null || i == dataSize - 1) {
                Letter[] array = new Letter[letters.size()];
                for (int j = 0; j < array.length; j++) {
                    array[j] = letters.get(j);
                }
                final Piece piece = new Piece(0, array);
                this.pieces.add(piece);
                // result starts out identical to pieces, until split replaces it.
                result.add(piece);
                letters.clear();
            }
        }
    }

    /**
     * 解析科大讯飞语音的识别结果
     */
    public void parseXfResult(String json) throws JSONException {
        final JSONObject resultInfo = JSON.parseObject(json);
        // st carries the sentence start bg, the end ed, and rt, whose ws entries each give word
        // bounds wb and we plus candidates cw, of which only the first is used.
        final JSONObject st = resultInfo.getJSONObject("st");
        this.beginMs = st.getIntValue("bg");                                                          // 获取句子的开始和结束时间，并以毫秒为单位进行记录
        this.endMs = st.getIntValue("ed");
        final JSONArray rt = st.getJSONArray("rt");                                          // 解析每一句的详细内容
        for (int rtIndex = 0; rtIndex < rt.size(); rtIndex++) {
            final JSONArray ws = rt.getJSONObject(rtIndex).getJSONArray("ws");                    // 获取当前切分

            for (int wordIndex = 0; wordIndex < ws.size(); wordIndex++) {
                // Letter times below are offset by the sentence beginMs, so they are absolute.
                int childBegin = ws.getJSONObject(wordIndex).getIntValue("wb") * 10;       // 此处乘以 10 转化为毫秒为单位
                int childEnd = ws.getJSONObject(wordIndex).getIntValue("we") * 10;
                final String cw = ws.getJSONObject(wordIndex).getJSONArray("cw").getJSONObject(0).getString("w");
                origin = origin.concat(cw);

                final List<char[]> charArray = TextHelper.splitGraphemes(cw.toCharArray());
                // An empty word stops the remaining words of this rt entry, not just this one.
                if (charArray.isEmpty()) {
                    break;
                }

                if (childBegin > childEnd) {
                    throw new JSONException("Illegal timestamp in Xunfei data");
                }

                // Example: wb 20 and we 50 give 200 and 500 ms; 3 graphemes give an interval of
                // 100, so the letters span 400..500, 500..600 and 600..700 when beginMs is 200.
                int interval = ((childEnd - childBegin) / charArray.size());                   // 将当前分词带来的句子识别结果中的音频时长等分为每个字符的时长
                if (interval == 0) {
                    // The int cast turns 33.33 into 33 ms.
                    interval = (int) (1000.0 / 30);                                             // 时长不足时按每个字符 33 毫秒计
                }

                StringBuilder builder = new StringBuilder(cw.length());                 // 记录当前词语中的非标点字符
                for (int charIndex = 0; charIndex < charArray.size(); charIndex++) {                                     // 为每个字符构建本地自用的分词结构
                    boolean isPunct = String.valueOf(charArray.get(charIndex)).matches(SEPARATOR);             // 检查是否为标点符号
                    if (!isPunct) {
                        char[] laychar = null;                                                      // 附着的标点符号
                        if (charIndex < charArray.size() - 1) {                                            // 不是最后一个字符
                            if (String.valueOf(charArray.get(charIndex + 1)).matches(LAY_CHAR)) {          // 检查下一个音节是否是标点符号，可附着本条记录
                                laychar = charArray.get(charIndex + 1);
                            }
                        }
                        // charIndex also counts punctuation, so a letter placed after punctuation
                        // in the same word is shifted by that slot.
                        letters.add(new Letter(charArray.get(charIndex), laychar, beginMs + charIndex * interval + childBegin, beginMs + (charIndex + 1) * interval + childBegin));
                        builder.append(charArray.get(charIndex));
                    } else if (String.valueOf(charArray.get(charIndex)).matches(LAY_CHAR) && !letters.isEmpty()) {     // 确保标点符号在合适的位置出现, 防止开头部分录入标点符号造成的异常
                        Letter letter = (Letter) StringHelper.getOffsetItem(letters, -1);                                    // 取最后一个字符
                        letters.set(letters.size() - 1, new Letter(letter.character, charArray.get(charIndex), letter.beginMs, letter.endMs));
                    }
                }
                if (builder.length() > 0) {
                    // A word consisting only of punctuation adds nothing to words.
                    words.add(builder.toString());
                }
            }
        }

        String[] pieces = origin.split(SEPARATOR);
        final List<String> list = new ArrayList<>(pieces.length);
        int start = 0;
        // start sums the lengths of the kept slices, so each piece reads letters that follow on
        // from the previous one.
        for (String piece : pieces) {                                                       // 依赖标点符号的简单裁剪
            final String result = piece.trim();
            if (!TextUtils.isEmpty(result)) {
                list.add(result);
                final Piece item = getPiece(0, start, result);
                this.pieces.add(item);
                this.result.add(item);
                start += result.length();
            }
        }

        this.slices = list.toArray(new String[0]);
    }

    /**
     * 裁词裁剪句子
     *
     * @param words               未消费掉的词语
     * @param followRight         单个片段的最大长度
     * @param strictlyFollowRight 为 true 时片段尽量接近最大长度
     * @return 未消费掉的词语
     */
    public List<String> split(int startIdx, /* 生成的起始文本片段位置 */ List<String> words, final int followRight, final boolean strictlyFollowRight) {
        // Only result is rebuilt; pieces keep the parse-time split.
        result.clear();
        int count = getTextLength();
        int start = 0;
        int end = 0;
        // Without caller words, numbering restarts at 0 and the sentence's own words guide the
        // cuts.
        if (words == null || words.isEmpty()) {
            startIdx = 0;
        }

        if (count > 0) {
            for (int i = 0; i < slices.length; i++) {
                final String chunk = slices[i];
                int len = chunk.length();
                end += len;
                // Short slices, and slices that TextHelper accepts as a word, email, phone number
                // or link, are kept whole whatever their length.
                if (len <= followRight || TextHelper.checkWord(chunk) || TextHelper.checkEmail(chunk) || TextHelper.checkPhone(chunk) || TextHelper.checkWebLink(chunk)) {
                    if (len > 0) {
                        // result.size() + startIdx numbers pieces continuously across sentences.
                        result.add(getPiece(result.size() + startIdx, start, chunk));
                        start += len;
                    }
                } else {
                    /****** 使用选择词语的分隔方式 ******/
                    int splitIdx = getSplitIdx(start, end, words == null || words.isEmpty() ? this.words : words, followRight, strictlyFollowRight);
                    int remaining = len;
                    // Example: with chunk length 10 and a cut of 4, the 6 remaining characters
                    // continue only while they exceed both the next cut and followRight. A
                    // remainder of 3 with followRight 4 breaks and becomes the final piece. A cut
                    // of -1 emits the whole chunk at once.
                    while (splitIdx > 0) {
                        // The cut is measured from start and may exceed what is left of this
                        // chunk, so it is capped.
                        int freeLen = Math.min(splitIdx, remaining);
                        String sub = chunk.substring(len - remaining, len - remaining + freeLen);
                        result.add(getPiece(result.size() + startIdx, start, sub));
                        start += freeLen;
                        remaining -= freeLen;
                        splitIdx = getSplitIdx(start, end, words == null || words.isEmpty() ? this.words : words, followRight, strictlyFollowRight);
                        if (remaining > splitIdx && remaining > followRight)            // 避免最进行的一块太碎了
                            continue;
                        else                                                            // 剩余的部分留到下一块
                            break;
                    }

                    if (remaining > 0) {
                        String sub = chunk.substring(len - remaining);
                        result.add(getPiece(result.size() + startIdx, start, sub));
                        start += remaining;                                 // 更新全局的索引
                    }
                }
            }

            if (words != null && !words.isEmpty()) {
                int cutWordIdx = 0;                                            // 已遍历的词语数量
                int cutLen = 0;                                                // 超出本句的长度
                String cutWord = "";                                           // 最后遍历的词语

                // Consumes words until their total length passes this sentence's text length. With
                // count 5 and words "ab", "cd", "efg", the overflow is 2, so "fg" is carried over
                // ahead of the words after "efg". If the words fit entirely, cutStr is empty and
                // an empty list comes back.
                for (int i = 0, len = 0; i < words.size(); i++) {
                    cutWord = words.get(i);
                    cutWordIdx = i + 1;
                    if ((len += cutWord.length()) > count) {
                        cutLen = len - count;
                        break;
                    }
                }

                // When cutLen is 0, the substring is empty and nothing is carried over.
                String cutStr = cutWord.substring(cutWord.length() - cutLen);  // 超出部分留给下一句
                // The returned list is a view over the caller's list, starting after the last word
                // consumed.
                words = words.subList(cutWordIdx, words.size());
                if (!TextUtils.isEmpty(cutStr)) {
                    words.add(0, cutStr);
                }
            }
        }

        // With null or empty words, or no slice text, words comes back unchanged.
        return words;
    }

    @Override
    public String toString() {
        // Shows only index, times and slices, not the pieces.
        return StringHelper.newBuilder("index=").append(this.index)
                .append(", beginMs=").append(this.beginMs)
                .append(", endMs=").append(this.endMs).append(";")
                .append(Arrays.toString(this.slices))
                .toString();
    }

    /**
     * A consecutive run of letters. Its time span runs from the first letter's start to the last
     * letter's end. Its text joins the characters without the attached punctuation, and an empty
     * array throws in the constructor.
     */
    public static class Piece implements Serializable, Cloneable {
        public static final long serialVersionUID = 5592069942625531809L;
        public int begin;
        public int end;
        public List<Letter> letters;
        public final int index;
        public String text;

        public Piece(int index, Letter[] letters) {
            this.index = index;
            this.begin = letters[0].beginMs;
            this.end = letters[letters.length - 1].endMs;
            // Fixed-size view over the given array.
            this.letters = Arrays.asList(letters);
            this.text = "";
            for (Letter letter : letters) {
                this.text += String.valueOf(letter.character);
            }
        }

        private float interval() {
            // Average ms per letter; for example 600 ms over 3 letters is 200.
            return duration() * 1.0f / letters.size();
        }

        public int duration() {
            return this.end - this.begin;
        }

        public boolean endWith(String regex) {
            // Tests the letter returned by getReverseItem, first its character and then its
            // attached punctuation, so a piece that ends in a lay mark still matches.
            Letter letter = (Letter) StringHelper.getReverseItem(letters, 1);
            boolean ret;
            ret = String.valueOf(letter.character).matches(regex);
            if (!ret) {
                if (letter.lay != null) {
                    ret = String.valueOf(letter.lay).matches(regex);
                }
            }
            return ret;
        }

        /**
         * Letters are not compared, only index, time span and text.
         */
        public boolean equals(Object object) {
            if (super.equals(object)) {
                return true;
            } else if (object instanceof Piece) {
                Piece that = (Piece) object;
                return that.index == this.index && that.begin == this.begin && that.end == this.end && that.text.equals(this.text);
            } else return false;
        }

        public int getBegin() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        public List<Letter> getLetters() {
            return Collections.unmodifiableList(letters);
        }

        public String getText() {
            return text;
        }

        /**
         * Example: begin 1000, end 1600 and 3 letters give 1400 for index 2. An index equal to the
         * size gives end.
         */
        public int getTimeline(int index) {
            return begin + Math.round(interval() * index);
        }

        public String print() {
            return StringHelper.appendIntString(StringHelper.newBuilder("(").append(begin).append(","), end, ")");
        }

        @Override
        public String toString() {
            return StringHelper.appendTwoString(StringHelper.newBuilder("[").append(begin).append(",").append(end).append(","), text, "],");
        }
    }

    /**
     * One grapheme with its start and end in ms and optional punctuation attached as lay. The
     * fields are final, so attaching punctuation later means building a new Letter.
     */
    public static class Letter implements Serializable {
        public static final long serialVersionUID = -409855013951112685L;
        public final char[] character;
        public final char[] lay;
        public final int beginMs;
        public final int endMs;

        public Letter(char[] character, char[] lay, int beginMs, int endMs) {
            this.character = character;
            this.lay = lay;
            this.beginMs = beginMs;
            this.endMs = endMs;
        }
    }
}
