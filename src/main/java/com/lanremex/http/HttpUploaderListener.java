/*
 * Callbacks to an observer of an AbstractHttpUploader: upload start with its initial offset,
 * progress as transferred of total bytes, finish, failure with its exception, and duplicate file.
 */
package com.lanremex.http;

public interface HttpUploaderListener {

	public void httpUploaderUploadStarted(AbstractHttpUploader httpUploader, long initialOffset);
	
	public void httpUploaderProgressChanged(AbstractHttpUploader httpUploader, long transferred, long total);

	public void httpUploaderUploadFinished(AbstractHttpUploader httpUploader);

	public void httpUploaderUploadFailed(AbstractHttpUploader httpUploader, Exception e);
	
	public void httpUploaderDuplicateFile(AbstractHttpUploader httpUploader);
	
}
