package com.selnelio.tools.log;

/**
 * A single check on one log content string, answered with a boolean.
 */
public interface LogFilter {

	/**
	 * 过滤某些日志
	 * @param content 日志内容
	 */
	boolean filter(String content);

}
