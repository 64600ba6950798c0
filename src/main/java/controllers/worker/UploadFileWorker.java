/*
 * Uploads one file to a drive from a pipe on a separate thread. The caller builds the worker,
 * optionally sets the content type and length, runs initializeClient, and then starts the thread.
 * run sends the PipedInputStream to setLeafContent under parentPath/fileName, then drains and
 * closes the pipe. Errors go through handleY3Exception, so callers read the inherited flags once
 * run ends.
 */
package controllers.worker;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.LeafContentMetadata;

import controllers.helper.JavaWorkerForScala;

import java.io.PipedInputStream;

public class UploadFileWorker extends JavaWorkerForScala {

	String driveId;
	String parentPath;
	String fileName;
	PipedInputStream pis;
	String userEmail;
	String userToken;
	String safeSecret;
	String postAction;
    
	Y3 client;
	public String contentType;
	public int contentLength;

	public UploadFileWorker(String driveId, String parentPath, String fileName, PipedInputStream pis, String userEmail, String userToken, String safeSecret, String postAction) {
		super();
	
		this.setContentType("");
		this.setContentLength(-1);
		
		this.driveId = driveId;
		this.parentPath = parentPath;
		this.fileName = fileName;
		this.pis = pis;
		this.userEmail = userEmail;
		this.userToken = userToken;
		this.safeSecret = safeSecret;
		this.postAction = postAction;
	}
	
	/**
	 * Null or unparsable input falls back to -1: "12ab" gives -1, while "512" gives 512.
	 */
	public void setContentLengthFromString(String contentLengthString) {
		try {
			this.setContentLength(Integer.parseInt(contentLengthString));
		}
		catch (Exception ex) {
			this.setContentLength(-1);
		}
	}

	/**
	 * Does not throw: a failure sets the error flags instead, and run then skips the upload.
	 */
	public void initializeClient() {
		try {
			this.client = getY3Client(this.userEmail, this.userToken, this.safeSecret);
		}
		catch (Y3Exception ex) {
			this.handleY3Exception(ex);
		}
	}
	
	public void run() {
    	try {
			if (this.everythingOk()) {
				// Adds a slash only when one is missing, so "docs" or "docs/" with "a.txt" both
				// give "docs/a.txt".
				String path = parentPath+(parentPath.endsWith("/")?"":"/")+this.fileName;
				LeafContentMetadata lcm = new LeafContentMetadata();
				lcm.contentLength = this.getContentLength();
				lcm.contentType = this.getContentType();
		    	this.client.setLeafContent(this.pis, lcm, this.driveId, path, this.postAction, "");
			}
    	}
    	catch (Y3Exception ex) {
    		this.handleY3Exception(ex);
    		System.out.println("Error during setLeafContent"+ex.toString());
    	}
    	finally {
    		// Draining the rest of the pipe, even after a failure or a skipped upload, lets the
    		// writing side finish instead of blocking on a full pipe.
    		this.consumeStream(this.pis);
    			try { 
    				this.pis.close(); 
    			} catch (Exception ex) { }
    	}
    	
    	
    }

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}
}
