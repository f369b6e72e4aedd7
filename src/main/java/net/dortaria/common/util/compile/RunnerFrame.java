/*
 * Top-level window that holds a single RunnerPanel and exits the program on close only when that
 * panel agrees.
 */
package net.dortaria.common.util.compile;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;


class RunnerFrame extends JFrame {

    static {
        // Runs once when the class loads, before any frame exists, so components built later use
        // the platform look; any failure is ignored and the default look stays.
        try { 
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Throwable e) { }
    }
    
    public RunnerFrame() {
        super( Runner.RUNNER_TITLE );
        constructUI();
    }

    private void constructUI() {
        getContentPane().setLayout( new BorderLayout() );
        final RunnerPanel runner = new RunnerPanel();
        getContentPane().add( "Center", runner );
        // Closing is left to the listener below, so the window stays open whenever canClose
        // returns false.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent e ) {
                if( runner.canClose() )
                  System.exit( 0 );
            }
        } );
        pack();
    }
}
