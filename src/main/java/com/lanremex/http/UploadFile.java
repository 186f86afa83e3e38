/*
 * Holds what an upload keeps about one file: the file, its length read at construction, the
 * partition count, folder placement, progress, per-file attributes and the server's answer. Every
 * value is a plain field changed only through its setter.
 */
package com.lanremex.http;

import java.io.File;

/**
 * One file as Base uploads it. The id stays null until a resume check sets one, and the relative
 * path is "" for a file at the top level.
 */
public class UploadFile {

	private File file;
	/**
	 * Read once from the file in the constructor, so a later change to the file on disk is not
	 * seen unless setLength is called; File.length gives 0 for a file that does not exist.
	 */
	private long length;
	private String id;
	/**
	 * Starts at 0 and changes only through setUploadedPartitionCount.
	 */
	private int uploadedPartitionCount = 0;
	private String relativePath = "";
	private boolean lastInFolder = false;
	private ITransferProgress transferProgress;
	/**
	 * Each file gets its own empty AttributeSet, so attributes added for one file never reach
	 * another.
	 */
	private IAttributeSet attributeSet = new AttributeSet();
	private String responseContent;
	private IAttributeSet responseHeaders;

	public UploadFile(File file) {
		this.file = file;
		this.length = file.length();
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUploadedPartitionCount() {
		return uploadedPartitionCount;
	}

	public void setUploadedPartitionCount(int uploadedPartitionCount) {
		this.uploadedPartitionCount = uploadedPartitionCount;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public boolean isLastInFolder() {
		return lastInFolder;
	}

	public void setLastInFolder(boolean lastInFolder) {
		this.lastInFolder = lastInFolder;
	}

	public ITransferProgress getTransferProgress() {
		return transferProgress;
	}

	public void setTransferProgress(ITransferProgress transferProgress) {
		this.transferProgress = transferProgress;
	}

	public IAttributeSet getAttributeSet() {
		return attributeSet;
	}

	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}

	public void setResponseHeaders(IAttributeSet responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	/**
	 * The path as the File was given it, not just the name that getName returns.
	 */
	public String toString() {
		return file.getPath();
	}
}
