package com.selnelio.tools.log;

import android.os.Handler;
import android.os.HandlerThread;

import com.selnelio.tools.file.FileKits;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 写文件
 */

final class FileWriterTask extends HandlerThread {

	private WriteCallback callback;

	private static final String TASK_NAME = "FileWriter";

	/**
	 * A line containing any of these substrings is not written. The match is case-sensitive.
	 */
	private static final List<String> INVALID_LINES = new ArrayList<>();

	static {
		INVALID_LINES.add("Attempted to change");
		INVALID_LINES.add("Reading a NULL string");
	}

	private String lastLine = "";

	private boolean read;

	private final Process process;
	
	private final String file;

	/**
	 * The file is created before the thread starts. Output is appended, never truncated.
	 */
	FileWriterTask(Process process, String file, WriteCallback callback) {
		super(TASK_NAME, android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.process = process;
		this.file = file;
		FileKits.createFile(file, true, true, false);
		this.callback = callback;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();

		BufferedReader reader = null;
		PrintWriter writer = null;

		try {
			writer = new PrintWriter(new FileWriter(file, true), true);

			reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"), 1024);
			String line = "";

			// Ends only when the very first read returns null. After that, a null read waits 10 ms
			// and reads again.
			while (true) {
				line = reader.readLine();

				// 首次读取即无输出则结束
				if (line == null && !read) {
					break;
				}

				if (line != null) {
					// 过滤重复行
					if (line.equalsIgnoreCase(lastLine)) {
						continue;
					} else {
						lastLine = line;
					}

					// 忽略无效行
					boolean valid = true;
					for (String skip : INVALID_LINES) {
						if (line.contains(skip)) {
							valid = false;
							break;
						}
					}

					if (!valid) continue;

					writer.println(line);
				} else {
					sleep(10);
				}

				// Skipped lines do not reach here, so a dropped first line leaves read false.
				read = true;
			}

		} catch (IOException e) {
			LOGCAT.exception(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.flush();
					writer.close();
				}

				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs on this thread after both streams are closed. False means nothing was ever
			// read.
			callback.onFinished(read);
		}
		// The Handler binds to this thread's looper, so quit runs once the loop starts, and the
		// thread ends.
		new Handler().post(FileWriterTask.this::quit);
	}


	private final static Logcat LOGCAT = Logcat.obtain(FileWriterTask.class);

	interface WriteCallback {
		void onFinished(boolean result);
	}

}
