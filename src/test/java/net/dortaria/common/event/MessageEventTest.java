package net.dortaria.common.event;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import net.dortaria.common.fusion.engine.DefaultMergeEngine;
import net.dortaria.common.fusion.event.MergeEngineEvent;
import net.dortaria.common.fusion.event.MergeEngineListener;
import net.dortaria.common.ihm.ImgActionEvent;

import org.junit.Test;

public class MessageEventTest {

	/** C2 events: a receiver's reply consumes the message and comes back to the sender; state events reach only state listeners */
	@Test
	public void replyConsumesMessageAndStateEventsReachStateListeners() {
		// answers a LOUPE command by clearing the event, as ImagePanel.addLoupe does
		TEventManager panel = new TEventManager() {
			public void handleEVent(EventObject e) {
				if ("LOUPE".equals(((ActionEvent) e).getActionCommand())) clearEvent(e);
			}
		};
		ImgActionEvent loupe = new ImgActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "LOUPE"),
				ImgActionEvent.ACT_CMD);
		assertSame(panel, panel.sendMessage(panel, loupe));
		assertTrue(loupe.isConsumed());

		// info given with the message is no reply
		ImgActionEvent zoom = new ImgActionEvent(this, ImgActionEvent.VUE_CMD, "ZOOM", 0, "info");
		assertNull(panel.sendMessage(panel, zoom));
		assertFalse(zoom.isConsumed());
		assertEquals("info", new ImgActionEvent(zoom, "ZOOM 2").getInfoPtr());

		final List<AWTEvent> got = new ArrayList<AWTEvent>();
		new DefaultMergeEngine() {
			{
				addStateListener(new StateListener() {
					public void eventDispatched(StateEvent e) { got.add(e); }
				});
				addMergeEngineListener(new MergeEngineListener() {
					public void eventDispatched(MergeEngineEvent e) { got.add(e); }
				});
				fireEvent(new StateEvent(this, StateEvent.STATE_CHANGED, "changed"));
			}
		};
		assertEquals(1, got.size());
		assertEquals("changed", ((StateEvent) got.get(0)).getDescription());
	}
}
