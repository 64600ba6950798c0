package com.yobidrive.y3.v1.model;

public class FinalizePairingResult {
	public DriveSecret[] secrets;
	public String secretBase64, secretSerial;
}
