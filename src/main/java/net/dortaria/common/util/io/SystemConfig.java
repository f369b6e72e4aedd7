package net.dortaria.common.util.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Collects all static information about the running environment.
 *
 * <p>
 *  Gives file and path used at default or known by default.
 * </p>
 */
public class SystemConfig {
  /**
   * The same file name is looked up under ressource/config in the working directory and under
   * ~/.dortaria in the user home.
   */
  private static String       propertiesFile = "dortaria.properties";
  private static File         configFile     = null;

  /**
   * properties configuration for system
   */
  public static PropertiesConfiguration  systemProperties;
  /**
   * properties configuration for user
   */
  public static PropertiesConfiguration  userProperties;

  /**
   * These are the keys initProperties fills when absent. It also sets dortaria.classpath, which
   * is not listed here.
   */
  public static final String[] KEYS = {"dortaria.home",
                                          "dortaria.lastdir",
                                          "dortaria.lastfile",
                                          "dortaria.locale",
                                          "dortaria.jre",
                                          "dortaria.resource",
                                          "dortaria.icon",
                                          "dortaria.dgn",
                                          "dortaria.log",
                                          "dortaria.camera",
                                          "dortaria.controlpoint",
                                          "dortaria.data",
                                          "dortaria.model",
                                          "dortaria.photograph",
                                          "dortaria.result",
                                          "dortaria.xml",
                                          "dortaria.xmldescription",
                                          "dortaria.user",
                                          "dortaria.user.id",
                                          "dortaria.user.home",
                                          "dortaria.user.camera",
                                          "dortaria.user.controlpoint",
                                          "dortaria.user.data",
                                          "dortaria.user.model",
                                          "dortaria.user.photograph",
                                          "dortaria.user.result",
                                          "dortaria.user.xml",
                                          "dortaria.user.xmldescription",
                                          "dortaria.user.model.home",
                                          "dortaria.model.current",
                                          "dortaria.model.current.home",
                                          "dortaria.server.ip",
                                          "dortaria.server.dns",
                                          "dortaria.server.port",
                                          "dortaria.server.base",
                                          "dortaria.server.icon",
                                          "dortaria.server.webapp"
                                         };
  private static boolean      isInitialized  = false;


  private static boolean forcedHome = false;


  private static String os;
  private static final String LINUX   = "Linux";
  private static final String WINDOWS = "Windows";
  private static final String SOLARIS = "Solaris";
  private static final String MAC     = "Macintosh";

  public static final String CAMERA       = "camera";
  public static final String CONTROL_POINT = "controlpoint";
  public static final String DATA         = "data";
  public static final String DGN          = "dgn";
  public static final String ICON         = "icon";
  public static final String MODEL        = "model";
  public static final String PHOTOGRAPH   = "photograph";
  public static final String RESOURCE     = "ressource";
  public static final String RESULT       = "result";
  public static final String USER         = "user";


  private static String       servletWebApp  = null;
  private static String       webAppURL = null;





  /**
   * L'état de l'initialisation
   * @return L'état de l'initialisation de la classe
   */
  public static boolean isInitialized() {
    return isInitialized;
  }

  /**
   * transforme un URI en path
   *
   * @param path URI
   * @return absolute path
   */
  public static String getAbsolutePath(String path){
    return PathUtil.URIToPath(getAbsoluteURI(path));
  }

  /**
   * Gives a path string from a property value
   *
   * @param key part of the dortaria configuration
   * @return path string
   */
  public static String getPathFromProperty(String key){
    // This returns a path even when the stored value is a URI string.
    return PathUtil.URIToPath(PathUtil.pathToURI((String)getProperty(key)));
  }

  /**
   * Gives a path string from an uri
   *
   * @param uriStr uri string
   * @return path string
   */
  public static String getPathFromURI(String uriStr){
    return PathUtil.URIToPath(PathUtil.pathToURI(uriStr));
  }

  public static String getSystemPath(String path){
      return PathUtil.getSystemPath(path);
  }

    /**
   * résout le path par rapport à la racine de la configuration
   * si le path représente une ressource sur INTERNET alors renvoie une URI sur internet
   *
   * @param path path to resolve
   * @return absolute URI
   */
  public static URI getAbsoluteURI(String path) {
    // Relative paths are resolved against dortaria.user.home, which defaults to home + "data/".
    return PathUtil.getAbsoluteURI(path, (String)getProperty("dortaria.user.home"));
    }

  /**
   * retourne vrai si l'URI est internet
   *
   * @param url URI
   * @return Is Absolute
   */
  public static boolean isAbsoluteURL(String url){
    return PathUtil.isAbsoluteURL(url);
  }

  /**
   * vérifie si le path est absolu
   *
   * @param path PATH
   * @return ABSOLUTE
   */
  public static boolean isAbsolutePath(String path){
      return PathUtil.isAbsolutePath(path);
  }




  public static String getServletWebApp(){
      return servletWebApp;
  }

  public static String getWebAppURL(){
      if(systemProperties.getProperty("dortaria.server.port")!=null)
          return "http://"+systemProperties.getProperty("dortaria.server.dns")+":"+systemProperties.getProperty("dortaria.server.port")+"/"+servletWebApp;
      else
          return "http://"+systemProperties.getProperty("dortaria.server.dns")+"/"+servletWebApp;

  }

    /**
     * set an user property using the property key
     *
     * @param key property key
     * @param value property value
     */
    public static void setProperty(String key, Object value) {
        // This writes to the user layer only, where getProperty finds it ahead of the system
        // value. setDefault() and a later init() replace userProperties, which drops these
        // changes.
        userProperties.setProperty(key, value);

  }
    /**
   * Gives a property value.
   *
   * <p>
   * The user properties are looked up first, then the system properties.
   * </p>
   *
   * @param key property key
   * @return the value
   */
  public static Object getProperty(String key) {
    // This returns null when neither layer has the key. Before init(), systemProperties is null
    // and this lookup throws.
    if ((userProperties!=null) && (userProperties.getProperty(key)!=null))
        return userProperties.getProperty(key);
    else
        return systemProperties.getProperty(key);
  }

  /**
   * This returns "" when the key is missing, when the value is not a single String (several values
   * come back as a list), or when the system lookup throws, for example before init().
   */
  public static String getPathProperty(String key) {
    String result="";
        Object tmp=null;
        if ((userProperties!=null) && (userProperties.getProperty(key)!=null))
        tmp= userProperties.getProperty(key);
    else
        try{tmp= systemProperties.getProperty(key);
        }catch (Exception e){}
        if (tmp instanceof String)
            result=PathUtil.URIToPath((String) tmp).toString();
        return result;
  }

  /**
   * Get the system config and returns it as a properties converting all configuration
   * properties into java.util.Properties type.
   *
   * <p>
   * It converts all configuration properties into java.util.Properties type.
   * Requires SystemConfig to be initialised.
   * </p>
   *
   * @return the system configuration as a properties system
   */
  public static Properties getProperties() {
    // Only the system layer is copied, so user overrides are not included. Values go through
    // toString(), so a list value becomes its list text.
    Properties tmp = new Properties();
    Iterator   iter = systemProperties.getKeys();
    String     key = null;

    while (iter.hasNext()) {
      key = (String) iter.next();
      tmp.setProperty(key, systemProperties.getProperty(key).toString());
    }

    return tmp;
  }

  /**
   * Checks if the minimum set of properties is given. 
   * If it is not given use the default property.
   *
   * @param properties the Configuration in which to insert the properties
   */
  public static void initProperties(Configuration properties) {
    // This adds a trailing slash so that concatenations like home + "jre/" form paths. For
    // example, "file:/opt/arp" becomes "file:/opt/arp/". The value written comes from getProperty,
    // so a user-level dortaria.home wins over the one in properties.
    if (properties.getProperty("dortaria.home") != null) {
      if(!((String)properties.getProperty("dortaria.home")).endsWith("/"))
      properties.setProperty("dortaria.home", getProperty("dortaria.home")+"/");
      else
       properties.setProperty("dortaria.home", getProperty("dortaria.home"));
    }

    // This reads the configuration key "classpath", not the JVM property java.class.path.
    if (properties.getProperty("dortaria.classpath") == null) {
      properties.setProperty("dortaria.classpath",
                             getProperty("classpath"));
    }

    if (properties.getProperty("dortaria.lastdir") == null) {
      properties.setProperty("dortaria.lastdir",
                             getProperty("dortaria.home"));
    }

    if (properties.getProperty("dortaria.lastfile") == null) {
      properties.setProperty("dortaria.lastfile",
                             getProperty("dortaria.home"));
    }

    if (properties.getProperty("dortaria.locale") == null) {
      properties.setProperty("dortaria.locale", "FR");
    }

    if (properties.getProperty("dortaria.jre") == null) {
      properties.setProperty("dortaria.jre",
                             getProperty("dortaria.home") + "jre/");
    }

    if (properties.getProperty("dortaria.resource") == null) {
      properties.setProperty("dortaria.resource",
                             getProperty("dortaria.home") + RESOURCE + "/");
    }

    if (properties.getProperty("dortaria.icon") == null) {
      properties.setProperty("dortaria.icon",
                             getProperty("dortaria.resource") + ICON + "/");
    }

    if (properties.getProperty("dortaria.dgn") == null) {
      properties.setProperty("dortaria.dgn",
                             getProperty("dortaria.resource") + DGN + "/");
    }

    if (properties.getProperty("dortaria.log") == null) {
      properties.setProperty("dortaria.log",
                             getProperty("dortaria.home") + "log" + "/");
    }

    if (properties.getProperty("dortaria.camera") == null) {
      properties.setProperty("dortaria.camera",
                             getProperty("dortaria.home") + "data" + "/" + CAMERA + "/");
    }

    if (properties.getProperty("dortaria.controlpoint") == null) {
      properties.setProperty("dortaria.controlpoint",
                             getProperty("dortaria.home") + "data" + "/" + "controlPoint/");
    }

    if (properties.getProperty("dortaria.data") == null) {
      properties.setProperty("dortaria.data",
                             getProperty("dortaria.home") + "data" + "/");
    }

    if (properties.getProperty("dortaria.model") == null) {
      properties.setProperty("dortaria.model",
                             getProperty("dortaria.home") + "data" + "/" + MODEL + "/");
    }

    if (properties.getProperty("dortaria.photograph") == null) {
      properties.setProperty("dortaria.photograph",
                             getProperty("dortaria.home") + "data" + "/" + PHOTOGRAPH + "/");
    }

    if (properties.getProperty("dortaria.result") == null) {
      properties.setProperty("dortaria.result",
                             getProperty("dortaria.home") + "data" + "/" +RESULT + "/");
    }

    if (properties.getProperty("dortaria.xml") == null) {
      properties.setProperty("dortaria.xml",
                             getProperty("dortaria.home") + "data" + "/" + "xml/");
    }

    if (properties.getProperty("dortaria.xmldescription") == null) {
      // This one is built from dortaria.result, not from home. With result "H/data/result/" it
      // becomes "H/data/result/data/xmlDescription/".
      properties.setProperty("dortaria.xmldescription",
                             getProperty("dortaria.result") + "data" + "/" + "xmlDescription/");
    }

    if (properties.getProperty("dortaria.user") == null) {
      properties.setProperty("dortaria.user",
                             getProperty("dortaria.home") + "user" + "/");
    }

    if (properties.getProperty("dortaria.user.id") == null) {
      properties.setProperty("dortaria.user.id","data");
    }

    if (properties.getProperty("dortaria.user.home") == null) {
      // By default the user home is the same folder as dortaria.data, home + "data/".
      properties.setProperty("dortaria.user.home",
                             getProperty("dortaria.home") + "data" + "/");
    }

    if (properties.getProperty("dortaria.user.camera") == null) {
      properties.setProperty("dortaria.user.camera",
                             getProperty("dortaria.user.home") + CAMERA +"/");
    }

    if (properties.getProperty("dortaria.user.controlpoint") == null) {
      properties.setProperty("dortaria.user.controlpoint",
                             getProperty("dortaria.user.home") + "controlPoint/");
    }

    if (properties.getProperty("dortaria.user.data") == null) {
      properties.setProperty("dortaria.user.data",
                             getProperty("dortaria.user.home") + "data" +"/");
    }

    if (properties.getProperty("dortaria.user.model") == null) {
      properties.setProperty("dortaria.user.model",
                             getProperty("dortaria.user.home") + "model" +"/");
    }

    if (properties.getProperty("dortaria.user.photograph") == null) {
      properties.setProperty("dortaria.user.photograph",
                             getProperty("dortaria.user.home") + "photograph" +"/");
    }

    if (properties.getProperty("dortaria.user.result") == null) {
      properties.setProperty("dortaria.user.result",
                             getProperty("dortaria.user.home") + "result" +"/");
    }

    if (properties.getProperty("dortaria.user.xml") == null) {
      properties.setProperty("dortaria.user.xml",
                             getProperty("dortaria.user.result") + "xml/");
    }

    if (properties.getProperty("dortaria.user.xmldescription") == null) {
      properties.setProperty("dortaria.user.xmldescription",
                             getProperty("dortaria.user.result") + "xmlDescription/");
    }







    if (properties.getProperty("dortaria.user.model.home") == null) {
      properties.setProperty("dortaria.user.model.home",
                             getProperty("dortaria.user.home") + "model" +"/");
    }

    if (properties.getProperty("dortaria.model.current") == null) {
      // The empty string means no current model is selected.
      properties.setProperty("dortaria.model.current",
                             "");
    }

    if (properties.getProperty("dortaria.model.current.home") == null) {
      properties.setProperty("dortaria.model.current.home",
                             getProperty("dortaria.user.model.home"));
    }
    if (properties.getProperty("dortaria.server.ip") == null) {
      properties.setProperty("dortaria.server.ip",
                             "127.0.0.1");
    }

    if (properties.getProperty("dortaria.server.dns") == null) {
      properties.setProperty("dortaria.server.dns",
                             "localhost");
    }

    if (properties.getProperty("dortaria.server.port") == null) {
      properties.setProperty("dortaria.server.port",
                             "1324");
    }

    if (properties.getProperty("dortaria.server.webapp") == null) {
      properties.setProperty("dortaria.server.webapp",
                             "dortaria");
    }

    // If base cannot be built, the exception skips icon too, and both keys stay unset.
    try {
        if (properties.getProperty("dortaria.server.base") == null) {
          properties.setProperty("dortaria.server.base",
                                 new URL("http://"+getProperty("dortaria.server.dns")+":"+getProperty("dortaria.server.port")+"/").toExternalForm());
        }

        if (properties.getProperty("dortaria.server.icon") == null) {
          properties.setProperty("dortaria.server.icon",
                                 new URL(getProperty("dortaria.server.base")+ICON).toExternalForm());
        }

        
    } catch (MalformedURLException ex) {
        System.err.println(ex.getMessage());
        ex.printStackTrace(System.err);
    }
  }

  /**
   * Initialize the settings for the system.
   *
   * <p>
   * With the location of a property file from the dortaria configuration
   * or from the user's home.
   * </p>
   */
  public static void init() {
    // Once initialised, later calls do nothing. Use setDefault() to force a reload.
    if (isInitialized) {
      return;
    }
    // The flag is already false here, but this also sets the JVM property
    // "dortaria.configInitialized" to "FALSE" while loading runs.
    setInitialized(false);

    // PropertiesConfiguration pour le système dortaria et pour l'utilisateur
    systemProperties = new PropertiesConfiguration();
    userProperties = new PropertiesConfiguration();

    //gagne le premier le home demandé forcé au lancement comme propriété systeme
    if((System.getProperty("dortaria.home") != null)&&(new File(System.getProperty("dortaria.home"))!=null)){
        // A home given with -Darpenteur.home takes priority. This branch returns early: no config
        // file is read, no user file is read or created, and userProperties stays empty.
        forcedHome=true;
        try {
            // The home is stored as a file URI, so the defaults built from it in initProperties
            // are URI strings too.
            systemProperties.setProperty("dortaria.home", new File(System.getProperty("dortaria.home")).toURL().toURI().toString());

        } catch (MalformedURLException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        } catch (URISyntaxException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);        }

    initProperties(systemProperties);
    servletWebApp = (String) getProperty("dortaria.server.webapp");
    setInitialized(true);
    return;
    }

    
    
    // get system dortaria properties configuration
    
    File dortariaConfigFile = new File(System.getProperty("user.dir") + File.separator + RESOURCE + File.separator + "config" + File.separator + propertiesFile);
    // The system file is <user.dir>/ressource/config/dortaria.properties. If it is missing, only
    // the defaults from initProperties apply.
    if (dortariaConfigFile.exists()) {
      try {
        systemProperties.load(dortariaConfigFile);

        System.out.println("SC init <"+dortariaConfigFile.getCanonicalFile()+">");
        // correction chemin avec le root courant
        Iterator       iter = systemProperties.getKeys();
        PropertiesConfiguration tmp = new PropertiesConfiguration();
        while (iter.hasNext()){
            String key= (String)iter.next();
            if(systemProperties.getProperty(key)!=null && isPathKey(key)) tmp.addProperty(key, getAbsoluteURI((String)systemProperties.getProperty(key))+"/");
        }
        iter = tmp.getKeys();
        while (iter.hasNext()){
            String key= (String)iter.next();
            systemProperties.setProperty(key, tmp.getProperty(key));
        }

      }
      catch (ConfigurationException ex) {
        System.err.println(ex.getMessage());
        ex.printStackTrace(System.err);
        setInitialized(false);
      }catch (Exception ex) {
        System.err.println(ex.getMessage());
        ex.printStackTrace(System.err);
        setInitialized(false);
      }
    }
    

    
    // get user dortaria properties configuration
    String userHome = System.getProperty("user.home");
    // The user file sits in ~/.dortaria and has the same file name as the system file.
    File userConfigDir = new File(userHome + File.separator + ".dortaria");
    File userConfigFile = new File(userHome + File.separator + ".dortaria" + File.separator + propertiesFile);
    if (userConfigFile.exists()) {
      try {
        userProperties.load(userConfigFile);
      }
      catch (ConfigurationException ex) {
        System.err.println(ex.getMessage());
        ex.printStackTrace(System.err);
      }
    }
    else{
        // Création du répertoire ~/.dortaria
        try{

            // On first run the directory and a file holding only two comment lines are created, so
            // userProperties stays empty for this run.
            userConfigDir.mkdirs();
            // Création du fichier ~/.dortaria/dortaria.properties
            userConfigFile.createNewFile();
             FileWriter fw = new FileWriter(userConfigFile);
             fw.write("# DORTARIA USER CONFIG FILE\n");
             fw.write("# Place here the properties for dortaria\n");
             fw.flush();
             fw.close();
        }catch(IOException ex) {
        System.err.println(ex.getMessage());
        ex.printStackTrace(System.err);
      }
    }

    
    // Mise à jour de la racine 
    if (systemProperties.getProperty("dortaria.home") == null) {
      systemProperties.setProperty("dortaria.home",
                                   "file://" + System.getProperty("user.dir").replace("\\","/") + "/");
    }

    // This runs after the user file is loaded. Because getProperty checks the user layer first,
    // user values feed the derived system defaults.
    initProperties(systemProperties);
    servletWebApp = (String) getProperty("dortaria.server.webapp");

    setInitialized(true);
  }

  /**
   * Sets the fact that the system been initialised or not.
   * 
   * @param ini indicates if the system is initlalised
   */
  private static void setInitialized(boolean ini) {
      // The flag is mirrored into the JVM property "dortaria.configInitialized" as "TRUE" or
      // "FALSE", so it can be read through System.getProperty.
      String init="FALSE" ;
      if(ini) init="TRUE";
    System.setProperty("dortaria.configInitialized",init);
    isInitialized=ini;
  }

  /**
   * Tells whether a key holds a path that is resolved against the current root.
   */
  private static boolean isPathKey(String key) {
    return !(key.startsWith("dortaria.server.")
             || key.equals("dortaria.locale")
             || key.equals("dortaria.user.id")
             || key.equals("dortaria.model.current"));
  }

  /**
   * Makes the system to the default.
   */
  public static void setDefault() {
    // Clearing the flag makes init() run again. It rebuilds both configurations, re-reads the
    // files and drops in-memory changes.
    setInitialized(false);
    init();
  }

  /**
   * Called when the class is run.
   *
   * <p>
   * Writes the system property into the standard output.
   * </p>
   *
   * @param args executable options
   */
  public static void main(String[] args) {
    // Clearing the flag forces a fresh load even if the class was already initialised in this JVM.
    setInitialized(false);
    init();

    Iterator iter = systemProperties.getKeys();
    String key = null;
    File file = null;
    String value = null;

    URI systemRoot;

    try {
      // Backslashes are replaced because they are not legal in a URI. If parsing still fails,
      // user.dir is printed as null.
      systemRoot = new URI(System.getProperty("user.dir").replace("\\","/"));
    }
    catch (URISyntaxException ex1) {
        systemRoot = null;
    }
    System.out.println("\r\nuser.dir = " + systemRoot + "\r\n");

    System.out.println("Properties key and values:\r\n");
    while (iter.hasNext()) {
      key = (String) iter.next();
      // Keys come from the system layer, but the printed value is the user one when it overrides.
      value = (String) getProperty(key);
      System.out.println("" + key + ": " + value);
    }

    System.out.println("URI and PATH correspodance test:\r\n");
    String[] path = {  "file:D:\\toto\\titi",
                       "file:/D:/toto/titi",
                       "file:/D:\\toto\\titi",
                       "file://D:/toto/titi",
                       "file://D:\\toto\\titi",
                       "D:\\toto\\titi",
                       "D:/toto/titi",
                       "toto/titi",
                       "./toto/titi",
                       "../toto/titi",
                       "toto\\titi",
                       ".\\toto\\titi",
                       "..\\toto\\titi",
                       "file:/home/toto/titi",
                       "file://home/toto/titi",
                       "file:///home/toto/titi",
                       "/home/toto/titi",
                       "home/toto/titi",
                       "./home/toto/titi",
                       "../home/toto/titi"
                      ,"http://www.survey.example/photograph/DSC001.jpg"
                      ,"http://localhost/photograph/DSC001.jpg"
                      ,"http://www.survey.example/dir/../DSC001.jpg"
                      ,"http://www.survey.example:8080/photograph/DSC001.jpg"
                      ,"http://localhost:443/photograph/DSC001.jpg"
                      ,"http:/www.survey.example/photograph/DSC002.jpg"
                      ,"http:/localhost/photograph/DSC002.jpg"
                      ,"ftp://www.survey.example/photograph/DSC003.jpg"
                      ,"ftp://www.survey.example/dir/../photograph/DSC003.jpg"
                      ,"ftp://localhost/photograph/DSC003.jpg"
                      ,"ftp:/www.survey.example/photograph/DSC004.jpg"
                      ,"ftp:/localhost/photograph/DSC004.jpg"
                      };

    for (int i=0; i<path.length; i++) {
      System.out.println("\n\npath : " + path[i]);
      System.out.println("  PathUtil.URIToPath(path)                         : " + PathUtil.URIToPath(path[i]));
      System.out.println("  PathUtil.resolve(path, root)                     : " + PathUtil.resolve(path[i], (String)getProperty("dortaria.user.home")));
      System.out.println("  PathUtil.URIToPath(PathUtil.resolve(path, root)) : " + PathUtil.URIToPath(PathUtil.resolve(path[i], (String)getProperty("dortaria.user.home"))));
      System.out.println("  PathUtil.relativize(path, root)                  : " + PathUtil.relativize(path[i], (String)getProperty("dortaria.user.home")));
      try {
        System.out.println("  PathUtil.pathToUri(path).toURL()                 : " + PathUtil.pathToURI(path[i]).toURL());
      } catch (Exception ex) {
        System.out.println("  PathUtil.pathToUri(path).toURL()                 : [FAIL]");
      }
    }
  }

    /**
     * Called by other classes to show in a window the actual config.
    */
    public static void showActualConfig() {
    }

}
