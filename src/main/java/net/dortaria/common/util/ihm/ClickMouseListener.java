/*
 * Callbacks for one click, two clicks, and a higher click count.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface ClickMouseListener extends EventListener {

    public void onOneClick(MouseEvent e);
    public void onTwoClick(MouseEvent e);
    public void onMoreClick(MouseEvent e);
}
