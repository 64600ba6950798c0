package com.yobidrive.y3.v1.model;

public class GetDriveListResult {
	public Drive[] drives;
}
