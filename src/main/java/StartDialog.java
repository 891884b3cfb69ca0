/*
 * Builds a modal dialog that shows the given text lines centered in a one-column grid under a
 * blank spacer row, with an optional name field. It sizes itself to the widest line and centers
 * itself on the screen. Pressing OK either rejects the name and keeps the dialog open, or hands
 * the name to the owning frame and closes.
 */
import java.awt.BorderLayout;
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
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*  Diese Klasse beschreibt ein Dialogfenster mit Hinweistexten
 * und optionaler Eingabe des Benutzernamens.
 */
public class StartDialog extends Dialog implements ActionListener
{
    private Stocks parent;
    protected TextField tf;
    private Button yesButton;
    private Panel labelPanel;

    public StartDialog(Frame parentFrame, String[] text, boolean inputWanted)
    {
        super(parentFrame,"Newly installed program",true);
        // The owner must be a Stocks frame, or this cast throws ClassCastException.
        parent=(Stocks)parentFrame;
        setBackground(new Color(144, 32, 144));
        setForeground(new Color(32, 144, 32));
        setFont(new Font("SansSerif",Font.BOLD, 16));
        FontMetrics fm=getFontMetrics(getFont());
        int w=200;
        // Example: three lines plus the input field give h = 80 + 3*20 + 45 = 185.
        int h=80+text.length*20;
        if(inputWanted)
        h=h+45;
        labelPanel=new Panel();
        int laPos=0;
        if(inputWanted)
            labelPanel.setLayout(new GridLayout(text.length+2,1));
        else
            labelPanel.setLayout(new GridLayout(text.length+1,1));
        laPos=0;
        // The grid counts a row for every entry, including null ones that are skipped, so null
        // entries leave empty rows at the bottom.
        labelPanel.add(new Label(" ", Label.CENTER));
        for (int i=0;i<text.length;i++)
        {
            if (text[i]!=null)
            {
                laPos++;
                // laPos always equals the number of components already added, so insertion at that
                // index keeps them in order.
                labelPanel.add(new Label(text[i], Label.CENTER),laPos);
                w=Math.max(fm.stringWidth(text[i]),w);
            }
            if(inputWanted)
            {
                // Das Eingabefeld folgt auf die zweite Textzeile.
                if(i==1)
                {
                    laPos++;
                    tf=new TextField();
                    tf.setFont(new Font("SansSerif",Font.BOLD, 16));
                    tf.setBackground(new Color(144, 32, 144));
                    tf.setForeground(new Color(0, 0, 0));
                    labelPanel.add(tf,laPos);
                }
            }
        }
        // Example: a widest line of 300 px gives a width of 360.
        w=w+60;
        add(labelPanel, BorderLayout.CENTER);
        Panel p=new Panel();
        yesButton=new Button("       OK       ");
        yesButton.setBackground((new Color(144, 32, 144)).brighter());
        yesButton.setForeground(new Color(0, 0, 64));
        yesButton.addActionListener(this);
        p.add(yesButton);
        add(p, BorderLayout.SOUTH);
        setForeground(new Color(210, 210, 64));
        setSize(w,h);
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-w/2,Toolkit.getDefaultToolkit().getScreenSize().height/2-h/2);
        // The dialog is modal, so this call blocks until OK hides it.
        setVisible(true);
    } //END CONSTRUCTOR

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(yesButton))
        {
            if(tf!=null)
            {
                String name=tf.getText().trim();
                // An empty name, or one containing "*", clears the field and keeps the dialog
                // open.
                if (name.equals("") || 0<=name.indexOf("*"))
                {
                    tf.setText("");
                    tf.requestFocus();
                    return;
                }
                else
                    parent.userNameEntered(name);
            } //END IF TF NOT NULL
        }
        setVisible(false);
        dispose();
    } //END ACTIONPERFORMED()
}// EOC StartDialog
