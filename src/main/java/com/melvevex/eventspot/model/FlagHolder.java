/*
 * Wraps one boolean that cannot change after construction.
 */
package com.melvevex.eventspot.model;

public class FlagHolder {

	private boolean flag = false;

	public FlagHolder(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return this.flag;
	}

}
