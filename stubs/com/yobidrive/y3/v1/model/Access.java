package com.yobidrive.y3.v1.model;

public class Access {
	public String user, timestamp, version;
}
