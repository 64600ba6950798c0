/*
 * Builds Y3 clients from stored credentials, with or without refreshing the token.
 */
package controllers.helper;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.Y3ClientFactory;

public class YobidriveHelper {
	
	public static Y3 getY3Client(String email, String oldToken, String oldSecret) throws Y3Exception {
		return getY3Client(email, oldToken, oldSecret, true);
	}

	

	public static Y3 getY3ClientNoRefresh(String email, String oldToken, String oldSecret) throws Y3Exception {
		return getY3Client(email, oldToken, oldSecret, false);
	}

	/**
	 * The token and any non-null secret are attached before refreshTokenBasic runs. A null secret
	 * just skips attachSecret, and a Y3Exception from any step reaches the caller.
	 */
	private static Y3 getY3Client(String email, String oldToken, String oldSecret, boolean doRefreshTokenBasic) throws Y3Exception {
		Y3 client = Y3ClientFactory.buildClient();
		client.attachToken(email, oldToken);

		if (oldSecret != null) {
			client.attachSecret(oldSecret);
		}
		
		if (doRefreshTokenBasic) { 
			client.refreshTokenBasic();
		}
		
		return client;
	}
}
