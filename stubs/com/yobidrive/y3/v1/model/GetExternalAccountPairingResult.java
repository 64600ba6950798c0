package com.yobidrive.y3.v1.model;

public class GetExternalAccountPairingResult {
	public String state, email, firstName, lastName;
}
