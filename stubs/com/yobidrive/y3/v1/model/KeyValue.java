package com.yobidrive.y3.v1.model;

public class KeyValue {
	public String key, value;
}
