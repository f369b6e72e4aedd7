package net.dortaria.common.jdom.jet;

import java.util.ResourceBundle;

/**
 * An XML attribute taken from a training object.
 * This class contains a name, and a list of values.
 * Objects from this class are stored as values of a Hashtable
 * in the XML path which class JDOMpNode uses to build the training structure.
 *
 * This class manages the addition of new values
 * to the XML argument and handles the case where there are too
 * many values to be remembered.
 * When this happens, a flag is set in the object
 * indicating that there was an overflow (the number of alternative
 * values is stored too)
 *
 * @see JDOMpNode
 */
class JDOMArgument {

  static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

/**
 * Default maximum "number of Alternative values"
 */
  public static int numberOfAlternatives = 5;


  /** Overflow of values */
  public boolean alt_overflow = false;
  /** Count values that have been stored */
  public int n_alt = 0;

  /** Argument name, may be null */
    String name = null;
    /** Array of values stored in this object */
    String [] value = new String[numberOfAlternatives];
    /** Index for values stored in this object */
    int pv = 0;

/**
 * Creates an argument without name or value.
 */
JDOMArgument()
{
    this.name =  null;
}

/**
 * Common user constructor.
 * @param name java.lang.String Argument name
 * @param v java.lang.String Argument value
 */
JDOMArgument(String name, String v)
{
   this.name =  name;
   // The first value is stored and counted here, so pv and n_alt both start at 1.
   value[pv++]=v;
   n_alt++;
}

/**
 * Register a new alternative value for the argument.
 * That can't be more than five or whatever is set like <B>numberOfAlternatives</B>
 * @param argument java.lang.String Argument name
 * @param newValue java.lang.String Argument value to check
 */
void see(String argument, String newValue)
{
   if (newValue == null) return;

   // A value already stored is ignored and not counted in n_alt.
   if (pv>0) {
      for (int i=0;i<pv;i++) {
         if (value[i].equals(newValue)) return;
      }
   }

   // Once numberOfAlternatives values are held, a new distinct value is dropped; only n_alt grows
   // and the overflow flag is set. Dropped values are not compared with each other, so with a
   // limit of 5, A..E then F, F gives n_alt 7.
   if (pv < value.length) {
       value[pv++]=newValue;
       n_alt++;
   }
   else {
       alt_overflow = true;
       n_alt++;
   }
}

/**
 *  Convert to a valid XML representation
 *  @return String Representation of (argument="value")
 */
String  toXML() 
{ 
   if (pv==0) {
       return "";
   }

   // check quotes 
   String ov = getValues().replace("&","&amp;").replace("<","&lt;");
   // Double quotes become spaces so the attribute stays well formed. Name k with values a, b gives
   // ` k="[a, b]" `.
   if (ov.indexOf("\"") < 0 )
       return " "+name+"=" + '"'+ov+ '"' + " ";
   // else
   String rv = ov.replace('"',' ');
   return " "+name+"=" + '"'+rv+ '"' + " ";
}


/**
* @return String Representation of values with alt_overflow information.
* Example: [A, B, ... (12 values)]
*/
String getValues()
{
   if (pv == 0) return "";
   StringBuffer buffer = new StringBuffer(value.length*20);
   buffer.append('[');
   for (int i =0; i < pv; i++) {
      buffer.append(value[i]);
      if (i < pv-1) {
        buffer.append(',');
        buffer.append(' ');
      }
   }

   // With limit 2 and values A, B, C seen: "[A, B, ... (3 values)]".
   if (alt_overflow)
   buffer.append(", ... (" + n_alt + " values)" );
   buffer.append(']');

   return buffer.toString();
}

}   // JDOMArgument
