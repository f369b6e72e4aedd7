/*
 * Menu item bound to an ImagePanel whose shorter constructors supply a null action command, a null
 * shortcut and an enabled state before handing everything to ImgMenuItem; each event it wraps
 * carries the VUE_CMD kind.
 */
package net.dortaria.common.ihm;

import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;

public class ImgVueMenuItem
        extends ImgMenuItem
{

    public ImgVueMenuItem(ImagePanel aPanel, String label) {
        this(aPanel, label, null, null);
    }

    public ImgVueMenuItem(ImagePanel aPanel, String label, String actionCommand) {
        this(aPanel, label, actionCommand, null);
    }

    public ImgVueMenuItem(ImagePanel aPanel, String label, String actionCommand, MenuShortcut s) {
        this(aPanel, label, actionCommand, s, true);
    }

    public ImgVueMenuItem(ImagePanel aPanel, String label, String actionCommand, MenuShortcut s, boolean enabled) {
        super(aPanel, label, actionCommand, s, enabled);
    }

    /**
     * Setting this tag is the only behaviour this subclass changes.
     */
    protected ImgActionEvent newActionEvent(ActionEvent e) {
        return new ImgActionEvent(e, ImgActionEvent.VUE_CMD);
    }

}
