package com.yobidrive.y3.v1.model;

public class Drive {
	public String id, name, status, relation, customLogUrl;
}
