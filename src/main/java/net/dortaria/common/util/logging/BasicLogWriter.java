package net.dortaria.common.util.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import net.dortaria.common.util.StringHelper;

/**
 * A utility class that simplify writing to a log.
 * BasicLogWriter implements commons.logging.Log interface.
 */
public class BasicLogWriter implements LogWriter
{
    /**
     * The logging stream.
     */
    protected PrintWriter m_Stream = null;

    /**
     *  Stream constants.
     */
    protected int m_StreamType = 0;

    /** Whether the stream is System.err. */
    protected boolean m_IsSystemErr = false;

    /**
     * The log, if existing, file.
     */
    protected String m_Filename = null;

    /**
     * Does the log need a timestamp when writing text?
     */
    private boolean m_NeedsTime = true;

    /**
     * The current log level.
     */
    private int m_LogLevel = LEVEL_NORMAL;

    /**
     * Is the timestamp enabled?
     */
    private boolean m_TSEnabled = true;

    /**
     * Is the thread name written in front of each line?
     */
    private boolean m_ThreadInfoEnabled = true;

    /**
     * Used to format datetime for the timestamp.
     */
    private DateFormat m_Formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");

    /**
     * Used to make a timestamp (not thread safe).
     */
    private Date m_Date = new Date();

    /** A flag to turn tagged log levels on and off. */
    private boolean m_TaggedLogLevelsEnabled = false;

    /**
     * The table of tagged log messages (Name or chunk is Tag, Value is
     * LogLevel).
     */
    private Hashtable m_TaggedLogLevels;

    /**
     * The size of the current log file.
     */
    private long m_CurrentLogSize = 0;

    /**
     * The line separator for this system.
     */
    private String m_LineSeparator = System.getProperty("line.separator");

    /**
     * Constructs the class with the specified output stream as the logging print
     * stream.
     * 
     * @param p_Stream
     *            specifies where the logging output should go
     */
    public BasicLogWriter(OutputStream p_Stream)
    {
        // Every constructor goes through a setStream overload, so stream type, filename and the
        // swapping hooks are set the same way as for a later stream change.
        setStream(p_Stream);
    }

    /**
     * Constructs the class with the specified writer as the logging print
     * stream.
     * 
     * @param p_Writer
     *            specifies where the logging output should go
     */
    public BasicLogWriter(Writer p_Writer)
    {
        setStream(p_Writer);
    }

    /**
     * Constructs the class with the specified filename as the logging print
     * stream.
     * 
     * @param p_Filename
     *            the filename of the log, if any
     */
    public BasicLogWriter(String p_Filename, boolean p_Append)
    {
        setStream(p_Filename, p_Append);
    }

    /**
     * Constructs the class logging to the specified file, or to System.out
     * if no filename is given.
     */
    public BasicLogWriter(String p_Filename, int p_LogLevel, boolean p_Append, boolean p_CreatePath)
    {
        // A null or blank filename falls back to System.out instead of opening a file. The level
        // is set only after the stream, whichever branch runs.
        if ((p_Filename == null) || (p_Filename.trim().length() == 0))
        {
            setStream(System.out);
        } else
        {
            setStream(p_Filename, p_Append, p_CreatePath);
        }

        setLogLevel(p_LogLevel);
    }
    
    /**
     * Is this log level for fatal messages enabled?
     * 
     * @return true if enabled
     */
    @Override
    public boolean isFatalEnabled() 
    {
        return Logging.isFatalEnabled(getLogLevel());
    }

    /**
     * Is this log level for error messages enabled?
     * 
     * @return true if enabled
     */
    @Override
    public boolean isErrorEnabled() 
    {
        return Logging.isErrorEnabled(getLogLevel());
    }

    /**
     * Is this log level for warning messages enabled?
     * 
     * @return true if enabled
     */
    @Override
    public boolean isWarnEnabled() 
    {
        return Logging.isWarnEnabled(getLogLevel());
    }

    /**
     * Is this log level for informational messages enabled?
     * 
     * @return true if enabled
     */
    @Override
    public boolean isInfoEnabled() 
    {
        return Logging.isInfoEnabled(getLogLevel());
    }

    /**
     * Is this log level for debugging messages enabled?
     * 
     * @return true if enabled
     */
    @Override
    public boolean isDebugEnabled() 
    {
        return Logging.isDebugEnabled(getLogLevel());
    }

    /**
     * Is this log level for trace messages enabled?
     * 
     * @return true if enabled
     */
    @Override
    public boolean isTraceEnabled()
    {
        return Logging.isTraceEnabled(getLogLevel());
    }

    @Override
    public void trace(Object message) 
    {
        // trace and debug write at the same level, so the Log facade has no separate trace output.
        println(message, LEVEL_DEBUG);
    }

    @Override
    public void trace(Object message, Throwable t)
    {
        // The message is passed as the tag, so it is printed on its own line above the stack
        // trace.
        println(t, LEVEL_DEBUG, message);
    }

    @Override
    public void debug(Object message)
    {
        println(message, LEVEL_DEBUG);
    }

    @Override
    public void debug(Object message, Throwable t) 
    {
        println(t, LEVEL_DEBUG, message);
    }

    @Override
    public void info(Object message)
    {
        println(message, LEVEL_NORMAL);
    }

    @Override
    public void info(Object message, Throwable t) 
    {
        println(t, LEVEL_NORMAL, message);
    }

    @Override
    public void warn(Object message) 
    {
        println(message, LEVEL_CRITICAL);
    }

    @Override
    public void warn(Object message, Throwable t) 
    {
        println(t, LEVEL_CRITICAL, message);
    }

    @Override
    public void error(Object message) 
    {
        println(message, LEVEL_CRITICAL);
    }

    @Override
    public void error(Object message, Throwable t) 
    {
        println(t, LEVEL_CRITICAL, message);
    }

    @Override
    public void fatal(Object message) 
    {
        println(message, LEVEL_CRITICAL);
    }

    @Override
    public void fatal(Object message, Throwable t)
    {
        println(t, LEVEL_CRITICAL, message);
    }
    
    /**
     * Sets the log stream to the specified print stream.
     * 
     * @param p_Stream
     *            specifies where the logging output should go
     */
    public void setStream(OutputStream p_Stream)
    {
        // stopSwapping and initSwapping have empty bodies in this class. They are package-private
        // hooks called around every stream change, so an override sees the old stream stopped
        // before the new one is installed.
        stopSwapping();

        if (p_Stream != null)
        {
            // Auto-flush makes each println reach the stream at once. checkError flushes and
            // reports whether the stream has already failed; a failed stream is dropped, and
            // isLogging() then returns false.
            m_Stream = new PrintWriter(p_Stream, true /* auto-flush */);

            if (m_Stream.checkError())
            {
                m_Stream = null;
            }

            // A stream that is neither System.out nor System.err gets type -1, so close() closes
            // it.
            m_StreamType = -1;

            if (System.out.equals(p_Stream))
            {
                m_StreamType = 0;
            }

            if (System.err.equals(p_Stream))
            {
                m_StreamType = 1;
            }
        } else
        {
            m_Stream = null;
        }

        initSwapping();
    }

    /**
     * Sets the log stream to the specified writer that can send output to any
     * arbitrary destination such as a memory Writer.
     * 
     * @param p_Writer
     *            specifies where the logging output should go
     */
    public void setStream(Writer p_Writer)
    {
        stopSwapping();

        if (p_Writer != null)
        {
            m_Stream = new PrintWriter(p_Writer, true /* auto-flush */);

            if (m_Stream.checkError())
            {
                m_Stream = null;
            }
        } else
        {
            m_Stream = null;
        }

        // Writers always get type -1, even for a null writer or System.out wrapped in a writer, so
        // close() closes them and toString reports Unknown.
        m_StreamType = -1;

        initSwapping();
    }

    /**
     * Sets the log stream to the specified file.
     * 
     * @param p_Filename
     *            the file to write to
     * @param p_Append
     *            true when appending to the file
     */
    public void setStream(String p_Filename, boolean p_Append)
    {
        setStream(p_Filename, p_Append, false);
    }

    /**
     * Sets the log stream to the specified file, optionally creating its
     * parent directories.
     * 
     * @param p_Filename
     *            the file to write to
     * @param p_Append
     *            true when appending to the file
     * @param p_CreatePath
     *            true to create missing parent directories
     */
    public void setStream(String p_Filename, boolean p_Append, boolean p_CreatePath)
    {
        stopSwapping();
        setStreamNoSwapInterrupt(p_Filename, p_Append, p_CreatePath);
        initSwapping();
    }

    /**
     * Opens the file stream without stopping or restarting swapping.
     */
    private void setStreamNoSwapInterrupt(String p_Filename, boolean p_Append, boolean p_CreatePath)
    {
        // The mkdirs result is ignored; a directory that cannot be created shows up only when the
        // file open below fails.
        if (p_CreatePath) // Create the any paths that are needed
        {
            File f = new File(p_Filename);
            String parent = f.getParent();
            if (parent != null)
            {
                File dir = new File(parent);
                dir.mkdirs();
            }
        }

        PrintWriter oldStream = (m_StreamType == 2) ? m_Stream : null;

        // GetFileStream returns null when the file cannot be opened, and PrintWriter rejects a
        // null stream with NullPointerException. An open failure therefore surfaces as that
        // exception rather than through checkError.
        m_Stream = new PrintWriter(GetFileStream(p_Filename, p_Append), true /* auto-flush */);

        if (oldStream != null)
        {
            oldStream.close();
        }

        if (m_Stream.checkError())
        {
            m_Stream = null;
            m_StreamType = -1;
        } else
        {
            // The filename is recorded only here; a later switch to another stream leaves this
            // value in place.
            m_Filename = p_Filename;
            m_StreamType = 2;
        }
    }

    /**
     * Gets the logging stream, if any.
     * 
     * @return null, or the print writer used to log
     */
    PrintWriter getStream()
    {
        return m_Stream;
    }

    // ************************************** Printing methods
    // **************************************

    /**
     * Prints out the specified object without a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void print(Object p_Object)
    {
        print(p_Object, LEVEL_NORMAL, null, false);
    }

    /**
     * Prints out the specified object without a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void print(Object p_Object, int p_LogLevel)
    {
        print(p_Object, p_LogLevel, null, false);
    }

    /**
     * Prints out the specified object without a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void print(Object p_Object, int p_LogLevel, String p_Tag)
    {
        print(p_Object, p_LogLevel, p_Tag, false);
    }

    /**
     * Prints out the specified object, with or without a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    protected void print(Object p_Object, int p_LogLevel, Object p_Tag, boolean p_LineFeed)
    {
        // The tag is turned into a String first so the call binds to the String overload; passing
        // it on as Object would call this method again without end.
        String str = (p_Tag != null ? p_Tag.toString() : null);
        print(p_Object, p_LogLevel, str, p_LineFeed);
    }

    /**
     * Prints out the specified object, with or without a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    protected void print(Object p_Object, int p_LogLevel, String p_Tag, boolean p_LineFeed)
    {
        // The prefix is added only at the start of a line. After a print without line feed, the
        // next call continues the same line: print("a") then println("b") gives one line
        // "<prefix>ab". The level argument is not compared with m_LogLevel here, so every call
        // writes. A null p_Object throws NullPointerException.
        String text = (m_NeedsTime) ? getTS() + p_Object.toString() : p_Object.toString();
        // Bare \n in the message becomes the platform separator, so multi-line messages match the
        // line endings println adds.
        text = StringHelper.replaceAll(text, "\n", m_LineSeparator);

        // With a line feed the tag sits on its own line above the text; without one it is printed
        // directly in front of it.
        if (p_LineFeed)
        {
            if (p_Tag != null)
            {
                m_Stream.println(p_Tag);
            }

            m_Stream.println(text);
        } else
        {
            if (p_Tag != null)
            {
                m_Stream.print(p_Tag);
            }

            m_Stream.print(text);
        }

        // After a line feed the next call starts a fresh line and so needs a prefix again.
        m_NeedsTime = p_LineFeed;

        // Only the message text is counted, prefix included and after separator replacement; the
        // tag and the line terminator are not.
        incrementLogSize(text.length());
    }

    /**
     * Prints out the specified object with a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void println(Object p_Object)
    {
        print(p_Object, LEVEL_NORMAL, null, true);
    }

    /**
     * Prints out the specified object with a newline character.
     * 
     * @param p_Object
     *            a subclass of object or a value type like int
     */
    public void println(Object p_Object, int p_LogLevel)
    {
        print(p_Object, p_LogLevel, null, true);
    }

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
    protected void println(Object p_Object, int p_LogLevel, Object p_Tag)
    {
        // Same String conversion as the Object-tag print overload, for the same overload reason.
        String str = (p_Tag != null ? p_Tag.toString() : null);
        println(p_Object, p_LogLevel, str);
    }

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
    public void println(Object p_Object, int p_LogLevel, String p_Tag)
    {
        print(p_Object, p_LogLevel, p_Tag, true);
    }

    /**
     * Prints out the current stack of the throwable with a newline character
     * using the tag at the start of the line.
     * 
     * @param p_Throwable
     *            the exception to print
     */
    public void println(Throwable p_Throwable)
    {
        // Throwables printed without a level use the current log level. The println and print
        // forms for a throwable produce the same output, since both end in the throwable print
        // method.
        print(p_Throwable, m_LogLevel, null);
    }

    /**
     * Prints out the current stack of the throwable with a newline character
     * using the tag at the start of the line.
     * 
     * @param p_Throwable
     *            the exception to print
     */
    public void println(Throwable p_Throwable, int p_LogLevel)
    {
        print(p_Throwable, p_LogLevel, null);
    }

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
    protected void println(Throwable p_Throwable, int p_LogLevel, Object p_Tag)
    {
        String str = (p_Tag != null ? p_Tag.toString() : null);
        println(p_Throwable, p_LogLevel, str);
    }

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
    public void println(Throwable p_Throwable, int p_LogLevel, String p_Tag)
    {
        print(p_Throwable, p_LogLevel, p_Tag);
    }

    /**
     * Prints out the current stack of the throwable.
     * 
     * @param p_Throwable
     *            the exception to print
     */
    public void print(Throwable p_Throwable)
    {
        print(p_Throwable, m_LogLevel, null);
    }

    /**
     * Prints out the current stack of the throwable.
     * 
     * @param p_Throwable
     *            the exception to print
     */
    public void print(Throwable p_Throwable, int p_LogLevel)
    {
        print(p_Throwable, p_LogLevel, null);
    }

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
    protected void print(Throwable p_Throwable, int p_LogLevel, Object p_Tag)
    {
        String str = (p_Tag != null ? p_Tag.toString() : null);

        print(p_Throwable, p_LogLevel, str);
    }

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
    public void print(Throwable p_Throwable, int p_LogLevel, String p_Tag)
    {
        // Clearing m_NeedsTime stops println from adding a second prefix. The timestamp is instead
        // placed on its own line, between separators, above the stack trace. println sets the flag
        // again, so the next message starts with a prefix.
        m_NeedsTime = false; // preformat the stack trace

        if (p_Tag != null)
        {
            m_Stream.println(p_Tag);
        }

        // The stack trace is rendered into memory first so it passes through the same separator
        // replacement as other text. 512 is only the starting capacity; the buffer grows as
        // needed.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(512);
        PrintWriter printStream = new PrintWriter(byteStream);
        p_Throwable.printStackTrace(printStream);
        printStream.flush();

        String str = byteStream.toString();

        this.println(m_LineSeparator + getTS() + m_LineSeparator + str + m_LineSeparator, p_LogLevel);

        incrementLogSize(str.length());
    }

    /**
     * Increment the current log's size.
     * 
     * @param p_LogSizeDelta
     *            the number of character to add to the log
     */
    void incrementLogSize(long p_LogSizeDelta)
    {
    }

    /**
     * Get the timestamp if it is turned on.
     * 
     * @return the timestamp or an empty string
     */
    private synchronized String getTS()
    {
        // Synchronized because m_Date and the SimpleDateFormat are shared and neither supports
        // concurrent use. Only prefix building is serialized; print itself takes no lock. With
        // both parts on, the result looks like "MM/dd/yyyy HH:mm:ss.SSS [thread] ". With the
        // timestamp off it is "[thread] ", and with both off it is an empty string.
        String res = "";
        if (m_ThreadInfoEnabled)
        {
            res = "[" + Thread.currentThread().getName() + "] ";
        }
        if (m_TSEnabled)
        {
            m_Date.setTime(System.currentTimeMillis());
            return m_Formatter.format(m_Date) + " " + res;
        } else
        {
            return res;
        }
    }

    /**
     * Closes the logging stream, if it is open.
     */
    public synchronized void close()
    {
        stopSwapping();

        // Types 0 and 1 mark System.out and System.err, which the rest of the process shares, so
        // they stay open. m_Stream is not cleared, so isLogging() still returns true after close.
        if ((m_Stream != null) && (m_StreamType != 0) && (m_StreamType != 1))
        {
            m_Stream.close();
        }
    }

    /**
     * Try to stop swapping.
     */
    void stopSwapping()
    {
    }

    /**
     * Try to initiate swapping.
     */
    void initSwapping()
    {
    }

    /**
     * Is this logger writting anywhere?
     * 
     * @return true if logging to a file, stream or writer
     */
    public boolean isLogging()
    {
        return (m_Stream != null);
    }

    /**
     * Sets the current log level.
     * 
     * @param p_LogLevel
     *            the new log level, which must be valid
     */
    public void setLogLevel(int p_LogLevel)
    {
        m_LogLevel = p_LogLevel;
    }

    /**
     * Sets the current log level.
     * 
     * @param p_Tag
     *            and identifier string of a log
     * @param p_LogLevel
     *            the new log level, which must be valid
     */
    public void setTaggedLogLevel(String p_Tag, int p_LogLevel)
    {
        if (m_TaggedLogLevels == null)
        {
            m_TaggedLogLevels = new Hashtable();
        }
        // The table is created on the first tag. Setting the same tag again replaces its level,
        // and Hashtable rejects a null tag with NullPointerException.
        m_TaggedLogLevels.put(p_Tag, new Integer(p_LogLevel));
    }

    /**
     * Sets the current date format.
     * 
     * @param p_DateFormat
     *            the new date format
     */
    public void setDateFormat(String p_DateFormat)
    {
        try
        {
            // A null or invalid pattern throws and is swallowed, leaving the previous formatter in
            // place.
            m_Formatter = new java.text.SimpleDateFormat(p_DateFormat);
        } catch (Exception ex) // not the right format, so ignore
        {
        }
    }

    /**
     * Gets the current log level, which is used by default if no level is
     * specified in a print or println method.
     * 
     * @return the log level currently in use
     */
    public int getLogLevel()
    {
        return m_LogLevel;
    }

    /**
     * Gets the current filename, if the log is a stream.
     * 
     * @return null or the logging filename
     */
    public String getFilename()
    {
        return m_Filename;
    }

    /**
     * Gets a shortened name of the supplied filename.
     * 
     * @return null or the shorter version of the logging filename
     */
    public String getFileShortName(String p_FName)
    {
        String name = p_FName;
        // Only the platform separator is searched. With "/" as separator, "logs/run/a.log" gives
        // "a.log". A name without a separator comes back unchanged, one ending in the separator
        // gives an empty string, and null throws NullPointerException.
        String fSep = System.getProperty("file.separator");

        int nidx = name.lastIndexOf(fSep);

        if (nidx == -1)
        {
            return name;
        } else
        {
            return name.substring(nidx + 1);
        }
    }

    /**
     * Returns a description of this instance and underlying log stream.
     * 
     * @return a description of this instance and log stream using PrintWriter
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        if (m_Stream == null)
        {
            buf.append("No log stream");
        } else
        {
            buf.append("Stream type = ");

            switch (m_StreamType)
            {
            case 0:
                buf.append("System.out");
                break;
            case 1:
                buf.append("System.err");
                break;
            case 2:
                buf.append("File");
                break;
            default:
                buf.append("Unknown");
                break;
            }

            buf.append(", ");

            // The filename is shown only for file streams, because m_Filename can still hold an
            // earlier file's name after a switch to another stream.
            if ((m_StreamType == 2) && (m_Filename != null))
            {
                buf.append("Filename: ");
                buf.append(m_Filename);
                buf.append(", ");
            }

            buf.append("Log Level: ");
            buf.append(Logging.logLevelToString(m_LogLevel));
        }

        return buf.toString();
    }

    /**
     * Gets an OutputStream to a file.
     * 
     * @param p_Filename
     *            the file to write to
     * @param p_Append
     *            true when appending to a file
     */
    protected static OutputStream GetFileStream(String p_Filename, boolean p_Append)
    {
        try
        {
            File f = new File(p_Filename);
            // The absolute path is opened, so a relative name resolves against the working
            // directory. Any IOException, including a missing directory or unwritable file, yields
            // null.
            return new FileOutputStream(f.getAbsolutePath(), p_Append);
        } catch (IOException ex)
        {
            return null;
        }
    }

    /**
     * Gets a new StringWriter.
     * 
     * @return a StringWriter
     */
    public static StringWriter GetStringWriter()
    {
        return new StringWriter();
    }

    /**
     * Enable or disable the timestamp.
     */
    public void enableTS(boolean p_Enable)
    {
        m_TSEnabled = p_Enable;
    }

    /**
     * Enable or disable the thread name.
     */
    public void enableThreadInfo(boolean p_Enable)
    {
        m_ThreadInfoEnabled = p_Enable;
    }
}
