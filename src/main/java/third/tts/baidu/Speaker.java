/*
 * Lists five TTS speaker voices, each carrying a string code from 0 to 4.
 */
package third.tts.baidu;

public enum Speaker {

    NormalWoman("0"),

    NormalMan("1"),

    SpecialMan("2"),

    EmotionMan("3"),

    EmotionChild("4");

    public String value;

    Speaker(String value) {
        this.value = value;
    }
}
