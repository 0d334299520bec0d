import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class pendulumTest {
    // Released at rest at 0.1 rad, each half swing that move reports takes pi*sqrt(L/g) and the
    // amplitude holds: a wrong Runge-Kutta step changes the time or lets the amplitude drift.
    @Test
    public void halfSwingsKeepTheirTimeAndAmplitude() {
        pendulum p = new pendulum(980);
        p.init(100, 0.1, 0);
        // pi*sqrt(100/980) is about 1.0035 s.
        double half = Math.PI * Math.sqrt(100 / 980.);
        int halves = 0;
        for (int i = 0; i < 200; i++) {
            // 200 steps of 0.03 s cover 6 s, so five half swings end in time (5.02 s) and the
            // sixth does not (6.02 s).
            double t = p.move(0.03);
            // The amplitude that the angle and angular speed give by energy: cos(A) = cos(y0) - y1*y1*L/2g.
            assertEquals(0.1, Math.acos(Math.cos(p.y[0]) - p.y[1] * p.y[1] * 100 / 1960), 1e-8);
            // The bob's coordinates follow the angle exactly, not to whole pixels.
            assertEquals(100 * Math.sin(p.y[0]), p.xc, 1e-9);
            if (t > 0) {
                halves++;
                // The tolerance is 1% of the half period.
                assertEquals(half, t, half / 100);
            }
        }
        assertEquals(5, halves);
    }
}
