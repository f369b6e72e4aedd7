package net.dortaria.common.util.ihm;

import static org.junit.Assert.*;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class PercentLayoutTest {

    /** Lays out a 100 and a 300 pixel component in a 500 by 500 panel; returns their bounds. */
    private static Rectangle[] layout(PercentLayout l) {
        JPanel p = new JPanel(l);
        JLabel a = new JLabel("a"), b = new JLabel("b");
        p.add(a, "100");
        p.add(b, "300");
        p.setSize(500, 500);
        p.doLayout();
        return new Rectangle[] { a.getBounds(), b.getBounds() };
    }

    /** LEFT and the default pack from the left in order, RIGHT from the right; TOP and BOTTOM likewise. */
    @Test
    public void alignmentPlacesComponentsAtItsEdge() {
        for (PercentLayout l : new PercentLayout[] { new PercentLayout(),
                new PercentLayout(PercentLayout.HORIZONTAL, PercentLayout.LEFT),
                new PercentLayout(PercentLayout.HORIZONTAL) }) {
            Rectangle[] r = layout(l);
            assertEquals(0, r[0].x);
            assertEquals(100, r[1].x);
        }
        Rectangle[] r = layout(new PercentLayout(PercentLayout.HORIZONTAL, PercentLayout.RIGHT));
        assertEquals(400, r[0].x);
        assertEquals(100, r[1].x);
        r = layout(new PercentLayout(PercentLayout.VERTICAL));
        assertEquals(0, r[0].y);
        assertEquals(100, r[1].y);
        r = layout(new PercentLayout(PercentLayout.VERTICAL, PercentLayout.BOTTOM));
        assertEquals(400, r[0].y);
        assertEquals(100, r[1].y);
    }
}
