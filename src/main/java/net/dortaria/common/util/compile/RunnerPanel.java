/*
 * Swing panel that drives a compile tool with a toolbar, a configuration field, a bat or report
 * field, a list of files needing compilation and an output console. System.out and System.err are
 * piped into the console, and a ToConsole thread hands each line to the event thread. Run, Build
 * and Compile stop the spy, then build a CompileRunner from a target name and both file names,
 * with this panel as listener. The spy is a DaemonCompiler thread that polls a runner every
 * SLEEP_TIME seconds; spyRunner and spyMustStop are the state it shares with the panel.
 */
package net.dortaria.common.util.compile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.dortaria.common.util.ihm.Dialogue;
import net.dortaria.common.util.ihm.FlatButton;

public class RunnerPanel extends JPanel implements CompileListener {
    public static final String RUN = "run";
    public static final String BUILD = "build";
    public static final String COMPILE = "compile";
    public static final String OPEN_ICON = "compile/open_16.gif";
    public static final String RUN_ICON = "compile/run_16.gif";
    public static final String BUILD_ICON = "compile/build_16.gif";
    public static final String COMPILE_ICON = "compile/compile_16.gif";
    public static final String UNMODIFIED_ICON = "compile/unmodified_16.gif";
    public static final String MODIFIED_ICON = "compile/modified_16.gif";
    public static final String SPY_ICON = "compile/spy.gif";
    public static final String CLEAR_ICON = "compile/clear_16.gif";
    public static final String STOP_ICON = "compile/annuler_16.gif";

    public static final String OPEN_TIP = "choose a file";
    public static final String RUN_TIP = "produce a batch file onscreen or in file";
    public static final String COMPILE_TIP = "compile files that need to be recompiled";
    public static final String BUILD_TIP = "recompile all files";
    public static final String SPY_TIP = "the spy displays files that need recompiling";
    public static final String CLEAR_TIP = "clear the output console";
    public static final String MODIF_TIP = "show red when modified files";
    public static final String STOP_TIP = "stop the current compile or build";

    public static final String FILE_CONFIG_TITLE = "Configuration file";
    public static final String CHOOSE_FILE_CONFIG = "XML";
    public static final String EXT_CONFIG = ".xml";
    public static final String FILE_BAT_REPORT_TITLE = "Bat or report file";
    public static final String CHOOSE_FILE_BAT_REPORT = "TXT";
    public static final String EXT_BAT_REPORT = ".bat";
    public static final String FILES_NEED_COMPILE= "Files to compile";
    public static final String COMPILE_OUTPUT= "Compile output";

    public static final int MIN_WIDTH = 220;
    public static final int MODIF_HEIGHT = 75;
    public static final int CONSOLE_HEIGHT = 125;

    /**
     * Seconds between spy passes; DaemonCompiler converts it to milliseconds, so 25 gives a 25000
     * ms sleep.
     */
    public static double SLEEP_TIME = 25;

    /**
     * One font shared by the labels, the file fields and both text areas.
     */
    private static Font FONT = new Font( "Dialog", Font.PLAIN, 11 );

    /**
     * Loads an icon from the classpath by resource path, for example compile/run_16.gif.
     */
    private static Icon newImageIcon( String fileName ) {
        URL url = RunnerPanel.class.getClassLoader().getResource( fileName );
        return new ImageIcon( url );
    }

    /**
     * The panel reads a file field only through this, by its current text.
     */
    interface FileChooser {
        public String getFileName();
    }
    
    /**
     * Toolbar with run, compile, build, stop, the spy group and clear; it switches its buttons on
     * and off around a compile.
     */
    class BtnPanel extends JPanel {
        /**
         * The two icons that fileNeedCompile swaps on btnAreModified.
         */
        private Icon unModifiedIcon = newImageIcon( UNMODIFIED_ICON );
        private Icon modifiedIcon = newImageIcon( MODIFIED_ICON );
        private FlatButton btnRun =
          new FlatButton( newImageIcon( RUN_ICON ) );
        private FlatButton btnBuild =
          new FlatButton( newImageIcon( BUILD_ICON ) );
        private FlatButton btnCompile =
          new FlatButton( newImageIcon( COMPILE_ICON ) );
        private JButton btnAreModified =
          new JButton( unModifiedIcon );
        private JCheckBox chkSpyOn = new JCheckBox();
        private JButton btnSPY = new JButton( newImageIcon( SPY_ICON ) );
        private FlatButton btnClear = new FlatButton( newImageIcon( CLEAR_ICON ) );
        private FlatButton btnStopCompile =
          new FlatButton( newImageIcon( STOP_ICON ) );

        public BtnPanel() {
            btnRun.setToolTipText( RUN_TIP );
            btnCompile.setToolTipText( COMPILE_TIP );
            btnBuild.setToolTipText( BUILD_TIP );
            btnClear.setToolTipText( CLEAR_TIP );
            btnAreModified.setToolTipText( MODIF_TIP );
            btnSPY.setToolTipText( SPY_TIP );
            btnStopCompile.setToolTipText( STOP_TIP );
            // Stop is enabled only between compileBegin and compileEnd.
            btnStopCompile.setEnabled( false );
            // Each button forwards to the matching method of the enclosing RunnerPanel.
            btnRun.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    RunnerPanel.this.run();
                }
            });
            btnBuild.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    RunnerPanel.this.build();
                }
            });
            btnCompile.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    RunnerPanel.this.compile();
                }
            });
            btnClear.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    RunnerPanel.this.clearConsole();
                }
            });
            btnStopCompile.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    RunnerPanel.this.stopCompile();
                }
            });
            btnAreModified.setBorderPainted( false );
            btnAreModified.setRolloverEnabled( true );
            btnAreModified.setPreferredSize( btnRun.getPreferredSize() );
            btnAreModified.setFocusPainted( false );
            btnSPY.setBorderPainted( false );
            btnSPY.setRolloverEnabled( true );
            btnSPY.setPreferredSize( new Dimension( 23, 16 ) );
            btnSPY.setFocusPainted( false );
            btnClear.setFocusPainted( false );
            btnStopCompile.setFocusPainted( false );
            // The spy icon toggles the checkbox, so it does nothing while the checkbox is
            // disabled; doClick fires the checkbox listener just as a real click would.
            btnSPY.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    if( !chkSpyOn.isEnabled() )
                        return;
                    chkSpyOn.doClick();
                }
            });
            // The spy stays unavailable until the configuration field names a file that exists, as
            // checked in fileNameChanged.
            chkSpyOn.setEnabled( false );
            // Checking starts a spy thread and unchecking stops it.
            chkSpyOn.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    if( chkSpyOn.isSelected() )
                        RunnerPanel.this.runSpy();
                    else
                        RunnerPanel.this.stopSpy();
                }
            });
            // The pressed icon is fixed to the unmodified icon set at this point and does not
            // follow later icon changes.
            btnAreModified.setPressedIcon( btnAreModified.getIcon() );
            JPanel spyPanel = new JPanel();
            spyPanel.setBorder( BorderFactory.createMatteBorder( 1, 1, 1, 1, Color.gray ) );
            spyPanel.add( btnSPY, null );
            spyPanel.add( chkSpyOn, null );
            spyPanel.add( btnAreModified, null );
            add( btnRun, null );
            add( btnCompile, null );
            add( btnBuild, null );
            add( btnStopCompile, null );
            add( spyPanel, null );
            add( btnClear, null );
        }

        public void enableSpy( boolean value ) { chkSpyOn.setEnabled( value ); }

        /**
         * true shows the modified icon, false the unmodified one.
         */
        public void fileNeedCompile( boolean value ) {
            Icon icon = (value) ? modifiedIcon : unModifiedIcon;
            btnAreModified.setIcon( icon );
        }

        /**
         * Reached on the event thread through RunnerPanel.compileBegin; disables the action and
         * spy controls and leaves Stop as the way to act on the compile.
         */
        public void compileBegin() {
            setEnabled( false );
            btnStopCompile.setEnabled( true );
        }

        /**
         * setEnabled(true) turns the spy checkbox on unconditionally, so enableSpy must follow it
         * to switch the checkbox back off when the configured file does not exist.
         */
        public void compileEnd() {
            setEnabled( true );
            enableSpy( new File( panelFileConfig.getFileName() ).exists() );
            btnStopCompile.setEnabled( false );
        }

        /**
         * Overrides JPanel.setEnabled without calling it: only run, build, compile and the two spy
         * controls change, and paintImmediately repaints now instead of queueing a repaint.
         */
        public void setEnabled( boolean value ) {
            btnRun.setEnabled( value );
            btnBuild.setEnabled( value );
            btnCompile.setEnabled( value );
            chkSpyOn.setEnabled( value );
            btnSPY.setEnabled( value );
            paintImmediately( getBounds() );
        }

        /**
         * setSelected fires no action event, so unchecking here neither starts nor stops a spy.
         */
        public void uncheckSpy() { chkSpyOn.setSelected( false ); }
    }

    /**
     * Labelled text field with a ".." button that opens a file dialog; every change to the text,
     * typed or chosen, is reported to fileNameChanged.
     */
    class FilePanel extends JPanel implements FileChooser, DocumentListener {
        private JTextField text = new JTextField();
        private String extStr;
        private String dlgTitle;
        /**
         * Folder taken from the last successful choice and passed to the next dialog; null until a
         * file is chosen.
         */
        private String lastDir;
        
        
        public FilePanel( String labelStr, String extStr, String dlgTitle ) {
            super( new BorderLayout() );
            this.extStr = extStr;
            this.dlgTitle = dlgTitle;
            text.getDocument().addDocumentListener( this );
            FlatButton choose = new FlatButton( ".." );
            choose.setToolTipText( OPEN_TIP );
            choose.setFocusPainted( false );
            choose.setPreferredSize( new Dimension( 14, 16 ) );
            choose.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    FilePanel.this.chooseFile();
                }
            });
            JLabel label = new JLabel( labelStr );
            label.setPreferredSize( new Dimension( 25, 16 ) );
            label.setFont( FONT );
            text.setFont( FONT );
            add( BorderLayout.WEST, label );
            add( BorderLayout.CENTER, text );
            add( BorderLayout.EAST, choose );
        }

        /**
         * Walks up the parents to the first Frame and returns null when the panel sits in none.
         */
        private Frame getOwningWindow() {
            Container c;
            for( c = this.getParent(); c != null && !(c instanceof Frame); c = c.getParent() );
            return (Frame)c;
        }

        /**
         * The filter is "*" plus the extension, giving "*.xml" for the configuration field; only a
         * non-null result updates the text and lastDir.
         */
        public void chooseFile() {
        	String result = Dialogue.getFileName_dialog(getOwningWindow(), 
        			-1, 0,
        			dlgTitle,
        			"*"+extStr , 
        			lastDir);
        	if(result != null) {
        		lastDir = Dialogue.lastDirAny;
        		text.setText(result);
        	}
        }

        public String getFileName() { return text.getText(); }
        /**
         * Every character typed or deleted calls fileNameChanged, so a running spy restarts on
         * each edit.
         */
        public void insertUpdate( DocumentEvent e ) { fileNameChanged( this ); }
        public void removeUpdate( DocumentEvent e ) { fileNameChanged( this ); }
        public void changedUpdate( DocumentEvent e ) { fileNameChanged( this ); }

    }

    /**
     * Titled, scrollable text area that scrolls to its end whenever its document changes.
     */
    class TextPanel extends JPanel {
        private JScrollPane scrollPanel;

        public TextPanel( String title, JTextComponent area, Dimension preferred ) {
            super( new BorderLayout() );
            JLabel label = new JLabel( title );
            label.setFont( FONT );
            area.setFont( FONT );
            scrollPanel = new JScrollPane( area );
            scrollPanel.setPreferredSize( preferred );
            add( BorderLayout.NORTH, label );
            add( BorderLayout.CENTER, scrollPanel );
            // removeUpdate and changedUpdate delegate to insertUpdate, so clearing the console
            // scrolls as well.
            area.getDocument().addDocumentListener( new DocumentListener() {
                public void insertUpdate( DocumentEvent e ) { TextPanel.this.goToEndText(); }
                public void removeUpdate( DocumentEvent e ) { insertUpdate( e ); }
                public void changedUpdate( DocumentEvent e ) { insertUpdate( e ); }
            });
        }
        /**
         * Deferred with invokeLater so the scroll runs after the current event and the text
         * change. Setting y to view height minus visible height brings the last rows into view; a
         * 500-pixel view seen through a 125-pixel window scrolls to y 375.
         */
        public void goToEndText() {
            Runnable doGoToEnd = new Runnable() {
                public void run() {
                    Rectangle rec = scrollPanel.getViewport().getViewRect();
                    Point p = scrollPanel.getViewport().getViewPosition();
                    Dimension dim = scrollPanel.getViewport().getViewSize();
                    p.y = dim.height - rec.height;
                    scrollPanel.getViewport().setViewPosition( p );
                    RunnerPanel.this.repaint();
                }
            };
            SwingUtilities.invokeLater( doGoToEnd );

        }
    }

    private BtnPanel btnPanel;

    /**
     * Held by interface type, so only getFileName is used through them; constructUI casts them
     * back to FilePanel to add them to the layout.
     */
    private FileChooser panelFileConfig, panelBatReport;

    private JTextArea modifiedFiles;
    private JTextArea console;
    private TextPanel outPanel;

    private String cfgFileName, batReportFileName;
    private Thread spyRunner;
    /**
     * volatile because the event thread writes it in runSpy and stopSpy while the spy thread reads
     * it in its loop.
     */
    private volatile boolean spyMustStop = false;

    public RunnerPanel() {
        constructUI();
    }

    /**
     * Toolbar and the two file fields stack at the top, and a vertical split below puts the
     * needs-compile list above the console.
     */
    private void constructUI() {
        setBorder( null );
        setLayout( new BorderLayout() );

        btnPanel = new BtnPanel();
        panelFileConfig = new FilePanel( CHOOSE_FILE_CONFIG,
                                         EXT_CONFIG,
                                         FILE_CONFIG_TITLE );
        panelBatReport = new FilePanel( CHOOSE_FILE_BAT_REPORT,
                                        EXT_BAT_REPORT,
                                        FILE_BAT_REPORT_TITLE );
        JPanel commandPanel = new JPanel( new BorderLayout() );
        commandPanel.add( BorderLayout.NORTH, btnPanel );
        commandPanel.add( BorderLayout.CENTER, (FilePanel)panelFileConfig );
        commandPanel.add( BorderLayout.SOUTH, (FilePanel)panelBatReport );
        add( BorderLayout.NORTH, commandPanel );

        TextPanel needCompilePanel = new TextPanel( FILES_NEED_COMPILE,
                                                    modifiedFiles = new JTextArea(),
                                                    new Dimension( MIN_WIDTH, MODIF_HEIGHT ) );
        outPanel = new TextPanel( COMPILE_OUTPUT,
                                  console = new JTextArea(),
                                  new Dimension( MIN_WIDTH, CONSOLE_HEIGHT ) );
        JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT,
                                                 needCompilePanel,
                                                 outPanel );
        // Both areas are output only.
        modifiedFiles.setEditable( false );
        console.setEditable( false );
        // Redirects at once, so anything printed from here on appears in the console area.
        redirectOutputs();
        splitPane.setOneTouchExpandable( true );
        add( BorderLayout.CENTER, splitPane );
    }

    /**
     * Appends one line to the console; ToConsole queues it on the event thread so the text area is
     * changed only there.
     */
    class ConsoleWriter implements Runnable
    {
        private String line;

        public ConsoleWriter(String line){
            this.line = line;
        }

        public void run()
        {
            console.append(this.line+ "\n\r");
        }
    }

    
    /**
     * Reads the pipe line by line until end of stream or an IOException and posts each line to the
     * event thread as a ConsoleWriter.
     */
    class ToConsole extends Thread {
        BufferedReader reader;
        ToConsole( BufferedReader reader ) { this.reader = reader; }

        public void run() {
            String line = null;
            try {
                while( (line = reader.readLine()) != null )
                {
                	SwingUtilities.invokeLater(new ConsoleWriter(line));
                }
            }
            catch( IOException e ) {
                System.out.println( "ToConsole IOException in run !" );
                e.printStackTrace();
            }
        }
    }

    /**
     * Reader thread for the current pipe; each redirectOutputs call replaces it.
     */
    private ToConsole bridge;

    // Pipes System.out and System.err into the console area.
    private void redirectOutputs() {
        // Stops the previous reader before a new pipe is built; called from the constructor,
        // runSpy and compileBegin, so each spy start and compile gets a fresh pipe.
        if( bridge != null )
          bridge.stop();
        PipedInputStream piped = new PipedInputStream();
        InputStreamReader isr = new InputStreamReader( piped );
        // A five-character read buffer and a one-byte write buffer move text through the pipe in
        // small pieces, so lines appear without waiting for an explicit flush.
        BufferedReader br = new BufferedReader( isr, 5 );
        try {
            PrintStream print = new PrintStream( new BufferedOutputStream( new PipedOutputStream( piped ), 1 ) );
            bridge = new ToConsole( br );
            bridge.start();
            // One PrintStream serves both streams, so output and errors appear interleaved in the
            // order they were written.
            System.setOut( print );
            System.setErr( print );
        }
        catch( IOException e ) {
            System.out.println( "RunnerPannel.redirect : io exception !" );
            e.printStackTrace();
        }
    }

    /**
     * Always true, so closing the frame always exits.
     */
    public boolean canClose() {
        return true;
    }

    void clearConsole() { console.setText( "" ); }

    /**
     * Only the configuration field decides whether the spy can be switched on, by whether its text
     * names an existing file; a change to either field restarts a running spy through changeSpy.
     */
    void fileNameChanged( FileChooser chooser ) {
        if( chooser == panelFileConfig ) {
            String fileName = panelFileConfig.getFileName();
            btnPanel.enableSpy( new File(fileName).exists() );
        }
        changeSpy();
    }

    /**
     * Null or empty input shows the unmodified icon and an empty list; {"A.java", "B.java"} shows
     * the modified icon and two lines.
     */
    void fileNeedCompile( String[] fileNames ) {
        boolean filesNeeding = (fileNames != null) && (fileNames.length > 0);
        btnPanel.fileNeedCompile( filesNeeding );
        modifiedFiles.setText( "" );
        if( filesNeeding ) {
            StringBuffer buf = new StringBuffer();
            for( int i = 0; i < fileNames.length; i++ )
               buf.append( fileNames[i] + "\r\n" );
            modifiedFiles.setText( buf.toString() );
        }
    }

    /**
     * Spy thread: until spyMustStop is set it asks the runner for compilable files, posts the list
     * to the event thread and sleeps SLEEP_TIME seconds.
     */
    class DaemonCompiler extends Thread {
        boolean isSleeping = false;
        CompileRunner runner;

        DaemonCompiler( CompileRunner runner ) { this.runner = runner; }
        public void run() {
            // NORM_PRIORITY - 3 is 2, below the default of 5.
            setPriority( NORM_PRIORITY - 3 );
            while( !spyMustStop ) {
                // Final so the Runnable can capture it; each pass posts its own array.
                final String[] needCompile = runner.getCompilableFiles();
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() { fileNeedCompile( needCompile ); }
                });
                try {
                    // isSleeping marks the pause. stopSpy interrupts the thread so it does not wait
                    // out the full pause.
                    isSleeping = true;
                    sleep( Math.round( SLEEP_TIME * 1000 ) );
                    isSleeping = false;
                } catch( InterruptedException e ) { }
            }
        }
    }

    /**
     * Restarts the spy only if one was running, since stopSpy returns false otherwise; stopSpy
     * unchecks the box, so it is checked again after runSpy.
     */
    void changeSpy() {
            if( stopSpy() ) {
               runSpy();
               btnPanel.chkSpyOn.setSelected( true );
            }

    }

    /**
     * Output is redirected first, so the message below goes through the new pipe. stopSpy runs
     * before spyMustStop is reset to false; the reverse order would let stopSpy set the flag and
     * the new thread would leave its loop at once. The spy runner gets the target "compile", the
     * configuration name and no bat file.
     */
    void runSpy() {
        redirectOutputs();
        System.out.println( "Spy running .." );
        stopSpy();
        CompileRunner runner = new CompileRunner( "compile", getCfgFileName(), null );
        spyMustStop = false;
        spyRunner = new DaemonCompiler( runner );
        spyRunner.start();
    }

    /**
     * Returns true only if a spy was running. The join blocks the caller until the current
     * pass finishes.
     */
    boolean stopSpy() {
        if( spyRunner != null ) {
            System.out.println( "Stopping spy .." );
            // Set before the interrupt, so the thread, woken from its sleep, sees the flag and
            // leaves the loop.
            spyMustStop = true;
            try {
               spyRunner.interrupt();
               spyRunner.join();
               System.out.println( "Spy stopped .." );
            }
            catch( InterruptedException e ) {
                System.out.println( "InterruptedException in stopSpy .." );
            }
            // Cleared even after an InterruptedException, so a later stopSpy returns false.
            spyRunner = null;
            btnPanel.uncheckSpy();
            return true;
        }
        return false;
    }

    /**
     * An empty field becomes null, so the runner gets null rather than an empty name; other text
     * such as "build.xml" is returned as typed.
     */
    String getCfgFileName() {
        String cfg = panelFileConfig.getFileName();
        if( (cfg != null) && (cfg.length() == 0) )
            cfg = null;
        return cfg;
    }

    /**
     * Same rule as getCfgFileName, applied to the bat or report field.
     */
    String getBatFileName() {
        String fname = panelBatReport.getFileName();
        if( (fname != null) && (fname.length() == 0) )
            fname = null;
        return fname;
    }

    /**
     * Always true, as is displayErrors, so every runner is built with both output and errors
     * shown.
     */
    boolean displayOutput() {
      return true;
    }

    boolean displayErrors() { return true; }

    /**
     * Most recent runner from run, build or compile; stopCompile signals this one.
     */
    private CompileRunner m_Runner;

    /**
     * Stops the spy first so a spy pass and the new runner never run together; either file name
     * may be null.
     */
    private CompileRunner createRunner( String targetStr, boolean output, boolean errors ) {
        stopSpy();
        CompileRunner runner = new CompileRunner( targetStr,
                                                  getCfgFileName(),
                                                  getBatFileName(),
                                                  output,
                                                  errors );
        runner.setCompileListener( this );
        return runner;
    }
    
    /**
     * Runs the runner on the calling thread, the event thread when started from the button, so the
     * window does not respond until it returns. Any Throwable is printed to the console, and the
     * end marker and scroll follow in every case.
     */
    void run() {
        try {
            m_Runner = createRunner( RUN, displayOutput(), displayErrors() );
            m_Runner.run();
        }
        catch( Throwable t ) {
            showThrowable( t );
        }
        finally {
            System.out.println( "end=||" );
            outPanel.goToEndText();
        }
    }

    /**
     * Output is redirected first in every case. On the event thread the method returns right
     * there, leaving the buttons alone, because invokeAndWait may not be called from that thread;
     * from any other thread it waits until the toolbar is disabled, then prints the marker.
     */
    public void compileBegin() {
        redirectOutputs();
        if( SwingUtilities.isEventDispatchThread() )
            return;
        try {
            SwingUtilities.invokeAndWait( new Runnable() {
                public void run() { btnPanel.compileBegin(); }
            });
        }
        catch( Exception e ) {
             e.printStackTrace();
        }  
        System.out.println( "==> compileBegin" );
    }

    /**
     * Prints the end marker and scrolls; off the event thread it then waits until the toolbar is
     * re-enabled, while on the event thread the buttons stay as they are.
     */
    public void compileEnd() {
        System.out.println( "end=|| (compileEnd)" );
        outPanel.goToEndText();
        if( SwingUtilities.isEventDispatchThread() )
            return;
        try {
            SwingUtilities.invokeAndWait( new Runnable() {
                public void run() { btnPanel.compileEnd(); }
            });
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the stop flag on the most recent runner only.
     */
    private void stopCompile() { m_Runner.setStopImmediatly( true ); }

    /**
     * Starts the runner on a new thread so the event thread stays free; the finally block scrolls
     * right after start, not when the build ends.
     */
    void build() {
        try {
            m_Runner = createRunner( BUILD, displayOutput(), displayErrors() );
            Thread compiler = new Thread( m_Runner );
            compiler.start();
        }
        catch( Throwable t ) {
            showThrowable( t );
        }
        finally {
            outPanel.goToEndText();
        }
    }

    /**
     * Same as build, but with the compile target.
     */
    void compile() {
        try {
            m_Runner = createRunner( COMPILE, displayOutput(), displayErrors() );
            Thread compiler = new Thread( m_Runner );
            compiler.start();
        }
        catch( Throwable t ) {
            showThrowable( t );
        }
        finally {
            outPanel.goToEndText();
        }
    }

    /**
     * Prints the throwable's string form to System.out, which after redirection is the console
     * area.
     */
    void showThrowable( Throwable thrown ) {
        System.out.println( thrown );
    }
}
