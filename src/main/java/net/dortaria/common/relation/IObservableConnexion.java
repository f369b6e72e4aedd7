package net.dortaria.common.relation;

/**
 * This class represents an observable connexion element. 'Connexion element'
 * is a model of view duo, where the model can be changed
 * an notifies its view which have to be refresh.
 *
 *
 */
public interface IObservableConnexion{

    /**
     * Adds an observer to the set of observers for this object, provided
     * that it is not the same as some observer already in the set.
     *
     * @param   o   an observer to be added.
     */
    public void addConnexionObserver(IConnexionObserver o);

    /**
     * Returns the number of observers of this object.
     *
     * @return the number of connexion elements observers
     */
    public int countConnexionObservers();

    /**
     * Deletes an observer from the set of observers of this object.
     *
     * @param   o   the observer to be deleted.
     */
    public void deleteConnexionObserver(IConnexionObserver o);

    /**
     * Clears the observer list so that this object no longer has any Observers.
     */
    public void deleteConnexionObservers();

    /**
     * Tests if this object has changed.
     *
     * @return  true if and only if the setChanged method has been called more recently
     *    than the clearChanged method on this object:
     *    false otherwise.
     */
    public boolean hasChanged();

    /**
     * If this object has changed, as indicated by the
     * <code>hasChanged</code>   method, then notify all its
     * observers and then call the <code>clearChanged</code>
     * method to indicate that this object has no longer changed.
     * <p>
     * Each observer has its <code>update</code> method called with two
     * arguments: this observable object and <code>null</code>.
     */
    public void notifyConnexionObservers();

    /**
     * Cette methode est particuliere car elle expedie son receveur lui meme
     * Cad l'objet observant invoqué doit etre un 'IConnexionController'.
     * Si cet objet arg n'est pas une TConnexion, ce n'est pas un pb car arg
     * va etre conservé en connexion et le controller doit en rester conscient.
     * D'autre part, la vision messagerie doit etre isolé pas les
     * messages de reflexion. Rien n'interdit dans ce cas d'utiliser
     * cette methode pour expedier des messages.
     * Mais la rort pour les objets libres est recommandé :
     * emission/reception avec une couche message complete ....
     *
     * arg source de l'observation remplace la source definie au setChanged.
     * Si arg est null, alors c'est la source du setchanged qui sera considere.
     *
     * Remarque :
     * 3 possibilités de fonctionnement
     *
     * this, this
     *    La data va etre transmise uniquement a l'objet en cours de modification.
     *    Pour le comportement, les regles sont apres coup - donc reflectif pur - regulé
     *    par la logique du controller.
     *
     * this,argue ou link,?
     *    La data va etre transmise uniquement a la 2eme dimension, donc la data est
     *    d'un autre ordre que l'objet en cours de modification. Les regles de traitement
     *    sont decidé par avance.
     *
     * this, null
     *    La data va etre transmise simultanement a la 2eme et premiere dimension.
     */
    public void notifyConnexionObservers(Object arg);
}
