/*
 * Turns a DOM subtree into Swing tree nodes holding xnode objects, under the view's root. The
 * stack holds the tree node that new entries attach to. echo walks the DOM, and push and pop wrap
 * each element. Text-only elements, attributes and simplified components are added to the stack
 * top without being pushed.
 */
package net.dortaria.common.xml.edit;

import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import net.dortaria.common.xml.edit.Render.Attempt;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class Echo
{
	Stack stack;
	private XML_view out; 
	
	private final String basicIndent="  ";
	
	public boolean brief=true;
	
	public Echo(XML_view _out)
	{
		out = 	_out;
		stack = new Stack();
		stack.push(out.root);
	}
	
	String filter = null;
		
	/**
	 * With a null pattern the whole node is echoed. Otherwise every descendant whose node name or
	 * local name matches the pattern, ignoring case, is found depth-first. For each match the
	 * stack is reset to the root and the ancestor `parents` levels up is echoed: with parents=1
	 * each match appears with its siblings, and a match with too few ancestors is skipped.
	 */
	public  void echo(Node n, String pathF, int parents) 
	{
		if (pathF==null)
		{
			echo(n);
			return;
		}
			
		filter=pathF;
		new Object() 
		{
		    void traverse(Node n, int depth)
		    {
				for (Node node = n.getFirstChild(); node != null;
					 node = node.getNextSibling())
				{
					try{
						if (node.getNodeName().equalsIgnoreCase(filter) 
							|| node.getLocalName().equalsIgnoreCase(filter))
						{
							stack.clear();
							stack.push (out.root);
							Node np = node;
							for (int k=0;k < parents;k++)
							{
								np = np.getParentNode();
								if (np==null) break;
							}
							if (np!=null)
									echo(np);
						}
				    } catch (Exception exc) 
					{
					} 
					traverse(node, depth + 1);				
				}
		    }
	    }.traverse(n, 0);
	}
	
	public void echo_Root(Node node)
	{
		stack.clear();
		stack.push(out.root);	
		echo(node);
	}
			
	public void echo(Node n) 
	{
		if (n == null) return;
		if (n.getNodeType()==Node.TEXT_NODE)
		{
			if (n.getNodeValue()==null) return; 
			if (n.getNodeValue().trim().length()==0) return; 
		}

		if (out.isSimplify()) {
			JComponent c=Attempt.Try(n);
			if (c!=null) {
				((DefaultMutableTreeNode) stack.peek()).add(new DefaultMutableTreeNode(new xnode(n,c)));
				return;
			}
		}
		
		// An element with no attributes and a single text child collapses into one row via xCase1;
		// any exception here falls through to the general path.
		try{
			if (n.getChildNodes().getLength()==1 && 
				(n.getAttributes()==null || n.getAttributes().getLength()==0)				
				)
				if (n.getFirstChild().getNodeName().equals("#text"))
			{
				xCase1(n);
				return;
			}
		}catch (Exception exc) {}
			
	  push(n);
	  NamedNodeMap attr=n.getAttributes();
	  if (attr!=null) 
	  {
		  if (attr.getLength()>1) 
		  {
			  for (int i_attr = 0; i_attr<attr.getLength(); i_attr++)
			  {
				  Node iter=attr.item(i_attr);
				  attribute(iter);
			  }
		  } else if (attr.getLength()>0) 
		  {
			  attribute3(attr);
		  }
	  }
	  
	  Node child = n.getFirstChild();
	  if (child!=null)
	  {
	    while (child!=null)
	    {
	        echo(child);
	        child=child.getNextSibling();
	    } 
	  }  
	  pop();
	}
	
	void attribute(Node n) 
	{
		DefaultMutableTreeNode nt=createAttr(n);
		((DefaultMutableTreeNode) stack.peek()).add(nt);	
	}
	/**
	 * Writes the attribute onto the top node's xnode and marks it NuA instead of adding a child,
	 * so id="7" becomes the text id=7.
	 */
	void attribute3(NamedNodeMap n) 
	{
		if (n==null) return;
		xnode xn = (xnode) ((DefaultMutableTreeNode) stack.peek()).getUserObject();
		StringBuffer sb=new StringBuffer();
		for (int i=0; i<n.getLength(); i++)
		{
			xn.diType=XMLRenderer.NuA;
			sb.append(n.item(i).getNodeName()+"="+n.item(i).getNodeValue());
		}
		xn.blue=sb.toString();
	}

	/**
	 * If the parent's xnode has nchilds of 1, the new node is folded in with withChild and the
	 * same parent is pushed again to keep the later pop balanced.
	 */
	void  push(Node n) 
	{
		DefaultMutableTreeNode p = ((DefaultMutableTreeNode) stack.peek());
		xnode np = (xnode)p.getUserObject();
		if (np!=null && np.nchilds==1)
		{
			np.withChild(n);
			stack.push(p);
		} else {
			DefaultMutableTreeNode nt=createNode(n);
			p.add(nt);
			stack.push(nt);
		}
		
	}
	
	/**
	 * For <title>Hi</title> this adds one NuT node for title carrying "Hi" in quotes, with no
	 * separate text child.
	 */
	void xCase1(Node n)
	{
		
		String h=n.getNodeName();
		String h2 = "\"" + crText(n.getFirstChild().getNodeValue()) + "\"";
		
		DefaultMutableTreeNode nt=new DefaultMutableTreeNode(
				new xnode(n,h,XMLRenderer.NuT,h2));	
		((DefaultMutableTreeNode) stack.peek()).add(nt);
	
	}
	
	void pop()
	{
		stack.pop();
	}
	
	
	public DefaultMutableTreeNode createNode(Node n)
	{
		int dt = XMLRenderer.NODE;
		String h=n.getNodeName();
		if (h.equals("#text")) h="\"" + crText(n.getNodeValue()) + "\"";
		if (h.equals("#comment")) {
			 dt = XMLRenderer.COMMENT;
			 h=n.getNodeValue();
		}
		return new DefaultMutableTreeNode(
				new xnode(n,h,dt));	
	}
	public DefaultMutableTreeNode createAttr(Node n)
	{
		String h=n.getNodeName()+"="+n.getNodeValue();
		return new DefaultMutableTreeNode(
				new xnode(n,"",XMLRenderer.ATTR, h));	
	}
	
	/**
	 * Newlines become CR_SYMBOL before trimming, so "a\nb\n" gives "a b" with the default space.
	 */
	public String crText(String x)
	{
		return x.replace('\n', CR_SYMBOL).trim(); 
	}	
	public char CR_SYMBOL=' ';
}
