/*
 * Opens a pendulumSystem in a Frame before each test, with parameters that relabel its Reset,
 * Pause and Show controls and the label Pause shows while paused, and closes it after each test.
 * The tests drive it with appletFrame's synthetic mouse and action events. Because the swing runs
 * on its own thread, they sleep before reading fields or the drawn image. They check that Reset
 * undoes edits and restarts, that Pause freezes and resumes the angle, that Show draws the force
 * arrows, and that the right button touches only the readout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The buttons work under labels that applet parameters give them.
public class controlsTest {
    pendulumSystem app;
    Button reset, pause;

    @Before
    public void open() throws Exception {
        // "Resume" maps to "Go", the label Pause must show while paused.
        app = appletFrame.open("Reset", "Again", "Pause", "Hold", "Show", "Forces", "Resume", "Go");
        // Indices follow appletFrame.control: 0 is the readout, 1 Reset, 2 Pause and 3 Show.
        reset = (Button) appletFrame.control(app, 1);
        pause = (Button) appletFrame.control(app, 2);
        assertEquals("Again", reset.getLabel());
        assertEquals("Forces", ((Checkbox) appletFrame.control(app, 3)).getLabel());
    }

    @After
    public void close() {
        appletFrame.close(app);
    }

    @Test
    public void resetReturnsToTheStartAndSwings() throws Exception {
        // These three drags change gravity (tip 148 to 110, so 600), mass (bar 300 to 350, so 2 at
        // 50 pixels a unit) and the release point, all of which Reset must undo.
        appletFrame.drag(app, 479, 148, 479, 110);
        appletFrame.drag(app, 479, 300, 479, 350);
        appletFrame.drag(app, 350, 250);
        appletFrame.click(pause);
        appletFrame.click(reset);
        assertEquals(980, app.gravity, 0);
        assertEquals(1, app.mass, 0);
        assertEquals(273.03, app.P.length, 0.01);
        // The expected angle is asin((250/3)/273.03), about 0.31 rad.
        assertEquals(Math.asin(250 / 3. / app.P.length), app.P.theta0, 1e-9);
        assertTrue(app.running);
        assertEquals("Hold", pause.getLabel());
    }

    @Test
    public void pauseStopsTheSwingAndResumeOrAClickGoesOn() throws Exception {
        appletFrame.click(pause);
        assertEquals("Go", pause.getLabel());
        // The first sleep lets a step already under way finish; the zero tolerance then proves no
        // step ran during the next 200 ms.
        Thread.sleep(100);
        double angle = app.P.y[0];
        Thread.sleep(200);
        assertEquals(angle, app.P.y[0], 0);
        appletFrame.click(pause);
        assertEquals("Hold", pause.getLabel());
        Thread.sleep(200);
        assertNotEquals(angle, app.P.y[0], 0);
        appletFrame.click(pause);
        // A left press and release while paused must resume as well.
        appletFrame.drag(app, 100, 300);
        assertTrue(app.running);
        assertEquals("Hold", pause.getLabel());
    }

    // A host stop and start while paused leave Resume working.
    @Test
    public void resumeGoesOnAfterTheHostStopsAndStartsThePausedApplet() throws Exception {
        appletFrame.click(pause);
        app.stop();
        app.start();
        appletFrame.click(pause);
        double angle = app.P.y[0];
        Thread.sleep(200);
        assertNotEquals(angle, app.P.y[0], 0);
    }

    // While ticked, the blue mg arrow hangs below the bob as it swings.
    @Test
    public void showDrawsTheForceArrows() throws Exception {
        Checkbox show = (Checkbox) appletFrame.control(app, 3);
        assertFalse(mgArrowSeen());
        show.setState(true);
        // setState fires no ItemEvent by itself, so the event is posted by hand to reach the
        // applet.
        appletFrame.send(new ItemEvent(show, ItemEvent.ITEM_STATE_CHANGED, show, ItemEvent.SELECTED));
        assertTrue(mgArrowSeen());
    }

    boolean mgArrowSeen() throws Exception {
        boolean seen = false;
        for (int i = 0; i < 20 && !seen; i++) {
            Thread.sleep(30);
            int x = (int) app.xs, y = (int) app.ys;
            // The bob moves between frames, so its position is re-read on each of up to 20 tries,
            // 30 ms apart, and rows 15 to 39 pixels below it are searched for opaque pure blue.
            for (int dy = 15; dy < 40; dy++) seen |= ((BufferedImage) app.fgImage).getRGB(x, y + dy) == 0xff0000ff;
        }
        return seen;
    }

    // The right button writes the pointer readout and leaves the swing alone.
    @Test
    public void rightButtonOnlyWritesTheReadout() throws Exception {
        // The release angle is kept so that an exact comparison can show the right-button drag
        // never moved it.
        double release = app.P.theta0;
        appletFrame.mouse(app, MouseEvent.MOUSE_PRESSED, 300, 150, MouseEvent.BUTTON3);
        appletFrame.mouse(app, MouseEvent.MOUSE_DRAGGED, 320, 150, MouseEvent.BUTTON3);
        appletFrame.mouse(app, MouseEvent.MOUSE_RELEASED, 320, 150, MouseEvent.BUTTON3);
        assertTrue(((TextField) appletFrame.control(app, 0)).getText().startsWith("dx=50.0,T=6.0s"));
        assertTrue(app.running);
        assertEquals(release, app.P.theta0, 0);
        assertEquals("Hold", pause.getLabel());
    }
}
