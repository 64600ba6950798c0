package com.yobidrive.y3.v1.model;

public class GetNodeContentResult {
	public Node[] nodes;
	public boolean canPublish, isEsafe, isOwner;
	public String publishPolicy, uid;
}
