/*
 * Modal dialog that places a ColumnOrderPanel above an apply/cancel button row so an AtTable's
 * column order and visibility can be edited. The caller builds it from the table and a serialized
 * settings string, then shows it. After the dialog hides, the caller reads clickedOk() and, if it
 * is true, reads getResult() for the new serialized settings. Apply, Cancel and closing the window
 * only record the choice and hide the dialog; they do not dispose it.
 */
package pelvavik.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

public class AtTableCustomizerDialog extends javax.swing.JDialog {
	
	/**
	 * Only Apply sets this to true; Cancel and closing the window both set it back to false.
	 */
	private boolean clickedOk = false;
	
	private ColumnOrderPanel editor = null;
	
	public AtTableCustomizerDialog(Frame parent, AtTable table, String params) {
		// The true flag makes the dialog modal, so setVisible(true) blocks the caller until one of
		// the handlers hides it.
		super(parent, true);
		initComponents ();
		// initComponents has already put the buttons at SOUTH, so the editor fills the CENTER area
		// above them.
		editor = new ColumnOrderPanel(table, params);
		getContentPane().add(editor, BorderLayout.CENTER);
	}
	
	public boolean clickedOk() {
		return clickedOk;
	}
	
	public String getResult() {
		if (editor == null) {
			return null;
		} else {
			// This reflects the panel's current state whichever button closed the dialog, so it
			// means "apply" only when clickedOk() is true.
			return editor.serialize();
		}
	}
	
	private void initComponents() {
		buttonPanel = new javax.swing.JPanel();
		applyButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		setTitle("Ustawienia wyświetlania kolumn");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				onWindowClosing(evt);
			}
		}
		);
		
		applyButton.setText("Zastosuj");
		applyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onApply(evt);
			}
		}
		);
		
		buttonPanel.add(applyButton);
		
		cancelButton.setText("Anuluj");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onCancel(evt);
			}
		}
		);
		
		buttonPanel.add(cancelButton);
		
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// pack() computes preferred sizes, but the fixed 400x300 size overrides them; the location
		// centres that size, e.g. a 1920x1080 screen gives (760, 390).
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(400, 300));
		setLocation((screenSize.width-400)/2,(screenSize.height-300)/2);
	}
	
	
	private void onApply(java.awt.event.ActionEvent evt) {
		clickedOk = true;
		setVisible(false);
	}
	
	private void onCancel(java.awt.event.ActionEvent evt) {
		clickedOk = false;
		setVisible(false);
	}
	
	
	private void onWindowClosing(java.awt.event.WindowEvent evt) {
		clickedOk = false;
		setVisible(false);
	}
	
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton cancelButton;
	private javax.swing.JButton applyButton;
	
}
