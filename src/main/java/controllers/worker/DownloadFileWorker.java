/*
 * Streams one file out of a drive into a pipe on a separate thread. The caller runs
 * initializeClient, then loadMetadata to fill contentType and contentLength, and then starts the
 * thread. run writes the content into the PipedOutputStream, and the connected reader consumes it
 * elsewhere. pathIsId decides, in both steps, whether path is looked up as an identifier or as a
 * path.
 */
package controllers.worker;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.LeafContentMetadata;

import controllers.helper.JavaWorkerForScala;

import java.io.PipedOutputStream;

public class DownloadFileWorker extends JavaWorkerForScala {

	String driveId;
	String path;
    PipedOutputStream pos;
    String userId;
    String userToken;
    String safeSecret;
    String version;
    boolean pathIsId = false;
    
	/**
	 * Set only by initializeClient; loadMetadata and run use it without a null check, so
	 * initializeClient must run first.
	 */
	Y3 client;
	
	public String contentType;
	public String contentLength;

	public DownloadFileWorker(String driveId, String path, PipedOutputStream pos, String userId, String userToken, String safeSecret, String version, boolean pathIsId) {
		super();
	
		// Empty strings, not null, until loadMetadata replaces them.
		this.setContentType("");
		this.setContentLength("");
		
		this.driveId = driveId;
		this.path = path;
		this.pos = pos;
		this.userId = userId;
		this.userToken = userToken;
		this.safeSecret = safeSecret;
		this.version = version;
		this.pathIsId = pathIsId;
	}
	
	public void initializeClient() throws Y3Exception {
			this.client = getY3Client(userId, userToken, safeSecret);
	}
	
	public void loadMetadata() throws Y3Exception {
		try {
	    	LeafContentMetadata lcm = this.pathIsId ? this.client.getLeafContentMetadataByUid(this.driveId, this.path, this.version) : this.client.getLeafContentMetadata(this.driveId, this.path, this.version);
	    	// The numeric length is stored as text, e.g. 2048 becomes "2048".
	    	this.setContentLength(""+lcm.contentLength);
	    	this.setContentType(lcm.contentType);    	
		}
		catch (Y3Exception ex) {
			throw ex;
		}
	}
	
    /**
     * An error here sets isBusinessError, which the reader checks once the pipe ends. The pipe is
     * always closed in the finally block, so the reader sees end of stream rather than waiting.
     */
    public void run() {
    	try {
			if (this.pathIsId) {
				this.client.getLeafContentByUid(this.pos, this.driveId, this.path, this.version);
			}
			else {
				this.client.getLeafContent(this.pos, this.driveId, this.path, this.version);
			}
    	}
    	catch (Exception ex) {
    		System.out.println("Error during getLeafContent"+ex.toString());
    		ex.printStackTrace();
    		this.setIsBusinessError(true);
    	}
    	finally {
    		try { this.pos.close(); } catch (Exception ex) { }
    	}
    	
    	
    }

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentLength() {
		return contentLength;
	}

	public void setContentLength(String contentLength) {
		this.contentLength = contentLength;
	}
}
