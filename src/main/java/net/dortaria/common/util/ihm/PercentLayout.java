package net.dortaria.common.util.ihm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Le layout pourcentage permet de placer des composants horizontalement ou verticalement
 * les uns à la suite des autres,
 * en leur affectant une largeur ou hauteur en pixel ou en pourcentage de l'espace disponible.
 *
 * Le constructeur permet de choisir les options suivantes :
 * <ul>
 * <li> direction - (Horizontal ou Vertical)
 * <li> alignement - aligne les composants au début ou à la fin de l'espace disponible
 * <li> espacement - espacement en pixels entre composants
 * <li> remplissage - les composants peuvent être agrandis pour occuper tout l'espace
 *                    ou non (None).
 * </ul>
 *
 * Note: Cet utilitaire doit être facilement utilisable pour
 * des utilisations simples, tout bon layout se configurant via des contraintes associées à chaque composant.
 * Java propose un système beaucoup plus complet,
 * utilisant GridBagLayout et nécessitant un objet GridBagConstraints associé à chaque composant.
 * Le layout "PercentLayout" s'utilise en passant un nombre associé à chaque composant,
 * si ce nombre est inférieur à 1 (par ex. 0.5), la taille est considérée en pourcentage de la taille disponible,
 * si le nombre est supérieur à 1 (par ex. 100), la valeur est considérée comme une taille absolue en pixels.
 * exemple :
 * <pre>
 *   panel.setLayout(new PercentLayout(PercentLayout.VERTICAL));
 *   panel.add(toolbar,0.2);
 *   panel.add(myComponent,0.6);
 *   panel.add(statusbar,0.2);
 *   // ou
 *   panel.add(toolbar,"20%");
 *   panel.add(myComponent,"60%");
 *   panel.add(statusbar,"20%");
 *   // ceci donne une taille identique si la taille disponible est de 500,
 *   // les composants auront des tailles de 100, 300 et 100.
 *   //
 *   panel.add(toolbar,"100");
 *   panel.add(myComponent,"300");
 *   panel.add(statusbar,"100");
 *   //  ceci donne les mêmes tailles si la taille disponible est de 500,
 *   //  mais si la hauteur du container diminue,
 *   // les composants ne seront pas redimensionnés.
 * </pre>
 */

public class PercentLayout implements LayoutManager2 {
    /**
     * LEFT and TOP are 0, RIGHT and BOTTOM are 1, so the align check against LEFT and RIGHT also
     * accepts TOP and BOTTOM.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public static final int NONE = 0;
    public static final int BOTH = 1;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOP = 0;
    public static final int BOTTOM = 1;

    private int direction;
    private int align;
    private int fill;
    private Hashtable comptable;


    // espacement en pixel
    private int hgap = 0;
    private int vgap = 0;

    /**
     * Layout horizontal avec des composants redimensionnables
     */
    public PercentLayout() {
        // LEFT (0) here makes layoutContainer stack components from the left edge rightwards.
        this(HORIZONTAL, LEFT, 0, BOTH);
    }

    /**
     * construit un layout avec les options suivantes
     * (les composants redimensionnés, et alignés au début)
     * @param direction int - HORIZONTAL ou VERTICAL (inversion des lignes et colonnes)
     */
    public PercentLayout(int direction) {
        // TOP has the value of LEFT, so it passes validation and stacks components from the start
        // edge in both directions.
        this(direction, TOP, 0, BOTH);
    }


    /**
     * construit un layout avec les options suivantes
     * (les composants redimensionnés)
     * @param direction int - HORIZONTAL ou VERTICAL (inversion des lignes et colonnes)
     * @param align (left, right..) permet d'aligner les éléments
     */
    public PercentLayout(int direction, int align) {
        this(direction, align, 0, BOTH);
    }

    /**
     * construit un layout avec les options suivantes
     * (les composants redimensionnés)
     * @param direction int - HORIZONTAL ou VERTICAL (inversion des lignes et colonnes)
     * @param align (left, right..) permet d'aligner les éléments
     * @param gap espace en pixels entre éléments
     */
    public PercentLayout(int direction, int align, int gap) {
        this(direction, align, gap, BOTH);
    }

    /**
     * Creates a new PercentLayout.
     *
     * @param direction int - HORIZONTAL ou VERTICAL (inversion des lignes et colonnes)
     * @param align (left, right..) permet d'aligner les éléments
     * @param gap espace en pixels entre éléments
     * @param fill int  - NONE ou BOTH (remplissage de l'autre direction)
     */
    public PercentLayout(int direction, int align, int gap, int fill) {
        if (direction != HORIZONTAL && direction != VERTICAL)
            throw new IllegalArgumentException("Illegal value for direction :" +
                                               String.valueOf(direction));

        this.direction = direction;
        // Only the gap of the layout direction is set; the other stays 0, so fill BOTH gets the
        // full cross size.
        if (direction == HORIZONTAL)
            hgap = gap;
        else
            vgap = gap;

        comptable = new Hashtable();

        if (fill != NONE && fill != BOTH)
            throw new IllegalArgumentException("Illegal value for fill :" +
                                               String.valueOf(fill));
        this.fill = fill;

        if (align != LEFT && align != RIGHT)
            throw new IllegalArgumentException(
                    "Illegal value for alignment :" +
                    String.valueOf(align));
        this.align = align;
    }

    /**
     * Methode permettant d'ajouter un composant avec une contrainte directement
     * par un double, soit en pixel (x>1), soit en proportion (0<x<1) dans l'espace disponible
     * @param comp Component
     * @param constraints double
     */
    public void addLayoutComponent(Component comp, double constraints) {
        // Stored without range check: values up to 1 are read as a fraction of the available
        // space, values above 1 as pixels, -1 as remaining space and -2 as preferred size.
        comptable.put(comp, new Double(constraints));
    }


    /**
     * Adds the specified component to the layout, using the specified
     * constraints object.
     *
     *
     * @param comp the component to be added
     * @param constraints  where/how the component is added to the layout.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints == null) {
            // A missing constraint means "*": the component takes the remaining space.
            constraints = "*";
        }
        if (constraints instanceof Number) {
            comptable.put(comp, new Double(((Number) constraints).doubleValue()));
        } else if (constraints instanceof String) {
            String c = (String) constraints;
            if (c.equals("*")) {
                comptable.put(comp, new Double(-1.0));
            } else if (c.equals("")) {
                // An empty string keeps the component's preferred size along the layout direction.
                comptable.put(comp, new Double(-2.0));
            } else if (c.endsWith("%")) {
                // "20%" gives 0.2; text that is not a number makes Double.valueOf throw
                // NumberFormatException.
                double value = Double.valueOf(c.substring(0, c.length() - 1))
                               .doubleValue() / 100;
                if (value > 1.0 || value < 0.0) {
                    throw new IllegalArgumentException(
                            "percent value must be >= 0 and <= 100");
                }
                comptable.put(comp, new Double(value));
            } else {
                double value = Double.valueOf(c).doubleValue();
                // Values up to 1 would be read as fractions at layout time ("1" as 100%), so pixel
                // sizes must exceed 1.
                if (value <= 1.0) {
                    throw new IllegalArgumentException("constraints in pixels must be greater than 1");
                } else
                    comptable.put(comp, new Double(value));
            }
        } else {
            throw new IllegalArgumentException(
                    "constraints must be a number");
        }
    }


    /**
     * Lets you set constraints on a component after the component has
     * already been added to a container.  Later calls to doLayout() on the
     * container will effect the new constraints.
     *
     * @param c any child of the container this layout was constructed for
     * @param constraints the constraints
     */
    public void setConstraints(Component c, double constraints) {
        comptable.put(c, new Double(constraints));
    }

    /**
     * Retrieves the constraints of a component.
     */
    public double getConstraints(Component c) {
        // Throws NullPointerException for a component that has no constraint entry.
        return ((Double) comptable.get(c)).doubleValue();
    }

    /**
     * Returns the alignment along the x axis.  This specifies how
     * the component would like to be aligned relative to other
     * components.  The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     *
     * @param target the container
     * @return the x-axis alignment preference
     */
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis.  This specifies how
     * the component would like to be aligned relative to other
     * components.  The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     *
     * @param target the container
     * @return the y-axis alignment preference
     */
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }


    /**
     * Invalidates any cached information.
     */
    public void invalidateLayout(Container target) {
    }

    /**
     * Adds the specified component with the specified name to the layout.
     *
     * @param name the component name
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Removes the specified component from the layout.
     *
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
        comptable.remove(comp);
    }

    /**
     * Gets the preferred size of this container.
     *
     * @param parent the container in which to do the layout
     * @return the preferred dimensions to lay out the components
     *         in the specified panel
     */
    public Dimension preferredLayoutSize(Container parent) {
        // Find suitable dimensions based upon the sizes of the components
        // in the layout.
        Component components[] = parent.getComponents();
        // Only the cross axis grows, from the children's minimum sizes; the size along the layout
        // direction stays 10.
        int width = 10;
        int height = 10;
        int c = components.length;

        for (int i = 0; i < c; ++i) {
            if (direction == HORIZONTAL) {
                height = Math.max(height, components[i].getMinimumSize().height);
            } else {
                width = Math.max(width, components[i].getMinimumSize().width);
            }
        }
        return new Dimension(width, height);
    }

    /**
     * Gets the minimum size of this container.
     *
     * @param parent the container in which to do the layout
     * @return the minium dimensions needed to lay out the components
     *         in the specified panel.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Returns the maximum size of this container. Since the maximum size
     * of this layout is infinite, largest positive integers (both the width
     * and the height) are returned as the maximum size.
     *
     * @param parent the container in which to do the layout
     * @return the max dimensions to lay out the components
     *         in the specified panel
     */
    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Effectue le placement des composants contenus dans le container.
     * @param parent the container in which to do the layout
     */
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Dimension d = parent.getSize();
        int top = insets.top;
        int bottom = d.height - insets.bottom;
        int left = insets.left;
        int right = d.width - insets.right;

        Component components[] = parent.getComponents();
        // Insets and n - 1 gaps are removed. Example: width 500, 3 components, hgap 5 gives 500 -
        // 10 = 490 available.
        Dimension available = new Dimension(d.width - insets.left - insets.right -
                                            (components.length - 1) * hgap,
                                            d.height - insets.top - insets.bottom -
                                            (components.length - 1) * vgap);

        for (int i = 0; i < components.length; i++) {
            // Every child must have an entry in comptable; a missing one makes this throw
            // NullPointerException.
            double value = ((Double) comptable.get(components[i])).doubleValue();
            Dimension compsize = components[i].getPreferredSize();
            if (direction == HORIZONTAL) { //Direction horizontale
                // "*" takes the space from the current offset to the far edge, less what the later
                // components and their gaps need.
                if (value == -1.0) { // * taille restante
                    compsize.width = right - left - sizeAfter(components, i, available);
                } else if (value != -2.0) { // taille préférée conservée si value=-2.0
                    // Fractions are of the available size and truncated: 0.33 × 490 = 161.7 gives
                    // 161; 1.0 gives all of it.
                    if (value <= 1.0)
                        compsize.width = (int) (available.width * value);
                    else
                        compsize.width = (int) value; // absolu
                }
                if (fill == BOTH)
                    compsize.height = available.height;
                // With align 0 (LEFT) each component goes at the running offset from the left;
                // with 1 (RIGHT) at insets.left + right - left - width, so with zero insets, width
                // 500, widths 100 and 300 and no gap, x is 400 then 100.
                if (align == LEFT)
                    components[i].setBounds(left, top, compsize.width,
                                            compsize.height);
                else
                    components[i].setBounds(insets.left + right - left - compsize.width, top,
                                            compsize.width, compsize.height);
                // The first component gets no leading gap; the gap after the last one is not used.
                left += compsize.width + hgap;
            } else {
                if (value == -1.0) {
                    compsize.height = bottom - top - sizeAfter(components, i, available);
                } else if (value != -2.0) {
                    if (value <= 1.0)
                        compsize.height = (int) (available.height * value);
                    else
                        compsize.height = (int) value;
                }
                if (fill == BOTH)
                    compsize.width = available.width;
                if (align == TOP)
                    components[i].setBounds(left, top, compsize.width,
                                            compsize.height);
                else {
                    // Stacks upwards from the bottom: height 500, zero insets, heights 100 and 300
                    // and no gap give y = 400 then 100.
                    components[i].setBounds(left,
                                            insets.top + bottom - top -
                                            compsize.height,
                                            compsize.width, compsize.height);
                }
                top += compsize.height + vgap;
            }
        }
    }

    private int sizeAfter(Component[] components, int from, Dimension available) {
        int total = 0;
        int avail = direction == HORIZONTAL ? available.width : available.height;
        for (int j = from + 1; j < components.length; j++) {
            double v = ((Double) comptable.get(components[j])).doubleValue();
            Dimension pref = components[j].getPreferredSize();
            int size;
            if (v == -1.0)
                size = 0;
            else if (v == -2.0)
                size = direction == HORIZONTAL ? pref.width : pref.height;
            else if (v <= 1.0)
                size = (int) (avail * v);
            else
                size = (int) v;
            total += size + (direction == HORIZONTAL ? hgap : vgap);
        }
        return total;
    }
}
