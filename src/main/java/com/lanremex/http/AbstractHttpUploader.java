package com.lanremex.http;

import com.lanremex.util.io.IOHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends one multipart/form-data POST: a part per request parameter, then a part per file, each
 * file part holding length bytes of its file from offset. Subclasses open the connection in
 * initOutput, read the status, headers and body in parseResponse and close it in destroyOutput.
 */
public abstract class AbstractHttpUploader {

	protected URL url;
	protected OutputStream out;
	protected Map requestProperties;
	protected long requestContentLength;
	protected String httpCode;
	protected IAttributeSet responseHeaderFields;
	protected StringBuffer responseContent;

	private Map requestParameters;
	private HttpUploadFile[] files;
	private Long transferRateMax;
	private HttpUploaderListener listener;

	protected abstract void initOutput() throws Exception;

	protected abstract void parseResponse() throws Exception;

	protected abstract void destroyOutput() throws Exception;

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public void setRequestProperties(Map requestProperties) {
		this.requestProperties = requestProperties;
	}

	public Map getRequestParameters() {
		return requestParameters;
	}

	public void setRequestParameters(Map requestParameters) {
		this.requestParameters = requestParameters;
	}

	/**
	 * Null when no files were set, as for the resume checks.
	 */
	public HttpUploadFile[] getFiles() {
		return files;
	}

	public void setFiles(HttpUploadFile[] files) {
		this.files = files;
	}

	public void setResponseContent(StringBuffer responseContent) {
		this.responseContent = responseContent;
	}

	public void setResponseHeaderFields(IAttributeSet responseHeaderFields) {
		this.responseHeaderFields = responseHeaderFields;
	}

	/**
	 * Bytes per second; null means no limit.
	 */
	public void setTransferRateMax(Long transferRateMax) {
		this.transferRateMax = transferRateMax;
	}

	public HttpUploaderListener getListener() {
		return listener;
	}

	public void setListener(HttpUploaderListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing here cancels an upload, so a failed upload is never a cancelled one.
	 */
	public boolean isCancel() {
		return false;
	}

	/**
	 * Returns true when the server answered 200. Any other status, or any exception, is passed to
	 * the listener's httpUploaderUploadFailed and gives false.
	 */
	public boolean upload() {
		try {
			String boundary = "----------" + Long.toHexString(System.currentTimeMillis());
			ByteArrayOutputStream fields = new ByteArrayOutputStream();
			if (requestParameters != null) {
				for (Iterator i = requestParameters.keySet().iterator(); i.hasNext();) {
					Object key = i.next();
					Object value = requestParameters.get(key);
					if (value != null)
						fields.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
								+ "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
				}
			}
			int fileCount = (files == null) ? 0 : files.length;
			byte[][] fileHeads = new byte[fileCount][];
			byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
			requestContentLength = fields.size() + tail.length;
			for (int i = 0; i < fileCount; i++) {
				String contentType = files[i].getContentType() == null ? "application/octet-stream" : files[i].getContentType();
				fileHeads[i] = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + files[i].getName()
						+ "\"; filename=\"" + files[i].getFilename() + "\"\r\nContent-Type: " + contentType
						+ "\r\n\r\n").getBytes("UTF-8");
				requestContentLength += fileHeads[i].length + files[i].getLength() + 2;
			}

			if (requestProperties == null)
				requestProperties = new HashMap();
			requestProperties.put("Content-Type", "multipart/form-data; boundary=" + boundary);
			requestProperties.put("Content-Length", "" + requestContentLength);

			initOutput();
			if (listener != null)
				listener.httpUploaderUploadStarted(this, 0);

			OutputStream body = new ProgressOutputStream(out);
			fields.writeTo(body);
			for (int i = 0; i < fileCount; i++) {
				body.write(fileHeads[i]);
				InputStream in = new FileInputStream(files[i].getPath());
				try {
					IOHelper.copyData(in, body, files[i].getOffset(), files[i].getLength(), null);
				} finally {
					IOHelper.safeClose(in);
				}
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(tail);
			out.flush();

			try {
				parseResponse();
			} catch (Exception e) {
				// An error status can make the response unreadable; the status itself is reported.
				if (httpCode == null || "200".equals(httpCode))
					throw e;
			} finally {
				destroyOutput();
			}
			if (!"200".equals(httpCode))
				throw new BadResponseException(httpCode);

			if (listener != null)
				listener.httpUploaderUploadFinished(this);
			return true;
		} catch (Exception e) {
			// A request cut short, say by a file that is gone, is closed, so the server does not
			// wait for the rest of it.
			if (out != null) {
				try {
					destroyOutput();
				} catch (Exception closing) {
				}
			}
			if (listener != null)
				listener.httpUploaderUploadFailed(this, e);
			return false;
		}
	}

	/**
	 * Reports the bytes written so far against requestContentLength, and holds the writes under
	 * transferRateMax bytes per second when a limit is set.
	 */
	private class ProgressOutputStream extends FilterOutputStream {

		private long written = 0;
		private long startTime = System.currentTimeMillis();

		ProgressOutputStream(OutputStream out) {
			super(out);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			written += len;
			if (listener != null)
				listener.httpUploaderProgressChanged(AbstractHttpUploader.this, written, requestContentLength);
			if (transferRateMax != null) {
				long wait = startTime + written * 1000 / transferRateMax.longValue() - System.currentTimeMillis();
				if (wait > 0) {
					try {
						Thread.sleep(wait);
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
				}
			}
		}
	}
}
