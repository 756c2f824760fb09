/*
 * Holds a status, a task id and a URL, all empty strings by default.
 */
package com.evvimex.zishuo.model;

public class MTts extends ModelBase<MTts> {
	public String status = "";
	public String taskId = "";
	public String url = "";
}
