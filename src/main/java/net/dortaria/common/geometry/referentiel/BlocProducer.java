/*
 * Serializable pair tying a class to a race number.
 */
package net.dortaria.common.geometry.referentiel;

import java.io.Serializable;

class BlocProducer implements Serializable {
	Class classe;
	int race;

	public BlocProducer(int blocRefRace, Class aClass)
	{
		classe = aClass;
		race = blocRefRace;
	}
}
