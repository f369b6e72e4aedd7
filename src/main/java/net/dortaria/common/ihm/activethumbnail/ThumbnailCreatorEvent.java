/*
 * AWTEvent reporting one thumbnail outcome, with the ThumbnailCreator as source and, when the
 * three-argument constructor is used, the image path concerned.
 */
package net.dortaria.common.ihm.activethumbnail;

import java.awt.AWTEvent;

public class ThumbnailCreatorEvent extends AWTEvent
{
	/**
	 * The ids run consecutively from 2000; getPath returns null for events built without a path.
	 */
	public static final int THUMB_CREATED = 2000;
	public static final int THUMB_WRITED = THUMB_CREATED + 1;
	public static final int THUMB_CREATION_ERROR = THUMB_CREATED + 2;
	public static final int THUMB_WRITE_ERROR = THUMB_CREATED + 3;

	private static final long serialVersionUID = 20070307L;

	private String path = null;

	public ThumbnailCreatorEvent(ThumbnailCreator source, int id)
	{
		super(source, id);
	}

	public ThumbnailCreatorEvent(ThumbnailCreator source, int id, String path)
	{
		super(source, id);
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

}
