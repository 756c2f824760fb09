/*
 * Polls for ANR trace output on a repeating schedule and passes each check to a reporter. After a
 * successful report the anrDetected flag blocks more reports until resetTask clears it 4500 ms
 * later.
 */
package unnamed;

import java.io.File;

public class AnrWatchdog implements Runnable {

	public final AnrReporter reporter;
	public volatile boolean anrDetected = false;

	public AnrWatchdog(AnrReporter reporter) {
		this.reporter = reporter;

		final File tracesFile = new File("/data/anr/traces.txt");
		if (tracesFile.exists()) {
			tracesFile.lastModified();
		}
		AtomicFlags.orFlags(2L);

		Scheduler.getInstance().postDelayed(4500L, resetTask);
		Scheduler.getInstance().postRepeated(5000L, this, 40, 5000L);
	}

	/**
	 * Field initializers run before the constructor body, so this task already exists when the
	 * constructor schedules it.
	 */
	public Runnable resetTask = new Runnable() {
		@Override
		public void run() {
			anrDetected = false;
		}
	};

	@Override
	public void run() {
		if (!anrDetected) {
			final File tracesFile = new File("/data/anr/traces.txt");

			String filePath = null;
			// Type 200 with a path means the traces file was readable; type 100 with a null path
			// means it was not.
			int type = 100;
			if (tracesFile.exists() && tracesFile.canRead()) {
				filePath = "/data/anr/traces.txt";
				type = 200;
			}
			if (reporter.report(type, filePath, 25)) {
				anrDetected = true;
				Scheduler.getInstance().postDelayed(4500L, resetTask);
			}
		}
	}
}
