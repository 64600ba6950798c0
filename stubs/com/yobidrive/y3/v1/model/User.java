package com.yobidrive.y3.v1.model;

public class User {
	public String email, firstName, lastName, role, createdTs;
}
