package net.dortaria.common.jdom.jet;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.dortaria.common.jdom.JDOMUtil;
import net.dortaria.common.jdom.jet.Render.JDOMAttempt;
import net.dortaria.common.jdom.jet.event.JDOMTreeEvent;
import net.dortaria.common.jdom.jet.event.JDOMTreeListener;
import net.dortaria.common.jdom.jet.ihm.AttributeModificationPanel;
import net.dortaria.common.jdom.jet.ihm.CommentModificationPanel;
import net.dortaria.common.jdom.jet.ihm.ElementModificationPanel;
import net.dortaria.common.jdom.jet.ihm.GeneralInformationTable;
import net.dortaria.common.jdom.jet.ihm.JDOMJTree;
import net.dortaria.common.jdom.jet.ihm.JetConfig;
import net.dortaria.common.util.ihm.FlatButton;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <P>This component presents a view of a XML document.
 * The view is a tree, 
 * and the tree element can be selected to show information about each node (line) in the tree.
 * The component can present various information about the element and compute XPaths for each nodes in the tree.</P>
 *               <P>To change between different document, just call <code>setTree(Document)</code></P>
 * @see net.dortaria.common.jdom.jet.event.JDOMTreeListener
 */ 

public class JDOMView extends JPanel
{
/**
 * The bundle is loaded when the class loads, so a missing bundle makes the class unusable. Keys
 * read here: LgeneralInformation and LstateLoadWait.
 */
static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

BorderLayout JDOMViewLayout = new BorderLayout();
VerticalFlowLayout modifInfoLayout = new VerticalFlowLayout();
CardLayout modificationLayout = new CardLayout();
FlowLayout stateLayout = new FlowLayout();

private JSplitPane editorPanel;
AttributeModificationPanel attributeModificationPanel;
ElementModificationPanel elementModificationPanel;
CommentModificationPanel commentModificationPanel;
JPanel defaultModificationPanel = new JPanel(); 
private JPanel modificationPanel;
private JTabbedPane informationPanel;
private GeneralInformationTable giTable;
private JPanel modifInfoPanel;
private JDOMJTree treeView;

JScrollPane JDOMJTreeScroll = new JScrollPane();
JPanel statePanel;
JLabel stateLabel;
JPanel masterViewPanel = new JPanel();
JLabel XPathJLabel = new JLabel("XPath: ");
JTextField XPathTextField = new JTextField("Aucun");
JPanel XPathJPanel = new JPanel();
JPanel jPanel1 = new JPanel();
JPanel jFilterPanel = new JPanel();
JTextArea jPath = new JTextArea();
FlatButton jBtExport = new FlatButton();

FlatButton jBtModif = new FlatButton();
FlatButton jBtSave = new FlatButton();
JPanel jPathPanel = new JPanel();
BorderLayout borderLayout4 = new BorderLayout();
BorderLayout borderLayout3 = new BorderLayout();
JScrollPane jPathScroll = new JScrollPane();
BorderLayout borderLayout2 = new BorderLayout();
JComboBox  jFilterField = new JComboBox  ();
JLabel jLabel1 = new JLabel();
BorderLayout borderLayout5 = new BorderLayout();

DefaultMutableTreeNode root;
private boolean pathVisible=false;
private boolean autoExpand=true;
private String filter;
private boolean simplify=true;
private boolean filterVisible=true;
private int numberOfAlternatives=5;
BorderLayout borderLayout1 = new BorderLayout();
private Document tree;
/** File the document was read from; Save writes it back there. */
java.io.File file;
TreeSet members = new TreeSet();

/**
 * treeListenerList
 * <P>List of tree listeners.</P>
 * @see net.dortaria.common.jdom.jet.event.JDOMTreeListener
 */

protected EventListenerList idListenerList = new EventListenerList();

public
JDOMView()
{
	
	try
	{
		// If a component fails to build, the stack trace is printed and the constructor still
		// returns a partly built panel.
		initGUI();
	}
	
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

public
Document getTree()
{
	return tree;
}

/**
 * Create and return the tree node of the given JDOM Document   
 * @param document org.jdom.Document
 * @return DefaultMutableTreeNode
 */
public
DefaultMutableTreeNode jTreeFromDocument(Document document)
{
	
	// The document itself becomes the root node. Its top-level content is added in document order.
	DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode(new JDOMNode(document));
	// With a filter, as the DOM viewer's Echo, each descendant element or comment whose name
	// matches, ignoring case, is added under the root with its subtree.
	if (filter != null)
	{
		for (Iterator d = document.getDescendants(); d.hasNext(); )
		{
			Object o = d.next();
			if (o instanceof Element && ((Element)o).getName().equalsIgnoreCase(filter)) currentNode.add(jTreeFromElement((Element)o));
			else if (o instanceof Comment && filter.equalsIgnoreCase("#comment")) currentNode.add(jTreeFromComment((Comment)o));
		}
		return currentNode;
	}
	Iterator iter = document.getContent().iterator();
		
	while (iter.hasNext())
	{
		Object o;
		
		o = iter.next();
		
		if (o instanceof Text && !(o instanceof CDATA)) {
			currentNode.add(jTreeFromText((Text)o));
		}
		else {
			if (o instanceof CDATA) {
				currentNode.add(jTreeFromCDATA((CDATA)o));
			}
			else {
				if (o instanceof Comment) {
					currentNode.add(jTreeFromComment((Comment)o));
				}
				else {
					if (o instanceof ProcessingInstruction) {
						currentNode.add(jTreeFromProcessingInstruction((ProcessingInstruction)o));
					}
					else {
						if (o instanceof EntityRef) {
							currentNode.add(jTreeFromEntityRef((EntityRef)o));
						}
						else {
							// Content of any other type, such as a DocType, gets no tree node.
							if (o instanceof Element) {
								currentNode.add(jTreeFromElement((Element)o));
							}
						}
					}
				}
			}
		}
	}
		return currentNode;
}

/**
 * Create and return the tree node of the given JDOM Element   
 * @param element org.jdom.Element
 * @return DefaultMutableTreeNode
 */
public 
DefaultMutableTreeNode jTreeFromElement(Element element)
{
	DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode(new JDOMNode(element));
	// Records the element name for the filter list filled by setTree.
	members.add(element.getName());
	// An element that JDOMAttempt renders becomes a single leaf, and its content is not shown.
	if (simplify)
	{
		JComponent c = JDOMAttempt.Try(element);
		if (c != null) return new DefaultMutableTreeNode(new JDOMNode(element, c));
	}

	Iterator iter;
	// Attribute nodes are added before content nodes, so they are always the first children of an
	// element node.
	iter = element.getAttributes().iterator();
	Attribute a=null;
	while (iter.hasNext())
	{
		a = (Attribute)iter.next();
		currentNode.add(new DefaultMutableTreeNode(new JDOMNode(a)));
	}

	// Each child element recurses, so nesting depth is bounded only by the stack.
	iter = element.getContent().iterator();
	while (iter.hasNext())
	{
		Object o;

		o = iter.next();

		if (o instanceof Text && !(o instanceof CDATA)) {
			currentNode.add(jTreeFromText((Text)o));
		}
		else {
			if (o instanceof CDATA) {
				currentNode.add(jTreeFromCDATA((CDATA)o));
			}
			else {
				if (o instanceof Comment) {
					currentNode.add(jTreeFromComment((Comment)o));
				}
				else {
					if (o instanceof ProcessingInstruction) {
						currentNode.add(jTreeFromProcessingInstruction((ProcessingInstruction)o));
					}
					else {
						if (o instanceof EntityRef) {
							currentNode.add(jTreeFromEntityRef((EntityRef)o));
						}
						else {
							if (o instanceof Element) {
								currentNode.add(jTreeFromElement((Element)o));
							}
						}
					}
				}
			}
		}
	}
	return currentNode;
}

/**
 * Create and return the tree node of the given JDOM Attribute   
 * @param attribute org.jdom.Attribute
 * @return DefaultMutableTreeNode
 */
public 
DefaultMutableTreeNode jTreeFromAttribute(Attribute attribute)
{
	return new DefaultMutableTreeNode(new JDOMNode(attribute));
}

/**
 * Create and return the tree node of the given JDOM Comment   
 * @param comment org.jdom.Comment
 * @return DefaultMutableTreeNode
 */
public 
DefaultMutableTreeNode jTreeFromComment(Comment comment)
{
	return new DefaultMutableTreeNode(new JDOMNode(comment));
}

/**
 * Create and return the tree node of the given JDOM Processing Instruction   
 * @param pi org.jdom.ProcessingInstruction
 * @return DefaultMutableTreeNode
 */
public 
DefaultMutableTreeNode jTreeFromProcessingInstruction(ProcessingInstruction pi)
{
	return new DefaultMutableTreeNode(new JDOMNode(pi));
}

/**
 * Create and return the tree node of the given JDOM Entity Reference   
 * @param entityRef org.jdom.EntityRef
 * @return DefaultMutableTreeNode
 */
public 
DefaultMutableTreeNode jTreeFromEntityRef(EntityRef entityRef)
{
	return new DefaultMutableTreeNode(new JDOMNode(entityRef));
}

/**
 * Create and return the tree node of the given JDOM Text   
 * @param text org.jdom.Text
 * @return DefaultMutableTreeNode
 */
public 
DefaultMutableTreeNode jTreeFromText(Text text)
{
	return new DefaultMutableTreeNode(new JDOMNode(text));
}

/**
 * Create and return the tree node of the given JDOM CDATA   
 * @param cdata org.jdom.CDATA
 * @return DefaultMutableTreeNode
 */
public 
DefaultMutableTreeNode jTreeFromCDATA(CDATA cdata)
{
	return new DefaultMutableTreeNode(new JDOMNode(cdata));
}

/**
 * Create and display the XML Tree view of the given Document
 * and fill the filter list with the collected element names.
 * 
 * @param newTree Document
 */
public 
void setTree(Document newTree)
{
	tree = newTree;
	members.clear();
	filter = null;
	// The leading space sorts this entry first, so adding it to the empty combo selects it and
	// no filter applies.
	members.add(" no filter ");
	members.add(JDOMUtil.COMMENT_DOMTYPE);
	// The tree must be built before members is iterated. Building the tree adds each element name
	// to members.
	refreshTree();
	// members is a TreeSet, so the filter entries appear in sorted order, including "no filter"
	// and the comment type.
	Iterator iter = members.iterator();
	jFilterField.setModel(new DefaultComboBoxModel());
	
	while(iter.hasNext()) jFilterField.addItem(iter.next());
	
}

public
void refreshTree()
{
	// Nothing to refresh until setTree has set the document. The tree view is built anew from it,
	// with the current filter and simplify settings.
	if (tree == null) return;
	treeView = new JDOMJTree(jTreeFromDocument(tree));
	treeView.setCellRenderer(new JDOMTreeRenderer());
	// Setting the jTree to be selected one node at a time.
	treeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);


    // The row height follows the height of the renderer's default font, so rows fit the cell text.
    treeView.setRowHeight(getFontMetrics(JDOMTreeCell.defaultFont).getHeight());

	treeView.addTreeSelectionListener(new TreeSelectionListener() {
		public 
		void valueChanged(TreeSelectionEvent e)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();
	
			// A null node means the selection was cleared. The text area and panels then keep
			// their last content.
			if (node == null) return;
	
			JDOMNode n = (JDOMNode)node.getUserObject();
	
	
			// The XPath is computed from the wrapped JDOM object for every selected node type.
			XPathJLabel.setText("XPath: " + JDOMUtil.getXpath(n.getJDOMObject()));
	
			if (n.getJDOMObject() instanceof Text) { jPath.setText(((Text)n.getJDOMObject()).getText());}
			else {
				if (n.getJDOMObject() instanceof CDATA) { jPath.setText(((CDATA)n.getJDOMObject()).getText());}
				else{
					if (n.getJDOMObject() instanceof Comment) { jPath.setText(((Comment)n.getJDOMObject()).getValue());}
					else{
						if (n.getJDOMObject() instanceof ProcessingInstruction) { jPath.setText(((ProcessingInstruction)n.getJDOMObject()).getValue()); }
						else {
							if (n.getJDOMObject() instanceof EntityRef) { jPath.setText(((EntityRef)n.getJDOMObject()).getValue());}
							else{
								// For an element, getValue gives the concatenated text of all
								// descendants, not only direct text.
								if (n.getJDOMObject() instanceof Element) { jPath.setText(((Element)n.getJDOMObject()).getValue());}
								else{
									if (n.getJDOMObject() instanceof Attribute) { jPath.setText(((Attribute)n.getJDOMObject()).getValue());}
								}
							}
						}
					}
				}
			}

		jBtExport.setEnabled(true);
		jBtModif.setEnabled(true);
		// select attribute, tag panel (because select receiver object may change during these panel)
		JDOMTreeElementSelected(n);
		// Opens the whole subtree under the selected row.
		if (autoExpand) Expand(node);
		}
	});
	
	treeView.addTreeExpansionListener(new TreeExpansionListener() {
		public 
		void treeCollapsed(TreeExpansionEvent event)
		{
			Object userObject=
			((DefaultMutableTreeNode)event.getPath().getLastPathComponent()).getUserObject();
		}

		public
		void treeExpanded(TreeExpansionEvent event)
		{
			Object userObject=
			((DefaultMutableTreeNode)event.getPath().getLastPathComponent()).getUserObject();
		}
	});
	
	
	// The new tree replaces the view in the scroll pane's viewport, followed by revalidate and
	// repaint.
	JDOMJTreeScroll.getViewport().add(treeView, null);

	JDOMJTreeScroll.revalidate();
	JDOMJTreeScroll.repaint();

}

/**
 * Create and display the XML Tree view of the given Reader
 * DOCTYPE declarations are turned into comments, then the content is given to a SAXBuilder
 * and the created Document is given to setTree
 * @param input Reader
 */
public
void showStream(Reader input)
{
	try
	{ ByteArrayOutputStream buffer = new ByteArrayOutputStream(5000);
	BufferedReader reader;

	// An existing BufferedReader is reused rather than wrapped a second time.
	if (input instanceof BufferedReader) reader = (BufferedReader)input;
	else
	{ reader = new BufferedReader(input); }
	String s;
	DataOutputStream dout = new DataOutputStream(buffer);
	

	// readLine strips line endings, and each line is written back with "\n". Parse positions
	// therefore follow the original lines.
	while ((s = reader.readLine()) != null)
	{
		int a = s.indexOf("<!DOCTYPE");
		if(a >= 0)
		{
			// Only a '>' on the same line as "<!DOCTYPE" is looked for. If there is none, the line
			// is passed through unchanged. With an internal subset, the first '>' found ends the
			// rewritten part.
			int b = s.indexOf('>', a);
            if(b >= 0)
			{

				// Rewrites the declaration into a comment so the parser never sees a DOCTYPE. The
				// leading '<' and the first '>' after it are dropped: `<!DOCTYPE a SYSTEM
				// "a.dtd">` becomes `<!-- !DOCTYPE a SYSTEM "a.dtd" -->`. Text before and after
				// the declaration on the same line is kept.
				s = s.substring(0,a) + "<!-- " + s.substring(a+1,b) + " -->" + s.substring(b+1);

			}
		}

		dout.write(s.getBytes("UTF-8"));
		dout.writeBytes("\n");
	}
	dout.flush();
	dout.close();

		// The rewritten text is parsed from memory, so the caller's reader is read exactly once.
		_showStream(new ByteArrayInputStream(buffer.toByteArray()));
	}
	catch (Exception exc)
	{
		// Read or parse failures are shown in the text area. The previously displayed tree stays
		// in place.
		if (exc != null) { jPath.setText(exc.getMessage()); }
		exc.printStackTrace();
	}
} //end of showStream
	
/**
 * Create and display the XML Tree view of the given InputStream
 * @param input InputStream
 */
public
void showStream(InputStream input)
{
	// InputStreamReader decodes with the platform default charset.
	showStream(new InputStreamReader(input));
}



/**
 * Create and display the XML Tree view of the given InputStream
 * The stream is given to a SAXBuilder and the created Document is given to setTree
 * @param input InputStream
 */
void
_showStream(InputStream input)
{
	try
	{ boolean validation = false;
		boolean ignoreWhitespace = false;
		boolean ignoreComments = false;
		boolean putCDATAIntoText = false;
		boolean createEntityRefs = false;

		SAXBuilder sb = new SAXBuilder();
		// no external entities or DTDs are fetched while parsing
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc;

		// The document comes only from the given stream. setTree runs only after a successful
		// build.
		doc = sb.build(input);

		setTree(doc);
	}
	catch (Exception exc)
	{
		// A parse failure leaves tree, treeView and the filter list untouched and puts the parser
		// message in the text area.
		if (exc != null) { jPath.setText(exc.getMessage()); }
		exc.printStackTrace();
	}
} //end of showStream


/**
 * showString
 * <P>Read the given String and present the structure of the corresponding XML Document</P>
 * 
 * @param input String
 */
public
void showString(String input)
{
	// Goes through the same DOCTYPE rewriting as any other reader.
	showStream(new StringReader(input));
}


/**
 * initGUI
 * <P>Build and lay out the Swing components of the view</P>  
 * @throws Exception 
 * 
 */
private 
void initGUI() throws Exception 
{
	defaultModificationPanel = new JPanel();
	defaultModificationPanel.setBackground(Color.white);
	attributeModificationPanel = new AttributeModificationPanel();

	elementModificationPanel = new ElementModificationPanel();

	commentModificationPanel = new CommentModificationPanel();
	

	modificationPanel = new JPanel();

	modificationPanel.setLayout(modificationLayout);
	modificationPanel.setSize(new Dimension(JetConfig.modificationPanelWidth, JetConfig.modificationPanelHeight));
	modificationPanel.setPreferredSize(new Dimension(JetConfig.modificationPanelWidth, JetConfig.modificationPanelHeight));
	// These card names must match the ones passed to modificationLayout.show in
	// JDOMTreeElementSelected.
	modificationPanel.add(defaultModificationPanel, "default");
	modificationPanel.add(attributeModificationPanel, "attribute");
	modificationPanel.add(elementModificationPanel, "element");
	modificationPanel.add(commentModificationPanel, "comment");

	// "default" is shown until a node is selected.
	modificationLayout.show(modificationPanel, "default")  ;


	
	
	giTable = new GeneralInformationTable();
	


	informationPanel = new JTabbedPane();
	informationPanel.add(res.getString("LgeneralInformation"),giTable);
	modifInfoPanel = new JPanel();
	modifInfoPanel.setLayout(modifInfoLayout);
	modifInfoPanel.setSize(JetConfig.modifInfoPanelWidth, JetConfig.modifInfoPanelHeight);
	modifInfoPanel.add(modificationPanel);
	modifInfoPanel.add(informationPanel);

	jPanel1.setLayout(borderLayout4);
	
	jFilterPanel.setLayout(new FlowLayout());
	
	jPath.setLineWrap(true);
	jPath.setRows(2);
	jPath.setFont(getFont());
	jPathPanel.setLayout(borderLayout2);
	jPathScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	jPathScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	jLabel1.setText("Filter: ");
	jLabel1.setFont(getFont());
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
	jBtModif.addActionListener
		(
		new java.awt.event.ActionListener()
		{
			public
			void actionPerformed(ActionEvent e)
			{
				jBtModif_actionPerformed(e);
			}
		}
		);
	// Export, Modif and Save all start disabled. Selecting a node enables Export and Modif, and
	// Modif enables Save.
	jBtExport.setEnabled(false);
	jBtModif.setEnabled(false);
	jFilterField.setMinimumSize(new Dimension(150, 20));
	jFilterField.setPreferredSize(new Dimension(150, 20));
	jFilterField.setLightWeightPopupEnabled(true);
	jFilterField.addActionListener
		(
		new java.awt.event.ActionListener()
		{
			public
			void actionPerformed(ActionEvent e)
			{
				jFilterField_actionPerformed(e);
			}
		}
		);
	jBtSave.setMaximumSize(new Dimension(45, 21));
	jBtSave.setMinimumSize(new Dimension(45, 21));
	jBtSave.setPreferredSize(new Dimension(45, 21));
	jBtSave.setEnabled(false);
	jBtSave.setText("Save");
	jBtSave.addActionListener
		(
		new java.awt.event.ActionListener()
		{
			public
			void actionPerformed(ActionEvent e)
			{
				jBtSave_actionPerformed(e);
			}
		}
		);
	XPathJLabel.setText("XPath: ");
	JDOMJTreeScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JDOMJTreeScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	JDOMJTreeScroll.setOpaque(true);
	JDOMJTreeScroll.setVisible(true);


		XPathJPanel.add(XPathJLabel);
		jPathPanel.add(XPathJPanel, BorderLayout.NORTH);
		jPathPanel.add(jPathScroll, BorderLayout.CENTER);
		jPathPanel.add(jFilterPanel, BorderLayout.SOUTH);

		jFilterPanel.add(jBtSave, null);
		jFilterPanel.add(jBtModif, BorderLayout.WEST);
		jFilterPanel.add(jBtExport, BorderLayout.SOUTH);
		jFilterPanel.add(jLabel1, BorderLayout.NORTH);
		jFilterPanel.add(jFilterField, BorderLayout.CENTER);
		jFilterPanel.add(jPanel1, BorderLayout.EAST);

		jPathScroll.getViewport().add(jPath, null);
	
		jBtExport.addActionListener
		(
			new java.awt.event.ActionListener()
			{
				public
				void actionPerformed(ActionEvent e)
				{
					jBtExport_actionPerformed(e);
				}
			}
		);


	// The tree scroll pane is the left side. Its content is swapped by refreshTree.
	editorPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,JDOMJTreeScroll, modifInfoPanel);
	// A weight of 0 gives all extra width to the information side. The tree pane keeps its divider
	// position.
	editorPanel.setResizeWeight(0);
	editorPanel.setVisible(true);

	stateLabel = new JLabel(res.getString("LstateLoadWait"));
	statePanel = new JPanel();
	statePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
	statePanel.setLayout(stateLayout);

	statePanel.add(stateLabel);

	borderLayout5.setHgap(0);
	borderLayout5.setVgap(0);
	masterViewPanel.setLayout(borderLayout5);
	masterViewPanel.setSize(new Dimension(JetConfig.JDOMViewWidth, JetConfig.JDOMViewHeight));
	masterViewPanel.add(jPathPanel, BorderLayout.NORTH);
	masterViewPanel.add(editorPanel, BorderLayout.CENTER);
	masterViewPanel.add(statePanel, BorderLayout.SOUTH);
	masterViewPanel.setVisible(true);


	JDOMViewLayout.setVgap(0);
	JDOMViewLayout.setHgap(0);
	this.setLayout(JDOMViewLayout);  //setLayoutManager
	this.setBackground(Color.black);
	this.add(masterViewPanel);
	this.setVisible(true);
	} //end of initialize

void
setTreeView(JDOMJTree newTreeView)
{
	treeView = newTreeView;
}

JTree
getTreeView()
{
	return treeView;
}

public 
void setPathVisible(boolean newPathVisible)
{
	pathVisible = newPathVisible;
	// Only the text scroll area is hidden. The XPath label and filter panel stay visible.
	jPathScroll.setVisible(pathVisible);
	revalidate();
}

public 
boolean isPathVisible()
{
	return pathVisible;
}


public 
String getFilter()
{
	return filter;
}

/**
 * Empty or "no filter" text, after trimming and ignoring case, removes the filter.
 */
public
void setFilter(String newFilter)
{
	filter = newFilter.trim();
	if (filter.length() == 0 || filter.equalsIgnoreCase("no filter")) filter = null;
	refreshTree();
}

void jFilterField_actionPerformed(ActionEvent e)
{
	setFilter(jFilterField.getSelectedItem().toString());
}

/**
 * Expands n and every descendant.
 */
void Expand(DefaultMutableTreeNode n)
{
	Enumeration en = n.depthFirstEnumeration();
	while (en.hasMoreElements())
		treeView.expandPath(new TreePath(((DefaultMutableTreeNode)en.nextElement()).getPath()));
}

public
void setAutoExpand(boolean newAutoExpand)
{
	autoExpand = newAutoExpand;
}

public
boolean isAutoExpand()
{
	return autoExpand;
}

public 
void setSimplify(boolean newSimplify)
{
	// The tree is rebuilt only when the value actually changes.
	if (simplify != newSimplify) 
	{	
		simplify = newSimplify;
		refreshTree();
	}
}

public 
boolean isSimplify()
{
	return simplify;
}

public
void setFilterVisible(boolean newFilterVisible)
{
	filterVisible = newFilterVisible;
	// Hides the whole bottom strip: Save, Modif, Export and the filter combo.
	jFilterPanel.setVisible(filterVisible);
	revalidate();
}

public 
boolean isFilterVisible()
{
	return filterVisible;
}

public
void addTab(String def, JComponent tab)
{
	// Component 0 is the master view panel added in initGUI.
	Component c = this.getComponent(0);

	if (c instanceof JTabbedPane) { JTabbedPane t = (JTabbedPane)c; t.addTab(def, tab); t.setSelectedComponent(tab); this.repaint(); }
	else {
	JTabbedPane t = new JTabbedPane(SwingConstants.BOTTOM);
	t.setFont(this.getFont());
	this.remove(c);
	t.addTab("View", c);
	t.addTab(def, tab);
	this.add(BorderLayout.CENTER, t);
	t.setSelectedComponent(tab);
	this.repaint();
}
}





/** returns the maximal number alternative nodes displayed during a simplification of the tree
  */
public
int getNumberOfAlternatives()
{
	return numberOfAlternatives;
}

/** Sets the maximal developped number of alternative nodes
  */
public 
void setNumberOfAlternatives(int newNumberOfAlternatives)
{
	numberOfAlternatives = newNumberOfAlternatives;
}





void jBtExport_actionPerformed(ActionEvent e)
{
	DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();

	if (node == null) return;

	JDOMNode n = (JDOMNode)node.getUserObject();
	// Prints the selected subtree as XML on standard output; an attribute prints its value.
	Object o = n.getJDOMObject();
	XMLOutputter outputter = new XMLOutputter();
	System.out.println(o instanceof Document ? outputter.outputString((Document)o)
		: o instanceof Attribute ? ((Attribute)o).getValue() : outputter.outputString(java.util.Collections.singletonList(o)));
} //end of jBtExport_actionPerformed()

void jBtModif_actionPerformed(ActionEvent e)
{
	// Nothing happens without a selected node.
	DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();

	if (node == null) return;

	JDOMNode n = (JDOMNode)node.getUserObject();
	// Writes the text area into a text, CDATA, comment or attribute node; elements are unchanged.
	Object o = n.getJDOMObject();
	if (o instanceof Text) ((Text)o).setText(jPath.getText());
	else if (o instanceof Comment) ((Comment)o).setText(jPath.getText());
	else if (o instanceof Attribute) ((Attribute)o).setValue(jPath.getText());

	// Modif clears the text area, rebuilds the tree view and hands over to Save.
	jBtModif.setEnabled(false);
	jPath.setText("");

	refreshTree();

	jBtSave.setEnabled(true);
} //end of jBtModif_actionPerformed()

void jBtSave_actionPerformed(ActionEvent e)
{
	// Writes the document back to the file it was read from, the DOCTYPE that showStream turned
	// into a comment as a DOCTYPE again.
	try (java.io.OutputStream os = new java.io.FileOutputStream(file)) {
		os.write(new XMLOutputter().outputString(tree).replaceFirst("<!-- (!DOCTYPE[^>]*) -->", "<$1>").getBytes("UTF-8"));
	}
	catch (Exception exc) { jPath.setText(exc.getMessage()); exc.printStackTrace(); }
	jBtSave.setEnabled(false);
} //end of jBtSave_actionPerformed

/**     
  * Adds a tree listener to view<BR>       
  * @param l A tree listener
  * @see net.dortaria.common.jdom.jet.event.JDOMTreeListener       
  *             
  */
public
void addXMLTreeListener(JDOMTreeListener l)
{
	// Listeners are kept under the JDOMTreeListener class key, and removal uses the same key.
	idListenerList.add(JDOMTreeListener.class, l);
}

/**     
  * removes a tree listener <BR>       
  * @param l A tree listener
  * @see net.dortaria.common.jdom.jet.event.JDOMTreeListener        
  *             
  */
public
void removeXMLTreeListener(JDOMTreeListener l)
{
	idListenerList.remove(JDOMTreeListener.class, l);
}


/**
 * Shows the modification panel matching the type of the selected node
 * @param n the selected node
 */
protected 
void JDOMTreeElementSelected(JDOMNode n)
{

	Object[] listeners = idListenerList.getListenerList();
	// Pairs of class and listener; the last added is told first.
	for (int i = listeners.length-2; i >= 0; i -= 2)
		if (listeners[i] == JDOMTreeListener.class)
			((JDOMTreeListener)listeners[i+1]).JDOMJTreeChanged(new JDOMTreeEvent(treeView, JDOMTreeEvent.ELEMENT_SELECTED, n));


	// Attributes fill the attribute panel from the selected attribute's name and value. The type
	// field always shows the CDATA type constant.
	if (n.getJDOMObject() instanceof Attribute) {
		Attribute a = (Attribute)n.getJDOMObject();
		attributeModificationPanel.setAttributeName(a.getName());
		attributeModificationPanel.setAttributeType(Integer.toString(Attribute.CDATA_TYPE));
		attributeModificationPanel.setAttributeValue(a.getValue());

		attributeModificationPanel.repaint();
		// The card is shown before validate so the new card is laid out before it is painted.
		modificationLayout.show(modificationPanel, "attribute");
		modificationPanel.validate();
		modificationPanel.repaint();
		editorPanel.repaint();
	}
	else {
		// Elements and comments only switch cards. Their panels are not filled here.
		if (n.getJDOMObject() instanceof Element) {
			Element e = (Element)n.getJDOMObject();
			modificationLayout.show(modificationPanel, "element");
			modificationPanel.validate();
			modificationPanel.repaint();
			editorPanel.repaint();
		}
		else {
			if (n.getJDOMObject() instanceof Comment) {
				Comment c = (Comment)n.getJDOMObject();
				modificationLayout.show(modificationPanel, "comment");
				modificationPanel.validate();
				modificationPanel.repaint();
				editorPanel.repaint();
			}
		else {
			modificationLayout.show(modificationPanel, "default");
			modificationPanel.validate();
			modificationPanel.repaint();
			editorPanel.repaint();
		}
		}
	}

}


}
