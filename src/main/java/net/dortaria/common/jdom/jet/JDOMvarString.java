package net.dortaria.common.jdom.jet;

/**
 * a class representing free text inserted into an XML document.
 *
 */

class JDOMvarString extends JDOMArgument {
	
	/**
	 * Null and already stored values are ignored. Past numberOfAlternatives, values are only
	 * counted and alt_overflow is set.
	 */
	void see( String value )
	{
		if( value == null )
			return;

		if( pv > 0 ){
			for( int ip = 0; ip < pv; ip++ ){
				if( this.value[ip].equals(value) )
					return;
			}
		}

		if( pv < this.value.length ){
			this.value[pv++] = value;
			n_alt++;
		}
		else {
			n_alt++;
			alt_overflow = true;
		}

		return;
	}


	String toXML(){
		return getValues();
	}
}
