/*
 * Builds a command line as text from a program name and an ordered list of option pairs, for
 * CommandExecutor to run with Runtime.exec. Every mutator returns this, so calls chain. toString
 * renders the line fresh on each call, so options added later appear in the next rendering.
 */
package com.selnelio.tools.log;

import android.text.TextUtils;

import com.selnelio.tools.data.KeyValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 系统命令行
 */
public final class Command {

	private static final String OPT_PREFIX = "-";

	private final String program;

	private static final String SEPARATOR = " ";

	private List<KeyValuePair<String, String>> options = new ArrayList<>();

	private Command(String program) {
		this.program = program;
	}

	public static Command create(String program) {
		return new Command(program);
	}

	public Command addOption(String option, String value) {
		options.add(new KeyValuePair<>(option, value));
		return this;
	}

	@SuppressWarnings("unchecked")
	public Command addOptions(KeyValuePair<String, String>... kvp) {
		options.addAll(Arrays.asList(kvp));
		return this;
	}

	public Command clear() {
		options.clear();
		return this;
	}

	@Override
	public String toString() {
		// Each pair adds " -key" if the key is non-empty and " value" if the value is non-empty.
		// For example, create("logcat").addOption("v", "time") renders "logcat -v time", and
		// addOption("c", null) renders "logcat -c".
		final StringBuilder builder = new StringBuilder(program);

		for (KeyValuePair<String, String> kvp : options) {
			if (!TextUtils.isEmpty(kvp.key)) {
				builder.append(SEPARATOR).append(OPT_PREFIX).append(kvp.key);
			}

			if (!TextUtils.isEmpty(kvp.value)) {
				builder.append(SEPARATOR).append(kvp.value);
			}
		}

		return builder.toString();
	}
}
