/*
 * A TSortedCollection of Formula objects with the same name-plus-id lookups as FactManager. toXML
 * wraps each formula's XML in a formulasSet element. toCLISP joins the rules of all formulas, and
 * any formula that cannot be exported becomes a comment line instead of stopping the export.
 */
package net.dortaria.common.logic;

import net.dortaria.common.manager.IIdentifiedObjectManager;
import net.dortaria.common.util.collections.ICollection;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;


public class FormulaManager extends TSortedCollection
        implements ICollection, IIdentifiedObjectManager, FormalismExport
{





    public FormulaManager() {
        super();
    }

    public FormulaManager(int capacity) {
        super(capacity, null, null);
    }

    /**
     * Copies the source's elements into a backing array sized exactly to the source and sets the
     * count to match.
     */
    public FormulaManager(TSortedCollection coll) {
        super(coll.size(), null, null);
        coll.copyInto(elementData);
        elementCount = coll.size();
    }


    /**
     * Highest matching id plus one, or 1 when no object has this name.
     */
    public int getNextIdN(String ida) {
        IIdentifiedObject io;
        int max = 0;

        for (int i = 0; i < this.size(); i++) {
            io = (IIdentifiedObject) this.elementAt(i);
            if (io.getName().equals(ida)) {
                if (max < io.getIdn())
                    max = io.getIdn();
            }
        }
        return max + 1;
    }

    public int getIndexOfId(String ida, int num) {
        IIdentifiedObject p;

        for (int i = 0; i < this.size(); i++) {
            p = this.getObjectAt(i);
            if (p.getName().equals(ida)) {
                if (p.getIdn() == num) {
                    return i;
                }
            }
        }
        return -1;
    }

    public IIdentifiedObject getObject(String ida, int idn) {
        IIdentifiedObject p;

        for (int i = 0; i < this.size(); i++) {
            p = (IIdentifiedObject) this.elementAt(i);
            if (p.getName().equals(ida)) {
                if (p.getIdn() == idn) {
                    return p;
                }
            }
        }
        return null;
    }


    public IIdentifiedObject getObjectAt(int i) {
        return (IIdentifiedObject) elementAt(i);
    }

    public Formula getFormulatAt(int i) {
        return (Formula) elementAt(i);
    }

    
    public String toXML() {
        return this.toXML(0);
    }

    public String toXML(int indentation) {
        StringBuffer xml = new StringBuffer();
        // The indentation argument applies only to the nested formulas, not to the enclosing tags.
        xml.append("<formulasSet>\n");
        for (int j = 0; j < this.size(); j++) {
        	xml.append(((ItemLogic)elementAt(j)).toXML(indentation+2));
        }
        xml.append("</formulasSet>\n");
        return xml.toString();
    }

    public String toCLISP() {
        return this.toCLISP(0);
    }

    public String toCLISP(int indentation) {
        StringBuffer clisp = new StringBuffer();
        for (int j = 0; j < this.size(); j++) {
            try {
                // The blank lines are written before the attempt, so a skipped formula is still
                // preceded by them.
                clisp.append("\n\n");
                clisp.append(((Formula)this.elementAt(j)).toCLISP(indentation));
            } catch (Exception ex) {
                clisp.append("; Formula: "+j);
                clisp.append(" has been ingored because it wasn't a rule\n");
            }
        }
        return clisp.toString();
    }
}
