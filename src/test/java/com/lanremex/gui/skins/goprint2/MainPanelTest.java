package com.lanremex.gui.skins.goprint2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanremex.TestServer;
import com.lanremex.conf.ConfigBase;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// run() waits for the zip for up to two hours; a broken zip job fails here instead
	@Test(timeout = 60000)
	public void uploadsAFolderWithItsRelativePathsAndZipsIt() throws Exception {
		TestServer server = TestServer.start();
		server.responder = r -> r.path.endsWith(".asmx") ? TestServer.soapAnswer(r.body.contains("<zipFolder ") ? "zipFolder" : "isZipComplete", "true") : r.path.endsWith("UploaderUpload.aspx") ? "fileId:1" : "";
		// the zip service's fixed host reaches the test server through the proxy settings
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "52860");
		File folder = new File(tmp.getRoot(), "Photos");
		byte[] a = TestServer.bytes(1500), b = TestServer.bytes(300);
		TestServer.write(folder, "a.jpg", a);
		TestServer.write(new File(folder, "2019"), "b.jpg", b);
		// a folder that can't be read adds nothing and leaves the panel free for the next add
		TestServer.Folder locked = new TestServer.Folder(tmp.newFolder("Locked"));
		locked.readable = false;
		// a folder that can't be read by the time of the upload is skipped, and the run still ends
		TestServer.Folder scans = new TestServer.Folder(new File(tmp.getRoot(), "Scans"));
		TestServer.write(scans, "c.jpg", TestServer.bytes(200));
		List<String> finished = new CopyOnWriteArrayList<>();
		MainPanel[] panel = new MainPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new MainPanel("en", ConfigBase.LOCAL));
		panel[0].setApplicationListener(finished::add);
		panel[0].setTheme("default");
		panel[0].getConfig().setPARTITION_LENGTH(1000);
		panel[0].addFilesToQueue(new File[] { locked });
		panel[0].addFilesToQueue(new File[] { folder, scans });
		scans.readable = false;

		panel[0].run();

		List<TestServer.Request> uploads = server.to("/www/UploaderUpload.aspx");
		assertEquals(3, uploads.size());
		String last = uploads.get(2).fields.get("fileName");
		for (TestServer.Request r : uploads) {
			String name = r.fields.get("fileName");
			assertEquals(name.equals("a.jpg") ? "Photos" : "Photos/2019", r.fields.get("relativePath"));
			// every partition of the folder's last file asks for the zip, and no other file does
			assertEquals(name.equals(last) ? "YES" : null, r.fields.get("createZipOnFolder"));
		}
		assertArrayEquals(a, com.lanremex.gui.skins.goepower.MainPanelTest.received(uploads, "a.jpg", panel[0].uploadId));
		assertArrayEquals(b, com.lanremex.gui.skins.goepower.MainPanelTest.received(uploads, "b.jpg", panel[0].uploadId));
		List<TestServer.Request> soap = server.to("/UploadService/GoSendExWeb.asmx");
		assertEquals(2, soap.size());
		assertTrue(soap.get(0).body.contains("<zipFolder "));
		assertTrue(soap.get(1).body.contains("<isZipComplete "));
		assertTrue(soap.get(0).body.contains("<sFolderName>Photos</sFolderName>"));
		assertTrue(soap.get(0).body.contains("<sUploadId>" + panel[0].uploadId + "</sUploadId>"));
		assertEquals(List.of(panel[0].uploadId), finished);
	}
}
