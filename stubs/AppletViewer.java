// Stand-in for the applet host (a browser's applet plug-in or the JDK's old appletviewer), which
// JDK 17 no longer has. It does the host's part only: loads the applet class, answers its
// parameters, gives it a Frame of the given size, calls init() and start(), and on close stop()
// and destroy().
// Run: java -cp target/classes stubs/AppletViewer.java pendulumSystem 500 450 [Name=value ...]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub {
    private final Map<String, String> params = new HashMap<>();

    public static void main(String[] args) throws Exception {
        AppletViewer stub = new AppletViewer();
        for (int i = 3; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            stub.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        applet.setStub(stub);
        applet.setPreferredSize(new Dimension(Integer.parseInt(args[1]), Integer.parseInt(args[2])));
        Frame frame = new Frame(args[0]);
        frame.add(applet);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        frame.validate();
        applet.start();
    }

    public boolean isActive() { return true; }
    /**
     * In this stub the document base, code base and context are null; a real host gives the page's
     * URLs and its context.
     */
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return null; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
}
