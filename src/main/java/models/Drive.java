/*
 * Wraps a drive as plain strings and builds a list of them from the remote client. listDrives
 * makes one getDriveList call and copies each returned drive, in order, into a new instance, while
 * displayName turns one instance into an HTML label.
 */
package models;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetDriveListResult;

import java.util.ArrayList;
import java.util.List;

public class Drive {

	public String id,name, status, relation, logourl;
	
	public Drive(String theId, String theName, String theStatus, String theRelation, String theLogoUrl) {
		super();
		setId(theId);
		setName(theName);
		setStatus(theStatus);
		setRelation(theRelation);
		setLogourl(theLogoUrl);
	}
	
	/**
	 * Falls back to the bare id when the name is null or empty; otherwise, for example, name
	 * "Docs" with id "d1" gives "Docs <i>[d1]</i>".
	 */
	public String displayName() {
		if ((getName()==null)||("".equals(getName())))
			 return getId();
		
		return getName() + " <i>[" + getId() +"]</i>";
	}
	
	public static List<Drive> listDrives(Y3 client) throws Y3Exception {
		List<Drive> result = new ArrayList<Drive>();
		GetDriveListResult gdlr = client.getDriveList();
		for(com.yobidrive.y3.v1.model.Drive aDrive : gdlr.drives)
			result.add(new Drive(aDrive.id, aDrive.name, aDrive.status, aDrive.relation, aDrive.customLogUrl));
		return result;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	
}
