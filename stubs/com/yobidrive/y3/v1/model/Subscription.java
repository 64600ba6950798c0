package com.yobidrive.y3.v1.model;

public class Subscription {
	public String subscriptionid, validityTo;
	public boolean isTrial;
}
