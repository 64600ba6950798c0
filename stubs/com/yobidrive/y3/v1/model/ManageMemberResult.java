package com.yobidrive.y3.v1.model;

public class ManageMemberResult {
	public Member[] members;
}
