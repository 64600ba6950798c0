package com.yobidrive.y3.v1.model;

public class DriveSecret {
	public String driveId, secret;
}
