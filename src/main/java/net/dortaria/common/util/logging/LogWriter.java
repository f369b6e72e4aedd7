package net.dortaria.common.util.logging;

import java.io.OutputStream;

import org.apache.commons.logging.Log;

/**
 * The LogWriter interface.
 */
public interface LogWriter extends Log, LogConstants
{
    /** The  default NULL LogWriter. */
    public static final Log NULL_LOG_WRITER=new BasicLogWriter((OutputStream)null);
    
    /**
     * Prints out the specified object without a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void print(Object p_Object);

    /**
     * Prints out the specified object without a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void print(Object p_Object, int p_LogLevel);

    /**
     * Prints out the specified object without a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void print(Object p_Object, int p_LogLevel, String p_Tag);

    /**
     * Prints out the specified object with a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void println(Object p_Object);

    /**
     * Prints out the specified object with a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void println(Object p_Object, int p_LogLevel);

    /**
     * Prints out the specified object with a newline character using the tag at
     * the start of the line.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     * @param p_LogLevel
     *            the level to accept the log message
     * @param p_Tag
     *            the tag to put at the front of the text
     */
    public void println(Object p_Object, int p_LogLevel, String p_Tag);

    /**
     * Prints out the current stack of the throwable with a newline character
     * using the tag at the start of the line.
     * 
     * @param p_Throwable
     *            the exception to print
     */
    public void println(Throwable p_Throwable);

    /**
     * Prints out the current stack of the throwable with a newline character
     * using the tag at the start of the line.
     * 
     * @param p_Throwable
     *            the exception to print
     */
    public void println(Throwable p_Throwable, int p_LogLevel);

    /**
     * Prints out the current stack of the throwable with a newline character
     * using the tag at the start of the line.
     * 
     * @param p_Throwable
     *            the exception to print
     * @param p_LogLevel
     *            the log level to use for this log request
     * @param p_Tag
     *            the tag to put at the front of the text
     */
    public void println(Throwable p_Throwable, int p_LogLevel, String p_Tag);

    /**
     * Prints out the current stack of the throwable.
     * 
     * @param p_Throwable
     *            the exception to print
     */
    public void print(Throwable p_Throwable);

    /**
     * Prints out the current stack of the throwable.
     * 
     * @param p_Throwable
     *            the exception to print
     */
    public void print(Throwable p_Throwable, int p_LogLevel);

    /**
     * Prints out the current stack of the throwable.
     * 
     * @param p_Throwable
     *            the exception to print
     * @param p_LogLevel
     *            the log level to use for this log request
     * @param p_Tag
     *            the tag to put at the front of the text
     */
    public void print(Throwable p_Throwable, int p_LogLevel, String p_Tag);

    /**
     * Closes the logging stream, if it is open.
     */
    public void close();

    /**
     * Is this logger writting anywhere?
     * 
     * @return true if logging to a file, stream or writer
     */
    public boolean isLogging();

    /**
     * Sets the current log level.
     * 
     * @param p_LogLevel
     *            the new log level, which must be valid
     */
    public void setLogLevel(int p_LogLevel);

    /**
     * Sets the current date format.
     * 
     * @param p_DateFormat
     *            the new date format
     */
    public void setDateFormat(String p_DateFormat);

    /**
     * Gets the current log level, which is used by default if no level is
     * specified in a print or println method.
     * 
     * @return the log level currently in use
     */
    public int getLogLevel();

    /**
     * Gets the current filename, if the log is a stream.
     * 
     * @return null or the logging filename
     */
    public String getFilename();

    /**
     * Gets a shortened name of the supplied filename.
     * 
     * @return null or the shorter version of the logging filename
     */
    public String getFileShortName(String p_FName);

    /**
     * Enable or disable the timestamp.
     */
    public void enableTS(boolean p_Enable);

    /**
     * Enable or disable the thread name.
     */
    public void enableThreadInfo(boolean p_Enable);
}
