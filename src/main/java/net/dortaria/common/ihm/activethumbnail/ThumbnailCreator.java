/*
 * Walks files or directory trees, has a ThumbMaker build and write a thumbnail for each image it
 * accepts, and reports each outcome as a ThumbnailCreatorEvent to registered AWTEventListeners.
 * The single-path createAndWriteThumbs recurses through directories and filters by the maker's
 * image extensions. The collection overload does neither and hands every path straight to the
 * maker. Both first convert each path with PathUtil.URIToPath. For each thumb they fire
 * THUMB_CREATED, write it, then fire THUMB_WRITED, or fire THUMB_CREATION_ERROR when the maker
 * returns null.
 */
package net.dortaria.common.ihm.activethumbnail;

import java.awt.event.AWTEventListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

import net.dortaria.common.util.io.PathUtil;

public class ThumbnailCreator
{
	/**
	 * Supplies the thumbnail directory, the image types and their extensions, and does the
	 * creation and writing; it must be non-null before either createAndWriteThumbs call.
	 */
	ThumbMaker thumbMaker = null;
	/**
	 * Every listener is registered under the AWTEventListener.class key, which fireEvent matches
	 * on.
	 */
	protected EventListenerList idListenerList = null;

	public ThumbnailCreator()
	{
		this.thumbMaker = new ThumbMaker();
		this.idListenerList = new EventListenerList();

	}

	public ThumbnailCreator(ThumbMaker thumbMaker)
	{
		this.thumbMaker = thumbMaker;
		this.idListenerList = new EventListenerList();
	}

	// Détermine le générateur de vignettes
	public void setThumbMaker(ThumbMaker thumbMaker)
	{
		this.thumbMaker = thumbMaker;
	}

	// Retourne le générateur de vignettes
	public ThumbMaker getThumbMaker()
	{
		return this.thumbMaker;
	}

	public void addThumbnailCreatorListener(AWTEventListener l)
	{
		idListenerList.add(AWTEventListener.class, l);
	}

	public void removeAmetistMasterPanelListener(AWTEventListener l)
	{
		idListenerList.remove(AWTEventListener.class, l);
	}

	/**
	 * EventListenerList stores alternating class/listener pairs, so the loop starts at the last
	 * pair and steps back by two. Listeners are notified synchronously on the caller's thread,
	 * latest registered first.
	 */
	protected void fireEvent(ThumbnailCreatorEvent e)
	{

		Object[] listeners;

		listeners = idListenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == AWTEventListener.class)
			{
				((AWTEventListener) listeners[i + 1]).eventDispatched(e);
			}
		}

	}

	public ArrayList<Thumb> createThumbs(ArrayList<String> paths, boolean isRecursive)
	{
		return null;
	}

	public void createAndWriteThumbs(String path, boolean isRecursive)
	{
		File file = null;

		File[] files = null;
		boolean accepted = true;
		Thumb thumb = null;

		// A null path returns without firing any event.
		if (path == null)
			return;

		path = PathUtil.URIToPath(path);

		file = new File(path);

		if (file != null)
		{
			// The thumbnail directory itself is skipped so generated thumbnails are not fed back
			// in; the match is on the directory name. Without isRecursive a directory falls
			// through to the file test below.
			if (file.isDirectory() && isRecursive && !file.getName().equals(new File(this.thumbMaker.getThumbDirectory()).getName()))
			{
				files = file.listFiles();
				// listFiles gives null for an unreadable directory or an I/O error, so such a
				// directory is skipped silently.
				if (files != null)
				{
					for (int i = 0; i < files.length; i++)
						this.createAndWriteThumbs(files[i].getPath(), isRecursive);
				}
				files = null;
			}
			else
			{
				// A path passes if it ends, ignoring case, with the extension of one of the listed
				// image types.
				accepted = false;
				// With no image types nothing is accepted; e.g. a path "/x/A.Jpg" passes when one
				// type's extension is "jpg", because both sides are upper-cased.
				for (int i = 0; i < this.thumbMaker.getImageTypes().size(); i++)
				{
					accepted |= path.toUpperCase().endsWith(
							this.thumbMaker.getThumbImageExtension(this.thumbMaker.getImageTypes().get(i))
									.toUpperCase());
				}
				if (accepted)
				{
					thumb = this.thumbMaker.createThumb(path);
					if (thumb != null)
					{
						this.fireEvent(new ThumbnailCreatorEvent(this, ThumbnailCreatorEvent.THUMB_CREATED, path));
						// THUMB_WRITED is fired as soon as writeThumb returns, since no result
						// from it is checked here.
						this.thumbMaker.writeThumb(thumb);
						this.fireEvent(new ThumbnailCreatorEvent(this, ThumbnailCreatorEvent.THUMB_WRITED, path));
					}
					else
					{
						this.fireEvent(new ThumbnailCreatorEvent(this, ThumbnailCreatorEvent.THUMB_CREATION_ERROR,
								path));
					}

					thumb = null;

				}
			}
			file = null;
		}

	}

	/**
	 * No directory recursion or extension filter here: every element, in iteration order, goes to
	 * the maker, and a null or empty collection does nothing.
	 */
	public void createAndWriteThumbs(Collection<String> paths)
	{
		String path = null;
		Iterator<String> iter = null;
		Thumb thumb = null;

		if ((paths != null) && (paths.size() >= 1))
		{
			iter = paths.iterator();
			while (iter.hasNext())
			{
				path = PathUtil.URIToPath(iter.next());

				thumb = this.thumbMaker.createThumb(path);
				if (thumb != null)
				{
					this.fireEvent(new ThumbnailCreatorEvent(this, ThumbnailCreatorEvent.THUMB_CREATED, path));
					this.thumbMaker.writeThumb(thumb);
					this.fireEvent(new ThumbnailCreatorEvent(this, ThumbnailCreatorEvent.THUMB_WRITED, path));
				}
				else
				{
					this.fireEvent(new ThumbnailCreatorEvent(this, ThumbnailCreatorEvent.THUMB_CREATION_ERROR, path));
				}

				thumb = null;

				path = null;
			}
			iter = null;
		}

	}

}
