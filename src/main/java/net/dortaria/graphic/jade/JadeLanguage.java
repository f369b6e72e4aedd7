/*
 * Returns interface labels in the language held by one static code, which setLang changes for
 * every later call.
 */
package net.dortaria.graphic.jade;

/**
 * JadeLanguage class
 * 					-- gestion de translation dans la lang du Jade
 * 
 */
public class JadeLanguage
{
	/**
	 * Starts as "FR"; any caller in the package can change it through setLang.
	 */
	static String lang="FR";
	
	static void setLang( String newLang )
	{
		lang=newLang;
	}
	
	static String sauver()
	{
		// The match ignores case, so "fr" also works, and any other code gives "No Lang"; a null
		// lang throws NullPointerException.
		if( lang.equalsIgnoreCase( "FR" ) )
			return "Sauver";
		else if( lang.equalsIgnoreCase( "EN" ) )
			return "Save";
		else return "No Lang";
	}
	
	
	static String reset()
	{
		if( lang.equalsIgnoreCase( "FR" ) )
			return "RAZ";
		else if( lang.equalsIgnoreCase( "EN" ) )
			return "Reset";
		else return "No Lang";
	}
	
	static String viewPoint()
	{
		if( lang.equalsIgnoreCase( "FR" ) )
			return "Point de Vue";
		else if( lang.equalsIgnoreCase( "EN" ) )
			return "View point";
		else return "No Lang";
	}
	
	static String visualisatorFrametitle()
	{
		if( lang.equalsIgnoreCase( "FR" ) )
			return "Visualisateur JADE";
		else if( lang.equalsIgnoreCase( "EN" ) )
			return "JADE Visualisator";
		else return "No Lang";
	}
}
