/*
 * Modal dialog that lists the given status lines with Yes, No and "tell me later" buttons, and
 * reports the choice to the owning Stocks frame. Its size follows the number of lines and the
 * widest one, and it is centred on the screen. Yes also sets the parent's ct.merge flag before
 * calling mentionedIdentical(true); No calls mentionedIdentical(false); the third button calls
 * abortIdentical(true). Any button hides and disposes the dialog.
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
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class IdenticDialog extends Dialog implements ActionListener {
    private Stocks parent;
    protected TextArea tf1;
    private Button yesButton;
    private Button noButton;
    private Button abortButton;
      
    /**
     * statusInfo must not be null; null entries are skipped but still count toward the grid rows
     * and the height.
     */
    public IdenticDialog(Frame f,String statusInfo[]) {
	super(f,"Multiple stock names detected",true);
	parent = (Stocks)f;
	// Repeats the modality already requested by the super call.
	this.setModal(true);
	setBackground(new Color(144,32,144));
	setForeground(new Color(32,144,32));
	setFont(new Font("SansSerif",Font.BOLD,16));

	FontMetrics fm = getFontMetrics(getFont());
	int maxWidth = 200;
	// Height grows by 20 per entry; three entries give 140. Width is at least 260 (200 plus the 60
	// margin), and at least that of the buttons' row.
	int boxHeight=80 + statusInfo.length*20;

	Panel cp = new Panel();
	// The extra row holds the blank spacer label added first.
	cp.setLayout(new GridLayout(statusInfo.length+1,1));
	cp.add(new Label(" ",Label.CENTER));
	for (int ii=0;ii < statusInfo.length;ii++) {
	    if (statusInfo[ii] !=null) {
		cp.add(new Label(statusInfo[ii],Label.CENTER));
		maxWidth = Math.max(fm.stringWidth(statusInfo[ii]),maxWidth);
	    }
	}
	maxWidth = maxWidth + 60;
	add(cp,"Center");
	Panel bp = new Panel();
	yesButton = new Button("Yes");
	yesButton.setBackground(new Color(144,32,144).brighter());
	yesButton.setForeground(new Color(0,0,64));
	yesButton.addActionListener(this);
	bp.add(yesButton);
	noButton = new Button(" No ");
	noButton.setBackground(new Color(144,32,144).brighter());
	noButton.setForeground(new Color(0,0,64));
	noButton.addActionListener(this);
	bp.add(noButton);
	abortButton = new Button("Oh, tell me later!");
	abortButton.setBackground(new Color(144,32,144).brighter());
	abortButton.setForeground(new Color(0,0,64));
	abortButton.addActionListener(this);
	bp.add(abortButton);
	add(bp,"South");
	setForeground(new Color(210,210,64)); // set the Font-color
	pack(); // at least as wide as the row of buttons needs
	// pack gives the preferred size, so the width never falls below what the button row and labels
	// need.
	maxWidth = Math.max(maxWidth,getWidth());
	// Replaces the packed height with boxHeight, which depends only on the entry count.
	setSize(maxWidth,boxHeight);
	// Centred, so a 1280x1024 screen with a 300x140 box gives (490, 442).
	setLocation(
          Toolkit.getDefaultToolkit().getScreenSize().width/2 - maxWidth/2, 
          Toolkit.getDefaultToolkit().getScreenSize().height/2 - boxHeight/2);
	// Blocks until a button handler disposes the dialog.
	this.setVisible(true);
    }
 
    public void actionPerformed(ActionEvent ev) {
	Object source = ev.getSource();
	if (source.equals(yesButton)) {
	    // Only Yes sets the merge flag, and it does so before the parent is told.
	    parent.ct.merge = true;
	    parent.mentionedIdentical(true);
	}
	if (source.equals(noButton)) {
	    parent.mentionedIdentical(false);
	}
	if (source.equals(abortButton)) {
	    parent.abortIdentical(true);
	}
	// Runs after whichever branch fired, so every button closes the dialog.
	this.setVisible(false);
	this.dispose();
    } 
}
