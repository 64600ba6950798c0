package com.yobidrive.y3.v1.model;

public class GetUserConfigurationResult {
	public KeyValue[] keyValues;
	public String complete;
	public Subscription subscription;
	public String email, firstName, lastName, language, company, vatNumber, vatType, rcsNumber, address, zip, city, country;
}
