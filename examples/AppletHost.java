/*
 * Stands in for the browser's Java plug-in, which no browser has any more: it creates the applet,
 * hands it the page's <param>s, calls init() and start(), and shows it in a window. Where the page
 * would go on, showDocument prints the address (and the target window).
 *
 * Run as: java -cp target/classes examples/AppletHost.java <applet class> <document base URL> [width=W height=H] name=value ...
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings({"removal", "deprecation"})
public class AppletHost implements AppletStub, AppletContext {

    private final Map<String, String> params = new HashMap<>();
    private final URL documentBase;
    private final Applet applet;
    private boolean active = false;

    AppletHost(Applet applet, URL documentBase) {
        this.applet = applet;
        this.documentBase = documentBase;
    }

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        AppletHost host = new AppletHost(applet, new URL(args[1]));
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            host.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        applet.setStub(host);
        // init() uses invokeAndWait, so it runs here, off the event thread.
        applet.init();
        applet.start();
        host.active = true;
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame(args[0]);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(applet);
            // Like a browser, give the applet the page's width and height.
            if (host.params.containsKey("width") && host.params.containsKey("height"))
                host.appletResize(Integer.parseInt(host.params.get("width")), Integer.parseInt(host.params.get("height")));
            frame.pack();
            frame.setVisible(true);
        });
    }

    // AppletStub

    public boolean isActive() { return active; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return documentBase; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }

    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        if (SwingUtilities.getWindowAncestor(applet) != null)
            SwingUtilities.getWindowAncestor(applet).pack();
    }

    // AppletContext: only showDocument does something

    public void showDocument(URL url) {
        System.out.println("showDocument: " + url);
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument: " + url + " target=" + target);
    }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
