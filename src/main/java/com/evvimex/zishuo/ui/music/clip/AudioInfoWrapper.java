/*
 * Carries one chosen audio track between screens as a Serializable value: a local flag, an id, a
 * name and a uri, plus a decoded AudioInfo that is transient and so comes back null after
 * deserialization.
 */
package com.evvimex.zishuo.ui.music.clip;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import selnelio.venus.helper.AudioInfo;

import java.io.Serializable;

/**
 * @description 音乐包裹
 */
public class AudioInfoWrapper implements Serializable {

	public static final long serialVersionUID = -8885822413195471839L;

	public boolean isLocal;

	public String id = "";

	public String uri = "";

	public String name = "";

	public transient AudioInfo info;

	public AudioInfoWrapper(boolean isLocal, @NonNull String id, @NonNull String name, @NonNull String uri, AudioInfo info) {
		this.isLocal = isLocal;
		// TextUtils.isEmpty is also true for null, so a null argument is stored as an empty
		// string.
		this.id = TextUtils.isEmpty(id) ? "" : id;
		this.name = TextUtils.isEmpty(name) ? "" : name;
		this.uri = TextUtils.isEmpty(uri) ? "" : uri;
		this.info = info;
	}

}
