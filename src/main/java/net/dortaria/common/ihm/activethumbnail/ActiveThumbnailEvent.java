package net.dortaria.common.ihm.activethumbnail;

import java.awt.AWTEvent;

/**
* Objects of this class represent events occuring on an <code>ActiveThumbnailPanel</code>.
* A <code>ActiveThumbnailEvent</code> object is similar to an <code>AWTEvent</code> object.
* <P>
*    The <code>ActiveThumbnailEvent</code> object extends <code>AWTEvent</code>.
*    As <code>AWTEvent</code> object, the massage is encapsulated in <code>id</code> component.
*    Many id of events are already defined here.
*    <br><code>source</code> represents the source component of event.</br>
* </P>
* @see net.dortaria.common.ihm.activethumbnail.ActiveThumbnailPanel
*/
public class ActiveThumbnailEvent extends AWTEvent{
	
	/**
	 * Ids start above AWTEvent.RESERVED_ID_MAX (1999), which AWT keeps for its own events, so
	 * these cannot clash with them.
	 */
	public static final int LABEL_ADDED=2000;
	public static final int LABEL_REMOVED=2001;
	public static final int LABEL_SELECTED=2002;
	public static final int LABEL_ACTIVATED=2003;
	public static final int LABEL_ENTERED=2004;
	public static final int LABEL_EXITED=2005;
	
	public static final int THUMBNAIL_NEED_REFRESH=2031;
	
	/** 
	 * Construct a ActiveThumbnailEvent object with the given source and event id
	 */
	public ActiveThumbnailEvent(Object source,int id)
	{
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// real source.
		super(source,id);
	}

	/** 
	 * Return the component that generated this event 
	 */
	public Object getSource()
	{
		return source;
	}
}
