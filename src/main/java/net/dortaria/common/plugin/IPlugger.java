package net.dortaria.common.plugin;

/**
 * Interface of a Plugger Use a Plugger to know he current extension points
 */

public interface IPlugger
{
  /**
   * Retrieve an extension point
   *
   * @param id key of requested extension point
   * @return an Object, the extension point requested or null
   */
  public Object getExensionPoint(String id);

  /**
   * Retrieve extension point keys
   *
   * @return an array with extension point keys
   */
  public String[] getExtensionPointKeys();

  /**
   * add an extension point
   *
   * @param id  key
   * @param ext extension point
   * @return true if everything is ok, false otherwise
   */
  public boolean addExtensionPoint(String id, Object ext);
}
