package net.dortaria.common.relation;

/**
 * definition d'un des parametres de composition ...
 *
 * de plus : certaines conditions doivent etre exprimees pour considerer une role comme composition faible
 *
 * 1) nombre de role donné pour une composition forte.
 *    lecture getLastRole().getMinArity() == getLastRole().getMaxArity();
 * 2) simultaniété d existence
 *    a) de fait i ls sont tous presets. dans la construction du role.
 *    b) une composition faible ne peut avoir des role facultatifs.
 *    c) donc soit maxArity=+inf et lowArity=0 dans le subrole soit on a des roles bien formés.
 *    c) les roles de la composition forte sont des roles decris intra.
 * 3) existence d'un objet global, composite, un lien etier
 *    de fait la connexion compositeLink est composante et composite.
 *    a) l'usage dans un lien entier est interdit
 * 4) subpendance existensielle des parties
 *    a) doit etre precisé dans le subrole en ajout car il contient la liste des regles
 *    b) si il reste a 'vrai'
 * 5) transmission des messages / dans les role connecte (effectif) ou
 *    a) propagation systematique des propriétés dans le lien.
 * 6) propretés communes
 *    a) typiquement, se regle dans sa classe d'accueil
 *    b) regles  pour l'instant propres à la relation dans un param uniquemnt
 *    c) un regroupement d'un role propose se fait sur une liste de limiteurs
 *         par defaut, il faudraitpouvoir specifier qute ce role a PAS l'heritage de la relation composition
 *
 *         une composition a foreach.
 */

public abstract class TCompositionLink extends TInclusionLink
{
  /**
   * All four flags start false, and no constructor here changes them.
   */
  protected boolean fonctionnalites = false;

  /**
   * les subComposantes doivent etre de meme nature, c est souvent le cas dans les programmes
   */
  protected boolean similarite = false;

  /**
   * chaque objet reste relié au parent. un objet de type composition depend de deu connexion
   * =l'existence de sa racine..
   */
  protected boolean separabilite = false;

  /**
   * la propagation entre composante est prise en compte et les transfert sont equivalent au sens des objets.
   * Il se peut que l'equivalence ne soit pas etablies Peut dont les fonction n est pas simultane.
   *(les roles pourraient etre typer simultaneite)
   *
   * pour permettre une fonction auxiliere n'a pas son existence lie a une des composantes majeures
   *
   */
  protected boolean simultaneite = false;

  /**
   * Defaults: no dynamic roles, no excluded classes, ubiquity false.
   */
  public TCompositionLink(){ this(false);}

  public TCompositionLink(boolean addDynamicRoles){ this(addDynamicRoles,null); }

  protected TCompositionLink(boolean addDynamicRoles,Class[] excludes) {
    this(addDynamicRoles,excludes,false);
  }

  /**
   * All three settings go unchanged to TInclusionLink.
   */
  protected TCompositionLink(boolean addDynamicRoles,Class[] excludes,boolean ubiquity) {
    super(addDynamicRoles,excludes,ubiquity);
  }

  public TCompositionLink(IControlledObject anOwner){
      this(false,null,false);
      // owner is assigned only after the whole constructor chain has run, so nothing in that chain
      // sees anOwner.
      owner = anOwner;
  }
}
