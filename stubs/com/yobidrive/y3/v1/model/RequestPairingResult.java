package com.yobidrive.y3.v1.model;

public class RequestPairingResult {
	public String requestId, requestPin, securityCode;
}
