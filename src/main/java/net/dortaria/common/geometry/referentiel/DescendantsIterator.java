package net.dortaria.common.geometry.referentiel;

/**
 * Outil de transmission d'une opération aux descendants directs d'une ref
 */
abstract class DescendantsIterator {
    private SimpleRef ref;

    public DescendantsIterator (SimpleRef aRef){
        ref = aRef;
    }
    /**
     * Action realisee pour tous les elements descendants directs de ref
     * @param descendant SimpleRef de la famille
     */
    abstract public void action(SimpleRef descendant);

    /**
     * Action pour les descendants directs de ref.
     */
    public void opeSurDescendants() {
        // A null ref does nothing. Only direct descendants are visited: the first one, then its
        // chain of brothers, never deeper levels.
        if (ref == null) return;
        if (ref.getDescendants() != null) {
            action(ref.getDescendants());
            for (SimpleRef p = ref.getDescendants().getFreres(); p != null ; p = p.getFreres()) {
                action(p);
            }
        }
    }
}
