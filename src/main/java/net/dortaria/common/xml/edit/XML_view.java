/*
 * Parses XML text into a DOM and shows it as a filterable Swing tree, where the value of a
 * selected node can be edited and the document written back to its file. Text enters through
 * showString or showStream, which comment out a one-line DOCTYPE and re-encode to UTF-8;
 * _showStream then parses the bytes and calls setTree. setTree resets state, rebuilds the tree
 * through refreshTree and fills the filter combo with node names. refreshTree runs again after
 * each change of filter, parent count or node value, and reopens rows from the shared expanded
 * set, which is keyed by DOM node. Selecting a row updates the XPath label and value area and
 * notifies registered XMLTreeListeners, and an optional Structure tab holds a nested XML_view that
 * is fed the analysed document.
 */
package net.dortaria.common.xml.edit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.dortaria.common.util.ihm.FlatButton;
import net.dortaria.common.xml.edit.event.XMLTreeEvent;
import net.dortaria.common.xml.edit.event.XMLTreeListener;
import net.dortaria.common.xml.edit.ihm.XMLJTree;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * generic XML viewer
 *
 */
public class XML_view extends JPanel {
  /**
   * Number of ancestor levels passed to Echo along with the filter; the parents button raises it,
   * the minus button lowers it no further than zero, and setTree resets it to 0.
   */
  int parents=0;
  private String XSL;
  JPanel jMainPanel = new JPanel();
  JPanel jPanel1 = new JPanel();
  JPanel jFilterPanel = new JPanel();
  JLabel jXPathLabel = new JLabel();
  JPanel jXPathPanel = new JPanel();
  JTextArea jPath = new JTextArea();

  FlatButton jParentsButton = new FlatButton();
  FlatButton jBtExport = new FlatButton();
  FlatButton jBtModif = new FlatButton();
  FlatButton jLessParents = new FlatButton();
  FlatButton jBtSave = new FlatButton();
  JPanel jPathPanel = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JScrollPane jPathScroll = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JComboBox jFilterField = new JComboBox<>();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScroll = new JScrollPane();
  BorderLayout borderLayout5 = new BorderLayout();
  private boolean structureVisible;
  /**
   * Nested viewer shown in the Structure tab; it is non-null only while setStructureVisible(true)
   * is in effect.
   */
  XML_view structure=null;


  DefaultMutableTreeNode root;
  private boolean pathVisible=true;
  private boolean autoExpand=true;
  private String filter;
  private boolean simplify=true;
  private boolean filterVisible=true;
  /**
   * Handed to Structure in updateOtherTabs; changing it does not trigger a refresh.
   */
  private int numberOfAlternatives=5;
  /**
   * DOM root currently shown; refreshTree, the Structure analysis and Save all read it.
   */
  private Node tree;
  /** File the document was read from; Save writes it back there. */
  java.io.File file;

  public XML_view() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public Node getTree()
  { return tree;
  }
    /**
     * DOM nodes whose rows are expanded. Because refreshTree builds a new tree widget every time,
     * expansion is kept by DOM node rather than by row and is reapplied after each rebuild; it is
     * cleared on a new tree or a plain filter change.
     */
    Collection expanded=new HashSet();

  /**
   * Resets parents and expansion and rebuilds the view. It then refills the filter combo with every
   * node name and local name found below newTree, sorted.
   */
  public void setTree(Node newTree) {
	parents=0;
    tree=newTree;
    expanded.clear();
    // The rebuild runs before the combo is refilled, so it uses whatever filter is still set.
    refreshTree();
    TreeSet members=new TreeSet();
    // The surrounding spaces make this entry sort first (a space precedes '#' and letters), and
    // setFilter trims it, so choosing it clears the filter. For example, <a><b/></a> gives the
    // entries " no filter ", "a", "b".
    members.add(" no filter ");
    // An anonymous object lets the recursive method reach members from the enclosing method; depth
    // is passed along but never read.
    new Object(){
      String s;
      void traverse(Node n,int depth)
      { for(Node node=n.getFirstChild();node!=null;node=node.getNextSibling())
        {
          s=node.getNodeName();
          // Text and comment nodes contribute DOM names such as "#text", and the TreeSet drops
          // duplicates.
          if(s!=null) members.add(s);
          s=node.getLocalName();
          if(s!=null) members.add(s);
          traverse(node,depth+1);
        }
      }
    }.traverse(tree,0);
    Iterator iter=members.iterator();
    jFilterField.removeAllItems();
    while(iter.hasNext())
      jFilterField.addItem(iter.next());
  }
  public void refreshTree()
  { root = new DefaultMutableTreeNode();
    // Echo gets this view, the current filter and the parent count before the new root is wrapped
    // in an XMLJTree.
    Echo ech =new Echo(this);
    ech.echo(tree,filter,parents);
    treeView = new XMLJTree(root);
    treeView.setCellRenderer(new XMLRenderer());
    treeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    treeView.setRowHeight(getFontMetrics(TreeCell.defaultFont).getHeight());
    treeView.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();
        if (node == null) return;
        // Each row's user object is cast to xnode. DOM defines nodeValue as null for elements, so
        // selecting an element empties the value area.
        xnode n = (xnode)node.getUserObject();
        jXPathLabel.setText("XPath: "+n.getFullPath());
        jPath.setText(n.node.getNodeValue());
        jBtExport.setEnabled(true);
        jBtModif.setEnabled(true);
        // Listeners are notified only after the label, value area and buttons have been updated.
        xmlTreeElementSelected(n); //todo: remove that and replace by a tree selection?
        if(autoExpand)
          Expand(node);


      }
    });
    // Keeps expanded in step with what the user opens and closes, so the next rebuild reopens the
    // same DOM nodes.
    treeView.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeCollapsed(TreeExpansionEvent event)
      { Object p=((DefaultMutableTreeNode)(event.getPath().getLastPathComponent())).getUserObject();
        expanded.remove(((xnode)p).node);
      }
      public void treeExpanded(TreeExpansionEvent event)
      { Object p=((DefaultMutableTreeNode)(event.getPath().getLastPathComponent())).getUserObject();
		expanded.add(((xnode)p).node);
      }
    });
    // Depth-first walk over the fresh tree that reopens each row whose DOM node was recorded as
    // expanded.
    Enumeration e=((DefaultMutableTreeNode)treeView.getModel().getRoot()).depthFirstEnumeration();
    while(e.hasMoreElements())
    { try{
        DefaultMutableTreeNode nt=(DefaultMutableTreeNode)e.nextElement();
        // The root created in this method has no user object unless Echo sets one, so nx can be
        // null; the NullPointerException catch skips such rows.
        xnode nx=(xnode)nt.getUserObject();
        if(expanded.contains(nx.node)) treeView.expandPath(new TreePath(nt.getPath()));
      } catch(NullPointerException n){}
    }

    // A viewport holds a single view, so adding the new tree replaces the old one.
    jScroll.getViewport().add(treeView,null);
    jScroll.revalidate();
    jScroll.repaint();
     // Keeps the Structure tab in step with every rebuild; the call returns at once when that tab
     // is off.
     updateOtherTabs();
  }
  public void showStream(Reader input)
  {
    try
    { ByteArrayOutputStream buffer= new ByteArrayOutputStream(5000);
        BufferedReader reader;
        if(input instanceof BufferedReader) reader= (BufferedReader)input;
        else reader=new BufferedReader(input);
        DataOutputStream dout = new DataOutputStream(buffer);
        String s;
        while ((s=reader.readLine())!=null) {
            // turn a DOCTYPE declaration on this line into a comment
			int a=s.indexOf("<!DOCTYPE");
			if(a>=0) {
				// A DOCTYPE is rewritten only when its '>' is on the same line. substring(a+1,b)
				// drops the leading '<', so <!DOCTYPE note SYSTEM "n.dtd"> becomes <!-- !DOCTYPE
				// note SYSTEM "n.dtd" -->, which jBtSave_actionPerformed turns back.
				int b=s.indexOf('>',a);
				if(b>=0)
					s=s.substring(0,a)+"<!-- "+s.substring(a+1,b)+" -->"+s.substring(b+1);
			}
            // Each line is re-encoded as UTF-8 and ended with a single "\n", whatever line ending
            // the input had.
            dout.write(s.getBytes("UTF-8"));
            dout.writeBytes("\n");
        }
        dout.flush();
        dout.close();
        // Parsing starts only after the whole input has been read into memory.
        _showStream(new ByteArrayInputStream(buffer.toByteArray()));

      }
      catch(Exception exc)
      {
        // Errors are shown as text in the value area instead of being thrown, and the current tree
        // stays as it was.
        if(exc!=null)
        jPath.setText(exc.getMessage());
        exc.printStackTrace();
      }
    }
  public void showStream(InputStream input)
  {
    showStream(new InputStreamReader(input));
  }
  void _showStream(InputStream input)
  { try
      {
        // With all flags false the parser is non-validating, keeps comments and whitespace, keeps
        // CDATA separate and expands entity references.
        boolean validation=false,ignoreWhitespace=false,ignoreComments=false,putCDATAIntoText=false,createEntityRefs=false;
        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
        dbf.setValidating(validation);
        dbf.setIgnoringComments(ignoreComments);
        dbf.setIgnoringElementContentWhitespace(ignoreWhitespace);
        dbf.setCoalescing(putCDATAIntoText);
        dbf.setExpandEntityReferences(!createEntityRefs);
        // These features turn off external general entities, external parameter entities and
        // loading of an external DTD. A parser that lacks one of them throws, and the catch below
        // reports the error.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder db=null;
        db = dbf.newDocumentBuilder();
        Document doc = null;
        doc = db.parse(input);
        // setTree is reached only when parsing succeeds.
        setTree(doc);

      }
      catch(Exception exc)
      {
        if(exc!=null)
        jPath.setText(exc.getMessage());
        exc.printStackTrace();
      }
    }

  public void showString(String input) {
        showStream(new StringReader(input));
      }
  private void jbInit() throws Exception {
    // borderLayout1 is declared further down, but field initialisers run before the constructor
    // body, so it already exists here.
    this.setLayout(borderLayout1);
    this.setFont(new java.awt.Font("Dialog", 0, 12));
    jPanel1.setLayout(borderLayout4);
    jFilterPanel.setLayout(new FlowLayout());
    jPath.setLineWrap(true);
    jPath.setRows(2);
    jPath.setFont(getFont());
    jParentsButton.setMinimumSize(new Dimension(45, 21));
    jParentsButton.setPreferredSize(new Dimension(45, 21));
        jParentsButton.setActionCommand("jParentsInFilter");
        jParentsButton.setMargin(new java.awt.Insets(0, 2, 0, 0));
    jParentsButton.setText("parents");
    jParentsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jParentsButton_actionPerformed(e);
      }
    });
    jPathPanel.setLayout(borderLayout2);
    jPathScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jPathScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jFilterField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jFilterField_actionPerformed(e);
      }
    });
    jLabel1.setText("Filter: ");
    jLabel1.setFont(getFont());
    jLessParents.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jLessParents.setText("-");
    jLessParents.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jLessParents_actionPerformed(e);
      }
    });
    jScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScroll.setOpaque(true);
    jScroll.setPreferredSize(new Dimension(80, 21));
    jMainPanel.setLayout(borderLayout5);
    jBtExport.setMaximumSize(new Dimension(45, 21));
    jBtExport.setMinimumSize(new Dimension(45, 21));
    jBtExport.setOpaque(true);
    jBtExport.setPreferredSize(new Dimension(45, 21));
    jBtExport.setText("Export");
    jBtExport.setMargin(new Insets(0, 2, 0, 0));
    jBtModif.setMaximumSize(new Dimension(45, 21));
    jBtModif.setMinimumSize(new Dimension(45, 21));
    jBtModif.setPreferredSize(new Dimension(45, 21));
    jBtModif.setMargin(new Insets(0, 2, 0, 0));
    jBtModif.setText("Modif");
    jBtModif.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtModif_actionPerformed(e);
      }
    });
    // Export and Modif stay disabled until a row is selected, and Save until a value has been
    // changed.
    jBtExport.setEnabled(false);
    jBtModif.setEnabled(false);
    jFilterField.setMinimumSize(new Dimension(150, 20));
    jFilterField.setPreferredSize(new Dimension(150, 20));
    jFilterField.setLightWeightPopupEnabled(true);
    jBtSave.setMaximumSize(new Dimension(45, 21));
    jBtSave.setMinimumSize(new Dimension(45, 21));
    jBtSave.setPreferredSize(new Dimension(45, 21));
    jBtSave.setEnabled(false);
    jBtSave.setText("Save");
    jBtSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtSave_actionPerformed(e);
      }
    });
    jXPathLabel.setText("XPath: ");
    // jMainPanel becomes this panel's first child; addTab relies on getComponent(0) being either
    // this panel or the tab pane that later wraps it.
    this.add(jMainPanel, BorderLayout.CENTER);
    jMainPanel.add(jScroll, BorderLayout.CENTER);
    jMainPanel.add(jPathPanel, BorderLayout.NORTH);
    jXPathPanel.add(jXPathLabel);
    jPathPanel.add(jXPathPanel, BorderLayout.NORTH);
    jPathPanel.add(jPathScroll, BorderLayout.CENTER);
    jPathPanel.add(jFilterPanel, BorderLayout.SOUTH);
    // jFilterPanel uses FlowLayout, which ignores the BorderLayout constraints passed here, so the
    // order of the add calls sets the order on screen.
    jFilterPanel.add(jBtSave, null);
    jFilterPanel.add(jBtModif, BorderLayout.WEST);
    jFilterPanel.add(jBtExport, BorderLayout.SOUTH);
    jFilterPanel.add(jLabel1, BorderLayout.NORTH);
    jFilterPanel.add(jFilterField, BorderLayout.CENTER);
    jFilterPanel.add(jPanel1, BorderLayout.EAST);
    jPanel1.add(jParentsButton, BorderLayout.CENTER);
    jPanel1.add(jLessParents, BorderLayout.EAST);
    jPathScroll.getViewport().add(jPath, null);
    jBtExport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtExport_actionPerformed(e);
      }
    });
  }


  BorderLayout borderLayout1 = new BorderLayout();
  private XMLJTree treeView;

  /**
   * Holds the XMLTreeListener entries added and removed through the public methods below.
   */
  protected EventListenerList idListenerList = new EventListenerList();


  public void setTreeView(XMLJTree newTreeView) {
	  treeView = newTreeView;
  }
  public XMLJTree getTreeView() {
	  return treeView;
  }
  public void setPathVisible(boolean newPathVisible) {
    pathVisible = newPathVisible;
    jPathScroll.setVisible(pathVisible);
    // Settings are mirrored into the Structure viewer. Inside that viewer structure is null, so
    // the mirroring stops after one level.
    this.transferSettingsToStructurePanel();
    revalidate();
  }

  public boolean isPathVisible() {
    return pathVisible;
  }

  void Expand(DefaultMutableTreeNode n)
  { Enumeration en = n.depthFirstEnumeration();
    // Every descendant of n is then expanded as well, so with autoExpand on, selecting a row opens
    // its whole subtree.
    treeView.expandPath(new TreePath(n));
    while(en.hasMoreElements())
    { DefaultMutableTreeNode v=(DefaultMutableTreeNode)en.nextElement();
      treeView.expandPath(new TreePath(v.getPath()));
    }

  }
  public void setAutoExpand(boolean newAutoExpand) {
    autoExpand = newAutoExpand;
  this.transferSettingsToStructurePanel();
  }

  public boolean isAutoExpand()
  { return autoExpand;
  }


  /**
   * Clears the parent count and remembered expansion, unlike the two-argument form used by the
   * parents buttons, which keeps expansion.
   */
  public void setFilter(String newFilter) {
	  parents=0;
	  expanded.clear();
	  setFilter(newFilter,0);
  }
  public void setFilter(String newFilter,int nParents) {
      // Trimming makes " no filter " match "no filter"; newFilter must not be null.
      filter = newFilter.trim();
      if(filter.length()==0 || filter.equalsIgnoreCase("no filter"))
      { filter=null;
        parents=0;
      }
      parents=nParents;
      refreshTree();
    }
  public String getFilter()
  { return filter;
  }
  void jApplyFilterButton_actionPerformed(ActionEvent e) {
    setFilter(jFilterField.getSelectedItem().toString());
  }

  public void setSimplify(boolean newSimplify) {
    // Rebuilds only when the value actually changes.
    if (simplify!=newSimplify)
    {
	    simplify = newSimplify;
	    refreshTree();
    }
  }
  public boolean isSimplify()
  { return simplify;
  }
  public void setFilterVisible(boolean newFilterVisible) {
    filterVisible = newFilterVisible;
    jFilterPanel.setVisible(filterVisible);
    this.transferSettingsToStructurePanel();
    revalidate();
  }

  public boolean isFilterVisible() {
    return filterVisible;
  }

  void jFilterField_actionPerformed(ActionEvent e) {
    // getSelectedItem is null while the combo has no items, for example while setTree empties and
    // refills it.
    if(jFilterField.getSelectedItem()==null) return;
    setFilter(jFilterField.getSelectedItem().toString());
  }

  void jParentsButton_actionPerformed(ActionEvent e) {
	// The filter is read again from the combo, and the parent count has no upper bound.
	++parents;
    setFilter(jFilterField.getSelectedItem().toString(),parents);
  }

  void jLessParents_actionPerformed(ActionEvent e) {
	// The guard keeps parents at zero or above.
	if(parents>0) {
		--parents;
		setFilter(jFilterField.getSelectedItem().toString(),parents);
	}
  }
  public void addTab(String def,JComponent tab) {
	Component c=this.getComponent(0);
	JTabbedPane t;
	if(c instanceof JTabbedPane)
	{	t = (JTabbedPane)c;
		t.addTab(def,tab);
		t.setSelectedComponent(tab);
	}
	else
	{	t=new JTabbedPane(SwingConstants.BOTTOM);
		t.setFont(getFont());
		remove(c);
		t.addTab("View",c);
		t.addTab(def,tab);
		add(BorderLayout.CENTER,t);
		t.setSelectedComponent(tab);
		repaint();
	}
  }
  public void setStructureVisible(boolean newStructureVisible) {
	  structureVisible=newStructureVisible;

	  if(structureVisible) {
		  // Each time the tab is turned on, a new nested viewer is made with simplify off and this
		  // view's display settings.
		  structure=new XML_view();
		  structure.setAutoExpand(this.isAutoExpand());
		  structure.setSimplify(false);
		  transferSettingsToStructurePanel();

		  this.addTab("Structure",structure);
		  updateOtherTabs();
      }
	  else
	  {	  this.removeAll();
		  add(BorderLayout.CENTER,jMainPanel);
		  repaint();
		  structure=null;
      }
  }
  void updateOtherTabs() {
	if(!structureVisible) return;
	// Structure analyses the current DOM into XML text, which is printed to standard output and
	// then parsed by the nested viewer like any other input.
	Structure c=new Structure();
	c.numberOfAlternatives=this.getNumberOfAlternatives();
	String s=c.analyseDocument(getTree());
	System.out.println(s);
	structure.showStream(new StringReader(s));
	repaint();
  }

  public boolean isStructureVisible() {
	  return structureVisible;
  }

  void transferSettingsToStructurePanel() {
	  if(structure!=null) {
		  structure.setPathVisible(this.isPathVisible());
		  structure.setFilterVisible(this.isFilterVisible());
		  structure.setAutoExpand(this.isAutoExpand());
      }
  }

  public void setNumberOfAlternatives(int newNumberOfAlternatives) {
	  numberOfAlternatives=newNumberOfAlternatives;
  }

  public void setRoot(DefaultMutableTreeNode root) {
	  this.root = root;
  }
  public int getNumberOfAlternatives() {
	return numberOfAlternatives;
  }
  public DefaultMutableTreeNode getRoot() {
	return root;
  }
    /**
     * Prints a node and its descendants as XML to standard output: opening markup, then each child
     * recursively, then a closing tag for elements. For example, <a x="1"><b/></a> prints <a
     * x="1"><b></b></a>, since empty elements get both tags.
     */
    public static void walk(Node node)
  { // get node info
    int type = node.getNodeType();

    switch (type)
    { // document node
      case Node.DOCUMENT_NODE:
        System.out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        break;
      case Node.ELEMENT_NODE:
        System.out.print('<' + node.getNodeName());
        NamedNodeMap nnm = node.getAttributes();
        if(nnm != null)
        { int len = nnm.getLength();
          Attr attr;
          for (int i = 0; i < len; i++)
          { attr = (Attr)nnm.item(i);
            // Attribute values and text are escaped, while CDATA content and
            // processing-instruction data are printed as they are.
            System.out.print(' ' + attr.getNodeName() +
                             "=\"" + escape(attr.getNodeValue()) +
                             '"');
          }
        }
        System.out.print('>');
        break;
      case Node.ENTITY_REFERENCE_NODE:
        System.out.print('&' + node.getNodeName() + ';');
        break;
      case Node.CDATA_SECTION_NODE:
        System.out.print("<![CDATA[" + node.getNodeValue() + "]]>");
        break;
      case Node.TEXT_NODE:
        System.out.print(escape(node.getNodeValue()));
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        System.out.print("<?"+node.getNodeName());
        String data = node.getNodeValue();
        if (data != null && data.length() > 0)
        { System.out.print(' ');
          System.out.print(data);
        }
        System.out.println("?>");
        break;
      default:
        break;
    }

    // walk children
    for (Node child = node.getFirstChild(); child != null;
         child = child.getNextSibling())
    { walk(child);
    }
    if(type==Node.ELEMENT_NODE)
      System.out.print("</"+node.getNodeName()+">");
  }

  private static String escape(String s)
  { return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
  }





  void jBtExport_actionPerformed(ActionEvent e) {
	DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();
    if (node == null) return;
    xnode n = (xnode)node.getUserObject();
    // Export prints the selected subtree to standard output.
    walk(n.node);
  }

  void jBtModif_actionPerformed(ActionEvent e) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();
    if (node == null) return;
    xnode n = (xnode)node.getUserObject();
    // Stores the text area contents in the selected DOM node; DOM defines setting nodeValue on
    // element and document nodes as having no effect. The tree is then rebuilt and Save is
    // enabled.
    n.node.setNodeValue(jPath.getText());
	jBtModif.setEnabled(false);
	jPath.setText("");
	refreshTree();
	jBtSave.setEnabled(true);
  }

  void jBtSave_actionPerformed(ActionEvent e) {
	  // Writes the document back to the file it was read from, the DOCTYPE that showStream turned
	  // into a comment as a DOCTYPE again.
	  try (java.io.OutputStream os = new java.io.FileOutputStream(file)) {
		  // The document is serialised to a string first so the DOCTYPE comment can be restored
		  // before writing.
		  java.io.StringWriter w = new java.io.StringWriter();
		  javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(
			  new javax.xml.transform.dom.DOMSource(tree), new javax.xml.transform.stream.StreamResult(w));
		  // For example, <!-- !DOCTYPE note SYSTEM "n.dtd" --> becomes <!DOCTYPE note SYSTEM
		  // "n.dtd">. Only the first match is restored, and the result is written as UTF-8.
		  os.write(w.toString().replaceFirst("<!-- (!DOCTYPE[^>]*) -->", "<$1>").getBytes("UTF-8"));
	  } catch(Exception exc) { jPath.setText(exc.getMessage()); exc.printStackTrace(); }
	  jBtSave.setEnabled(false);
  }

  /** Adds an <code>XMLTreeListener</code> to the viewer.
   */
  public void addXMLTreeListener(XMLTreeListener l)
  { idListenerList.add(XMLTreeListener.class, l);
  }

  /** Removes an <code>XMLTreeListener</code> from the viewer.
   */
  public void removeXMLTreeListener(XMLTreeListener l)
  { idListenerList.remove(XMLTreeListener.class, l);
  }
  /** Processes <code>XMLTreeEvent</code>.
   */
  protected void xmlTreeElementSelected(xnode n)
  { Object[] listeners = idListenerList.getListenerList();
    // EventListenerList keeps class and listener pairs in one flat array. Stepping back by two
    // from the end calls the most recently added listener first, each with a new ELEMENT_SELECTED
    // event whose source is the tree widget.
    for (int i = listeners.length-2; i>=0; i-=2)
    { if (listeners[i]==XMLTreeListener.class)
      { XMLTreeEvent mev = new XMLTreeEvent(
        treeView,
          XMLTreeEvent.ELEMENT_SELECTED,
          n);
        ((XMLTreeListener)listeners[i+1]).xmlTreeChanged(mev);
      }
    }
  }
}
