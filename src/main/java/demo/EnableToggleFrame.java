/*
 * Builds a window holding an AtStringList above one button; each press of the button flips the
 * list's enabled state, and main creates and shows the window on the event dispatch thread.
 */
package demo;

import pelvavik.swing.AtStringList;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.jdesktop.layout.GroupLayout;

public class EnableToggleFrame extends JFrame
{

   private AtStringList stringList;
   private JButton toggleButton;

   public EnableToggleFrame()
   {
      initComponents();
   }

   private void initComponents()
   {
      stringList = new AtStringList();
      toggleButton = new JButton();

      // Closing this window ends the whole program, since it is the only window main opens.
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

      toggleButton.setText("Enable / Disable");
      toggleButton.addActionListener(new java.awt.event.ActionListener()
      {

         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            onToggle(evt);
         }
      });

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      // The list takes the full width and grows with the window, while the button sits after a
      // fixed 133-pixel leading gap.
      layout.setHorizontalGroup(
              layout.createParallelGroup(GroupLayout.LEADING)
              .add(stringList, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
              .add(layout.createSequentialGroup()
              .add(133, 133, 133)
              .add(toggleButton)
              .addContainerGap(132, Short.MAX_VALUE)));
      layout.setVerticalGroup(
              layout.createParallelGroup(GroupLayout.LEADING)
              .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
              .add(stringList, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
              .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
              .add(toggleButton)
              .addContainerGap()));
      pack();
   }

   /**
    * Inverting isEnabled makes repeated presses alternate, and AtStringList overrides setEnabled
    * so its own table and buttons follow the change.
    */
   private void onToggle(java.awt.event.ActionEvent evt)
   {
      stringList.setEnabled(!stringList.isEnabled());
   }

   /**
    * @param args the command line arguments
    */
   public static void main(String args[])
   {
      // Swing components are built and shown on the event dispatch thread, so main only queues
      // that work and returns.
      java.awt.EventQueue.invokeLater(new Runnable()
      {

         public void run()
         {
            new EnableToggleFrame().setVisible(true);
         }
      });
   }
}
