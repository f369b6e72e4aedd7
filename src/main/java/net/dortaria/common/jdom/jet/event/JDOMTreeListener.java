/*
 * Callback interface that receives a JDOMTreeEvent when a JDOMJTree reports a change.
 */
package net.dortaria.common.jdom.jet.event;

import java.util.EventListener;

public interface JDOMTreeListener extends EventListener {

    public void JDOMJTreeChanged(JDOMTreeEvent jetevt);


}
