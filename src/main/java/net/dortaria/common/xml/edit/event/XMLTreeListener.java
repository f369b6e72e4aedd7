package net.dortaria.common.xml.edit.event;

import java.util.EventListener;

/**
 * Receives every XMLTreeEvent; branch on getID to tell events apart.
 */
public interface XMLTreeListener 
    extends EventListener
{

    /**
     * Called when the XML tree has changed.
     *
     * @param lpe event describing the change
     */
    public void xmlTreeChanged(  XMLTreeEvent lpe );

}
