/*
 * Builds a text XML summary of a DOM document's structure. analyseDocument resets the shared
 * pNode.st to a fresh root and walks the document with addPath. addPath pushes each parent onto
 * pNode.st around every child visit. The collected pNode tree is then written out by printNodeXML.
 */
package net.dortaria.common.xml.edit;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

class Structure 
{
	public int numberOfAlternatives = 9;
	
	pNode root;
	
	public synchronized String analyseDocument(Node docRoot) 
	{
		// Copies the alternative count into argument's static field before the walk.
		argument.numberOfAlternatives=numberOfAlternatives;
		
		root = new pNode();
		root.header="structure" ;
		pNode.st=root;
		addPath(docRoot);
		StringWriter writer = new StringWriter(2000);
		writer.write("<?xml version=\"1.0\"?>"); 
		
		try {
			printNodeXML(root, writer);
		} catch (Exception exc) {
			if(exc!=null) System.out.println(exc.getMessage());
			exc.printStackTrace();
			// A write failure ends the JVM with status 99.
			System.exit(99);
		}
		return writer.toString();
	}
	void addPath(Node top)
	{
		new Object() 
		{
			void traverse(Node n)
			{
				Node node = n.getFirstChild();
				if (node!=null)
				{
					while (node!=null) 
					{
						pNode.st.push(n);
						traverse(node);
						node = node.getNextSibling();
						pNode.st.pop();
					}
				} else
				{
					pNode.st.push(n);
					pNode.st.pop();
				}
			}
		}.traverse(top);
	}	
	
	void printNode(pNode n)
	{
		System.out.println(n.header);
		Iterator iter=n.childs.iterator();
		while (iter.hasNext()) printNode( (pNode) iter.next());
	}

	void printNodeXML(pNode n, Writer out) throws IOException
	{
		// Each node becomes a tag named by its header, followed by its args separated by spaces,
		// its children, then any text, and a newline after the closing tag.
		out.write("<"+n.header);
		if (n.args!=null)
		{
			Iterator iter=n.args.entrySet().iterator();
			while(iter.hasNext()) {
			  Map.Entry x = (Map.Entry)iter.next();
				out.write(' ');
				out.write(((argument)x.getValue()).toXML());
			}
		}
		out.write(">");
		
		if (n.childs!=null)
		{
			Iterator iter=n.childs.iterator();
			while (iter.hasNext()) printNodeXML( (pNode) iter.next(), out);
		}
		if (n.text_node!=null) out.write(n.text_node.text.toXML());
		out.write("</"+n.header+">\n");
	}	
	
	
}
