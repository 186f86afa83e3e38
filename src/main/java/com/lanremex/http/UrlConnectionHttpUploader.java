/*
 * Sends an HTTP POST through HttpURLConnection. initOutput configures the connection, applies the
 * request properties and puts its output stream in out so the inherited code can write the body.
 * parseResponse then collects the headers, the status code and the body text, and destroyOutput
 * closes the output stream. The httpConn field carries the connection between these calls, so
 * initOutput must come first.
 */
package com.lanremex.http;

import com.lanremex.conf.DefaultConfig;
import com.lanremex.util.io.IOHelper;
import com.lanremex.util.log.ConsoleLogger;
import com.lanremex.util.log.Logger;
import com.lanremex.util.reflect.ReflectHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

public class UrlConnectionHttpUploader extends AbstractHttpUploader {

    private Logger logger = new ConsoleLogger(DefaultConfig.LOG_LEVEL);

    protected HttpURLConnection httpConn;

	protected void initOutput() throws Exception {

		// setFollowRedirects is static, so this changes the default for every HttpURLConnection in
		// the JVM, not just this one.
		HttpURLConnection.setFollowRedirects(true);

		URLConnection urlConn = url.openConnection();
		httpConn = (HttpURLConnection) urlConn;
		
		httpConn.setRequestMethod("POST");
		
		urlConn.setDoInput(true);
		urlConn.setDoOutput(true);

		// invoked reflectively so older runtimes without this method still work
		try {
			// Fixed-length mode sends the body as it is written instead of buffering it all to
			// compute Content-Length. If the call fails, only an error is logged and the
			// connection keeps its default behaviour.
			ReflectHelper.invoke(httpConn, "setFixedLengthStreamingMode", new Class[] { int.class }, new Object[] { new Integer((int) requestContentLength) });
		} catch (Exception ex) {
		    logger.error("Failed to set fixed length streaming mode");
		}

		if (requestProperties != null) {
			for (Iterator i = requestProperties.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				String value = (String) requestProperties.get(key);
				httpConn.setRequestProperty(key, value);
			}
		}

		out = urlConn.getOutputStream();
	}

	protected void parseResponse() throws Exception {
		
		if (responseHeaderFields != null) {
			responseHeaderFields.clear();
			Map headers = httpConn.getHeaderFields();
			// Each header name maps to its values, but getHeaderField returns only the last value
			// of a repeated header. The status line can appear under a null key.
			for (Iterator i = headers.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				String value = httpConn.getHeaderField(key);
				responseHeaderFields.createStringAttribute(key, value);
			}
		}

		httpCode = "" + httpConn.getResponseCode();

		if (responseContent != null) {
			InputStream in = null;
			try {
				in = new BufferedInputStream(httpConn.getInputStream());
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String line = null;
				while ((line = br.readLine()) != null) {
					// Lines are rejoined with CRLF, so the original line endings and any trailing
					// newline are lost.
					if (responseContent.length() > 0)
						responseContent.append("\r\n");
					responseContent.append(line);
				}
			} finally {
				IOHelper.safeClose(in);
			}
		}
	}
	
	@Override
	protected void destroyOutput() throws Exception {
		out.close();
	}
	
}
