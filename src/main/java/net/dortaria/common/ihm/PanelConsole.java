package net.dortaria.common.ihm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * 
 *  Console affichant les sorties standard.
 */

public class PanelConsole extends JScrollPane 
{
    //----------------------------------------------------------
    //                     VARIABLES
    //----------------------------------------------------------
    
	/**
     * la zone de texte pour afficher
     */
    private JTextArea m_Text;
    
    //----------------------------------------------------------
    //                     CONSTRUCTEURS
    //----------------------------------------------------------
    /**
     * Create PanelConsole
     * @param message : Text to be displayed by PanelConsole.
     */
    public PanelConsole(String message)
    {
    	m_Text = new JTextArea(message);
		getViewport().add(m_Text);
	}
	
	public void append(String p_Text)
	{
		this.updateText(p_Text);
	}
	
	public void print(String p_Text)
	{
		this.updateText(p_Text);
	}

	public void println(String p_Text)
	{
		this.updateText(p_Text + "\n");
	}

	/**
	 * Off the event thread this blocks until the text is appended. On the event thread it only
	 * queues the append, because invokeAndWait cannot be called from there. Exceptions from either
	 * path are printed, not rethrown.
	 */
	public void updateText(final String p_Text)
	{
	    Runnable r = new Runnable()
	    {
	    	public void run()
	    	{
    			m_Text.append(p_Text);
	    	}
	   };
        
     	try
	    {
	        if (SwingUtilities.isEventDispatchThread())
	        {
	            SwingUtilities.invokeLater(r);
	        }
	        else
	        {
	        	SwingUtilities.invokeAndWait(r);
	        }
	    }
	   	catch (Exception e) { e.printStackTrace(); }
	    
	    // Queued after the append, so the scroll runs once the new text is in the area and the
	    // view height already includes it.
	    goToEndText();
	}
	    
	public void goToEndText()
	{
		// De mme que les GUI update, il convient
		// de s'assurer que la rorganisation des panneaux de scroll
		// soit bien effectue dans le thread du AWT/Swing.
		
		Runnable doGoToEnd = new Runnable()
		{   public void run()
		    {   
		        Rectangle rec = getViewport().getViewRect();
		        Point p = getViewport().getViewPosition();
		        Dimension dim = getViewport().getViewSize();
		        // Aligns the bottom of the visible area with the bottom of the text. For example,
		        // with a text height of 500 and a visible height of 120, y becomes 380.
		        p.y = dim.height - rec.height;
		        getViewport().setViewPosition(p);
		        repaint();
		    }
		};
		
		SwingUtilities.invokeLater(doGoToEnd);
	}
	    
	/**
	 * Closing this frame ends the whole JVM, including any thread still writing to the console.
	 */
	public static PanelConsole createFrame()
	{
		JFrame frame = new JFrame("test");
		PanelConsole console = new PanelConsole("Start ...");
		
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add("Center", console);
		
		frame.addWindowListener(new WindowAdapter()
			    { public void windowClosing(WindowEvent e){ System.exit(0); } } 
			    );
		
		frame.pack();
		// This runs after pack, so the frame is 300x400 whatever the packed size was.
		frame.setSize(new Dimension(300, 400));
		frame.setVisible(true);
		
		return console;
	}
	    
	 /** 
	  * Classe utlise pour mener les calculs supposs intensifs
	  */
	 static class ThreadCalcul implements Runnable
	 {
	     PanelConsole m_Console;
	     
	     ThreadCalcul(PanelConsole p_Console)
	     {
	 	    m_Console = p_Console;
	     }
	 	
	     public void run()
	     {
	         int count = 0;
	 	     while(true)
	 	     {
	 	    	 count++;
	 	    	 if (count % 354 == 0)
	 	    	 {
	 	    		 // Each write blocks this thread until the event thread has appended the text.
	 	    		 m_Console.updateText("current count = " + count + "\n");
	 	    	 }
	 	     }
	     }
	  }
	    
	 /** 
	  * Lance un calcul en parallele et ecrit dans la console depuis les deux threads.
	  */
	 public static void main(String[] args)
	 {
		 PanelConsole console = createFrame();
		 
		 // Both loops run forever and write concurrently, so their lines interleave in the
		 // console. Only closing the window stops the program.
		 Thread main2 = new Thread(new ThreadCalcul(console));
		 main2.setName("Calcul");
		 main2.start();
		 
		 int count = 0;
		 while(true)
		 {
			 count++;
			 if (count % 2376 == 0)
			 {
				 console.updateText("Dans le Main :  count = " + count + "\n");
			 }
		 }
	 }

}
