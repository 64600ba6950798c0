package com.yobidrive.y3.v1.model;

public class Node {
	public String uid, name;
	public int localReadersCount, localWritersCount;
}
