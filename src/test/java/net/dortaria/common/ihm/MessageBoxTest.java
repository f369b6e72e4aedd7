/*
 * Checks which buttons MessageBox builds for its flag bits and the title suffix that a message
 * type adds. An owner Frame is created for the boxes and disposed in finally.
 */
package net.dortaria.common.ihm;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MessageBoxTest {

    /**
     * Labels are collected in the panel's component order, and the box is disposed afterwards, so
     * each box passed in is used once.
     */
    private static List<String> buttons(MessageBox box) {
        List<String> labels = new ArrayList<String>();
        for (Component c : box.panel.getComponents())
            if (c instanceof Button)
                labels.add(((Button) c).getLabel());
        box.dispose();
        return labels;
    }

    /** Abort, Retry, Ignore and All each give their own button, with or without a message type. */
    @Test
    public void eachButtonFlagGivesItsButton() {
        Frame owner = new Frame();
        try {
            // OR-ing the three flags gives their three buttons in the order abort, retry, ignore.
            assertEquals(Arrays.asList("ARRETER", "REESSAYER", "IGNORER"), buttons(new MessageBox(owner, "t", "m",
                    MessageBox.mbAbort | MessageBox.mbRetry | MessageBox.mbIgnore)));
            // mtError appends "  [ ERREUR ]  " to the title, and mbAll gives the single button
            // TOUS.
            MessageBox box = new MessageBox(owner, "t", "m", MessageBox.mbAll | MessageBox.mtError);
            assertEquals("t  [ ERREUR ]  ", box.getTitle());
            assertEquals(Arrays.asList("TOUS"), buttons(box));
        } finally {
            owner.dispose();
        }
    }
}
