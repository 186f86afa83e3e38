/*
 * Checks UploaderWSManager's SOAP zip requests against the test server, and XmlPostParser's
 * flattening of nested XML into a Hashtable.
 */
package com.lanremex.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanremex.TestServer;
import com.lanremex.conf.ConfigBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void zipRequestsReadTheResultAndFailWithTheService() throws Exception {
		TestServer server = TestServer.start();
		// Sends the zip service's requests to the test server on port 52860; clearProxy removes
		// these settings after each test so they do not carry over into later tests.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "52860");
		UploaderWSManager ws = new UploaderWSManager(ConfigBase.LOCAL);

		// The answers differ by method, so the true and false results show that each call reads
		// its own result element.
		server.responder = r -> r.body.contains("<zipFolder ") ? TestServer.soapAnswer("zipFolder", "true") : TestServer.soapAnswer("isZipComplete", "false");
		assertTrue(ws.requestZipFolder("Photos", "42", "GP2"));
		assertFalse(ws.requestIsFolderComplete("Photos", "42", "GP2"));
		// The zipFolder call was sent first, so it is request 0.
		String request = server.requests.get(0).body;
		assertTrue(request.contains("<sFolderName>Photos</sFolderName>"));
		assertTrue(request.contains("<sUploadId>42</sUploadId>"));
		assertTrue(request.contains("<sSkinName>GP2</sSkinName>"));
		assertEquals("/UploadService/GoSendExWeb.asmx", server.requests.get(0).path);
		// The SOAP action is carried as the action parameter of the Content-Type header.
		assertTrue(server.requests.get(0).contentType.endsWith("; action=\"http://tempuri.org/zipFolder\""));

		// Swapping the answers shows that the results come from the response rather than being
		// fixed.
		server.responder = r -> r.body.contains("<zipFolder ") ? TestServer.soapAnswer("zipFolder", "false") : TestServer.soapAnswer("isZipComplete", "true");
		assertFalse(ws.requestZipFolder("Photos", "42", "GP2"));
		assertTrue(ws.requestIsFolderComplete("Photos", "42", "GP2"));

		// a failed poll is thrown with its cause, so the poller can stop
		server.status = 500;
		try {
			ws.requestIsFolderComplete("Photos", "42", "GP2");
			fail();
		} catch (RuntimeException e) {
			// The exception is unchecked, and its cause is the IOException raised for the 500
			// status.
			assertTrue(e.getCause() instanceof IOException);
		}
	}

	@Test
	public void parserFlattensNestedElements() throws Exception {
		File xml = new File(tmp.getRoot(), "doc.xml");
		Files.writeString(xml.toPath(), "<root>\n  <a>\n    <b>1</b>\n    <c>2</c>\n  </a>\n  <b>3</b>\n</root>");

		// With true, keys are the full element paths joined by ">", and only elements holding text
		// get an entry, so root>a is absent.
		Hashtable unique = XmlPostParser.process(xml.toURI().toString(), true);
		assertEquals("1", unique.get("root>a>b"));
		assertEquals("2", unique.get("root>a>c"));
		assertEquals("3", unique.get("root>b"));
		assertFalse(unique.containsKey("root>a"));

		// With false, keys are bare element names, so the later b ("3") replaces the first b
		// ("1"), leaving just b and c.
		Hashtable plain = XmlPostParser.process(xml.toURI().toString(), false);
		assertEquals("3", plain.get("b"));
		assertEquals(2, plain.size());
	}
}
