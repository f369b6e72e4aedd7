/*
 * A leaf of the logic formula tree: a named, grouped boolean fact with an optional possibility
 * weight and documentation. evaluate returns the stored value, which is true unless the
 * constructor or setValue sets it otherwise. The same state can be rendered as an XML atom element
 * or as a CLISP fact pattern. Formula.toCLISP uses that pattern both as a rule premise and,
 * wrapped in assert, as a rule conclusion.
 */
package net.dortaria.common.logic;


public class Atom extends ItemLogic implements Balance {
    private String atomGroupName = null;
    private String atomFormalisedName = null;
    private String documentation = null;
    /**
     * -1 marks an unset possibility; toXML then leaves out the possibility attribute.
     */
    private double balance = -1;
    private boolean value = true;

	public boolean evaluate() {
		return value;
	}
	
    public Atom() {
    	atomGroupName = "undefined";
    	atomFormalisedName = "noname";
        balance = -1;
        documentation = null;
    }

	public Atom(boolean value) {
    	atomGroupName = "undefined";
    	atomFormalisedName = "noname";
        balance = -1;
        this.documentation = null;

		this.value = value;
	}


    public double getBalance() {
        return balance;
    }

    public void setBalance(double b) {
        balance = b;
    }
 
    public void setValue(boolean value) {
        this.value = value;
    }
 
    public boolean getValue() {
        return this.value;
    }
    
    public String getGroupName() {
        return atomGroupName;
    }

    public void setGroupName(String g) {
        // A null group falls back to "undefined", so this setter never makes the group null.
        if (g != null) {atomGroupName = g;} else { atomGroupName = "undefined";}
    }

    public String getFormalizedName() {
        return atomFormalisedName;
    }

    public void setFormalizedName(String s) {
        atomFormalisedName = s;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String d) {
        documentation = d;
    }

    public String toXML() {
        return this.toXML(0);
    }

    /**
     * Each attribute goes on its own line, two spaces deeper than the tag. A null name is written
     * as NONAME, and balance and documentation appear only when they are set.
     */
    public String toXML(int indentation) {
        StringBuffer xml = new StringBuffer();
        xml.append(indent(indentation));
        xml.append("<atom\n");
        xml.append(indent(indentation+2));
        if (this.getGroupName() != null) { xml.append("group=\""+this.getGroupName()+"\"\n"); }
        xml.append(indent(indentation+2));
        if (this.getFormalizedName() != null) { xml.append("name=\""+this.getFormalizedName()+"\"\n"); }
        else {xml.append("name=\"NONAME\"\n");}
        if (this.getBalance() != -1) {xml.append(indent(indentation+2));
                                      xml.append("possibility=\""+this.getBalance()+"\"");
                                      xml.append("\n");}
        if (this.getDocumentation() != null) {xml.append(indent(indentation+2));
                                              xml.append("documentation=\""+this.getDocumentation()+"\"\n");}
        xml.append(indent(indentation));
        xml.append("/>\n");
        return xml.toString();
    }
    


    public String toCLISP() {
        return this.toCLISP(0);
    }

    /**
     * No indentation is applied inside the pattern and no assert is added. Example: a default atom
     * without documentation gives "(fact (group undefined) (name noname) )".
     */
    public String toCLISP(int indentation) {
        StringBuffer clisp = new StringBuffer();
        clisp.append(indent(indentation));
        clisp.append("(fact ");
        clisp.append("(group "+this.getGroupName()+") ");
        clisp.append("(name "+this.getFormalizedName()+") ");
        if (this.getDocumentation() != null) {
            clisp.append("(documentation \""+ this.getDocumentation() + "\")");
        }
        clisp.append(")");
        return clisp.toString();
    }
}
