package com.yobidrive.y3.v1.model;

public class EKey {
	public String serial, name, isBackup;
}
