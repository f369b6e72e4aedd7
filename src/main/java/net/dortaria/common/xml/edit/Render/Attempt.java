/*
 * Picks a special renderer for a DOM node by its exact, case-sensitive node name, building the
 * name-to-renderer table on first use; a null result tells the caller that no renderer applies.
 */
package net.dortaria.common.xml.edit.Render;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.w3c.dom.Node;

/**
 * Point to put all of the methods of rendering
 */
public class Attempt
{
    static Map renderers = null;

    static void assignRenderers()
    {
	renderers = new HashMap();
	put(new Author());
	put(new Date());
    }

    static void put(Renderer r)
    {
	renderers.put(r.getNodeName(), r);
    }

    public static JComponent Try(Node n)
    {
	if(renderers==null) assignRenderers();
	Renderer r = (Renderer)renderers.get(n.getNodeName());
	if(r != null) return r.getComponent(n);
	return null;
    }


}
