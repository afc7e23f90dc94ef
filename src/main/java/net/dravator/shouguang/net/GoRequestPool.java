/*
 * Keeps a small stack of finished GoRequest objects for reuse; get pops one and resets it, or
 * builds a new one when the stack is empty.
 */
package net.dravator.shouguang.net;

import java.util.Stack;

/**
 * 请求池
 */
public class GoRequestPool {

	private static Stack<GoRequest> pool = new Stack<GoRequest>();

	public static final int MAX_POOL_SIZE = 5;

	public static GoRequest get() {
		GoRequest gs;
		if (pool.size() == 0) {
			gs = new GoRequest();
		} else {
			gs = pool.pop();
			gs.reset();
		}
		return gs;
	}

	public static void put(GoRequest gs) {
		if (pool.size() <= MAX_POOL_SIZE) {
			pool.push(gs);
		}
	}
}
