/*
 * Converts the entries of a folder listing from the remote client into flat file or folder records
 * tagged with their drive. listContent walks the result's nodes, picks the file or folder
 * constructor by the entry's type, then copies the local reader and writer counts onto each
 * record. createNode passes a path straight to the client.
 */
package models;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetNodeContentResult;
import com.yobidrive.y3.v1.model.Leaf;

public class Node {

	public String drive;
	public String uid;
	public String name;
	/**
	 * Holds "1" for a folder and "0" for a file, depending on which constructor built the record.
	 */
	public String isFolder;
	public String version;
	public long size;
	public String lastModified;
	
	public int localReadersCount, localWritersCount;
	
	public Node(String theDrive, String theUid, String theName, String theVersion, long theSize, String theLastModified) {
		setDrive(theDrive);
		setUid(theUid);
		setName(theName);
		setVersion(theVersion);
		setSize(theSize);
		setLastModified(theLastModified);
		setIsFolder("0");
	}

	/**
	 * Folder form: version and lastModified stay null and size stays 0.
	 */
	public Node(String theDrive, String theUid, String theName) {
		setDrive(theDrive);
		setUid(theUid);
		setName(theName);
		setIsFolder("1");
	}

	public static Node[] listContent(String driveId, GetNodeContentResult gncr) throws Y3Exception {
		// Sized to the full source length, so an entry skipped below leaves a null slot at the
		// end.
		Node[] result = new Node[gncr.nodes.length];
		int i=0;
		for(com.yobidrive.y3.v1.model.Node aNode : gncr.nodes) {
			Node newItem = null;
			// Leaf is tested first because the next test matches any non-null entry, so swapping
			// the two tests would make every file a folder.
			if (aNode instanceof Leaf) {
				Leaf leaf = (Leaf)aNode;
				newItem = new Node(driveId, leaf.uid, leaf.name, leaf.version, leaf.size, leaf.lastModified);
			} else if (aNode instanceof com.yobidrive.y3.v1.model.Node) {
				newItem = new Node(driveId, aNode.uid, aNode.name);
			} else
				continue;
			// Counts are copied for both kinds, after the kind-specific constructor has run.
			newItem.setLocalReadersCount(aNode.localReadersCount);
			newItem.setLocalWritersCount(aNode.localWritersCount);
			result[i++] = newItem;
		}
		return result;
	}
	
	public static void createNode(Y3 client, String driveId, String path) throws Y3Exception {
		client.createNode(driveId, path);
	}
	
	public String getDrive() {
		return drive;
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(String isFolder) {
		this.isFolder = isFolder;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public int getLocalReadersCount() {
		return localReadersCount;
	}

	public void setLocalReadersCount(int localReadersCount) {
		this.localReadersCount = localReadersCount;
	}

	public int getLocalWritersCount() {
		return localWritersCount;
	}

	public void setLocalWritersCount(int localWritersCount) {
		this.localWritersCount = localWritersCount;
	}
	
}
