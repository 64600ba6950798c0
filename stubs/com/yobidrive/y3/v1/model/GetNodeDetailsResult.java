package com.yobidrive.y3.v1.model;

public class GetNodeDetailsResult {
	public String uid, name, path, creationDate, createdBy, version, lastModified, lastModifier;
	public boolean isFolder;
	public long size;
	public Member[] readers, writers;
	public HistoryEntry[] history;
	public Access[] accesses;
}
