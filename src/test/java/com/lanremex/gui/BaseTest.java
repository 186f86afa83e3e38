/*
 * Tests how Base uploads through the goepower MainPanel against TestServer. The tests cover
 * resuming a file under the id and partition index the server returns, skipping a file the server
 * calls a duplicate, and ending a file's partitions after an error without stopping later files.
 * They also check BaseFilePanel's folder statistics. Panels come from MainPanelTest.newPanel, and
 * MainPanelTest.received rebuilds what arrived.
 */
package com.lanremex.gui;

import static com.lanremex.gui.skins.goepower.MainPanelTest.newPanel;
import static com.lanremex.gui.skins.goepower.MainPanelTest.received;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanremex.TestServer;
import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoEpowerConfig;
import com.lanremex.gui.skins.goepower.MainPanel;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BaseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void resumesUnderTheServersIdAndSkipsDuplicates() throws Exception {
		TestServer server = TestServer.start();
		// Uploader posts get fileId:7, and the request carrying uploadList opens the upload as
		// "first". Any other request names a file: dup.bin is answered as a duplicate, and every
		// other file is told id 7 and partition 1.
		server.responder = r -> {
			if (r.path.endsWith("UploaderUpload.asx"))
				return "fileId:7";
			if (r.fields.containsKey("uploadList"))
				return "uploadId:first";
			return r.fields.get("fileName").equals("dup.bin") ? "error:duplicate" : "fileId:7\r\npartitionIndex:1";
		};
		byte[] a = TestServer.bytes(2500);
		List<String> finished = new CopyOnWriteArrayList<>();
		MainPanel panel = newPanel(finished);
		panel.addFilesToQueue(new File[] { TestServer.write(tmp.getRoot(), "a.bin", a),
				TestServer.write(tmp.getRoot(), "dup.bin", TestServer.bytes(10)) });

		panel.run();

		List<TestServer.Request> uploads = server.to("/www/UploaderUpload.asx");
		// a.bin's 2500 bytes make partitions of 1000, so starting at index 1 leaves two uploads,
		// bytes 1000 to 2500; dup.bin sends none.
		assertEquals(2, uploads.size());
		assertEquals("1", uploads.get(0).fields.get("partitionIndex"));
		assertEquals("7", uploads.get(0).fields.get("fileId"));
		assertArrayEquals(Arrays.copyOfRange(a, 1000, 2500), received(uploads, "a.bin", "first"));
		// The listener hears the upload id once, after both files.
		assertEquals(List.of("first"), finished);
	}

	// a request cut short and left open would hold the test server; the timeout fails it instead
	@Test(timeout = 60000)
	public void anErrorStopsTheRemainingPartitionsOfThatFileOnly() throws Exception {
		TestServer server = TestServer.start();
		// Of a.bin's three partitions, index 1 fails, so only indexes 0 and 1 are sent.
		server.responder = r -> "a.bin".equals(r.fields.get("fileName")) && "1".equals(r.fields.get("partitionIndex")) ? "error:disk full" : "fileId:1";
		MainPanel panel = newPanel(new CopyOnWriteArrayList<>());
		panel.addFilesToQueue(new File[] { TestServer.write(tmp.getRoot(), "a.bin", TestServer.bytes(3500)) });

		panel.run();

		assertEquals(2, server.to("/www/UploaderUpload.asx").size());
		// The error's message is the text after "error:".
		assertEquals("disk full", panel.uploadError.getMessage());

		// a file after a failed one, here one that is gone, is still sent whole
		byte[] b = TestServer.bytes(700);
		panel.addFilesToQueue(new File[] { TestServer.write(tmp.getRoot(), "b.bin", b) });
		new File(tmp.getRoot(), "a.bin").delete();
		panel.run();
		// received also checks that b.bin's partitions come in order under this run's uploadId.
		assertArrayEquals(b, received(server.to("/www/UploaderUpload.asx"), "b.bin", panel.uploadId));
	}

	@Test
	public void folderStatCountsFilesAndSizesOfSubfolders() throws Exception {
		File dir = tmp.newFolder("top");
		TestServer.write(dir, "a", new byte[10]);
		TestServer.write(dir, "b", new byte[20]);
		TestServer.write(new File(dir, "sub"), "c", new byte[30]);
		TestServer.write(new File(dir, "sub/deeper"), "d", new byte[40]);
		BaseFilePanel panel = new BaseFilePanel() {
			public ConfigBase getConfig() { return new GoEpowerConfig(); }
		};

		// top holds a and b, sub holds c, and sub/deeper holds d: four files and two subfolders,
		// 10+20+30+40=100 bytes.
		BaseFilePanel.FolderInfo stat = panel.getFolderStat(dir);
		assertEquals(4, stat.iNumberOfFiles);
		assertEquals(2, stat.iNumberOfSubFolders);
		assertEquals(100, stat.lTotalSize);
		// A plain file rather than a folder gives a total size of 0.
		assertEquals(0, panel.getFolderStat(new File(dir, "a")).lTotalSize);
	}
}
