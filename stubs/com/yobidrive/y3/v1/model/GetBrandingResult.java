package com.yobidrive.y3.v1.model;

public class GetBrandingResult {
	public String bigLogoUrl, smallLogoUrl;
	public KeyValue[] cssValues;
}
