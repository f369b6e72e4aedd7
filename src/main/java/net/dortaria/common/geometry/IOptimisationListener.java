package net.dortaria.common.geometry;

/**
 * Interface permettant d'implémenter un <code>IOptimisationListener</code> afin d'assurer l'appel de
 * certaines méthodes de celui-ci dans le cadre d'un calcul d'optimisation.
 */
public interface IOptimisationListener {
  /**
   * Cette méthode sera appelée systématiquement à chaque itération d'un calcul d'optimisation dans un but de
   * répercuter au niveau du calcul l'éventuelle volonté de l'utilisateur d'arrêter le calcul.
   * @return boolean : vrai si le calcul doit etre arretée.
   */
  boolean stopOptimisation();
  
  /**
   * Cette méthode sera appelée systématiquement en fin de calcul afin que l'objet implémentant cette interface puisse
   * statuer sur son acceptation.
   * @param optimisation ACalculOptimisation : l'objet de calcul d'optimisation ayant félicité d'un calcul correct.
   * @return boolean : vrai si le calcul est accepte
   */
  boolean acceptOptimisation(ACalculOptimisation optimisation);

  /**
   * Receives the error messages of the computation, which then do not go to the log.
   */
  void toStringErreur(String message) ;

}// IOptimisationListener
