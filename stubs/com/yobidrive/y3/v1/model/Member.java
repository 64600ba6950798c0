package com.yobidrive.y3.v1.model;

public class Member {
	public String email, status = "", local = "1";
}
