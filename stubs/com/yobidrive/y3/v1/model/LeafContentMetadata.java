package com.yobidrive.y3.v1.model;

public class LeafContentMetadata {
	public long contentLength;
	public String contentType;
}
