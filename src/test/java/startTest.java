import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Test;

public class startTest {
    // A start races the new animation thread against the rest of start(), most of all the first
    // start of freshly loaded classes, so six applets are started, each from its own class loader:
    // each must count its first half swing after about pi*sqrt(L/g), never leaving the release angle.
    @Test
    public void startedAppletsSwingFromTheStartPoint() throws Exception {
        URL classes = pendulumSystem.class.getProtectionDomain().getCodeSource().getLocation();
        Applet[] apps = new Applet[6];
        long[] started = new long[6];
        double[] halves = new double[6];
        for (int i = 0; i < apps.length; i++) {
            // With the platform loader as parent, pendulumSystem and its classes load anew for
            // each applet, so the test reaches their fields only through reflection.
            ClassLoader fresh = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader());
            apps[i] = appletFrame.open((Applet) fresh.loadClass("pendulumSystem").getConstructor().newInstance());
            started[i] = System.currentTimeMillis();
        }
        try {
            // This waits at most 4 s for all six applets to finish their first half swing.
            long end = System.currentTimeMillis() + 4000;
            while (System.currentTimeMillis() < end) {
                boolean all = true;
                for (int i = 0; i < apps.length; i++) {
                    Object p = field(apps[i], "P");
                    // The angle must never pass the release angle by more than 0.001 rad.
                    assertTrue(Math.abs(((double[]) field(p, "y"))[0]) <= (double) field(p, "theta0") + 0.001);
                    // Timed from the return of open() to the first counted half swing.
                    if (halves[i] == 0 && (int) field(apps[i], "count") > 0) halves[i] = (System.currentTimeMillis() - started[i]) / 1000.;
                    all &= halves[i] > 0;
                }
                if (all) break;
                Thread.sleep(5);
            }
            for (int i = 0; i < apps.length; i++) {
                double length = (double) field(field(apps[i], "P"), "length");
                assertEquals(273.03, length, 0.01);
                // pi*sqrt(273.03/980) is about 1.658 s; 0.1 s is allowed.
                assertEquals(Math.PI * Math.sqrt(length / 980), halves[i], 0.1);
            }
        } finally {
            for (Applet app : apps) appletFrame.close(app);
        }
    }

    // Fields of the freshly loaded classes; y is rk4's.
    static Object field(Object o, String name) throws Exception {
        Field f;
        try {
            // getDeclaredField sees only the object's own class; the inherited public y is found
            // by getField.
            f = o.getClass().getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            f = o.getClass().getField(name);
        }
        f.setAccessible(true);
        return f.get(o);
    }

    // The host's stop() ends the animation thread.
    @Test
    public void stopEndsTheAnimation() throws Exception {
        pendulumSystem app = appletFrame.open();
        // The thread is taken before close() so that it can still be joined afterwards.
        Thread animation = app.animThread;
        appletFrame.close(app);
        animation.join(1000);
        assertFalse(animation.isAlive());
    }
}
