package com.yobidrive.y3.v1.model;

public class GetDriveDetailsResult {
	public String id, name, language, mailPolicy, publishPolicy, downloadPolicy;
	public boolean isEsafe, isOwner, isPayer, canDelete, isEmpty, enableAuditTrail;
	public Member[] owners, esafeKeys;
}
