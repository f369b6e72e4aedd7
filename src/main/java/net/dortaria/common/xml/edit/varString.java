/*
 * Collects distinct text values up to the capacity of value and escapes them for XML output.
 */
package net.dortaria.common.xml.edit;

class varString extends argument
{
    /**
     * Once the array is full, each further value only increments n_alt and sets alt_overflow.
     */
    void see(String s)
    {
	if(s==null) return;
	if(pv>0)
	    for(int i=0; i<pv; i++)  // already  there?
		if(value[i].equals(s)) return;

	if(pv<value.length) { value[pv++] = s; n_alt++; }
	else  { n_alt++; alt_overflow = true; };
    }

    String toXML()
    {
	// Ampersands are escaped before '<', so the '&' inside "&lt;" is not escaped a second time.
	return getValues().replace("&","&amp;").replace("<","&lt;");
    }
}
