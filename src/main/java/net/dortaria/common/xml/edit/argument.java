package net.dortaria.common.xml.edit;

/**
 * Keeps up to numberOfAlternatives distinct values seen for one name. Further values are only
 * counted.
 */
class argument
{
/**
 * Each instance sizes its array from this value when it is created.
 */
public static int numberOfAlternatives=5;
  public boolean alt_overflow=false;
  public int n_alt=0;
  String name=null;
  String value[]=new String[numberOfAlternatives];
  int pv=0;

  argument(){ name=null; }
  argument(String name,String _value){
	  this.name=name;
      value[pv++]=_value;
	  n_alt++;
  }
  void see(String name,String value){
    if(value==null) return;
    // Duplicates of recorded values are ignored. After overflow, extra values are not remembered,
    // so a repeated one is counted again.
    if(pv>0) // skip values already recorded
		for(int i=0;i<pv;i++)
			if(this.value[i].equals(value)) return;
	if(pv<this.value.length)
	{ this.value[pv++]=value;
      n_alt++;
    }
    else
	{ alt_overflow=true;
      n_alt++;
	}
  }
/**
 * toXML returns the XML code representing this arguments, in an attribute "name=value" format.
 * @return string with the XML code of this arguments, the values enclosed in square brackets.
 */
  String toXML() {
    if(pv==0) return "";
    String ov=getValues().replace("&","&amp;").replace("<","&lt;");
    if(ov.indexOf("\"")<0) return " "+name+"=\""+ov+"\" ";
    String rv=ov.replace('"',' ');
    return " "+name+"=\""+rv+"\" ";
  }
  /**
   * Example: "[a, b]", or with overflow and n_alt 7, "[a, b, c, d, e, ... (7 values)]".
   */
  String getValues()
  { if(pv==0) return "";
    StringBuffer b = new StringBuffer(value.length*20);
    b.append('[');
    for (int i = 0; i < pv; i++)
	{
        b.append(value[i]);
	if(i<pv-1)
	{ b.append(',');
	  b.append(' ');
	}
    }
    if(alt_overflow)
		b.append(", ... ("+n_alt+" values)");
	b.append(']');
	return b.toString();
  }

}
