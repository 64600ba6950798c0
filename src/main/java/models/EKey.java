/*
 * Copies the keys attached to the account from the remote client into simple holders for serial,
 * name and backup flag. listKeys makes one getAttachedKeysList call and adds one instance per
 * returned key, keeping the client's order.
 */
package models;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetAttachedKeysListResult;

import java.util.ArrayList;
import java.util.List;

public class EKey {

	public String serial;
	public String name;
	/**
	 * Kept as the string the client returns, not parsed into a boolean.
	 */
	public String isbackup;
	
	public EKey(String theSerial, String theName, String theIsBackup) {
		super();
		setSerial(theSerial);
		setName(theName);
		setIsbackup(theIsBackup);
	}
	
	public static List<EKey> listKeys(Y3 client) throws Y3Exception {
		List<EKey> result = new ArrayList<EKey>();
		GetAttachedKeysListResult gaklr = client.getAttachedKeysList();
		for(com.yobidrive.y3.v1.model.EKey aKey : gaklr.keys)
			result.add(new EKey(aKey.serial, aKey.name, aKey.isBackup));
		return result;
	}
	
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsbackup() {
		return isbackup;
	}
	public void setIsbackup(String isbackup) {
		this.isbackup = isbackup;
	}
	
}
