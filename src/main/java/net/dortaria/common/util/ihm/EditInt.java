/*
 * Single-line field for one int. Typing is limited to digits and SIGNES, and when the line is
 * filtered a sign is kept only as the first character. Each document change parses the whole text
 * and, if it is a valid int and dispatching is on, calls every registered IntListener with it.
 * getValue reads the text the same way, and setValue writes it back, with or without notification.
 */
package net.dortaria.common.util.ihm;

import java.awt.Dimension;

import javax.swing.event.DocumentEvent;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

/*************************************************************************************************************
 * Ligne d'edition avec traitement des nombres entiers
 * La fonction getValue() permet de recuperer l'entier correspondant
 * La fonction setValue(int i) permet d'initialiser la ligne
 **************************************************************************************************************/
public class EditInt extends InputLine
{
	public EditInt()
	{
		this(0);
	}

	public EditInt(int columns)
	{
		this(null,null,columns);
  		// Minimum size is 18 by 21 pixels and preferred size is 80 by 21.
  		setMinimumSize(new Dimension(18,21));
		setPreferredSize(new Dimension(80,21));
	}

	public EditInt(Document doc, String text, int columns)
	{
		super(doc,text,columns,"0123456789"+SIGNES);
	}


	//-------------------------
	// gestion des intLists
	//-------------------------
	public void addIntListener(IntListener l) {intListenerList.add(IntListener.class, l);}
	public void removeIntListener(IntListener l) {intListenerList.remove(IntListener.class, l);}

	protected void lineChanged(javax.swing.event.DocumentEvent e)
	{
		if( !dispatchListeners ) return;

		int newInt = -1;

		try
		{
			newInt = Integer.parseInt(getText());

			Object[] listeners = intListenerList.getListenerList();

			// Class and listener pairs are walked from the end, so the last listener added is
			// called first. Text that Integer.parseInt rejects, such as a lone "-" or a value
			// beyond int range, notifies nobody.
			for (int i = listeners.length-2; i>=0; i-=2)
				if (listeners[i]==IntListener.class)
					((IntListener)listeners[i+1]).intChanged(newInt);
		}

		catch(NumberFormatException ex) {}
	}

	public void setText(int i) {setText(i+"");}

	protected boolean validChar(char c, int place)
	{
		boolean result = super.validChar(c);

		if( result )
		{
			String s = "+-";
			// place counts the characters checkLine has already kept, so "1-2" is filtered to
			// "12".
			if( s.indexOf(c)>=0 && place>0 ) result = false;
		}
		return result;
	}

	public int getValue()
	{
         // Unparsable text reads as 0.
         try { return Integer.parseInt(getText()); }
		 catch(NumberFormatException e) { return 0; }
	}
	public void setValue(int value) { setText(value); }
	public void setValue(int value, boolean dispatchListeners)
    {
        // The previous flag is restored afterwards, so a suppressed update does not leave
        // notification off.
        boolean isDisp = this.dispatchListeners;
        this.dispatchListeners = dispatchListeners;
        setText(value);
        this.dispatchListeners = isDisp;
    }

	//
	// Proprietes
	//
	public static String SIGNES = "-+";
	protected EventListenerList intListenerList = new EventListenerList();
    private boolean dispatchListeners = true;

}
