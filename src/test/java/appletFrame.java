import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

// Hosts a pendulumSystem in a Frame as its host does, and hands it events as AWT does.
@SuppressWarnings("removal")
class appletFrame {
    static pendulumSystem open(String... nameValues) throws Exception {
        return open(new pendulumSystem(), nameValues);
    }

    static <T extends Applet> T open(T app, String... nameValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // Names and values alternate, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < nameValues.length; i += 2) params.put(nameValues[i], nameValues[i + 1]);
        // The applet asks its stub for parameters only.
        app.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
                new Class<?>[] {AppletStub.class}, (stub, method, args) -> params.get(args[0])));
        // Set before pack() so the frame packs around a 500 by 450 applet, the size the tests'
        // coordinates assume.
        app.setPreferredSize(new Dimension(500, 450));
        Frame frame = new Frame();
        frame.add(app);
        frame.pack();
        frame.setVisible(true);
        // init() runs after the frame is visible and start() after validate(), the order
        // AppletViewer uses.
        app.init();
        frame.validate();
        app.start();
        return app;
    }

    static void close(Applet app) {
        app.stop();
        app.destroy();
        ((Frame) app.getParent()).dispose();
    }

    static void send(AWTEvent e) throws Exception {
        // invokeAndWait returns only once the handlers have run on the event thread, so the next
        // line sees their effect.
        EventQueue.invokeAndWait(() -> ((Component) e.getSource()).dispatchEvent(e));
    }

    static void mouse(pendulumSystem app, int id, int x, int y, int button) throws Exception {
        // One click, no modifiers: only the button argument tells the buttons apart.
        send(new MouseEvent(app, id, System.currentTimeMillis(), 0, x, y, 1, false, button));
    }

    // Presses at the first point, drags through the others and releases at the last.
    static void drag(pendulumSystem app, int... xy) throws Exception {
        mouse(app, MouseEvent.MOUSE_PRESSED, xy[0], xy[1], MouseEvent.BUTTON1);
        for (int i = 2; i < xy.length; i += 2) mouse(app, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        // With a single pair, the press and the release fall on the same point.
        mouse(app, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], MouseEvent.BUTTON1);
    }

    // The panel holds the readout field, the Reset button, the Pause button and the Show box.
    static Component control(pendulumSystem app, int index) {
        // The control panel must stay the applet's first component.
        return ((Panel) app.getComponent(0)).getComponent(index);
    }

    static void click(Component button) throws Exception {
        // The action command is the label the button shows now.
        send(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ((Button) button).getLabel()));
    }
}
