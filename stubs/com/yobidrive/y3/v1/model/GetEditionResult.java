package com.yobidrive.y3.v1.model;

public class GetEditionResult {
	public boolean isEnterprise, esafeSupport, needInit;
	public String installationId;
}
