package com.yobidrive.y3.v1;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.standin.Store;

/** Builds clients of the in-memory backend stand-in; the first one starts its HTTP face. */
public class Y3ClientFactory {
	public static Y3 buildClient() throws Y3Exception {
		Store.startFace();
		return new Y3();
	}
}
