/*
 * Throttles stream reads to a byte-per-second cap and measures throughput over a sliding window of
 * timestamped byte counts. read() paces itself from its own samples, while feed() records counts
 * reported elsewhere, which get() samples without blocking behind read().
 */
package com.selnelio.tools.http.multipart;

import com.selnelio.tools.data.KeyValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 实时检测、限制带宽
 */

public class BandwidthDetector {
	/**
	 * Window length in ms; samples older than this, measured from the newest sample, are dropped.
	 */
	private float refTimeMs = 1000f;
	private List<KeyValuePair<Long, Integer>> feeds = new ArrayList<>();
	private List<KeyValuePair<Long, Integer>> reads = new ArrayList<>();
	private int maxBandwidthUsed = 1024 * 1024;        // 上限1MB/s

	public void setRefTimeMs(int refTimeMs) {
		this.refTimeMs = refTimeMs;
	}

	public void setMaxBandwidthUsed(int maxBandwidthUsed) {
		this.maxBandwidthUsed = maxBandwidthUsed;
	}

	/**
	 * 带宽控制的 read 函数
	 *
	 * @param is     被读取流
	 * @param buffer 填充缓存
	 * @return 当前读取的字节数大小，等同于 {@link InputStream#read(byte[])}.
	 * @throws IOException
	 */
	public synchronized int read(InputStream is, byte[] buffer) throws IOException {
		// Limits the chunk to the buffer size scaled by cap/10 MB, with at least one byte: an
		// 8192-byte buffer at a 1 MB/s cap reads 819 bytes.
		int readed = is.read(buffer, 0, Math.min(buffer.length, Math.max(1, (int) (buffer.length * Math.min(1f, (maxBandwidthUsed * 1f) / (10 * 1024 * 1024f))))));

		if (-1 != readed) {
			long timestamp = System.currentTimeMillis();
			KeyValuePair<Long, Integer> kv = new KeyValuePair<>(timestamp, readed);
			reads.add(kv);

			// Samples are appended in time order, so pruning stops at the first one still inside
			// the window.
			Iterator<KeyValuePair<Long, Integer>> it = reads.iterator();
			while (it.hasNext()) {
				KeyValuePair<Long, Integer> temp = it.next();
				if (kv.key - temp.key > refTimeMs) {
					it.remove();
				} else
					break;
			}

			float avaSpeed = calcAvaSpeed(reads) * 1000f;
			if (avaSpeed > maxBandwidthUsed) {
				try {
					// Sleeps for the excess share of a second: 2 MB/s against a 1 MB/s cap waits
					// 500 ms.
					Thread.sleep(Math.round((avaSpeed - maxBandwidthUsed) * 1000f / avaSpeed));
				} catch (InterruptedException e) {
				}
			}
		}

		return readed;
	}

	/**
	 * 喂入当前字节大小, 如果已经有1秒未更新的数据 则被移除
	 *
	 * @param feedValue 字节数
	 */
	public synchronized float feed(int feedValue) {
		long currentTime = System.currentTimeMillis();
		KeyValuePair<Long, Integer> kv = new KeyValuePair<>(currentTime, feedValue);
		synchronized (feeds) {
			feeds.add(kv);

			Iterator<KeyValuePair<Long, Integer>> it = feeds.iterator();
			while (it.hasNext()) {
				KeyValuePair<Long, Integer> temp = it.next();
				if (kv.key - temp.key > refTimeMs) {
					it.remove();
				} else
					break;
			}

			return calcAvaSpeed(feeds);
		}
	}

	public float get() {
		long currentTime = System.currentTimeMillis();
		KeyValuePair<Long, Integer> kv = new KeyValuePair<>(currentTime, 0);
		// Locks only the feeds list, not this detector, which read() holds while it blocks.
		List<KeyValuePair<Long, Integer>> temps;
		synchronized (feeds) {
			temps = new ArrayList<>(feeds);
		}
		// A zero-byte sample at the current time makes pruning measure age from now without
		// changing the sum.
		temps.add(kv);

		Iterator<KeyValuePair<Long, Integer>> it = temps.iterator();
		while (it.hasNext()) {
			KeyValuePair<Long, Integer> temp = it.next();
			if (temp == null || kv.key - temp.key > refTimeMs) {
				it.remove();
			} else
				break;
		}

		return calcAvaSpeed(temps);
	}

	private float calcAvaSpeed(List<KeyValuePair<Long, Integer>> kvs) {
		long total = 0;
		Iterator<KeyValuePair<Long, Integer>> tempIt = new ArrayList<>(kvs).iterator();
		while (tempIt.hasNext()) {
			KeyValuePair<Long, Integer> temp = tempIt.next();
			if (temp != null) {
				total += temp.value;
			}
		}
		// Divides by the full window rather than the time the samples actually span, so the result
		// is bytes per ms averaged over refTimeMs.
		return total / refTimeMs;
	}
}
