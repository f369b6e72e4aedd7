/*
 * Base text field that only accepts characters from a given set. keyTyped checks each typed key
 * and discards it when invalid. Text passed through replaceSelection is filtered again by
 * checkLine, which calls validChar(c, place) so that subclasses can add rules based on position.
 * Every insert, remove or attribute change in the document is forwarded to the abstract
 * lineChanged, where subclasses parse the text and react.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public abstract class InputLine extends JTextField implements KeyListener, DocumentListener
{
    public static final String CHIFFRES = "0123456789";
    public static final String LETTRES = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    protected String validChars;

    public InputLine(String validChars)
    {
        this(null,null,0,validChars);
    }

    public InputLine(Document doc, String text, int columns, String validChars)
    {
        super(doc,text,columns);
        // An empty set would reject every key, so construction fails at once.
        if ((validChars==null)||(validChars.length()==0)) throw new RuntimeException("InputLine : construction sans caractere valide !");
        this.validChars = validChars;
        addKeyListener(this);
        // The listener goes on whichever document is in use after the super constructor, including
        // one passed in.
        getDocument().addDocumentListener(this);
    }

    public void replaceSelection(String content)
    {
        //formater le texte remplace
        super.replaceSelection(content);

        //evaluer la nouvelle ligne
        String s = getText();
        String res = checkLine(s);
        // checkLine returns the same instance when nothing was removed, so this identity test
        // resets the text only when characters were dropped.
        if (res!=s) setText(res);
    }

    //--------------------
    // DocumentListener
    //--------------------
    public void insertUpdate(DocumentEvent e)  {lineChanged(e);}
    public void removeUpdate(DocumentEvent e)  {lineChanged(e);}
    public void changedUpdate(DocumentEvent e)  {lineChanged(e);}
    protected abstract void	lineChanged(DocumentEvent e);


    //--------------------
    // event clavier
    //--------------------
    public void keyTyped(KeyEvent e)
    {
        // Consuming the event stops the character from being inserted.
        if( !validChar(e.getKeyChar()) ) e.consume();
    }
    public void keyPressed(KeyEvent e)   {}
    public void keyReleased(KeyEvent e)  {}


    //--------------------
    // gestion de la ligne
    //--------------------
    private String checkLine(String s)
    {
        if ((s==null)||(s.length()==0))return s;

        char[] buf = new char[s.length()];
        int count = 0;

        for (int i=0; i<s.length(); i++)
        {
            char c = s.charAt(i);

            // The position passed is the number of characters kept so far, not the index in s.
            if( validChar(c,count) )
            {
                buf[count] = c;
                count++;
            }
        }

        // The result is the same instance if every character was kept, a shorter copy if some were
        // dropped, and null if none were kept.
        if (count==s.length()) return s;
        if (count>0)
        {
            char[] res = new char[count];
            System.arraycopy(buf, 0,res, 0,count);
            return new String(res);
        }

        return null;
    }

    //--------------------
    // gestion des caracteres valides
    //--------------------
    protected void setCaractereNonValide(char c)
    {
        int i = validChars.indexOf(c);

        if (i>=0)
        {
            // Only the first occurrence is removed; a character not in the set leaves it
            // unchanged.
            String s = validChars.substring(0, i) +
                    (i<validChars.length()-1?validChars.substring(i+1, validChars.length()):"");

            validChars = s;
        }
    }
    /**
     * The character is upper-cased before the lookup, so e passes where E is listed. Char 8
     * (backspace) is always accepted.
     */
    protected boolean validChar(char c) { return (validChars.indexOf(new String(new char[]{c}).toUpperCase())>=0 || c==(char)8); }
    protected boolean validChar(char c, int place) { return validChar(c); }
}
