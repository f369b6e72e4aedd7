/*
 * Single-line field for one double. Typing is limited to digits and the characters in SIGNES; when
 * a line is filtered, a sign is kept only at the start and a second decimal point is dropped. Each
 * document change parses the whole text and, if it parses and dispatching is on, passes the value
 * to every registered DoubleListener. setText(double) and setValue write the value in English
 * format with at most nb_decimales fraction digits.
 */
package net.dortaria.common.util.ihm;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.event.DocumentEvent;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

/*************************************************************************************************************
 * Ligne d'edition avec traitement des nombres doubles
 * La fonction getValue() permet de recuperer le double correspondant
 * La fonction setValue(double d) permet d'initialiser la ligne
 * Le nombre de chiffres heltiques et decimaux sont ajustes
 **************************************************************************************************************/
public class EditDouble extends InputLine
{
	public EditDouble()
	{
         this(8,3);
    }

    public EditDouble(int entier, int decimales)
	{
		this(entier,decimales,0);
	}

	public EditDouble(int entier, int decimales, int columns)
	{
		// The field initializers give 8 and 3 before these assignments override them. The minimum
		// width is 8 pixels per integer digit, for example 64 for the default of 8.
		this(null,null,columns);
		nb_car_entier   = entier;
		nb_decimales    = decimales;
		setMinimumSize(new Dimension(8*entier,21));
		setPreferredSize(new Dimension(80,21));
	}

	public EditDouble(Document doc, String text, int columns)
	{
		// SIGNES is read once here, so a later change to it only affects fields built afterwards.
		super(doc,text,columns,"0123456789"+SIGNES);
	}


	//-------------------------
	// gestion des doubleLists
	//-------------------------
	public void addDoubleListener(DoubleListener l) {doubleListenerList.add(DoubleListener.class, l);}
	public void removeDoubleListener(DoubleListener l) {doubleListenerList.remove(DoubleListener.class, l);}

	protected void lineChanged(javax.swing.event.DocumentEvent e)
	{
		// The flag is false only while setValue(value, false) runs, so a value set from code can
		// skip notification.
		if( !dispatchListeners ) return;

		double newDouble = -1;

		try
		{
			newDouble = Double.parseDouble(getText());

			Object[] listeners = doubleListenerList.getListenerList();

			// EventListenerList stores class and listener pairs, hence the step of 2, and
			// listeners are called last-added first. Text that does not parse notifies no one.
			for (int i = listeners.length-2; i>=0; i-=2)
				if (listeners[i]==DoubleListener.class)
					((DoubleListener)listeners[i+1]).doubleChanged(newDouble);
		}

		catch(NumberFormatException ex) {}
	}

	public void setPositif(){setCaractereNonValide('-');}

	public void setText(double d)
	{
		// The English locale forces a dot separator and grouping is off, so the output parses back
		// with Double.parseDouble. For example, 3.14159 with 3 decimals gives 3.142, and 2.0 gives
		// 2.
		NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
		f.setMinimumFractionDigits(0);
		f.setMaximumFractionDigits(nb_decimales);
		f.setGroupingUsed(false);
		setText( f.format(d) );
	}

	protected boolean validChar(char c, int place)
	{
		// keyTyped uses the one-argument check. The sign and dot rules here apply only when
		// checkLine filters the line, where place is the count of characters kept so far.
		boolean result = super.validChar(c);

		if( result )
		{
			String s = "+-";
			if( s.indexOf(c)>=0 && place>0 ) result = false;
            // Trace "1.2.3": the first dot comes at place 1, which is not past the first dot at
            // index 1, so it is kept. The second dot comes at place 3, past index 1, so it is
            // dropped, giving 1.23.
            if( c=='.' && getText().indexOf(c)>=0)
            {
                char[] chars = new char[getText().length()];
                getText().getChars(0,getText().length(),chars,0);

                int count = 0;
                int first = -1;
                for(int i=0;i<chars.length;i++)
                {
                    if( chars[i]==c )count++;
                    if( count==1 && first<0 )first = i;
                    if( count>1 && place>first )
                    {
                        result = false;
                        break;
                    }
                }
            }
		}

		return result;
	}
    public void setDecimales(int p_entiere, int nb_decimales)
    {
        // A non-positive integer count or a negative decimal count leaves the current setting
        // unchanged.
        nb_car_entier   = p_entiere>0?p_entiere:nb_car_entier;
        this.nb_decimales    = nb_decimales>=0?nb_decimales:this.nb_decimales;
    }

	public double getValue()
	{
         try
         {
             return Double.parseDouble(getText());

         }
         catch(NumberFormatException e)
         {
             // Unparsable or empty text reads as 0.0, so it cannot be told apart from a typed
             // zero.
             return 0.0d;
         }
	}

	public void setValue(double value) { setText(value); }
	public void setValue(double value, boolean dispatchListeners)
    {
        // The previous flag is saved and restored, so nested calls keep the outer setting.
        boolean isDisp = this.dispatchListeners;
        this.dispatchListeners = dispatchListeners;
        setText(value);
        this.dispatchListeners = isDisp;
    }

	//
	// Proprietes
	//
	public static String SIGNES = "-+.";
	public  int           nb_car_entier = 8;
	public  int           nb_decimales = 3;

	protected EventListenerList doubleListenerList = new EventListenerList();

	private boolean dispatchListeners = true;
}
