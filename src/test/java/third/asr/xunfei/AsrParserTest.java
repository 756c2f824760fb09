/*
 * Checks AsrParser.parse and RecognizeResult.split on three inputs. The first is an answer fetched
 * from the StandIn server's signature and result endpoints, which parses to an empty result. The
 * second is a hand-built lattice with two timed words, whose spans are shared among their
 * characters. The third is a map of single-character nodes containing a space, which split turns
 * into two results.
 */
package third.asr.xunfei;

import android.app.Application;
import android.support.v4.util.ArrayMap;

import com.selnelio.tools.data.KeyValuePair;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import third.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Recognition answers parsed into timed sentences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsrParserTest {

    @Test
    public void replacementServersAnswerParsesToAnEmptyResult() throws Exception {
        try (StandIn server = new StandIn()) {
            // The signature call yields the uuid that both the result call and parse need; the
            // order id o1 passes through unchanged.
            JSONObject signature = server.call("GET", "v1/iflyrec/signature?fileName=speech.pcm&fileSize=64000&duration=2000", null);
            String uuid = signature.getString("uuid");
            JSONObject answer = server.call("GET", "v1/iflyrec/result?uuid=" + uuid + "&orderId=o1", null);

            RecognizeResult result = AsrParser.parse(uuid, "o1", false, answer.toString());

            assertEquals(uuid, result.uuid);
            assertTrue(result.sentences.isEmpty());
            assertTrue(result.isEmpty());
        }
        // Empty text parses to null rather than to an empty result.
        assertNull(AsrParser.parse("u", "o", false, ""));
    }

    @Test
    public void wordSpansAreSharedEvenlyByTheirCharacters() throws Exception {
        // The sentence runs from bg 1000 to ed 2000. The expected numbers below show that the word
        // offsets wb and we count 10 ms steps from bg.
        String lattice = "{\"lattice\":[{\"json_1best\":{\"st\":{\"bg\":\"1000\",\"ed\":\"2000\",\"rt\":[{\"ws\":["
                + "{\"wb\":0,\"we\":50,\"cw\":[{\"w\":\"你好\"}]},"
                + "{\"wb\":50,\"we\":80,\"cw\":[{\"w\":\"世界\"}]}]}]}}}]}";

        RecognizeResult result = AsrParser.parse("u", "o", true, lattice);

        assertEquals("你好世界", result.getOriginText());
        Sentence sentence = result.sentences.get(0);
        assertEquals(1000, sentence.beginMs);
        assertEquals(4, sentence.letters.size());
        // The first word covers 1000 + 0×10 to 1000 + 50×10, that is 1000..1500. Its two
        // characters share 500 ms, so the second starts at 1250.
        assertEquals(1250, sentence.letters.get(1).beginMs);
        assertEquals(1500, sentence.letters.get(2).beginMs);
        // The second word runs 1500..1800, so each of its two characters gets 150 ms and the last
        // one ends at 1800.
        assertEquals(1800, sentence.letters.get(3).endMs);
    }

    @Test
    public void spaceBetweenCharNodesIsNoLetter() {
        ArrayMap<Integer, KeyValuePair<char[], Integer>> nodes = new ArrayMap<>();
        String text = "ab cd";
        for (int i = 0; i < text.length(); i++) {
            // Each character is its own node, keyed by its position and paired with 100, 200 and
            // so on.
            nodes.put(i, new KeyValuePair<>(new char[]{text.charAt(i)}, 100 * (i + 1)));
        }

        RecognizeResult result = new RecognizeResult(nodes);
        // split is called with null; the assertions show that the space at index 2 becomes a break
        // between two results, not a letter.
        result.split(null);

        Sentence sentence = result.sentences.get(0);
        assertEquals(2, sentence.result.size());
        assertEquals("ab", sentence.result.get(0).text);
        assertEquals("cd", sentence.result.get(1).text);
    }
}
