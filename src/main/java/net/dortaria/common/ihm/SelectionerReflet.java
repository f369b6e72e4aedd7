package net.dortaria.common.ihm;

/**
 * D√©termine si un Reflet peut √™tre ou non s√©lectionn√©.
 */
public interface SelectionerReflet extends DynamicReflet
{
	/**
	 * Retourne true si ce Reflet doit √™tre s√©lectionn√© lorsqu'il est contenu √† l'int√©rieur d'un rectangle de s√©lection.
	 * @return est-ce qu'il peut √™tre s√©lectionn√© ou non.
	 */
	public boolean isSelectioner ();
	/**
	 * d√©termine si ce Reflet doit √™tre s√©lectionn√© lorsqu'il est contenu √† l'int√©rieur d'un rectangle de s√©lection.
	 * @param selectioner
	 */
	public void setSelectioner (boolean selectioner);
}
