/*
 * Pairs a MeipaiMessage with a scene code as a request that can be written to and rebuilt from a
 * Bundle. toBundle and fromBundle run the base class's keys first, then the message's keys, then
 * the scene under req_scene. A bundle without req_scene reads back as the video scene. The request
 * is valid only when a message is set and that message passes its own checks.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;
import com.renvozo.meipaimv.sdk.utils.MPLog;

public class MeipaiSendMessageRequest extends BaseRequest {

	public static final int MP_SCENE_VIDEO = 0;
	public static final int MP_SCENE_IMAGES = 1;
	private MeipaiMessage message;
	private int scene = MP_SCENE_VIDEO;

	public MeipaiSendMessageRequest() {
	}

	public MeipaiSendMessageRequest(Bundle bundle) {
		fromBundle(bundle);
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		// Assumes a message is set. sendRequest calls checkArgs first, which rejects a null
		// message before this line runs.
		message.toBundle(bundle);
		bundle.putInt("req_scene", scene);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		message = new MeipaiMessage().toObject(bundle);
		scene = bundle.getInt("req_scene", MP_SCENE_VIDEO);
	}

	@Override
	public boolean checkArgs() {
		if (this.message == null) {
			MPLog.e("MomoSendMessageRequest-checkArgs fail, message is null");
			return false;
		} else {
			return message.checkArgs();
		}
	}

	@Override
	public int getType() {
		return 0;
	}

	public MeipaiMessage getMessage() {
		return message;
	}

	public void setMessage(MeipaiMessage message) {
		this.message = message;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}
}
