package com.yobidrive.y3.v1.model;

public class GetItemLinkDetailsResult {
	public String userStatus, itemName, itemType, itemUid, driveId, driveType, linkStatus, validUntil, createdTS, sender, version, email, bigLogoUrl;
	public long itemSize;
	public KeyValue[] cssValues;
}
