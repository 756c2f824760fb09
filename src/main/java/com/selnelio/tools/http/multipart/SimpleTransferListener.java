/*
 * Implements every TransferListener callback as an empty method, so an instance ignores all
 * transfer notifications.
 */
package com.selnelio.tools.http.multipart;

import com.selnelio.tools.http.multipart.download.CacheState;

public class SimpleTransferListener implements TransferListener {
	@Override
	public void onStart(CacheState cacheState) {

	}

	@Override
	public void onTransfer(CacheState cacheState) {

	}

	@Override
	public void onEnd(CacheState cacheState) {

	}
}
