/*
 * Modal yes/no dialog that asks whether newer configuration settings for a named item should be
 * taken over, and hands the answer and that name back to the owning Stocks frame through setFD.
 * The constructor builds four centred lines above a Yes/No row, sizes and centres the window, and
 * shows it. Because the dialog is modal, showing it blocks the caller until a button closes it.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Asks whether newer configuration settings should be taken over **/

public class FileUpdateDialog extends Dialog implements ActionListener {
    private Stocks parent;
    private Button yesButton;
    private String s;
    
    public FileUpdateDialog(Frame f,String viewString) {
	super(f,"Updated configuration!",true);
	// The frame passed in must be a Stocks; any other Frame throws a ClassCastException here.
	parent = (Stocks)f;
	s = viewString;
	setBackground(new Color(144,32,144));
	setForeground(new Color(32,144,32));
	setFont(new Font("SansSerif",Font.BOLD,16));
	String t1="Since You updated WatchStocks";
	String t2="there are some newer configuration settings";
	String t3="for '"+s+"' available.";
	String t4="Do You want to get these settings?";
	Panel cp = new Panel();
	cp.setLayout(new GridLayout(4,1));
	cp.add(new Label(t1,Label.CENTER));
	cp.add(new Label(t2,Label.CENTER));
	cp.add(new Label(t3,Label.CENTER));
	cp.add(new Label(t4,Label.CENTER));
	add(cp,"Center");
	Panel bp = new Panel();
	yesButton = new Button("   Yes   ");
	yesButton.setBackground(new Color(144,32,144).brighter());
	yesButton.setForeground(new Color(0,0,64));
	yesButton.addActionListener(this);
	bp.add(yesButton);
	Button noButton = new Button("    No    ");
	noButton.setBackground(new Color(144,32,144).brighter());
	noButton.setForeground(new Color(0,0,64));
	noButton.addActionListener(this);
	bp.add(noButton);
	add(bp,"South");
	// Measured with the bold 16-point font set above, so the width matches the labels as drawn.
	FontMetrics fm = getFontMetrics(getFont());
	int maxWidth = Math.max(fm.stringWidth(t1),Math.max(fm.stringWidth(t2),
	               fm.stringWidth(t3)));
	maxWidth += 60;
	setForeground(new Color(210,210,64)); // set the Font-color
	// Width is the widest of the first three lines plus 60; the height is fixed at 200 whatever
	// the text.
	setSize(maxWidth,200);
	
	// Horizontally centred, and the top sits 130 above mid-screen: a 1024x768 screen and a width
	// of 400 give (312, 254).
	setLocation(
          Toolkit.getDefaultToolkit().getScreenSize().width/2-
          maxWidth/2, 
          Toolkit.getDefaultToolkit().getScreenSize().height/2-130);
	this.setVisible(true);
    }
 
    public void actionPerformed(ActionEvent ev) {
	if (ev.getSource().equals(yesButton)) {
	    // Any source other than Yes, i.e. the No button, reports a refusal with the same name.
	    parent.setFD(true,s);
	} else {
	    parent.setFD(false,s);
	}
	// Hiding and disposing ends the modal wait, so the constructor returns after setFD has run.
	this.setVisible(false);
	this.dispose();
    } 
}
