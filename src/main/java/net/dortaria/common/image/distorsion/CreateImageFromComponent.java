package net.dortaria.common.image.distorsion;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.media.jai.JAI;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * An example of "How to make an image from a component".  A press on the
 * save button creates a BufferedImage and a Graphics for it,
 * which is then used to paint the component into the BufferedImage.  The
 * BufferedImage is then saved as a TIFF file.
 */
public class CreateImageFromComponent extends JFrame implements ActionListener
{
	private JButton save;
	private MyCoolDrawing drawing;
	private String filename;
	
	public CreateImageFromComponent( String filename )
	{
		super();
		
		this.filename = filename;
		this.drawing = new MyCoolDrawing( 1280, 1280 );
		
		this.getContentPane().add( new JScrollPane( drawing ), BorderLayout.CENTER );
		
		this.save = new JButton( "Save in file " + filename );
		this.save.addActionListener( this );
		this.getContentPane().add( save, BorderLayout.SOUTH);
		
		this.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
		this.pack();
		this.setVisible( true );
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// The component must be displayable for createImage. The frame is already shown before the
		// button can be pressed.
		BufferedImage im = ( BufferedImage ) drawing.createImage( drawing.getWidth( ), drawing.getHeight( ) );
		Graphics graphics = im.createGraphics();
		
		if( graphics != null )
		{
			// The component and its children are painted into the image instead of the screen.
			drawing.paintAll( graphics );
			drawing.update( graphics );
		}

		// The JAI "filestore" operation writes the image to filename in TIFF format.
		JAI.create( "filestore", im, this.filename, "TIFF" );
		
		this.save.setText( "Saved in file " + this.filename );
		// After one save the button is disabled, so the file is written only once per run.
		this.save.setEnabled( false );
	}
	
	public static void main( String[ ] args )
	{
		new CreateImageFromComponent( "D:/dortariaCurrentVersion/data/photograph/test.tif" );
	}
}
