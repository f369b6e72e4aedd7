package net.dortaria.common.ihm;

/**
 * Représente une matérialisation visuelle (lors de l'affichage).
 */
public interface Materialisation extends Reflet
{
    /**
     * Retourne la référence associée à la matérialisation (ou null).
     */
    public Object getReference();

    /**
     * Positionne la référence associée à la matérialisation.
     * <p>
     * @param ref la référence souhaitée ou null
     * @return l'<i>ancien</i> réflet identifié par la référence
     * ou null si la référence n'était pas positionnée
     * ou correspond à un autre réflet
     */
    public Reflet setReference(Object ref);

    /**
     * Positionne les propriétés de cet objet vis-à-vis des visions.
     */
    public void setDrawingIdentity(boolean draw, boolean identity);
}
