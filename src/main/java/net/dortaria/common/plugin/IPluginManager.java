package net.dortaria.common.plugin;

/**
 * Plugin Manager interface Register, unregister, init, start, stop, restart plugins
 *
 */

public interface IPluginManager {
					/**
					 * register a plugin (a new plugin can be registered after some other started and only the ones which
					 * need it as dependencie will notice it then)
					 * @param plugin Plugin the plugin
					 */
					public void pluginRegister (IPlugin plugin);
					/**
					 * unregister a plugin (it will be automatically stoped and unitialized if needed) and won't be noticed by others plugins
					 * @param plugin Plugin the plugin
					 */
					public void pluginUnregister (IPlugin plugin);
					/**
					 * initialize a plugin
					 * @param plugin Plugin the plugin
					 */
					public void pluginInit (IPlugin plugin);
					/**
					 * start a plugin
					 * @param plugin Plugin the plugin
					 */
					public void pluginStart (IPlugin plugin);
					/**
					 * stop a plugin
					 * @param plugin Plugin plugin the plugin
					 */
					public void pluginStop (IPlugin plugin);
					/**
					 * restart a plugin (eq plugin stop and plugin start)
					 * @param plugin Plugin the plugin
					 */
					public void pluginRestart (IPlugin plugin);
					/**
					 * initialize all plugins registered (the order is more or less random or ... must be !)
					 */
					public void pluginAllInit ();
					/**
					 * start all plugins registered (the order is more or less random or ... must be !)
					 */
					public void pluginAllStart ();
					/**
					 * stop all plugins registered (the order is more or less random or ... must be !)
					 */
					public void pluginAllStop ();
					/**
					 * restart all plugins registered (the order is more or less random or ... must be !)
					 */
					public void pluginAllRestart ();

}
