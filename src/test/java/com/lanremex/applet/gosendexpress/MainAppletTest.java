package com.lanremex.applet.gosendexpress;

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
import java.net.URL;
import java.util.Map;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

@SuppressWarnings({ "removal", "deprecation" })
public class MainAppletTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, text) != null)
				return button((Container) child, text);
		}
		return null;
	}

	@Test
	public void initTakesTheLimitsFromThePageAndCheckLimitsKeepsThem() throws Exception {
		Map<String, String> params = Map.of("theme", "default", "scope", "2", "max_file_count", "2", "max_file_size", "100");
		MainApplet applet = new MainApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();

		MainPanel panel = (MainPanel) applet.getContentPane().getComponent(0);
		ConfigBase config = panel.getConfig();
		assertEquals(2, config.getMaxFileCount());
		assertEquals(100, config.getMaxFileSize());
		assertEquals(-1, config.getMaxStorageSpace());
		assertEquals("http://localhost:52860/www/GoSendExpress.Uploader.aspx", config.getUploadUrl());
		assertTrue(button(panel, "Start Upload").isEnabled());

		File small = TestServer.write(tmp.getRoot(), "small.bin", TestServer.bytes(100));
		File big = TestServer.write(tmp.getRoot(), "big.bin", TestServer.bytes(101));
		assertTrue(panel.checkLimits(small).allowAdd);
		assertFalse(panel.checkLimits(big).allowAdd);
		assertFalse(panel.checkLimits(big).addLotFull);
		panel.fileList.add(new FileInfo(small));
		panel.fileList.add(new FileInfo(small));
		assertFalse(panel.checkLimits(small).allowAdd);
		assertTrue(panel.checkLimits(small).addLotFull);

		config.setMAX_FILE_COUNT(-1);
		config.setMAX_FILE_SIZE(-1);
		assertTrue(panel.checkLimits(big).allowAdd);
	}
}
