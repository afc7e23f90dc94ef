/*
 * Describes one upload job for the engine: an id for the caller, the local file path that is read,
 * and the server folder and name that are written. It is Serializable, so it can be put in a
 * Bundle or an Intent.
 */
package com.jalmedor.ftpupload;

import java.io.Serializable;

public class uploadInfo implements Serializable
{
	private static final long serialVersionUID = -73188613570922584L;
	private int     id;
    private String localFileUrl;
    /**
     * May be null, in which case the file goes to the server root.
     */
    private String remoteDir;
    private String remoteName;

    public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getLocalFileUrl() {
		return localFileUrl;
	}
	public void setLocalFileUrl(String localFileUrl) {
		this.localFileUrl = localFileUrl;
	}

	public String getRemoteDir() {
		return remoteDir;
	}
	public void setRemoteDir(String remoteDir) {
		this.remoteDir = remoteDir;
	}

	public String getRemoteName() {
		return remoteName;
	}
	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}
    
}
