/*
 * Sends an HTTP POST over a raw socket. initOutput opens a plain or TLS socket, writes the request
 * line and headers, and leaves the buffered output stream in out so the inherited code can write
 * the body. parseResponse then reads the reply from that same socket, and destroyOutput closes it.
 * The socket field links the three calls, so initOutput must run before the other two.
 */
package com.lanremex.http;

import com.lanremex.util.io.IOHelper;
import com.lanremex.util.lang.StringHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.net.ssl.SSLSocketFactory;

public class SocketHttpUploader extends AbstractHttpUploader {

	protected Socket socket;	
	
	@Override
	protected void initOutput() throws Exception {
		
		String host = url.getHost();
		// 80 is the default for plain connections; the https branch picks 443 itself because this
		// value is computed before the scheme is checked.
		int port = (url.getPort() == -1) ? 80 : url.getPort();
		
		if ("https".equalsIgnoreCase(url.getProtocol())) {
			socket = SSLSocketFactory.getDefault().createSocket(
					url.getHost(), (url.getPort() == -1) ? 443 : url.getPort());
		} else {
			socket = new Socket(host, port);
		}
		out = socket.getOutputStream();
		out = new BufferedOutputStream(out);

		String path = StringHelper.isEmpty(url.getPath()) ? "/" : url.getPath();
		if (!StringHelper.isEmpty(url.getQuery()))
			path += "?" + url.getQuery();

		// Each header line ends with CRLF, and the empty CRLF appended after the loop separates
		// the headers from the body written later.
		StringBuffer sbHead  = new StringBuffer("POST " + path + " HTTP/1.0" + "\r\n");

		for (Iterator i = requestProperties.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			String value = (String) requestProperties.get(key);
			sbHead.append(key + ": " + value + "\r\n");
		}
		sbHead.append("\r\n");			
		
		// getBytes uses the platform default charset, so header text is encoded with it.
		out.write(sbHead.toString().getBytes());
	}

	protected void parseResponse() throws Exception {

		InputStream in = socket.getInputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line = null;
		
		try {
		    int lineNumber = 0;
			boolean contentStarted = false;
		    while ((line = br.readLine()) != null) {
				if (lineNumber == 0) {
					StringTokenizer st = new StringTokenizer(line, " ");
					st.nextToken();
					// The status code is the second space-separated token of the first line, e.g.
					// "HTTP/1.0 200 OK" gives "200".
					httpCode = st.nextToken();							
				}
				if (!contentStarted) {
					// The first empty line ends the header block. The status line and that blank
					// line are stored too: the status line has no ": " separator, so it goes in
					// with a null name and the whole line as its value.
					contentStarted = (line.length() == 0);
					if (responseHeaderFields != null) {
						int separatorIndex = line.indexOf(": ");
						String name = null;
						String value = line;
						if (separatorIndex != -1) {
							name = line.substring(0, separatorIndex);
							value = line.substring(separatorIndex + 2);
						}
						responseHeaderFields.createAttribute(name, value);
					}
				} else {
					if (responseContent != null) {
						if (responseContent.length() > 0)
							responseContent.append("\r\n");
						// Body lines are rejoined with CRLF, so the original line endings and any
						// trailing newline are not kept.
						responseContent.append(line);
					}
				}
		        lineNumber++;
		    }
		} finally {
			IOHelper.safeClose(in);
		}
		
	}

	@Override
	protected void destroyOutput() throws Exception {
		socket.close();
	}
}
