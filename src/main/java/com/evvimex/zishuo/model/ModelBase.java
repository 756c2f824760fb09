/*
 * Abstract Serializable base of the models; T is not used by its only member.
 */
package com.evvimex.zishuo.model;

import java.io.Serializable;

public abstract class ModelBase<T> implements Serializable {

	public static final long serialVersionUID = 4233849208886573354L;
}
