/*
 * Runs the gosendexpress MainApplet as a page would: a stub feeds the page parameters to init(),
 * and an AppletContext proxy records where the applet sends the page. One test reads the limits
 * init() puts into the panel's config and checks how addFilesToQueue and checkLimits keep them.
 * The other uploads a file to TestServer, then checks the bytes that arrived, the forward address
 * and the final progress bar.
 */
package com.lanremex.applet.gosendexpress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanremex.TestServer;
import com.lanremex.conf.ConfigBase;
import com.lanremex.gui.FileInfo;
import com.lanremex.gui.skins.gosendexpress.MainPanel;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

@SuppressWarnings({ "removal", "deprecation" })
public class MainAppletTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Depth-first search of the component tree for a button with exactly this text; gives the
	// first match, or null when there is none.
	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, text) != null)
				return button((Container) child, text);
		}
		return null;
	}

	/** The applet started on a page with these parameters; shown gets each "url target" it sends the page to. */
	private static MainApplet newApplet(Map<String, String> params, List<String> shown) {
		// Every AppletContext method lands in this handler and records its first two arguments, so
		// shown may be null only in a test whose applet calls no context method.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(AppletContext.class.getClassLoader(), new Class<?>[] { AppletContext.class },
				(proxy, method, args) -> {
					shown.add(args[0] + " " + args[1]);
					return null;
				});
		MainApplet applet = new MainApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			// Both bases are null, and getParameter gives null for any name not in the map.
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) { }
		});
		// init() runs on the test thread, as in AppletHost.
		applet.init();
		return applet;
	}

	@Test
	public void initTakesTheLimitsFromThePageAndCheckLimitsKeepsThem() throws Exception {
		MainApplet applet = newApplet(Map.of("theme", "default", "scope", "2", "max_file_count", "2", "max_file_size", "100"), null);

		// The MainPanel that init() built is the content pane's first component.
		MainPanel panel = (MainPanel) applet.getContentPane().getComponent(0);
		ConfigBase config = panel.getConfig();
		assertEquals(2, config.getMaxFileCount());
		assertEquals(100, config.getMaxFileSize());
		assertEquals(-1, config.getMaxStorageSpace());
		// Scope "2" gives an upload address on localhost port 52860, where TestServer listens.
		assertEquals("http://localhost:52860/www/GoSendExpress.Uploader.aspx", config.getUploadUrl());
		assertTrue(button(panel, "Start Upload").isEnabled());

		File small = TestServer.write(tmp.getRoot(), "small.bin", TestServer.bytes(100));
		File big = TestServer.write(tmp.getRoot(), "big.bin", TestServer.bytes(101));
		// a folder that can't be read adds nothing and leaves the panel free for the next add
		TestServer.Folder locked = new TestServer.Folder(tmp.newFolder("Locked"));
		locked.readable = false;
		// The locked folder lists as null and adds nothing; the size of 1 then shows that
		// small.bin was still added after it.
		panel.addFilesToQueue(new File[] { locked });
		panel.addFilesToQueue(new File[] { small });
		assertEquals(1, panel.fileList.size());
		// The queue is emptied so that the first checks run against no queued files.
		panel.fileList.clear();
		assertTrue(panel.checkLimits(small).allowAdd);
		// 101 bytes is one over max_file_size 100, so the file is refused, but not because the lot
		// is full.
		assertFalse(panel.checkLimits(big).allowAdd);
		assertFalse(panel.checkLimits(big).addLotFull);
		panel.fileList.add(new FileInfo(small));
		panel.fileList.add(new FileInfo(small));
		// Two queued files already reach max_file_count 2, so a third is refused with addLotFull
		// set.
		assertFalse(panel.checkLimits(small).allowAdd);
		assertTrue(panel.checkLimits(small).addLotFull);

		// -1 lifts both limits, so the 101-byte file is allowed again.
		config.setMAX_FILE_COUNT(-1);
		config.setMAX_FILE_SIZE(-1);
		assertTrue(panel.checkLimits(big).allowAdd);
	}

	@Test
	public void uploadsTheFilesAndSendsThePageToGoUrl() throws Exception {
		TestServer server = TestServer.start();
		// Only the uploader path answers fileId:1; every other request gets an empty body.
		server.responder = r -> r.path.endsWith("GoSendExpress.Uploader.aspx") ? "fileId:1" : "";
		List<String> shown = new CopyOnWriteArrayList<>();
		MainApplet applet = newApplet(Map.of("theme", "default", "scope", "2", "userId", "7",
				"goUrl", "http://localhost:52860/www/done.aspx", "fwd_target", "_blank"), shown);
		MainPanel panel = (MainPanel) applet.getContentPane().getComponent(0);
		byte[] c = TestServer.bytes(500);
		panel.addFilesToQueue(new File[] { TestServer.write(tmp.getRoot(), "c.bin", c) });

		panel.run();
		// run() returns on the test thread; an empty invokeAndWait waits until the tasks already
		// queued on the event thread have run, so the bar and the shown list are settled.
		SwingUtilities.invokeAndWait(() -> { });

		assertArrayEquals(c, server.to("/www/GoSendExpress.Uploader.aspx").get(0).file);
		// The forward address is goUrl with UploadId and did added, did carrying userId's 7;
		// fwd_target comes through as the target.
		assertEquals(List.of("http://localhost:52860/www/done.aspx?UploadId=" + panel.uploadId + "&did=7 _blank"), shown);
		// the file's bar ends full, also when its last step is under 5 points
		assertEquals(100, panel.fileList.get(0).getProgressBar().getValue());
	}
}
