package com.yobidrive.y3.v1;

import com.yobidrive.y3.exceptions.Y3Exception;

/** Builds clients of the in-memory backend stand-in. */
public class Y3ClientFactory {
	public static Y3 buildClient() throws Y3Exception {
		return new Y3();
	}
}
