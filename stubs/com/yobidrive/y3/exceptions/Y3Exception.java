/*
 * Holds a code and its text. Without text, the constructor looks it up in M, giving empty when
 * absent.
 */
package com.yobidrive.y3.exceptions;

/** Error of the storage backend stand-in: a negative code and its text. */
public class Y3Exception extends Exception {
	private static final String M = "-501 invalid token|-505 unauthorized|-506 account blocked|-520 safe unavailable|-530 no installed key|-540 allowance exceeded|-542 not allowed|-600 no access|-650 already exists|-660 not empty|-720 own admin role|-730 no such item|-740 bad argument|-750 unknown or barred email|-751 email taken|-752 not validated or no access yet|-753 external domain|-760 invalid id or code";
	private final int errCode;
	private final String errMsg;

	public Y3Exception(int errCode) {
		this(errCode, M.replaceAll(".*" + errCode + " ([^|]*).*|.*", "$1"));
	}

	public Y3Exception(int errCode, String errMsg) {
		super(errCode + " " + errMsg);
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getErrCode() { return errCode; }

	public String getErrMsg() { return errMsg; }
}
