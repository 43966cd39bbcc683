/*
 * Modal dialog that shows one labelled text field per header and collects the typed strings as a
 * row. The caller builds it with headers and optional current values, shows it, and after it hides
 * reads isConfirmed and getResult. OK copies each field's text into a new list, while Cancel or
 * closing leaves result as the list given at construction.
 */
package pelvavik.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditRowDialog extends JDialog
{

   /**
    * Starts as the values list passed in, or a blank one, and is replaced only by onOk.
    */
   private List<String> result;
   private boolean confirmed = false;
   private List<JTextField> fields = null;

   public EditRowDialog(Frame parent, List<String> headers, List<String> values)
   {
      // Modal, so setVisible(true) blocks the caller until the dialog is hidden.
      super(parent, true);

      init(headers, values);
   }

   public EditRowDialog(Dialog parent, List<String> headers, List<String> values)
   {
      super(parent, true);

      init(headers, values);
   }

   private void init(List<String> headers, List<String> values)
   {
      // Without values every field starts empty; one blank string per header keeps the two lists
      // aligned for buildFields.
      if (values == null)
      {
         values = new ArrayList<String>();

         for (int i = 0; i < headers.size(); i++)
         {
            values.add("");
         }
      }

      result = values;

      initComponents();

      buildFields(headers, values);
   }

   private void initComponents()
   {
      fieldsPanel = new JPanel();
      buttonPanel = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();

      // Closing through the window control skips onOk, so confirmed stays false.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
      getContentPane().add(fieldsPanel, java.awt.BorderLayout.CENTER);

      okButton.setText("OK");
      okButton.addActionListener(new java.awt.event.ActionListener()
      {

         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            onOk(evt);
         }
      });

      buttonPanel.add(okButton);

      cancelButton.setText("Anuluj");
      cancelButton.addActionListener(new java.awt.event.ActionListener()
      {

         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            onCancel(evt);
         }
      });

      buttonPanel.add(cancelButton);
      getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

      pack();
   }

   private void onCancel(ActionEvent e)
   {
      confirmed = false;
      setVisible(false);
   }

   private void onOk(ActionEvent e)
   {
      // A new list is built, leaving the list passed in unchanged; its order follows the fields,
      // which follow the headers.
      result = new ArrayList<String>();
      
      for (int i = 0; i < fields.size(); i++)
      {
         result.add(fields.get(i).getText());
      }

      confirmed = true;
      setVisible(false);
   }

   /**
    * Labels and fields alternate down the vertical box; values must hold at least as many entries
    * as headers.
    */
   private void buildFields(List<String> headers, List<String> values)
   {
      fields = new ArrayList<JTextField>();

      for (int i = 0; i < headers.size(); i++)
      {
         JLabel label = new JLabel(headers.get(i));
         JTextField field = new JTextField(values.get(i));

         fieldsPanel.add(label);
         fieldsPanel.add(field);

         fields.add(field);
      }

      pack();
      // Keeps the packed height but fixes the width at 300 pixels.
      setSize(300, (int) getSize().getHeight());
   }

   public List<String> getResult()
   {
      return result;
   }

   public boolean isConfirmed()
   {
      return confirmed;
   }
   
   private JButton cancelButton;
   private JPanel buttonPanel;
   private JButton okButton;
   private JPanel fieldsPanel;
}
