package net.dortaria.common.plugin;

/**
 * Dortaria plugin interface (contains one or more objects) with contract (init/start)
 */

public interface IPlugin
{
  /**
   * Plugin state "Initialized" (see getPluginState())
   */
  public static final int PLUGIN_INITIALIZED = 1;
  /**
   * Plugin state "Started" (see getPluginState())
   */
  public static final int PLUGIN_STARTED = 2;

  /**
   * Initialize the plugin (this plugin register itself to the Plugger)
   *
   * @param plugger a Plugger
   * @return true if everything is ok, false otherwise
   * @throws Exception an exception raised maybe during initialization
   */
  public boolean pluginInit(IPlugger plugger) throws Exception;

  /**
   * Start the plugin
   *
   * @return true if everything is ok, false otherwise
   */
  public boolean pluginStart();

  /**
   * Stop the plugin
   *
   * @return true if everything is ok, false otherwise
   */
  public boolean pluginStop();

  /**
   * Retrieve the plugin name
   *
   * @return a String which is the plugin name; unique key for the Plugin Manager and for the Plugins
   */
  public String getName();

  /**
   * Get dependencies names (Plugins which must be initialized and/or started before this one)
   *
   * @return the list (an array) of plugins dependancies names; null if no dependencies
   */
  public String[] getDependencies();

  /**
   * getPluginState
   *
   * @return The plugin current state (Initialized or Started)
   */
  public int getPluginState();

  /**
   * Vérifie si ce plugin est initialisé.
   *
   * @return true si le plugin est initialisé, false sinon.
   */
  public boolean isPluginInitialized();

  /**
   * Vérifie si ce plugin est démarré.
   *
   * @return true si le plugin est démarré, false sinon.
   */
  public boolean isPluginStarted();
}
