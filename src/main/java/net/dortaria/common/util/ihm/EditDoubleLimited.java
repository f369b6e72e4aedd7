package net.dortaria.common.util.ihm;

/*************************************************************************************************************
 * Ligne d'edition avec traitement des nombres doubles
 * La fonction getValue() permet de recuperer le double correspondant
 * La fonction setValue(double d) permet d'initialiser la ligne
 * Le nombre de chiffres heltiques et decimaux sont ajustes
 * Le minimum et le maximum sont limites. En cas de depassement, 9999 est retournee par getValue().
 **************************************************************************************************************/
public class EditDoubleLimited extends EditDouble
{
	/**
	 * Bounds are inclusive. The field keeps the default 8 integer digits and 3 decimals.
	 */
	public EditDoubleLimited(double Dmin, double Dmax)
	{
		min = Dmin;
		max = Dmax;
    }

	/**
	 * Returns 9999.0 for values outside [min, max] and for text that does not parse. When 9999
	 * lies inside the bounds, a typed 9999 cannot be told from an error.
	 */
	public double getValue()
	{
		try
		{
			double value = Double.parseDouble(getText());
			if( value>=min && value<=max )
				return value;
		}
        catch(NumberFormatException e) {}
		return 9999.0;
	}

 	public double getMin() { return min; };
	public double getMax() { return max; };

	// Fields
	protected double min;
	protected double max;
}
