import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Applet coordinates: the drawing starts 50 pixels down, the pivot is at (250, 50), L is 273.03,
// the gravity arrow's tip at (479, 148) and the mass bar from (479, 250) down to (479, 300).
public class dragTest {
    pendulumSystem app;

    @Before
    public void open() throws Exception {
        app = appletFrame.open();
    }

    @After
    public void close() {
        appletFrame.close(app);
    }

    double pull(double angle) {
        double[] dydx = new double[2];
        app.P.derivs(0, new double[] {angle, 0}, dydx);
        return dydx[1];
    }

    @Test
    public void theBobFollowsItsCircleAndSwingsFromTheRelease() throws Exception {
        // The drag passes 330,400, far off the circle, yet the length must stay 273.03.
        appletFrame.drag(app, 300, 100, 330, 400, 350, 250);
        assertEquals("L=273.0, angle=21.4", ((TextField) appletFrame.control(app, 0)).getText());
        assertEquals(273.03, app.P.length, 0.01);
        assertEquals(Math.asin(100 / app.P.length), app.P.theta0, 1e-9);
        // A release starts the half-swing count again.
        assertEquals(0, app.count);
        Thread.sleep(200);
        // After 200 ms the bob has swung back toward zero but has not yet crossed it.
        assertTrue(app.P.y[0] < app.P.theta0 && app.P.y[0] > 0);
    }

    // A press during a slow animation step waits for the step to end: the bob then rests where
    // pressed, and no half-done step moves it on.
    @Test
    public void aPressDuringAStepHoldsTheBobWherePressed() throws Exception {
        CountDownLatch stepping = new CountDownLatch(1);
        // Each move takes 100 ms longer, and the latch shows when one is under way.
        pendulum slow = new pendulum(980) {
            public double move(double deltaT) {
                stepping.countDown();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                return super.move(deltaT);
            }
        };
        slow.init(app.P.length, app.P.theta0, 0);
        app.P = slow;
        assertTrue(stepping.await(1, TimeUnit.SECONDS));
        appletFrame.mouse(app, MouseEvent.MOUSE_PRESSED, 350, 250, MouseEvent.BUTTON1);
        Thread.sleep(200);
        // The press at x = 350 is 100 px right of the pivot, so the bob rests at asin(100/L) with
        // speed 0.
        assertEquals(Math.asin(100 / slow.length), slow.y[0], 1e-9);
        assertEquals(0, slow.y[1], 0);
    }

    // The press starts from its own short length, which grows with the pointer in small steps.
    @Test
    public void aDragFromThePivotSetsLengthAndAngle() throws Exception {
        // A press 2 px below the pivot at y = 50 gives a length of 2.
        appletFrame.mouse(app, MouseEvent.MOUSE_PRESSED, 250, 52, MouseEvent.BUTTON1);
        assertEquals(2, app.P.length, 1e-9);
        for (int y = 60; y <= 250; y += 10) appletFrame.mouse(app, MouseEvent.MOUSE_DRAGGED, 250, y, MouseEvent.BUTTON1);
        for (int x = 260; x <= 310; x += 10) appletFrame.mouse(app, MouseEvent.MOUSE_DRAGGED, x, 250, MouseEvent.BUTTON1);
        appletFrame.mouse(app, MouseEvent.MOUSE_RELEASED, 310, 250, MouseEvent.BUTTON1);
        // The release at (310, 250) is dx 60 and dy 200 from the pivot, so the length is about
        // 208.8.
        double length = Math.hypot(60, 200);
        assertEquals(length, app.P.length, 1e-9);
        assertEquals(Math.asin(60 / length), app.P.theta0, 1e-9);
        assertTrue(app.running);
    }

    @Test
    public void theGravityTipSetsGOnlyWhenMoved() throws Exception {
        // A press and release on the tip with no move keeps g at 980.
        appletFrame.drag(app, 479, 148);
        assertEquals(980, app.gravity, 0);
        // At pi/2 the angular acceleration is -g/L, since sin is 1 there.
        assertEquals(-980 / app.P.length, pull(Math.PI / 2), 1e-9);
        appletFrame.drag(app, 479, 148, 479, 110);
        // Raising the tip 38 px, from 148 to 110, lowers g by 380 here.
        assertEquals(600, app.gravity, 1e-9);
        assertEquals(-600 / app.P.length, pull(Math.PI / 2), 1e-9);
    }

    // 50 pixels per unit of mass; the bob's size grows with its square root.
    @Test
    public void theMassBarSetsTheMass() throws Exception {
        appletFrame.drag(app, 479, 300, 479, 450);
        // The bar moves 150 px, so the mass becomes 1 + 150/50 = 4.
        assertEquals(4, app.mass, 0);
        assertEquals(12, app.size3);
        assertTrue(app.running);
    }
}
