package com.yobidrive.y3.v1.model;

public class GetPairingStatusResult {
	public String status;
}
