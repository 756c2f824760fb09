/*
 * Describes a selectable voice effect with id, name, image, optional config JSON, and VIP and
 * ad-unlock flags. getFileName maps the built-in name constants to JSON paths under dsp/. equals
 * treats two voices as the same when both id and name match.
 */
package com.evvimex.zishuo.model;

public class MVoice extends ModelBase<MVoice> implements Cloneable {
	public String id = "";
	public String name = "";
	public String imageUrl = "";
	public String configJson = null;
	public int needVip = 0; // 是否需要 vip 才能使用
	public int adUnlock = 0;    //是否需要广告解锁
	public static final String VOICE_ELFIN = "小精灵";
	public static final String VOICE_LOLI = "萝莉";
	public static final String VOICE_UNCLE = "大叔";
	public static final String VOICE_LOVELINESS = "可爱";
	public static final String VOICE_INTANGIBLE = "空灵";
	public static final String VOICE_SOFT = "温柔";
	public static final String VOICE_DEEP = "深沉";
	public static final String VOICE_SPOOF = "搞怪";
	public static final String VOICE_TERRIFIED = "惊悚";
	public static final String ORIGINAL = "原声";

	/**
	 * Shared instance with an empty id and the ORIGINAL name; getFileName gives it an empty path.
	 */
	public static final MVoice ORIGINAL_VOICE = new MVoice(ORIGINAL);

	public MVoice() {
	}

	public MVoice(String name) {
		this.name = name;
	}

	/**
	 * The match on the constant values is exact and case-sensitive. ORIGINAL, null or any other
	 * name returns "" rather than null, so callers should test for emptiness.
	 */
	public static String getFileName(String voiceName) {
		String fileName = "";
		if (VOICE_ELFIN.equals(voiceName)) {
			fileName = "dsp/xiao-jing-ling.json";
		} else if (VOICE_LOLI.equals(voiceName)) {
			fileName = "dsp/luo-li.json";
		} else if (VOICE_UNCLE.equals(voiceName)) {
			fileName = "dsp/da-shu.json";
		} else if (VOICE_LOVELINESS.equals(voiceName)) {
			fileName = "dsp/ke-ai.json";
		} else if (VOICE_INTANGIBLE.equals(voiceName)) {
			fileName = "dsp/kong-ling.json";
		} else if (VOICE_SOFT.equals(voiceName)) {
			fileName = "dsp/wen-rou.json";
		} else if (VOICE_DEEP.equals(voiceName)) {
			fileName = "dsp/shen-chen.json";
		} else if (VOICE_SPOOF.equals(voiceName)) {
			fileName = "dsp/gao-guai.json";
		} else if (VOICE_TERRIFIED.equals(voiceName)) {
			fileName = "dsp/jing-song.json";
		}
		return fileName;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof MVoice)) {
			return false;
		}
		MVoice voice = (MVoice) o;
		// Both id and name must match, so any voice with an empty id and the ORIGINAL name equals
		// ORIGINAL_VOICE.
		if (!this.id.equals(voice.id)) {
			return false;
		} else if (!this.name.equals(voice.name)) {
			return false;
		}
		return true;
	}
}
