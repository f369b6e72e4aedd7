package net.dortaria.common.ihm;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

/**
 * Dialogue modal de messages.
 * <p>
 * L'affichage dépend des valeurs flags indiqués à la création
 * (affichage ou cachage de boutons), du titre transmis au constructeur, et de
 * la nature du message (traduit par une indication supplémentaire au titre).
 * <p>
 * Une boîte de dialogue est un objet modal. Pour la présenter, utiliser
 * la méthode {@link #executeModal()}. Elle retourne la valeur
 * de bouton qui a provoqué la fin de la saisie.
 */

public class MessageBox extends Dialog
                              implements KeyListener
{
    /*-- Constantes --*/
    /** Bouton "Oui"
      */
    public static final int mbYes     = 1;
    /** Bouton "Non"
     */
    public static final int mbNo      = 2;
    /** Bouton "Ok"
     */
    public static final int mbOK      = 4;
    /** Bouton "Annuler"
     */
    public static final int mbCancel  = 8;
    /** Bouton d'aide
     */
    public static final int mbHelp    = 16;
    /** Bouton "Arrêter"
     */
    public static final int mbAbort   = 32;
    /** Bouton "Réessayer"
     */
    public static final int mbRetry   = 64;
    /** Bouton "Ignorer"
     */
    public static final int mbIgnore  = 128;
    /** Bouton "Tous"
     */
    public static final int mbAll     = 256;
    /** Niveau Warning
     */
    public static final int mtWarning = 512;
    /** Niveau Erreur
     */
    public static final int mtError   = 1024;
    /** Niveau Information
     */
    public static final int mtInformation = 2048;
    /** Niveau Confirmation
     */
    public static final int mtConfirmation= 4096;
    /** Niveau Custom
     */
    public static final int mtCustom  = 8192;

    /**
     * Button flags live in the low nine bits and message types in the bits above, so a single
     * int carries both.
     */
    static final int mb_mask = 0x01FF;
    static final int mt_mask = 0xFE00;

    /*-- Variables --*/
    /** Panneau pour intégrer le text et les boutons
     */
    Panel panel = new Panel();
    /** Panneau pour intégrer le text
     */
    Panel panelLabel = new Panel();

    private Button[] buttons;

    private Label text;

    /** Code bouton pour clore le dialogue modal
     */
    private int returnValue = 0;

    /** Vrai si le cadre propriétaire a été créé par cette boîte
     */
    private boolean ownsFrame;

    /*-- Méthodes statiques --*/

    public static int warning(String title, String message, boolean cancel)
    {
        if(cancel) {
            // Each helper blocks until the dialog closes and returns the code of the button used.
            return(new MessageBox(title, message, mbOK|mbCancel|mtWarning)
				   .executeModal());
        }
        else {
            return(new MessageBox(title, message, mbOK|mtWarning)
				   .executeModal());
        }
    }

    public static int error(String title, String message)
    {
        return(new MessageBox(title, message, mbOK|mtError)
			   .executeModal());
    }

    public static int information(String title, String message)
    {
        return(new MessageBox(title, message, mbOK|mtInformation)
			   .executeModal());
    }

    public static int confirmation(String title, String message)
    {
        return(new MessageBox(title, message, mbOK|mbCancel|mtConfirmation)
			   .executeModal());
    }

    /**
	  * Intéroge l'utilisateur et retourne sa réponse :
	  * <font color=red>mbYes</font>, <font color=red>mbNo</font>
	  * ou <font color=red>mbCancel</font>.
     */
    public static int yesNoCancel(String title, String message)
    {
        return(new MessageBox(title, message, mbYes|mbNo|mbCancel|mtConfirmation)
			   .executeModal());
    }

    /*-- Constructeurs --*/

    /**
     * Crée une <code>MessageBox</code> possédant un titre, un message, et 
     * des boutons.
     * <p>
     * Les flags peuvent être une union des options suivantes : 
     * <br>- les boutons : 
     * <br>  mbOK,  mbCancel, mbYes, mbNo, mbRetry, mbIgnore, mbAbort, mbHelp,
     * <br>- le type de message : 
     * <br>  mtWarning, mtError, mtInformation, mtConfirmation, mtCustom
     */
    public MessageBox(String title, String message, int flags)
    {
        // A new Frame serves only as the owner required by Dialog.
        this(new Frame(), title, message, flags);
        ownsFrame = true;
    }

    /**
     * Crée une <code>MessageBox</code> possédant un titre, un message, et 
     * affiche les boutons associés aux flags.
     * <p>
     * Les flags peuvent être une union des options suivantes : 
     * <br>- les boutons : 
     * <br>  mbOK,  mbCancel, mbYes, mbNo, mbRetry, mbIgnore, mbAbort, mbHelp,
     * <br>- le type de message : 
     * <br>  mtWarning, mtError, mtInformation, mtConfirmation, mtCustom
     * <p>
     * @param owner objet parent du dialogue
     * @param title titre du dialogue
     * @param message texte affiché par le message
     * @param flags type du dialogue et présence de boutons le composant.
     */
    public MessageBox(Frame owner, String title, String message, int flags)
    {
        // Modal, so setVisible(true) in executeModal does not return until the dialog is hidden or
        // disposed.
        super(owner, title, true);

        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.enableEvents(AWTEvent.KEY_EVENT_MASK);

        // The type suffix is added to the title only when a type flag is present.
        if((flags&mt_mask) != 0) {
            setTitle(getTitle(title, flags&mt_mask));
		  }
        
        if(message != null) {
            text = new Label(message);
		  }
        else {
            // A null message still gives the label some text.
            text = new Label(" ");
		  }
        if((flags & mb_mask) != 0) {
            setButtons(flags & mb_mask);
		  }
        else {
            // With no button flags, an OK button is added so the dialog can be closed with a
            // button.
            setButtons(mbOK);
		  }
        
        // Layout errors are only printed, and the dialog is still created.
        try {
            organizeDisplay();
            add(panel);
            pack();
		  }
        catch(Exception ex) {
            ex.printStackTrace();
		  }
    }

    /*-- Méthodes -- */

    /**
     * Effectue l'opération d'annulation de la boîte modal, c'est-à-dire
     * une opération similaire au clic sur le bouton "annuler".
     */
    void cancel()
    {
        // endModal(null) records mbCancel. dispose then ends the blocking setVisible.
        endModal(null);
        dispose();
    }

    /**
     * Clos la boîte de dialogue avec un code associé au bouton utilisé.
     * <p>
     * Le code de retour est associé au label de commande (mbOK, mbYes, ...).
     */
    void endModal(ActionEvent e)
    {
        Button b = null;
        if((e != null) && (e.getSource() instanceof Button)) {
            b = (Button)e.getSource();
        }
        if(b != null) {
            // The action command defaults to the button label, which is mapped back to its flag.
            // An unrecognised label gives 0 and the dialog stays open.
            String cmd = b.getActionCommand();
            if(cmd.indexOf("OUI") >= 0) {
					returnValue=mbYes;
            }
            else if(cmd.indexOf("NON") >= 0) {
               returnValue = mbNo;
            }
            else if(cmd.indexOf("OK") >= 0) {
               returnValue = mbOK;
            }
            else if(cmd.indexOf("ANNULER") >= 0) {
                returnValue = mbCancel;
            }
            else if(cmd.indexOf("AIDE") >= 0) {
                returnValue = mbHelp;
            }
            else if(cmd.indexOf("ARRETER") >= 0) {
                returnValue = mbAbort;
            }
            else if(cmd.indexOf("REESSAYER") >= 0) {
                returnValue = mbRetry;
            }
            else if(cmd.indexOf("IGNORER") >= 0) {
                returnValue = mbIgnore;
            }
            else if(cmd.indexOf("TOUS") >= 0) {
                returnValue = mbAll;
            }
            else {
                returnValue = 0;
            }
            if(returnValue != 0) {dispose();}
        }
        else {
				// A call without a button counts as cancel but does not hide the dialog. The
				// caller closes it, as cancel() does.
				returnValue = mbCancel;
        }
    }

    /**
     * Lance un get modal de la boîte de messages.
     * <p>
     * @return code de retour associé au button
     */
    public int executeModal()
    {
        setVisible(true);
        if(ownsFrame) {getOwner().dispose();}
		  // Read only after the modal wait ends. It is still 0 unless a button, Escape or a window
		  // close set it.
		  return(returnValue);
    }

    /**
     * Construit le titre, en fonction de <code>title</code> et 
     * <code>mt</code>.
     * <p>
     * @param title le titre positionné par l'utilisateur
     * @param mt les options associées au type du message
     */
    String getTitle(String title, int mt)
    {
        String temp = null;
        
        // Checked in order, so the first matching type wins. mtCustom alone gives "MESSAGE". For
        // example ("Save", mtError) gives "Save  [ ERREUR ]  ".
        if((mt & mtWarning) != 0) {
            temp = "ATTENTION";
		  }
        else if((mt & mtError) != 0) {
            temp = "ERREUR";
        }
        else if((mt & mtInformation) != 0) {
            temp = "INFORMATION";
        }
        else if((mt & mtConfirmation) != 0) {
            temp = "CONFIRMATION";
        }
        else {
            temp = "MESSAGE";
		  }
        return(title+"  [ "+temp+" ]  ");
    }

    /**
	  * Retourne le label associé au bouton option.
     * <p>
     * @param option flag associé à un bouton
     */
    String getButtonLabel(int option)
    {
		  String label = null;
        // Cases fall through on purpose. Each one sets the label only while it is still null, so
        // the matched case's label is kept. A value matching no case returns null.
        switch(option) {
				case (mbYes) :
					if(label == null) {label = "OUI";}
				case (mbNo) :
					if(label == null) {label = "NON";}
				case (mbOK) :
					if(label == null) {label = "OK";}
				case (mbCancel) :
					if(label == null) {label = "ANNULER";}
				case (mbHelp) :
					if(label == null) {label = "AIDE";}
				case (mbAbort) :
					if(label == null) {label = "ARRETER";}
				case (mbRetry) :
					if(label == null) {label = "REESSAYER";}
				case (mbIgnore) :
					if(label == null) {label = "IGNORER";}
				case (mbAll) :
					if(label == null) {label = "TOUS";}
        }
        return(label);
    }

    /***
     * Organise les composants et positionne les listeners..
     * <p>
	  * Les valeurs flags passées au constructeur influencent l'affichage du
     * composant.
     */
    private void organizeDisplay()
    {
		  int tlen = text.getText().length();
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        int larg = 260;
        int haut = 130;
			
        // A fixed 260x130 box centred on the screen. The text takes the top half and the buttons
        // sit at y = 90.
        this.setBounds((scrSize.width - larg)/2, (scrSize.height - haut)/2, larg, haut);
        this.setResizable(false);
        panel.setLayout(null);
        panel.setSize(larg, haut);
        panelLabel.setBounds(0, 0, larg, haut/2);
        panelLabel.setLayout(new FlowLayout());
        panelLabel.add(text);
        panel.add(panelLabel, null);
        
        int nbButtons = buttons.length;
        // The width is larg/(n+1), capped at 100, and the remaining space is split into equal
        // gaps. With 2 buttons: width 86, gap 29, x = 29 and 144. With 1 button: width 100, gap
        // 80.
        int buttonLength = larg / (nbButtons + 1);
        if(buttonLength>100) {buttonLength = 100;}
        int buttonGap = (larg - nbButtons * buttonLength) / (nbButtons +1); 
        for(int i = 0; i < buttons.length; i++) {
            panel.add(buttons[i]);
            buttons[i].setSize(new Dimension(buttonLength, 25));
            buttons[i].setLocation(
                (buttonLength*i + buttonGap*(i+1)), (haut-40));
            // Each button listens for keys so that Enter, Escape and the arrows work whichever
            // button has focus.
            buttons[i].addKeyListener(this);
        }
    }

    /**
     * Traite les événements.
     * <p>
     * @param e l'événement fenêtre à traiter
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing the window is handled as a cancel before the default processing.
            cancel();
		  }
        super.processWindowEvent(e);
    }

    /**
     * Crée les boutons associés aux flags.
     * <p>
     * @param mbOptions flags associés aux boutons
     */
    void setButtons(int mbOptions)
    {
        int buttonsCount = 0;
        // Bits 1, 2, 4 and so on up to mbAll (256) are tested in turn. The first loop sizes the
        // array and the second fills it in the same order.
        for(int i = 1; i <= mbAll; i = i << 1) {
            if((mbOptions & i) != 0) {
                buttonsCount++;
            }
		  }
        buttons = new Button[buttonsCount];
        int j = 0;
        for(int i = 1; i <= mbAll; i = i << 1) {
            if((mbOptions&i) != 0) {
                // A single bit is passed each time, so getButtonLabel gets one flag.
                buttons[j] = new Button(getButtonLabel(mbOptions & i));
                buttons[j].addActionListener(new ActionListener() {
    						 public void actionPerformed(ActionEvent e) {
    							   endModal(e);
    						 }
    					 });
                buttons[j].setVisible(true);
                j++;
				}
        }
    }



    /*-- KeyListener Interface --*/

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
        int kc = e.getKeyCode();
        switch(kc)
            {
            case KeyEvent.VK_ENTER :
					// Enter acts like a click on the focused button.
					if((e.getSource() instanceof Button))
					{
						Button b = (Button)e.getSource();
						endModal(new ActionEvent(b, ActionEvent.ACTION_PERFORMED,
														 b.getActionCommand()));
					}
               break;
				case KeyEvent.VK_ESCAPE :
					cancel();
               break;
				case KeyEvent.VK_RIGHT :
					// Left and right are both rewritten to TAB, so later handling of this event
					// sees the same key for either arrow.
					e.setKeyCode(KeyEvent.VK_TAB); 
               break;
				case KeyEvent.VK_LEFT :
					e.setKeyCode(KeyEvent.VK_TAB);
               break;
            }
    }
}
