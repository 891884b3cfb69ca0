/*
 * Shows a modal dialog that asks for the browser program and the parameter it is started with,
 * filled in from the two strings passed in. The constructor builds and shows the dialog and
 * returns only after it closes. OK hands both text fields to the parent's setBrowser, while the
 * second button or the window's close button just closes it. The frame passed in must be a Stocks,
 * or the constructor's cast fails.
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
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BrowserDialog extends Dialog implements ActionListener {
	private Stocks parent;
	protected TextField tf1;
	protected TextField tf2;
	private Button yesButton;
	public BrowserDialog(Frame f, String s1, String s2) {
		super(f,"Cannot start Your Browser!",true);
		parent=(Stocks) f;

		// Colors determine background and foreground of this Dialog-Box
		setBackground(new Color(144,32,144));
		setForeground(new Color(32,144,32));
		setFont(new Font("SansSerif",Font.BOLD,16));
		String s=" ";
		String s1a="Please give me";
		String s1b="(the fully qualified path to and)";
		String s1c="the program-name of Your Web-Browser";
		String s1d="(f.ex.: D:\\Firefox\\Program\\firefox.exe)";
		String s2a="It will start with the parameter";
      
		Panel p1=new Panel();
		// Nine rows hold the four instruction lines, the first field, a spacer, the parameter
		// caption, the second field and a final spacer.
		p1.setLayout(new GridLayout(9,1));
		p1.add(new Label(s1a,Label.CENTER));
		p1.add(new Label(s1b,Label.CENTER));
		p1.add(new Label(s1c,Label.CENTER));
		p1.add(new Label(s1d,Label.CENTER));

		tf1=new TextField(s1,30);
		// Colors determine background and foreground of the text field
		tf1.setBackground(new Color(144,32,144));
		tf1.setForeground(new Color(0,0,0));
		tf1.setFont(new Font("SansSerif",Font.PLAIN,14));
		p1.add(tf1);
		p1.add(new Label(s,Label.CENTER));
		p1.add(new Label(s2a,Label.CENTER));
		tf2=new TextField(s2,30);
		// Colors determine background and foreground of the text field
		tf2.setBackground(new Color(144,32,144));
		tf2.setForeground(new Color(0,0,0));
		tf2.setFont(new Font("SansSerif",Font.PLAIN,14));
		p1.add(tf2);
      
		p1.add(new Label(s,Label.CENTER));
		// Dialog uses BorderLayout by default, so the panels are placed by region name.
		add(p1,"Center");

		Panel p2=new Panel();

		String s2b="       OK       ";
		yesButton= new Button(s2b);
		yesButton.setBackground(new Color(144,32,144).brighter());
		yesButton.setForeground(new Color(0,0,64));
		yesButton.addActionListener(this);
		p2.add(yesButton);
		
		String s3b="Ask me later";
		Button noButton= new Button(s3b);
		noButton.setBackground(new Color(144,32,144).brighter());
		noButton.setForeground(new Color(0,0,64));
		noButton.addActionListener(this);
		p2.add(noButton);
      
		add(p2,"South");
		// The title bar's close button acts as "Ask me later".
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				actionPerformed(new ActionEvent(noButton, ActionEvent.ACTION_PERFORMED, s3b));
			}
		});

		// Try to compute the width of the biggest String
		FontMetrics fm=getFontMetrics(getFont());
		// Only the first three captions are measured, plus 60 pixels of margin; the example line
		// is left out of the measure.
		int w = Math.max(fm.stringWidth(s1a),fm.stringWidth(s1b));
		w = Math.max(w,fm.stringWidth(s1c));
		w=w+60;
		setForeground(new Color(210,210,64));
		setSize(w,260);
		// Centres the dialog; 130 is half of the fixed height 260. On a 1920-pixel-wide screen
		// with w of 340, the left edge lands at 790.
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-w/2,
		Toolkit.getDefaultToolkit().getScreenSize().height/2-130);
		// The dialog is modal, so this call returns only once it has been closed.
		setVisible(true);
	}
	public void actionPerformed(ActionEvent e)
	{
		// Any other source, including the event made when the window is closed, skips setBrowser
		// and only closes the dialog.
		if (e.getSource().equals(yesButton)) {
			parent.setBrowser(tf1.getText(),tf2.getText());
		}
		// Hiding the dialog lets the modal setVisible call in the constructor return; dispose then
		// frees the dialog's window resources.
		setVisible(false);
		dispose();
	}
}
