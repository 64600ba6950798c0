package com.yobidrive.y3.v1.model;

public class DeleteNodeResult {
	public String uid, path;
}
