/*
 * One-way flag visible across threads: once tripped it stays set.
 */
package com.pelreto.x.util;

public class Latch {

	public Latch () {
	}

	private volatile boolean flag = false;

	public void trip() {
		flag = true;
	}

	public boolean tripped() {
		return flag;
	}
}
