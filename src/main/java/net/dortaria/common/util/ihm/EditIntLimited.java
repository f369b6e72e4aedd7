package net.dortaria.common.util.ihm;

/*************************************************************************************************************
 * Ligne d'edition avec traitement des nombres entiers
 * La fonction getValue() permet de recuperer l'entier correspondant
 * La fonction setValue(int i) permet d'initialiser la ligne
 * Les bornes min et max peuvent etre indiquees.
 * La fonction getValue renvoie 9999 en cas de depassement de ces bornes.
 **************************************************************************************************************/
public class EditIntLimited extends EditInt
{
	public EditIntLimited(int Imin, int Imax)
	{
		min = Imin;
		max = Imax;
	}

	/**
	 * Returns 9999 for values outside the inclusive [min, max] and for text that does not parse.
	 * If 9999 is inside the bounds, it is ambiguous.
	 */
	public int getValue()
	{
		try
		{
			int value = Integer.parseInt(getText());
			if( value>=min && value<=max )
				return value;
		}
        catch(NumberFormatException e) {}
		return 9999;
	}

 	public int getMin() { return min; }
	public int getMax() { return max; }

	// Fields
	protected int min;
	protected int max;
}
