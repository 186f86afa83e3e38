/*
 * Tests the goepower MainPanel's partitioned upload against TestServer and lends BaseTest two
 * helpers. newPanel builds the panel on the event thread, then sets its listener, theme, scope and
 * partition length from the test thread. received joins a file's parts in request order, checking
 * that the indexes rise by one and that all parts share one uploadId.
 */
package com.lanremex.gui.skins.goepower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanremex.TestServer;
import com.lanremex.conf.ConfigBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A panel set up as the goepower applet does, in the LOCAL scope, with partitions of 1000 bytes. */
	public static MainPanel newPanel(List<String> finished) throws Exception {
		MainPanel[] panel = new MainPanel[1];
		// The panel is built on the event thread; the one-element array carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> panel[0] = new MainPanel());
		panel[0].setApplicationListener(finished::add);
		panel[0].setTheme("default");
		panel[0].setScope(ConfigBase.LOCAL);
		panel[0].getConfig().setPARTITION_LENGTH(1000);
		return panel[0];
	}

	/** The bytes that reached the server for a file, partition by partition, in request order. */
	public static byte[] received(List<TestServer.Request> uploads, String fileName, String uploadId) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// -1 means no part seen yet, so whatever index comes first is accepted, and a resumed file
		// may start above 0.
		int expectedIndex = -1;
		for (TestServer.Request r : uploads) {
			if (!fileName.equals(r.fields.get("fileName")))
				continue;
			int index = Integer.parseInt(r.fields.get("partitionIndex"));
			if (expectedIndex >= 0)
				assertEquals(expectedIndex, index);
			expectedIndex = index + 1;
			assertEquals(uploadId, r.fields.get("uploadId"));
			out.write(r.file, 0, r.file.length);
		}
		return out.toByteArray();
	}

	@Test
	public void uploadsTheQueuedFilesInOrderedPartitions() throws Exception {
		TestServer server = TestServer.start();
		server.responder = r -> r.path.endsWith("UploaderUpload.asx") ? "fileId:1" : "";
		byte[] a = TestServer.bytes(2500), b = TestServer.bytes(700);
		List<String> finished = new CopyOnWriteArrayList<>();
		MainPanel panel = newPanel(finished);
		panel.addFilesToQueue(new File[] { TestServer.write(tmp.getRoot(), "a.bin", a), TestServer.write(tmp.getRoot(), "b.bin", b) });

		panel.run();

		List<TestServer.Request> uploads = server.to("/www/UploaderUpload.asx");
		// 2500 bytes take 3 partitions of 1000 and 700 bytes take 1, four uploads in all.
		assertEquals(4, uploads.size());
		assertEquals(List.of(panel.uploadId), finished);
		assertEquals(2, panel.transferedFiles);
		assertEquals("0", uploads.get(0).fields.get("partitionIndex"));
		assertEquals("3", uploads.get(0).fields.get("partitionCount"));
		assertArrayEquals(a, received(uploads, "a.bin", panel.uploadId));
		assertArrayEquals(b, received(uploads, "b.bin", panel.uploadId));
		// The resume request lists each file as name@@length, the entries joined by @_@.
		assertEquals("a.bin@@2500@_@b.bin@@700", server.to("/www/UploaderResume.asx").get(0).fields.get("uploadList"));
	}
}
