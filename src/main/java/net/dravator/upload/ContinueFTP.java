package net.dravator.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 支持断点续传的FTP上传: one connection per upload; the remote folders are made from the root, a
 * shorter remote file of the same name is appended to, a longer one replaced, an equal one left.
 */
public class ContinueFTP {
	private FTPClient ftpClient = new FTPClient();
	/**
	 * volatile so that a stopUpload from another thread is seen by the copy loop.
	 */
	private volatile boolean stop;

	/** Throws when the server can't be reached or refuses the account. */
	public void connect(String hostname, int port, String username,
			String password) throws IOException {
		// Set before connect so that it covers the whole session, including non-ASCII folder and
		// file names.
		ftpClient.setControlEncoding("UTF-8");
		ftpClient.connect(hostname, port);
		if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
				|| !ftpClient.login(username, password)) {
			// The reply is read before disconnect so that the exception carries the server's
			// refusal.
			String reply = ftpClient.getReplyString();
			disconnect();
			throw new IOException("FTP login refused: " + reply);
		}
	}

	/**
	 * Uploads local to remote ("/dir/sub/name.jpg"), reporting progress as
	 * cb.callBack(false, null, percent). A stopped transfer gives UPLOAD_FROM_BREAK_FAILED: the
	 * part sent stays on the server for the next try to go on from.
	 */
	public FtpUploadStatus upload(String local, String remote,
			UploadManager.UploadCallBack cb) throws IOException {
		// Cleared at the start of each upload, so a stopUpload made before this call has no
		// effect.
		stop = false;
		ftpClient.enterLocalPassiveMode();
		// Binary so that image bytes go across unchanged.
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		// On success the working directory is the target folder, so the list, append and store
		// below use the bare file name.
		if (createDirectory(remote) == FtpUploadStatus.CREATE_DIRECTORY_FAILED)
			return FtpUploadStatus.CREATE_DIRECTORY_FAILED;
		String name = remote.substring(remote.lastIndexOf('/') + 1);
		File f = new File(local);
		FTPFile[] files = ftpClient.listFiles(name);
		// Only a single regular file of that name counts as an earlier attempt; otherwise a new
		// upload starts.
		if (files.length == 1 && files[0].isFile()) {
			long remoteSize = files[0].getSize();
			// Only the sizes are compared, so equal sizes count as already uploaded.
			if (remoteSize == f.length())
				return FtpUploadStatus.FILE_EXITS;
			// For example, 40 000 bytes on the server of a 100 000 byte file appends the last 60
			// 000.
			if (remoteSize < f.length())
				return uploadFile(name, f, remoteSize, cb) ? FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS
						: FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED;
			// 远程文件大于本地文件: 删除后重新上传
			if (!ftpClient.deleteFile(name))
				return FtpUploadStatus.DELETE_REMOTE_FAILED;
		}
		if (uploadFile(name, f, 0, cb))
			return FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS;
		// A stop during a fresh upload also reports a break, and the part already sent stays on
		// the server.
		return stop ? FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED
				: FtpUploadStatus.UPLOAD_NEW_FILE_FAILED;
	}

	/** Enters each folder of remote from the root, making those missing. */
	private FtpUploadStatus createDirectory(String remote) throws IOException {
		if (!ftpClient.changeWorkingDirectory("/"))
			return FtpUploadStatus.CREATE_DIRECTORY_FAILED;
		// "/dir/sub/name.jpg" splits as "", "dir", "sub", and the empty part is skipped. A name
		// without '/' stays at the root.
		for (String dir : remote.substring(0, remote.lastIndexOf('/') + 1).split("/")) {
			if (dir.length() == 0 || ftpClient.changeWorkingDirectory(dir))
				continue;
			if (!ftpClient.makeDirectory(dir) || !ftpClient.changeWorkingDirectory(dir))
				return FtpUploadStatus.CREATE_DIRECTORY_FAILED;
		}
		return FtpUploadStatus.CREATE_DIRECTORY_SUCCESS;
	}

	/** STOR from the start, or APPE from offset; false when refused or stopped. */
	private boolean uploadFile(String name, File f, long offset,
			UploadManager.UploadCallBack cb) throws IOException {
		// An offset above 0 appends to the server file. Offset 0 stores from the start, replacing
		// any file of that name.
		OutputStream out = offset > 0 ? ftpClient.appendFileStream(name)
				: ftpClient.storeFileStream(name);
		if (out == null)
			return false;
		InputStream in = new FileInputStream(f);
		long total = f.length(), done = offset;
		int percent = -1;
		try {
			// Moves the input to the offset so that the appended bytes continue where the server
			// copy ends.
			in.skip(offset);
			byte[] bytes = new byte[1024];
			for (int c; (c = in.read(bytes)) != -1;) {
				if (stop) {
					out.close();
					// Reads the transfer's closing reply so that the connection can take the next
					// command.
					ftpClient.completePendingCommand();
					return false;
				}
				out.write(bytes, 0, c);
				done += c;
				// Reports only when the whole percent changes. total is above 0 here because a
				// read returned bytes. A resume starts from its offset: 41 024 of 100 000 reports
				// 41.
				if (percent != (int) (done * 100 / total)) {
					percent = (int) (done * 100 / total);
					if (cb != null)
						cb.callBack(false, null, percent);
				}
			}
			out.close();
		} finally {
			in.close();
		}
		// True only when the server confirms the finished transfer.
		return ftpClient.completePendingCommand();
	}

	public void disconnect() throws IOException {
		// Does nothing when not connected, so it can be called twice or after a failed connect.
		if (ftpClient.isConnected())
			ftpClient.disconnect();
	}

	public void stopUpload() {
		stop = true;
	}
}
