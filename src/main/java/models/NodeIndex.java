/*
 * Describes one folder's listing: its uid, whether it may be published and under what policy, and
 * its children as Node records. listContent fetches all of this in one getNodeContent call for the
 * given parent. It then hands that same result to Node.listContent, passing driveId so each child
 * records its drive.
 */
package models;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetNodeContentResult;

public class NodeIndex {

	public boolean canPublish;
	public String publishPolicy;
	public String uid;
	public Node[] nodeList;
	
	/**
	 * Fields start false or null until listContent or the setters fill them.
	 */
	public NodeIndex() { }

	public static NodeIndex listContent(Y3 client, String driveId, String parent) throws Y3Exception {
		NodeIndex result = new NodeIndex();
		GetNodeContentResult gncr = client.getNodeContent(driveId, parent);
		result.setCanPublish(gncr.canPublish);
		result.setPublishPolicy(gncr.publishPolicy);
		result.setUid(gncr.uid);
		result.setNodeList(Node.listContent(driveId, gncr));
		return result;
	}
	
	public boolean getCanPublish() {
		return canPublish;
	}

	public void setCanPublish(boolean canPublish) {
		this.canPublish = canPublish;
	}

	public String getPublishPolicy() {
		return publishPolicy;
	}

	public void setPublishPolicy(String publishPolicy) {
		this.publishPolicy = publishPolicy;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Node[] getNodeList() {
		return nodeList;
	}

	public void setNodeList(Node[] nodeList) {
		this.nodeList = nodeList;
	}
	
}
