import static org.junit.Assert.assertEquals;

import java.awt.TextField;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class readoutTest {
    // The field shows dx, the time axis at the pointer height and theta to the nearest 0.1 degree.
    @Test
    public void thePointerReadoutRoundsThetaOnBothSides() throws Exception {
        pendulumSystem app = appletFrame.open();
        try {
            TextField field = (TextField) appletFrame.control(app, 0);
            appletFrame.mouse(app, MouseEvent.MOUSE_MOVED, 290, 150, MouseEvent.NOBUTTON);
            // x = 290 is 40 px right of the pivot; the mirrored point must read -8.4, not -8.5, so
            // rounding is symmetric.
            assertEquals("dx=40.0,T=6.0s, theta=8.4", field.getText());
            appletFrame.mouse(app, MouseEvent.MOUSE_MOVED, 210, 150, MouseEvent.NOBUTTON);
            assertEquals("dx=-40.0,T=6.0s, theta=-8.4", field.getText());
        } finally {
            appletFrame.close(app);
        }
    }
}
