package net.dortaria.common.manager.ranking;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.polyedre.BoundingBox;
import net.dortaria.common.util.collections.TCollection;

/**
 * Block of the quadtree/octree. A leaf holds elements until splitThreshold is reached, then
 * becomes a node whose sub-blocks each cover one subBox of its box.
 */
class QuadItem implements SpatialItem
{
  /**
   * Elements a leaf keeps before splitting; a full leaf splits on the next insertion unless one
   * sub-block would receive every element.
   */
  private static int splitThreshold = 85;

  private TCollection elements = null;
  private QuadItem[] nodes = null;
  private BoundingBox box;
  private int level = 0;
  private int dim = 3;

  /**
   * Count of QuadItem objects ever built, shared by all instances; numero keeps this block's rank
   * at creation.
   */
  static int num = 0;
  private int numero;

  public QuadItem(BoundingBox boundingBox, int dim, int level)
  {
    this.box = boundingBox;
    this.dim = dim;
    this.level = level;
    if (box == null) throw new RuntimeException("QuadItem() : boundingBox nulle !!");
    num++;
    numero = num;
  }

  //-- Private Points de Services ---------------------------------------------+
  //      Fonction de répartition des éléments dans les noeuds
  //      Quant atteinte du seuil de remplissage des feuilles
  //
  private void splitToNodes(SpatialItem item)
  {
    // Moves the full leaf's elements, then the incoming item, into the new sub-blocks; an element
    // crossing several sub-blocks is added to each one.
    int i, j;

    BoundingBox box = this.box;
    int nb = BoundingBox.subBoxNumber(dim);
    nodes = new QuadItem[nb];

    //-- Calcul des émplacements des nouveaux blocs : noeuds de l'octree/quadtree ---+
    for (i = 0; i < nb; i++)
      nodes[i] = new QuadItem(this.box.subBox(i), dim, level + 1);

    for (i = 0; i < elements.size(); i++)
    {
      SpatialItem elem = (SpatialItem)elements.elementAt(i);
      for (j = 0; j < nb; j++)
        if (nodes[j].intersecte(elem))
        {
          nodes[j].addElement(elem);
        }
    }
    // From here on this block is a node: addElement forwards to nodes and getNumElements returns
    // 0.
    elements = null;     //-- l'élément n'est plus une feuille : devenu un noeud --+
    for (j = 0; j < nb; j++)
      if (nodes[j].intersecte(item))
      {
        nodes[j].addElement(item);
      }
  }

  //-- Public Services ---------------------------------------------------------+
  //
  public void addElement(SpatialItem item)
  {
    int i;

    if (nodes != null)
    {
      //-- Est un noeud : transmet l'élément à chaque bloc qu'il intersecte --+
      for (i = 0; i < nodes.length; i++)
        if (nodes[i].intersecte(item)) nodes[i].addElement(item);
    }
    else
    {
      //-- est une feuille --+
      if (elements == null) elements = new TCollection(splitThreshold, 0);

      // At the threshold the new item goes through splitToNodes with the existing ones when the
      // split separates them; a sub-block that fills up splits in turn at level + 1.
      if (elements.size() >= splitThreshold && splitSeparates(item))
      {
        splitToNodes(item);
      }
      else
        elements.addElement(item);
    }
  }

  private boolean splitSeparates(SpatialItem item)
  {
    int nb = BoundingBox.subBoxNumber(dim);
    for (int j = 0; j < nb; j++)
    {
      BoundingBox sub = box.subBox(j);
      boolean all = sub.intersecte(item);
      for (int i = 0; all && i < elements.size(); i++)
        all = sub.intersecte((SpatialItem)elements.elementAt(i));
      if (all) return false;
    }
    return true;
  }

  public SpatialItem blocAt(int i)
  {
    SpatialItem result = null;
    // Null for a leaf or for i at or beyond the sub-block count.
    if (nodes != null && i < nodes.length) result = nodes[i];
    return result;
  }

  public SpatialItem elementAt(int i)
  {
    SpatialItem result = null;
    if (elements != null && i < elements.size())
    {
      result = (SpatialItem)elements.elementAt(i);
    }
    return result;
  }

  public int getNumBlocs()
  {
    int result = 0;
    if (nodes != null) result = nodes.length;
    return result;
  }

  public int getNumElements()
  {
    int result = 0;
    if (elements != null) result = elements.size();
    return result;
  }

  //-- Public Points de Services ----------------------------------------------+
  //
  public boolean intersecte(SpatialItem item)
  {
    boolean result = false;
    // A null item never intersects.
    if (item != null) result = box.intersecte(item);
    return result;
  }

  public boolean isLeafBlock() { return (nodes == null); }

  // SpatialItem
  public double distanceTo(SpatialItem item) { return box.distanceTo(item); }
  public BoundingBox getBoundingBox() { return box; }
  public IPoint3D getBarycentre() { return box.getBarycentre(); }
  public double getXMin() { return box.getXMin(); }
  public double getYMin() { return box.getYMin(); }
  public double getZMin() { return box.getZMin(); }
  public double getXMax() { return box.getXMax(); }
  public double getYMax() { return box.getYMax(); }
  public double getZMax() { return box.getZMax(); }

}
