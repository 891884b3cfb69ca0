/*
 * Shows a modal, centered dialog with one label per non-null message string and OK and Tell me
 * later buttons, sized from the line count and the widest line's pixel width. The constructor
 * builds and shows the dialog itself, so it blocks until a button closes it. Pressing OK reports
 * back to the owning Stocks frame before the dialog is disposed.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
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

public class UpdateDialog extends Dialog implements ActionListener {

    private Stocks parent;
    protected TextArea tf1;
    private Button b1;

    /**
     * The parent frame must be a Stocks instance, or the cast below throws ClassCastException.
     */
    public UpdateDialog (Frame parent, String[] infoStringArray) {
        super (parent, "Here is a message from the program author:", true);
        this.parent = (Stocks)parent;
        this.setBackground(new Color(144,32,144));
        this.setForeground(new Color(32,144,32));
        setFont (new Font ("SansSerif", Font.BOLD, 16));
        FontMetrics fm = this.getFontMetrics (this.getFont());
        int mrg = 10;
        int max = 200;
        // Height is an 80 pixel base plus 20 pixels per line, so three lines give 80 + 60 = 140.
        int height = mrg * 8 + infoStringArray.length * mrg * 2;
        
        Panel p1 = new Panel ();
        // One extra row holds the blank spacer label; null entries add no label, so their rows
        // stay empty.
        p1.setLayout (new GridLayout (infoStringArray.length + 1, 1));
        p1.add (new Label (" ", Label.CENTER));

        for (int i=0; i < infoStringArray.length; i++) {
            if (infoStringArray[i] != null) {
                p1.add (new Label (infoStringArray[i], Label.CENTER));
                max = Math.max (fm.stringWidth (infoStringArray[i]), max);
            }
        }
        // max starts at 200, so the dialog is never narrower than 60 + 200 = 260 pixels.
        int width = mrg * 6 + max;
        this.add ("Center", p1);

        Panel pb = new Panel ();

        b1 = new Button ("       OK       ");
        b1.setBackground(new Color(144,32,144).brighter());
        b1.setForeground(new Color(0,0,64));
        b1.addActionListener (this);
        pb.add (b1);
        
        Button nlButton = new Button ("Tell me later");
        nlButton.setBackground(new Color(144,32,144).brighter());
        nlButton.setForeground(new Color(0,0,64));
        nlButton.addActionListener (this);
        pb.add (nlButton);

        this.add ("South", pb);
        this.setForeground (new Color (210, 210, 64));
        this.setSize (width, height);
        this.setLocation (Toolkit.getDefaultToolkit().getScreenSize().width / 2 - width / 2,
                          Toolkit.getDefaultToolkit().getScreenSize().height / 2 - height / 2);
        setVisible (true);
    }
// This is the required event listener for the ActionEvent
    public void actionPerformed (ActionEvent ev) {
        // Only OK records the update as mentioned; Tell me later just closes, so the parent is not
        // told.
        if (ev.getSource().equals (b1)) {
            this.parent.mentionedUpdate (true);}
        setVisible (false);
        this.dispose();
    }
} // end class UpdateDialog
