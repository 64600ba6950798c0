package com.yobidrive.y3.v1.model;

public class GetUserListResult {
	public User[] users;
}
