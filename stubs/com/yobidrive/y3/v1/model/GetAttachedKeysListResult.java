package com.yobidrive.y3.v1.model;

public class GetAttachedKeysListResult {
	public EKey[] keys;
}
