/*
 * Wraps one int count that cannot change after construction.
 */
package com.melvevex.eventspot.model;

public class CountHolder {

	private int value;

	public CountHolder(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
}
