/*
 * Text field for a list of doubles written as numbers separated by spaces or commas. Key filtering
 * comes from InputLine, using the characters in VALID_CHARS. Every document change re-parses the
 * whole text through getValue and turns the background red when any token fails to parse. setValue
 * and getStringValue go the other way: they write each value with Double.toString, drop an
 * all-zero fraction and join the values with single spaces.
 */
package net.dortaria.common.util.ihm;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import net.dortaria.common.util.StringHelper;

public class EditArrayOfDouble extends InputLine
{

    /**
     * The E allows exponent notation, and InputLine upper-cases a typed character before the
     * lookup, so a lower-case e is accepted too.
     */
    public static final String VALID_CHARS = "0123456789 .,+-E";
    /**
     * Background captured when the field is built, and put back whenever the text parses again.
     */
    private Color m_BackGround = getBackground();

    public EditArrayOfDouble()
    {
        super(VALID_CHARS);
    }

    public EditArrayOfDouble(final Document p_doc,
                             final String p_text,
                             final int p_columns) {
        super(p_doc, p_text, p_columns, VALID_CHARS);
    }

    protected void lineChanged(javax.swing.event.DocumentEvent p_e) {
        double[] val = getValue();
        if( val==null ) {
            setBackground(java.awt.Color.red);
        } else {
            setBackground(m_BackGround);
        }
    }

    public double[] getValue() {
        // One token that Double.parseDouble rejects makes the whole result null, which lineChanged
        // shows in red.
        String[] sd = StringHelper.parseParameters(getText()," ,");
        try {
            double[] result = new double[sd.length];
            for(int i=0;i<sd.length;i++) {
                result[i] = Double.parseDouble(sd[i]);
            }
            return result;
        } catch(NumberFormatException e) {
        }
        return null;
    }

    public String getValueAsText()
    {
        return getStringValue(getValue());
    }

    public void setValueAsText(String p_Values)
    {
        setText(p_Values);
    }

    private static String doubleToString(final double p_Val)
    {
        // Example: 2.0 gives "2" and -3.0 gives "-3", while 1.0E10 keeps its fraction because the
        // E after the dot is not a zero.
        String s = Double.toString(p_Val);
        final int posdot = s.indexOf('.');
        if( posdot>0 )
        {
            boolean allNull = true;
            for(int i = posdot+1;i<s.length();i++)
            {
                if( s.charAt(i)!='0' )
                {
                    allNull = false;
                    break;
                }
            }
            if( allNull )
            {
                s = s.substring(0,posdot);
            }
            return s;
        }
        return s;
    }

    static String getStringValue(final double[] p_Values)
    {
        // Null input yields null, which setValue treats as no change; an empty array yields an
        // empty string.
        if( p_Values==null )
            return null;
        final StringBuffer value = new StringBuffer();
        for(int i=0;i<p_Values.length;i++)
        {
            final String s = doubleToString(p_Values[i]);
            value.append(s);
            if( i<p_Values.length-1 )
            {
                value.append(" ");
            }
        }
        return value.toString();
    }

    public void setValue(final double[] p_Values)
    {
        final String s = getStringValue(p_Values);
        if( s!=null )
            setText(s);
    }
}
