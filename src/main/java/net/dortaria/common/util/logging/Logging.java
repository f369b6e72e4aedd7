package net.dortaria.common.util.logging;

import java.util.Properties;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.photogrammetry.util.NameBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.LogFactoryImpl;

/**
 * Provides static methods to get a Log writer instance.
 * "Internally" defers the creation of the Log to the
 * LogFactory, which can be configured by properties.
 * 
 * @see org.apache.commons.logging.LogFactory
 */ 
@SuppressWarnings("unchecked")
public class Logging extends LogFactoryImpl implements LogConstants
{	
    /**
     * Set only by init when SystemConfig is initialized; it stays null on the console-only path.
     */
    private static Logging  c_Logging;
    /**
     * The LogFactory
     */
    LogFactory proxyFactory;

    private static String LOG_PATH = null;
    private static String SINGLE_LOG_FILE_NAME = null;

    private static String LOG_SUFFIX = ".log";
    /**
     * Stays 0 (LEVEL_NONE) until init sets it, so a factory or writer built before init gets that
     * level.
     */
    private static int DEFAULT_LOG_LEVEL;
    private static boolean SINGLE_LOG_FILE = true;
    private static boolean CREATE_LOG_PATH = true;
    private static boolean APPEND_LOG = false;

    /**
     * The active LogWriter
     */
    public static BasicLogWriter log = null;

    /**
     * get the Dortaria appContextClassLoader,
     * will be used by commons.logging.LogFactory
     * to load the selected LogFactory
     */
    public static ClassLoader getContextClassLoader() 
    {
        if (LoaderUtil.isContextLoaderAvailable()) 
        {
            return LoaderUtil.getContextClassLoader();
        }  
        return null;
    }    
    
    /**
     * Initialize the logging system 
     * from the Dortaria SystemConfig Properties
     */
    public static void init()
    {
        try
        {
            // Without SystemConfig only the console writer is created. The static settings keep
            // their previous values and no factory is registered.
            if(!SystemConfig.isInitialized())
            {
                log =new BasicLogWriter(System.out); 
            }
            else
            {
                String date=NameBuilder.getLocaleDate();
                APPEND_LOG= false ;
                CREATE_LOG_PATH=true;
                SINGLE_LOG_FILE = true;
                SINGLE_LOG_FILE_NAME =  "Dortaria_" + date;
                // This raw property value is kept only when getPathFromURI returns null below; the
                // filename is then appended to it with no separator added.
                LOG_PATH = (String)SystemConfig.getProperty("dortaria.log"); 
                LOG_SUFFIX = ".log";
                // A missing or unrecognised dortaria.logging.level keeps LEVEL_DEBUG.
                DEFAULT_LOG_LEVEL = LEVEL_DEBUG;
                
                Properties properties = System.getProperties();
                String appendOption = properties.getProperty("dortaria.logging.appendLog");
                if ((appendOption != null) && appendOption.equalsIgnoreCase("TRUE"))
                {
                     APPEND_LOG = true;
                }                
                String createPathOption = properties.getProperty("dortaria.logging.createPath");
                if ((createPathOption != null) && createPathOption.equalsIgnoreCase("FALSE"))
                {
                     CREATE_LOG_PATH = false;
                }                
                
                String levelstr = properties.getProperty("dortaria.logging.level");
                if (levelstr != null)
                {
                    DEFAULT_LOG_LEVEL = logLevelFromString(levelstr, DEFAULT_LOG_LEVEL); 
                }
                
                String pathstr = SystemConfig.getPathFromURI((String)SystemConfig.getProperty("dortaria.log"));
                if ((pathstr != null) )
                {
                    // The trailing slash lets the filename be appended directly: "logs" becomes
                    // "logs/", giving "logs/Dortaria_<date>.log" with the default name.
                    if(!pathstr.endsWith("/"))
                    {
                        pathstr += "/"; 
                    }
                    LOG_PATH = pathstr;
                }
                
                String logName = properties.getProperty("dortaria.logging.logName");
                if (logName != null)
                {
                    SINGLE_LOG_FILE_NAME = logName; 
                }                
                  
                String singleFileOption = properties.getProperty("dortaria.logging.single");
                if ((singleFileOption != null) && singleFileOption.equalsIgnoreCase("FALSE"))
                {
                     SINGLE_LOG_FILE = false;
                }                
                 
                // All static settings must be assigned before this point. The Logging constructor,
                // run by newFactory, reads SINGLE_LOG_FILE, and a SingleLogFactory opens its file
                // from the other fields as it is built.
                ClassLoader classLoader = getContextClassLoader();
                //Notice we using  the static call of the public class Logging
                c_Logging = (Logging) LogFactory.newFactory(Logging.class.getName(),classLoader);                
                // Storing the instance in LogFactory's per-class-loader cache makes later
                // LogFactory lookups for this loader return it instead of building a new factory.
                factories.put(classLoader, c_Logging);
                
                log = SINGLE_LOG_FILE ? (BasicLogWriter) c_Logging.proxyFactory.getInstance(Logging.class.getName()) : new BasicLogWriter(LOG_PATH + SINGLE_LOG_FILE_NAME + LOG_SUFFIX,DEFAULT_LOG_LEVEL,APPEND_LOG,CREATE_LOG_PATH) ;               
            }
        }
        catch(LogConfigurationException ex)
        {
            // Any failure, including an unopenable log file, falls back to the console and reports
            // the cause on System.err.
            log =new BasicLogWriter(System.out);
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        }
        catch(Exception ex)
        {
            log =new BasicLogWriter(System.out);
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        }

    }
    
    protected static class SingleLogFactory extends LogFactoryImpl
    {
        /**
         * Built once per factory from the static settings current at that moment; every name then
         * gets this same writer.
         */
        private Log m_Log = new BasicLogWriter(LOG_PATH + SINGLE_LOG_FILE_NAME + LOG_SUFFIX,DEFAULT_LOG_LEVEL,APPEND_LOG,CREATE_LOG_PATH);
        
        public SingleLogFactory()
        {    
        }
        
        @Override
        public Log getInstance(String name)
        {
            // getInstance is overridden directly, so LogFactoryImpl's per-name cache and
            // newInstance are bypassed.
            return m_Log;
        }
    }
    
    protected static class ClassLogFactory extends LogFactoryImpl
    {
        public ClassLogFactory()
        {    
        
        }
        
        @Override
        public Log newInstance(String name)
        {
            // Called once per new name through LogFactoryImpl's cache. Only the simple class name
            // is kept: "a.b.Foo" writes to LOG_PATH + "Foo.log". A name ending in a dot, or with
            // no dot, is used whole. Classes sharing a simple name open the same file separately,
            // and without append each open truncates it.
            int dotPos = name.lastIndexOf(".");
            String logName = name;
            if ((dotPos >= 0) && (dotPos < name.length() - 1))
            {
                logName = name.substring(dotPos + 1, name.length());
            }
            return new BasicLogWriter(LOG_PATH + logName + LOG_SUFFIX,DEFAULT_LOG_LEVEL,APPEND_LOG,CREATE_LOG_PATH);
        }
    }
    
    public Logging()
    {
        // SINGLE_LOG_FILE is read only here, so changing it later does not affect an existing
        // Logging.
        if(SINGLE_LOG_FILE)  
        {
            proxyFactory= new SingleLogFactory();
        }
        else
        {
            proxyFactory= new ClassLogFactory();
        }
    }

    @Override
    public Log getInstance(String name) throws LogConfigurationException
    {
        return proxyFactory.getInstance(name);
    }
    
    /**
     * Translates a string into an integer log level. The following strings
     * are accepted, ignoring case: NONE, DEBUG, CRITICAL. Any other
     * string returns NORMAL. 
     */
    protected static int logLevelFromString(String p_LogLevel)
    {
        return logLevelFromString(p_LogLevel, LEVEL_NORMAL);
    }

    /**
     * Translates a string into an integer log level. The following strings
     * are accepted, ignoring case: NONE, DEBUG, CRITICAL. Any other
     * string returns the specified default level. 
     *
     * @param p_LogLevel a string representing a log level
     * @param p_DefaultLevel a default log level to return for invalid arguements
     */
    protected static int logLevelFromString(String p_LogLevel, int p_DefaultLevel)
    {
        int logLevel = p_DefaultLevel;

        if(VAL_LEVEL_DEBUG.equalsIgnoreCase(p_LogLevel))
        {
            logLevel = LEVEL_DEBUG;
        }
        else if(VAL_LEVEL_CRITICAL.equalsIgnoreCase(p_LogLevel))
        {
            logLevel = LEVEL_CRITICAL;
        }
        else if(VAL_LEVEL_NONE.equalsIgnoreCase(p_LogLevel))
        {
            logLevel = LEVEL_NONE;
        }

        return logLevel;
    }

    /**
     * Translates a integer log level to a string. 
     * 
     * @param p_LogLevel integer log level
     */
    protected static String logLevelToString(int p_LogLevel)
    {
        switch(p_LogLevel)
        {
        case LEVEL_NONE:
            return VAL_LEVEL_NONE;

        case LEVEL_CRITICAL:
            return VAL_LEVEL_CRITICAL;

        case LEVEL_NORMAL:
            return VAL_LEVEL_NORMAL;

        case LEVEL_DEBUG:
            return VAL_LEVEL_DEBUG;

        default:
            return "Unknown";
        }
    }

    /**
     * Is this log level for fatal messages enabled?
     * 
     * @return true if enabled
     */
    public static boolean isFatalEnabled(int p_Level) {
        // Thresholds: NONE (0) enables nothing; CRITICAL (1) enables fatal, error and warn; NORMAL
        // (2) adds info; DEBUG (3) adds debug and trace.
        return (p_Level>LEVEL_NONE);
    }

    /**
     * Is this log level for error messages enabled?
     * 
     * @return true if enabled
     */
    public static boolean isErrorEnabled(int p_Level) {
        return (p_Level>LEVEL_NONE);
    }

    /**
     * Is this log level for warning messages enabled?
     * 
     * @return true if enabled
     */
    public static boolean isWarnEnabled(int p_Level) {
        return (p_Level >= LEVEL_CRITICAL);
    }
    
    /**
     * Is this log level for informational messages enabled?
     * 
     * @return true if enabled
     */
    public static boolean isInfoEnabled(int p_Level) {
        return (p_Level  >= LEVEL_NORMAL);
    }

    /**
     * Is this log level for debugging messages enabled?
     * 
     * @return true if enabled
     */
    public static boolean isDebugEnabled(int p_Level) {
        return (p_Level>= LEVEL_DEBUG);
    }

    /**
     * Is this log level for trace messages enabled?
     * 
     * @return true if enabled
     */
    public static boolean isTraceEnabled(int p_Level) {
       return (p_Level >= LEVEL_DEBUG);
    }

}
