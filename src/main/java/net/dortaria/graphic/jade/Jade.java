package net.dortaria.graphic.jade;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Locale;
import javax.media.j3d.VirtualUniverse;

import net.dortaria.graphic.jade.manager.JadeBehaviorManager;
import net.dortaria.graphic.jade.manager.JadeCanvasManager;
import net.dortaria.graphic.jade.manager.JadeContextManager;
import net.dortaria.graphic.jade.manager.JadeObserverManager;
import net.dortaria.graphic.jade.manager.JadeSceneManager;
import net.dortaria.graphic.jade.manager.JadeViewPointManager;
import net.dortaria.graphic.jade.manager.JadeVisualizationManager;
import net.dortaria.graphic.jade.scene.IJadeScene;
import net.dortaria.graphic.jade.scene.JadeScene;

/**
 * Jade Class
 * 					-- gestionnaire général d'une application Jade
 *
 */
public class Jade
{
	// version
	private static final String	VERSION = "0.8";
	private static final int 	BUILD = 20060612;
	public String getVersion()
	{
		return VERSION;
	}
	public int getBuild()
	{
		return BUILD;
	}
	
	// managers
	protected JadeBehaviorManager		behaviorManager = new JadeBehaviorManager();
	protected JadeCanvasManager			canvasManager = new JadeCanvasManager();	
	protected JadeContextManager		contextManager = new JadeContextManager();
	protected JadeObserverManager		observerManager = new JadeObserverManager();
	protected JadeViewPointManager		viewPointManager = new JadeViewPointManager();
	protected JadeVisualizationManager	visualizationManager = new JadeVisualizationManager();
	/**
	 * Created in the constructor. Every scene getter and addScene/removeScene depends on it being
	 * set there.
	 */
	protected JadeSceneManager			sceneManager = null;
	
	// j3d settings
	protected GraphicsConfiguration 	graphicsConfig = SimpleUniverse.getPreferredConfiguration();
	protected VirtualUniverse 			universe;
	protected Locale 					locale;
	
	/**
	 * The root for all scene objects.
	 */
	protected BranchGroup sceneRoot = null;
	
	// getters and setters
	// ----------------------
	/**
	 * getCanvasManager
	 * 					-- retourne le gestionnaire de canevas
	 * @return JadeCanvasManager le gestionnaire de canevas
	 */
	public JadeCanvasManager getCanvasManager()
	{
		return this.canvasManager;
	}
	/**
	 * getUniverse
	 * 					-- retourne l'univers du Jade
	 * @return VirtualUniverse l'univers du Jade
	 */
	public VirtualUniverse getUniverse()
	{
		return this.universe;
	}
	/**
	 * getLocale
	 * 					-- retourne la locale du Jade
	 * @return Locale la locale courante
	 */
	public Locale getLocale()
	{
		return this.locale;
	}
	/**
	 * getBehavior
	 * 					-- retourne le comportement d'index donné
	 * @param int behaviorIndex l'index du comportement
	 * @return JadeBehavior le comportement d'index donné
	 */
	public JadeBehavior getBehavior( int behaviorIndex )
	{
		// The cast assumes the manager holds only JadeBehavior objects.
		return (JadeBehavior)this.behaviorManager.elementAt( behaviorIndex );
	}
	/**
	 * getBehavior
	 * 					-- retourne le comportement de nom donné
	 * @param String behaviorName le nom du comportement
	 * @return JadeBehavior le comportement de nom donné
	 */
	public JadeBehavior getBehavior( String behaviorName )
	{
		JadeBehavior jb = null;
		// Linear scan in which the first name match wins, so duplicate names need the (name, idn)
		// overload. A null name never matches and gives null.
		for( int i = 0; i < this.behaviorManager.size(); i++ )
		{
			jb = (JadeBehavior)this.behaviorManager.get (i );
			if( jb.getName().equals( behaviorName ) )
				return jb;
		}
		return null;
	}
	/**
	 * getBehavior
	 * 					-- retourne le comportement de nom et d'IdN donné
	 * @param String ids le nom du comportement
	 * @param int idn l'idn du comportement
	 * @return JadeBehavior le comportement de nom et d'IdN donné
	 */
	public JadeBehavior getBehavior( String ids, int idn )
	{
		return this.behaviorManager.getJadeBehavior( ids, idn );
	}
	/**
	 * getCanvas
	 * 					-- retourne le canevas d'index donné
	 * @param int canvasIndex l'index du canevas
	 * @return JadeCanvas le canevas d'index donné
	 */
	public JadeCanvas getCanvas( int canvasIndex )
	{
		return (JadeCanvas)this.canvasManager.elementAt( canvasIndex );
	}
	/**
	 * getCanvas
	 * 					-- retourne le canevas de nom donné
	 * @param String canvasName le nom du canevas
	 * @return JadeCanvas le canevas de nom donné
	 */
	public JadeCanvas getCanvas( String canvasName )
	{
		JadeCanvas jc = null;
		for( int i = 0; i < this.canvasManager.size(); i++ )
		{
			// Same lookup rule as getBehavior(String): first match by name, null if none.
			jc = (JadeCanvas)this.canvasManager.get( i );
			if( jc.getName().equals( canvasName ) )
				return jc;
		}
		return null;
	}
	/**
	 * getCanvas
	 * 					-- retourne le canevas de nom et d'IdN donné
	 * @param String ids le nom du canevas
	 * @param int idn l'idn du canevas
	 * @return JadeCanvas le canevas de nom et d'IdN donné
	 */
	public JadeCanvas getCanvas( String ids, int idn )
	{
		return this.canvasManager.getJadeCanvas( ids, idn );
	}
	/**
	 * getContext
	 * 					-- retourne le contexte d'index donné
	 * @param int contextIndex l'index du contexte
	 * @return JadeContext le contexte d'index donné
	 */
	public JadeContext getContext( int contextIndex )
	{
		return (JadeContext)this.contextManager.elementAt( contextIndex );
	}
	/**
	 * getContext
	 * 					-- retourne le contexte de nom donné
	 * @param String contextName le nom du contexte
	 * @return JadeContext le contexte de nom donné
	 */
	public JadeContext getContext( String contextName )
	{
		JadeContext jc = null;
		for( int i = 0; i < this.contextManager.size(); i++ )
		{
			// Same lookup rule as getBehavior(String): first match by name, null if none.
			jc = (JadeContext)this.contextManager.get( i );
			if( jc.getName().equals( contextName ) )
				return jc;
		}
		return null;
	}
	/**
	 * getContext
	 * 					-- retourne le contexte de nom et d'IdN donné
	 * @param String ids le nom du contexte
	 * @param int idn l'idn du contexte
	 * @return JadeContext le contexte de nom et d'IdN donné
	 */
	public JadeContext getContext( String ids, int idn )
	{
		return this.contextManager.getJadeContext( ids, idn );
	}
	/**
	 * getObserver
	 * 					-- retourne le repère d'index donné
	 * @param int observerIndex l'index du repère
	 * @return JadeObserver le repère d'index donné
	 */
	public JadeObserver getObserver( int observerIndex )
	{
		return (JadeObserver)this.observerManager.elementAt( observerIndex );
	}
	/**
	 * getObserver
	 * 					-- retourne le repère de nom donné
	 * @param String observerName le nom du repère
	 * @return JadeObserver le repère de nom donné
	 */
	public JadeObserver getObserver( String observerName )
	{
		JadeObserver jo = null;
		for( int i = 0; i < this.observerManager.size(); i++ )
		{
			// Same lookup rule as getBehavior(String): first match by name, null if none.
			jo = (JadeObserver)this.observerManager.get( i );
			if( jo.getName().equals( observerName ))
				return jo;
		}
		return null;
	}
	/**
	 * getObserver
	 * 					-- retourne le repère de nom et d'IdN donné
	 * @param String ids le nom du repère
	 * @param int idn l'idn du repère
	 * @return JadeObserver le repère de nom et d'IdN donné
	 */
	public JadeObserver getObserver( String ids, int idn )
	{
		return this.observerManager.getJadeObserver( ids, idn );
	}
	/**
	 * getViewPoint
	 * 					-- retourne le point de vue d'index donné
	 * @param int viewPointIndex l'index du point de vue
	 * @return JadeViewPoint le point de vue d'index donné
	 */
	public JadeViewPoint getViewPoint( int viewPointIndex )
	{
		return (JadeViewPoint)this.viewPointManager.elementAt( viewPointIndex );
	}
	/**
	 * getViewPoint
	 * 					-- retourne le point de vue de nom donné
	 * @param String viewPointName le nom du point de vue
	 * @return JadeViewPoint le point de vue de nom donné
	 */
	public JadeViewPoint getViewPoint( String viewPointName )
	{
		JadeViewPoint jvp = null;
		for( int i = 0; i < this.viewPointManager.size(); i++ )
		{
			// Same lookup rule as getBehavior(String): first match by name, null if none.
			jvp = (JadeViewPoint)this.viewPointManager.get( i );
			if( jvp.getName().equals( viewPointName ) )
				return jvp;
		}
		return null;
	}
	/**
	 * getViewPoint
	 * 					-- retourne le point de vue de nom et d'IdN donné
	 * @param String ids le nom du point de vue
	 * @param int idn l'idn du point de vue
	 * @return JadeViewPoint le point de vue de nom et d'IdN donné
	 */
	public JadeViewPoint getViewPoint( String ids, int idn )
	{
		return this.viewPointManager.getJadeViewPoint( ids, idn );
	}
	/**
	 * getViewPoints
	 * 					-- retourne le gestionnaire de point de vue
	 * @return JadeViewPointManager le gestionnaire de point de vue courant
	 */
	public JadeViewPointManager getViewPoints()
	{
		return this.viewPointManager;
	}
	/**
	 * getVisualization
	 * 					-- retourne la visualisation d'index donné
	 * @param int visualizationIndex l'index de la visualisation
	 * @return JadeVisualization la visualisation d'index donné
	 */
	public JadeVisualization getVisualization( int visualizationIndex )
	{
		return (JadeVisualization)this.visualizationManager.elementAt (visualizationIndex );
	}
	/**
	 * getJadeVisualization
	 * 					-- retourne la visualisation de nom donné
	 * @param String visualizationName le nom de la visualisation
	 * @return JadeVisualization la visualisation de nom donné
	 */
	public JadeVisualization getJadeVisualization( String visualizationName )
	{
		JadeVisualization jv = null;
		for( int i = 0; i < this.visualizationManager.size(); i++ )
		{
			// Same lookup rule as getBehavior(String): first match by name, null if none.
			jv = (JadeVisualization)this.visualizationManager.get( i );
			if( jv.getName().equals( visualizationName ) )
				return jv;
		}
		return null;
	}
	/**
	 * getVisualization
	 * 					-- retourne la visualisation de nom et d'IdN donné
	 * @param String ids le nom de la visualisation
	 * @param int idn l'idn de la visualisation
	 * @return JadeVisualization la visualisation de nom et d'IdN donné
	 */
	public JadeVisualization getVisualization( String ids, int idn )
	{
		return this.visualizationManager.getJadeVisualization( ids, idn );
	}
	/**
	 * getSceneRoot
	 * 					-- retourne le noeud racine de toutes les scènes j3D du Jade
	 * @return BranchGroup le noeud racine de toutes les scènes j3D du Jade
	 */
	public BranchGroup getSceneRoot()
	{
		return this.sceneRoot;
	}
	/**
	 * getScene
	 * 					-- retourne la scène Jade d'index donné
	 * @param int sceneIndex l'index de la scène
	 * @return JadeScene la scène Jade d'index donné
	 */
	public JadeScene getScene( int sceneIndex )
	{
		return (JadeScene)this.sceneManager.elementAt( sceneIndex );
	}
	/**
	 * getScene
	 * 					-- retourne la scène Jade de nom donné
	 * @param String sceneName le nom de la scène
	 * @return JadeScene la scène Jade de nom donné
	 */
	public JadeScene getScene( String sceneName )
	{
		JadeScene js = null;
		for( int i = 0; i < this.sceneManager.size(); i++ )
		{
			// Same lookup rule as getBehavior(String): first match by name, null if none.
			js = (JadeScene)this.sceneManager.get( i );
			if( js.getName().equals( sceneName ) )
				return js;
		}
		return null;
	}
	/**
	 * getScene
	 * 					-- retourne la scène Jade de nom et d'IdN donné
	 * @param String ids le nom de la scène
	 * @param int idn l'idn de la scène
	 * @return JadeScene la scène Jade de nom et d'IdN donné
	 */
	public JadeScene getScene( String ids, int idn )
	{
		return this.sceneManager.getJadeScene( ids, idn );
	}
	/**
	 * getScenes
	 * 					-- retourne le gestionnaire de scènes Jade
	 * @return JadeSceneManager le gestionnaire de scènes Jade
	 */
	public JadeSceneManager getScenes()
	{
		return this.sceneManager;
	}
	
	// public methods
	// ----------------------
	/**
	 * bindScene
	 * 					-- lie le graphe de scène au gestionnaire j3D
	 */
	public void bindScene()
	{
		// Call this once. Once the root has the locale as its parent, Java 3D rejects a second
		// addBranchGraph of the same root.
		this.locale.addBranchGraph( this.sceneRoot );
		if( !this.sceneRoot.isLive() && !this.sceneRoot.isCompiled() )
			this.sceneRoot.compile();
	}
	
	public void attachVisualization( JadeVisualization v )
	{
		// Compiling must come before attaching, because Java 3D refuses to compile a graph that is
		// already live.
		v.compile();
		this.locale.addBranchGraph( v );
	}
	
	/**
	 * addScene
	 * 					-- ajoute la scène donnée au graphe de scène
	 * @param Group newScene la nouvelle scène à ajouter
	 */
	public void addScene( Group newScene )
	{
		// Adds the child directly, with no live or compiled check. It is meant for building the
		// graph before bindScene.
		this.sceneRoot.addChild( newScene );
	}
	/**
	 * addScene
	 * 					-- ajoute la scène donnée au graphe de scène
	 * @param BranchGroup newScene la nouvelle scène à ajouter
	 */
	public void addScene( BranchGroup newScene )
	{
		this.sceneRoot.addChild( newScene );
	}
	/**
	 * addScene
	 * 					-- ajoute une la scène donnée au gestionnaire de scène et l'ajoute au graphe de scène
	 * @param IJadeScene scene la nouvelle scène à ajouter
	 */
	public void addScene( IJadeScene scene )
	{
		// The manager is updated first. The scene graph changes only if the manager accepted the
		// scene, so a refused scene leaves the graph as it was.
		boolean success = this.sceneManager.add( scene );
		if( success )
		{
			// A live or compiled root is detached before the child is added, then given back to
			// the locale. It is not compiled: a compiled root refuses to remove a scene's Switch.
			if( this.sceneRoot.isLive() || this.sceneRoot.isCompiled() )
			{
				this.sceneRoot.detach();
				this.sceneRoot.addChild( scene.getRoot() );
				this.locale.addBranchGraph( this.sceneRoot );
			}
			else
				this.sceneRoot.addChild( scene.getRoot() );
		}
	}
	/**
	 * removeScene
	 * 					-- retire la scène donnée du gestionnaire de scène et le supprime de la branche de scène
	 * @param IJadeScene scene la scène à retirer
	 */
	public void removeScene( IJadeScene scene )
	{
		// Mirror of addScene: the graph is changed only when the manager actually removed the
		// scene.
		boolean success = this.sceneManager.remove( scene );
		if( success )
		{
			if( this.sceneRoot.isLive() || this.sceneRoot.isCompiled() )
			{
				this.sceneRoot.detach();
				this.sceneRoot.removeChild(scene.getRoot());
				this.locale.addBranchGraph( this.sceneRoot );
			}
			else
				this.sceneRoot.removeChild( scene.getRoot() );
		}
	}
	/**
	 * addBehavior
	 * 					-- ajoute le comportemement JadeBehavior donné
	 * @param JadeBehavior b comportemement JadeBehavior à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addBehavior( JadeBehavior b )
	{
		// The idn is counted per name and set before add, so it stays assigned even when add
		// returns false.
		b.setIdn( this.behaviorManager.getNextIdN( b.getName() ) );
		return this.behaviorManager.add( b );
	}
	/**
	 * addCanvas
	 * 					-- crée et ajoute un canevas JadeCanvas de nom donné
	 * @param String ids le nom du canevas à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addCanvas( String ids )
	{
		// The new canvas gets the next idn for its name and the Jade's graphics configuration;
		// JadeCanvas refuses setIdn, so this idn is final.
		return this.canvasManager.add( 
			new JadeCanvas( 
				ids, 
				this.canvasManager.getNextIdN( ids ),
				this.graphicsConfig ) );
	}
	/**
	 * addCanvas
	 * 					-- ajoute le canevas JadeCanvas donné
	 * @param JadeCanvas canvas canevas JadeCanvas à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addCanvas( JadeCanvas canvas )
	{
		// The canvas keeps the idn it was built with and is not renumbered, unlike addBehavior.
		return this.canvasManager.add( canvas );
	}
	/**
	 * addContext
	 * 					-- crée et ajoute un contexte JadeContext de nom donné
	 * @param String ids le nom du contexte à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addContext( String ids )
	{
		// The idn is fixed at construction from the manager's next value for this name, since
		// JadeContext refuses setIdn.
		return this.contextManager.add( 
			new JadeContext( ids, this.contextManager.getNextIdN( ids ) ) );
	}
	/**
	 * addContext
	 * 					-- ajoute le context JadeContext donné
	 * @param JadeContext context contexte JadeContext à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addContext( JadeContext context )
	{
		return this.contextManager.add( context );
	}
	/**
	 * addObserver
	 * 					-- crée et ajoute un repère JadeObserver de nom donné
	 * @param String ids le nom du repère à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addObserver( String ids )
	{
		// The idn is taken from the manager's next value for this name.
		return this.observerManager.add( 
			new JadeObserver( ids, this.observerManager.getNextIdN( ids ) ) );
	}
	/**
	 * addObserver
	 * 					-- ajoute le repère JadeObserver donné
	 * @param JadeObserver observer repère JadeObserver à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addObserver( JadeObserver observer )
	{
		return this.observerManager.add( observer );
	}
	/**
	 * addViewPoint
	 * 					-- crée et ajoute un point de vue JadeViewPoint de nom donné
	 * @param String ids le nom du point de vue à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addViewPoint( String ids )
	{
		// The idn is taken from the manager's next value for this name.
		return this.viewPointManager.add( 
			new JadeViewPoint( ids, this.viewPointManager.getNextIdN( ids ) ) );
	}
	/**
	 * addViewPoint
	 * 					-- ajoute le point de vue JadeViewPoint donné
	 * @param JadeViewPoint viewPoint point de vue JadeViewPoint à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addViewPoint( JadeViewPoint viewPoint )
	{
		return this.viewPointManager.add( viewPoint );
	}
	/**
	 * addVisualization
	 * 					-- crée et ajoute une visualisation JadeVisualization de nom donné
	 * @param String ids le nom de la visualisation à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addVisualization( String ids )
	{
		// The idn is taken from the manager's next value for this name.
		return this.visualizationManager.add(
			new JadeVisualization( ids, this.visualizationManager.getNextIdN( ids ) ) );
	}
	/**
	 * addVisualization
	 * 					-- ajoute la visualisation JadeVisualization donnée
	 * @param JadeVisualization visualization visualisation JadeVisualization à ajouter
	 * @return boolean true si l'ajout s'est effectué, false sinon
	 */
	public boolean addVisualization( JadeVisualization visualization )
	{
		return this.visualizationManager.add(visualization );
	}

	// construction
	// ------------------
	/**
	 * Jade
	 * 					-- constructeur par défaut
	 */
	public Jade()
	{
		this.sceneManager = new JadeSceneManager();
		// Order matters: the locale needs the universe, and the root must exist before any
		// addScene or bindScene.
		this.universe = new VirtualUniverse();
		this.locale = new Locale( this.universe );
		this.sceneRoot = new BranchGroup();
		this.sceneRoot.setPickable( true );
		this.sceneRoot.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
		this.sceneRoot.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
		this.sceneRoot.setCapability( BranchGroup.ALLOW_DETACH );
	}
}
