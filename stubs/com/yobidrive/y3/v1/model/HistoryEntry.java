package com.yobidrive.y3.v1.model;

public class HistoryEntry {
	public String timestamp, user, version, action, actionLabel;
}
