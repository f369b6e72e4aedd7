/*
 * Empty pNode subclass that adds nothing to what pNode defines.
 */
package net.dortaria.common.xml.edit;

class pDocumentNode extends pNode
{
}
