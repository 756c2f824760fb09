/*
 * A template category with an id and a name, both empty by default.
 */
package com.evvimex.zishuo.model;

public class MTemplateCate extends ModelBase {
	public static final long serialVersionUID = 5336192058441638502L;

	public String id = "";
	public String name = "";

	public MTemplateCate() {
	}

	public MTemplateCate(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
