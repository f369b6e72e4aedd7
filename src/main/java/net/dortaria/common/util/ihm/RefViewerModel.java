package net.dortaria.common.util.ihm;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.dortaria.common.geometry.referentiel.BlocRef3D;
import net.dortaria.common.util.logging.Logging;

/**
 * Le Modèle d'arbre de visualisation de repères
 * <br>
 * Principes :
 * <br>
 * Le modèle de visualisation suit la structure des repères
 */

class RefViewerModel implements TreeModel {
  private BlocRef3D root = null;

  /*
   * représente une requete générale sur la visibilité de chaque bloc (le tout ou rien
   * c'est forcé par la requete)
   */
  private boolean voirEffaces = false;

  /*
   * représente la visibilité de l'arborescence de chaque noeud
   */
  private boolean voirDeveloppes = true;

  private EventListenerList refViewUser = new EventListenerList();

  /**
   *
   * @param root BlocRef3D - le point de départ du modèle d'arborescence
   */
  public RefViewerModel(BlocRef3D root) {
    this.root = root;
  }

  /**
   *
   * @param value boolean - si true rend visibles tous les noeuds du graphe
   */
  void setAllVisibles(boolean value) {
    // Fires only on a real change; updateDisplay reports a structure change from the root, so the
    // whole tree is reloaded.
    if (value != voirEffaces) {
      voirEffaces = value;
      updateDisplay();

    }
  }

  /**
   *
   * @param value boolean - si true développe intégralement l'arbre de repères
   */
  void setAllBranches(boolean value) {
    if (value != voirDeveloppes) {
      voirDeveloppes = value;
      updateDisplay();
    }
  }

  /********************************************************************
  * évènements relatifs à l'Interface TreeModel
  ********************************************************************/

  public Object getRoot() {
    return root;
  }

  /**
   * Children are ordered primary first (first child, then its siblings via noeudsSuivants) and
   * secondary after (by rank from 1, only when voirDeveloppes); getChildCount and isLeaf must
   * follow the same order and filters.
   */
  public Object getChild(Object parent, int index) {
    BlocRef3D child;
    int rank=1;
    // Counts down from index + 1: with 2 primary and 3 secondary children, index 3 leaves 2 after
    // the primaries and stops on secondary rank 2. An index past the end returns null.
    int remaining=index+1;
    BlocRef3D node=(BlocRef3D)parent;

    /*
     * du premier bloc on sélectionne d'abord les noeuds enfants
     * jusqu'à la fin de la liste
     */
    child=node.noeudsEnfants(voirEffaces,false,rank);
    if(child!=null) remaining--;
    while (remaining!=0 && child!=null) {
      child=child.noeudsSuivants(voirEffaces,false);
      if(child!=null) remaining--;
      }
    /*
     * ensuite si nécessaire on ajoute les noeuds secondaires s'ils ne sont pas exclus
     */
    if(voirDeveloppes && remaining>0){
      child=node.noeudsEnfants(voirEffaces,true,rank);
      if(child!=null) remaining--;
      while (remaining!=0 && child!=null) {
        rank++;
        child=node.noeudsEnfants(voirEffaces,true,rank);
        if(child!=null) remaining--;
        }
      }
    return child;
  }

  public int getChildCount(Object parent) {
    BlocRef3D child;
    int rank=1;
    int childCount=0;
    BlocRef3D node=(BlocRef3D)parent;

    /*
     * du premier bloc on compte d'abord les noeuds enfants
     * jusqu'à la fin de la liste
     */
    child=node.noeudsEnfants(voirEffaces,false,rank);
    if(child!=null) childCount++;
    while (child!=null) {
      child=child.noeudsSuivants(voirEffaces,false);
      if(child!=null) childCount++;
      }
    /*
     * ensuite si nécessaire on ajoute les noeuds secondaires s'ils ne sont pas exclus
     */
    if(voirDeveloppes){
      child=node.noeudsEnfants(voirEffaces,true,rank);
      if(child!=null) childCount++;
      while (child!=null) {
        rank++;
        child=node.noeudsEnfants(voirEffaces,true,rank);
        if(child!=null) childCount++;
        }
      }
    return childCount;
  }

  public boolean isLeaf(Object node) {
    boolean result;
    /*
     * un noeud est terminal si son premier enfant principal n'existe pas
     * et que si son premier enfant secondaire n'existe pas le cas échéant
     */
    result=((BlocRef3D)node).noeudsEnfants(voirEffaces,false,1)!=null;
    if(!result && voirDeveloppes) result=((BlocRef3D)node).noeudsEnfants(voirEffaces,true,1)!=null;
    return !result;
  }

  /**
   * Edits from the view are only logged; the model is not changed.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
    Logging.log.println("ReferentielWindow.valueForPathChanged = " + newValue);
  }

  /**
   * Returns the index of <code>child</code> in <code>parent</code>.
   */
  public int getIndexOfChild(Object parent, Object child) {
    int result=-1;
    Object o;
    // Compares by identity and re-walks the children for each i, so the cost grows with the square
    // of the child count; -1 if absent.
    for(int i=0;i<getChildCount(parent);i++){
      o=getChild(parent,i);
      if(o==child){
        return i;
      }
    }
    return result;
  }

  public void addTreeModelListener(TreeModelListener l) {
    refViewUser.add(TreeModelListener.class, l);
  }

  protected void updateDisplay(){
    treeModelUpdate(new TreeModelEvent(this,new TreePath(root)));
  }
  protected void treeModelUpdate(TreeModelEvent e){
    // Guaranteed to return a non-null array
    Object[] listeners = refViewUser.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // The listener list holds class/listener pairs, hence the step of 2 starting at length - 2.
      if (listeners[i] == TreeModelListener.class) {
        ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
      }
    }
  }

  public void removeTreeModelListener(TreeModelListener l) {
    refViewUser.remove(TreeModelListener.class, l);
  }

}
