/*
 * Carries a share payload, made of an extra text and a parcelable media object, and copies it to
 * and from a Bundle under two fixed keys so it can travel in an Intent. checkArgs passes only when
 * a media object is set and that object's own checkArgs passes. getType reports the media object's
 * type, or -1 when none is set.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.utils.MPLog;

public class MeipaiMessage {

	protected MeipaiBaseObject mediaObject;
	private String textPlus;

	/**
	 * Writes into the caller's bundle and returns that same bundle. toObject reads the same two
	 * keys back, so a round trip keeps both fields.
	 */
	public Bundle toBundle(Bundle bundle) {
		bundle.putString("mp_message_text_plus", textPlus);
		bundle.putParcelable("mp_message_media", this.mediaObject);
		return bundle;
	}

	public MeipaiMessage toObject(Bundle bundle) {
		this.textPlus = bundle.getString("mp_message_text_plus");
		this.mediaObject = bundle.getParcelable("mp_message_media");
		return this;
	}

	public boolean checkArgs() {
		if (this.mediaObject == null) {
			MPLog.e("MomoMessage-checkArgs fail, mediaObject is null");
			return false;
		}
		if ((this.mediaObject != null) && (!this.mediaObject.checkArgs())) {
			MPLog.e("MomoMessage-checkArgs fail, mediaObject is invalid");
			return false;
		}
		return this.mediaObject.checkArgs();
	}

	public void setMediaObject(MeipaiBaseObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public MeipaiBaseObject getMediaObject() {
		return this.mediaObject;
	}

	public int getType() {
		return this.mediaObject == null ? -1 : this.mediaObject.getObjectType();
	}
}
