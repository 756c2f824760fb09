/*
 * Declares three callbacks, each given a CacheState, named for a transfer's start, progress and
 * end.
 */
package com.selnelio.tools.http.multipart;

import com.selnelio.tools.http.multipart.download.CacheState;

public interface TransferListener {
	void onStart(CacheState cacheState);

	void onTransfer(CacheState cacheState);

	void onEnd(CacheState cacheState);
}
