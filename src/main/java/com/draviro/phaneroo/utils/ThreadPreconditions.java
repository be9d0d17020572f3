/*
 * Holds a static main-thread check whose body is empty, so calls have no effect.
 */
package com.draviro.phaneroo.utils;

public class ThreadPreconditions {

	public static void checkOnMainThread() {
	}

}
