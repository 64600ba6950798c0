/*
 * Gives worker threads a shared error state and a few Y3 helpers. Subclasses get a client through
 * getY3Client and pass any Y3Exception to handleY3Exception, which records its code and message
 * and sets one category flag. Callers then read the flags or everythingOk once the thread has
 * finished. consumeStream drains an input so that whatever writes into it can finish.
 */
package controllers.helper;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;

import java.io.InputStream;

public abstract class JavaWorkerForScala extends Thread {
	
	public boolean isAuthenticationError;
	public boolean isSafeError;
	public boolean isBusinessError;
	
	public String errorCode;
	public String errorName;
	
	public JavaWorkerForScala() {
		this.setIsAuthenticationError(false);
		this.setIsSafeError(false);
		this.setIsBusinessError(false);
		this.setErrorCode(null);
		this.setErrorName(null);
	}

	protected Y3 getY3Client(String email, String oldToken, String oldSecret) throws Y3Exception {
		return YobidriveHelper.getY3Client(email, oldToken, oldSecret);
	}

	/**
	 * Flags are set here and never cleared, so a second exception adds its category to the first,
	 * while code and name are replaced by the latest one.
	 */
	public void handleY3Exception(Y3Exception ex) {
		this.setErrorCode(""+ex.getErrCode());
		this.setErrorName(ex.getErrMsg());
		switch (ex.getErrCode()) {
		case -505: // SN_UNAUTHORIZED
		case -504: // SN_MISSING_SIGNATURE
		case -503: // SN_FORBIDDEN
		case -502: // SN_TOKEN_EXPIRED
		case -501: //SN_UNVALID_TOKEN
			this.setIsAuthenticationError(true);
			break;
		case -522: //SN_SAFE_LOCKED
		case -521: //SN_SAFE_MGMT_ERROR
		case -520: //SN_SAFE_UNAVAILABLE
			this.setIsSafeError(true);
			break;
		// Any code outside the two listed groups counts as a business error.
		default:
			this.setIsBusinessError(true);
			break;
		}
	}

	/**
	 * Only the authentication and business flags are checked, so a safe error on its own still
	 * returns true.
	 */
	public boolean everythingOk() {
		return !this.getIsAuthenticationError() && !this.getIsBusinessError();
	}

	// Reads the stream to its end, discarding the data
	protected void consumeStream(InputStream is) {
		try {
			// A 16 KiB buffer; the loop ends only when read returns -1, and any exception ends it
			// silently.
			byte[] b = new byte[0x4000];
			while (is.read(b)>=0);
		}
		catch (Exception ex) {}
	}
	
	public boolean getIsAuthenticationError() {
		return isAuthenticationError;
	}

	public void setIsAuthenticationError(boolean isAuthenticationError) {
		this.isAuthenticationError = isAuthenticationError;
	}

	public boolean getIsSafeError() {
		return isSafeError;
	}

	public void setIsSafeError(boolean isSafeError) {
		this.isSafeError = isSafeError;
	}

	public boolean getIsBusinessError() {
		return isBusinessError;
	}

	public void setIsBusinessError(boolean isBusinessError) {
		this.isBusinessError = isBusinessError;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorName() {
		return errorName;
	}

	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}


}
