package com.yobidrive.y3.v1.model;

public class Leaf extends Node {
	public String version, lastModified;
	public long size;
}
