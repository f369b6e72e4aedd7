package net.dortaria.common.xml.edit;

/**
 * The text between/after tags shall also be interpreten as nodes,
 * but canot be interpreted as plain pNode.
 */
class pTextNode extends pNode 
{
    /**
     * A node has at most one text node; all of its text values gather here.
     */
    varString text = new varString(); // text between tags
}
