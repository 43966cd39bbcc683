/*
 * Shows rows of strings in a table, with buttons to move the selected row up or down, add a row
 * and remove one, and an EditRowDialog to fill in or edit a row. Every view reads one shared list,
 * data, whose element 0 holds the column headers and whose later elements are the rows, so table
 * row r is data element r+1. Each edit changes data, refreshes the table and then notifies the
 * registered ModelListeners. The panel's enabled state decides whether the table and buttons can
 * be used, and updateButtons recomputes this on each selection change and each setEnabled call.
 */
package pelvavik.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AtStringList extends javax.swing.JPanel implements ListSelectionListener
{

   /**
    * Header row at index 0 with table rows after it; getData returns this same list, so callers
    * see and can change the live contents.
    */
   private List<List<String>> data = null;
   /**
    * Created on the first addModelListener call, so it stays null while nobody has registered.
    */
   private List<ModelListener> modelListeners = null;

   public AtStringList()
   {
      // Components must exist before loadSampleData runs, because setData installs a model on the
      // table.
      initComponents();

      loadSampleData();

      table.setModel(new ListTableModel());

      updateButtons();

      // From here on every selection change re-runs updateButtons through valueChanged.
      table.getSelectionModel().addListSelectionListener(this);
   }

   public void addModelListener(ModelListener listener)
   {
      if (modelListeners == null)
      {
         modelListeners = new ArrayList<ModelListener>();
      }

      modelListeners.add(listener);

   }

   /**
    * Adapts data to the table by skipping the header row. With a header and two rows, getRowCount
    * is 2 and getValueAt(0, 1) reads data.get(1).get(1); the column count and names both come from
    * the header row.
    */
   class ListTableModel extends AbstractTableModel
   {

      public Object getValueAt(int rowIndex, int columnIndex)
      {
         return data.get(rowIndex + 1).get(columnIndex);
      }

      public int getRowCount()
      {
         return data.size() - 1;
      }

      public int getColumnCount()
      {
         // With no header row there are no columns.
         if (data.size() == 0)
         {
            return 0;
         }

         return data.get(0).size();
      }

      public String getColumnName(int column)
      {
         if (data.size() == 0)
         {
            return "";
         }

         return data.get(0).get(column);
      }
   }

   private void initComponents()
   {
      scrollPane = new JScrollPane();
      table = new JTable();
      upButton = new JButton();
      downButton = new JButton();
      addButton = new JButton();
      removeButton = new JButton();

      table.setModel(new DefaultTableModel(
              new Object[][]
      { {null, null, null, null},
                 {null, null, null, null},
                 {null, null, null, null},
                 {null, null, null, null}
      },
              new String[]
      { "Title 1", "Title 2", "Title 3", "Title 4"}));
      table.addMouseListener(new MouseAdapter()
      {

         public void mouseClicked(MouseEvent evt)
         {
            onRowDoubleClick(evt);
         }
      });

      scrollPane.setViewportView(table);

      upButton.setText("Up");
      upButton.addActionListener(new java.awt.event.ActionListener()
      {

         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            onUp(evt);
         }
      });

      downButton.setText("Down");
      downButton.addActionListener(new java.awt.event.ActionListener()
      {

         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            onDown(evt);
         }
      });

      addButton.setText("+");
      addButton.addActionListener(new java.awt.event.ActionListener()
      {

         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            onAdd(evt);
         }
      });

      removeButton.setText("-");
      removeButton.addActionListener(new java.awt.event.ActionListener()
      {

         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            onRemove(evt);
         }
      });

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      // The four buttons share one column in a non-resizable parallel group, and each may stretch
      // to the group's width, so all get the width of the widest.
      layout.setHorizontalGroup(
              layout.createParallelGroup(GroupLayout.LEADING)
              .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
              .addContainerGap()
              .add(scrollPane, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(layout.createParallelGroup(GroupLayout.LEADING,
              false).add(downButton, GroupLayout.DEFAULT_SIZE,
              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(upButton, GroupLayout.DEFAULT_SIZE,
              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(addButton, GroupLayout.DEFAULT_SIZE,
              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(removeButton, GroupLayout.DEFAULT_SIZE,
              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addContainerGap()));
      layout.setVerticalGroup(
              layout.createParallelGroup(GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
              .addContainerGap()
              .add(layout.createParallelGroup(GroupLayout.LEADING).add(scrollPane,
              GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE).add(layout.createSequentialGroup()
              .add(upButton)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(downButton)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(addButton)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(removeButton)))
              .addContainerGap()));
   }

   /**
    * The selected view row maps to data index item+1; the table is told of the deleted row, so it
    * repaints and drops the row from the selection, which updates the buttons.
    */
   private void onRemove(ActionEvent evt)
   {
      int item = table.getSelectedRow();

      data.remove(item+1);

      ((AbstractTableModel) table.getModel()).fireTableRowsDeleted(item, item);

      fireModelChanged();
   }

   /**
    * Swaps the data entries for view rows current and current+1, then moves the selection down
    * with the row. Example: with row 0 selected, data[1] and data[2] swap and row 1 becomes
    * selected, which updates the buttons through valueChanged.
    */
   private void onDown(ActionEvent evt)
   {
      int current = table.getSelectedRow();

      List<String> a = data.get(current+1);
      List<String> b = data.get(current + 2);

      data.set(current + 1,   b);
      data.set(current + 2, a);

      table.getSelectionModel().clearSelection();
      table.getSelectionModel().setSelectionInterval(current + 1,   current + 1);

      table.repaint();

      fireModelChanged();
   }

   /**
    * Mirrors onDown: swaps view rows current-1 and current (data indices current and current+1)
    * and selects row current-1.
    */
   private void onUp(ActionEvent evt)
   {
      int current = table.getSelectedRow();

      List<String> a = data.get(current);
      List<String> b = data.get(current+1);

      data.set(current, b);
      data.set(current+1, a);

      table.getSelectionModel().clearSelection();
      table.getSelectionModel().setSelectionInterval(current - 1, current - 1);

      table.repaint();

      fireModelChanged();
   }

   /**
    * The header row gives the dialog its labels, and passing null as values makes every field
    * start empty.
    */
   private void onAdd(ActionEvent evt)
   {
      EditRowDialog dialog = null;

      Window parent = WindowHelper.findWindow(this);

      if (parent instanceof Frame)
      {
         dialog = new EditRowDialog((Frame) parent, data.get(0), null);
      }
      else
      {
         dialog = new EditRowDialog((Dialog) parent, data.get(0), null);
      }

      dialog.setLocationRelativeTo(this);
      // The dialog is modal, so this call returns only once OK, Cancel or closing has hidden it.
      dialog.setVisible(true);

      List<String> result = dialog.getResult();

      if (dialog.isConfirmed())
      {
         data.add(result);
         // A fresh model is installed rather than a repaint, so the table picks up the new row
         // count.
         table.setModel(new ListTableModel());

         fireModelChanged();
      }
   }

   /**
    * Ignores clicks while the panel is disabled and single clicks; only a double click opens the
    * dialog on the selected row's current values.
    */
   private void onRowDoubleClick(MouseEvent evt)
   {
      if (!this.isEnabled())
      {
         return;
      }

      if (evt.getClickCount() < 2)
      {
         return;
      }

      EditRowDialog dialog = null;

      Window parent = WindowHelper.findWindow(this);

      if (parent instanceof Frame)
      {
         dialog = new EditRowDialog((Frame) parent, data.get(0), data.get(table.getSelectedRow()+1));
      }
      else
      {
         dialog = new EditRowDialog((Dialog) parent, data.get(0), data.get(table.getSelectedRow()+1));
      }

      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);

      List<String> result = dialog.getResult();

      if (dialog.isConfirmed())
      {
         // The dialog's result replaces the whole row list at the selected row's data index.
         data.set(table.getSelectedRow()+1, result);
         table.repaint();

         fireModelChanged();
      }
   }

   /**
    * Builds a two-column header row and two sample rows, then installs them through setData.
    */
   private void loadSampleData()
   {
      List<String> headers = new ArrayList<String>();
      List<String> a = new ArrayList<String>();
      List<String> b = new ArrayList<String>();

      headers.add("Sources");
      headers.add("Values");

      a.add("Source1");
      a.add("Value1");

      b.add("Source2");
      b.add("Value2");

      List<List<String>> data = new ArrayList<List<String>>();

      data.add(headers);
      data.add(a);
      data.add(b);

      setData(data);
   }

   /**
    * Replaces the shared list as given and installs a new model so column names and counts are
    * read afresh.
    */
   public void setData(List<List<String>> data)
   {
      this.data = data;
      table.setModel(new ListTableModel());
   }

   public List<List<String>> getData()
   {
      return data;
   }

   public void valueChanged(ListSelectionEvent e)
   {
      updateButtons();
   }

   /**
    * Everything is off while the panel is disabled; Up needs a row above, Down a row below and
    * Remove any selection, where -1 means none. With two rows, selecting row 0 enables Down only
    * and row 1 enables Up only.
    */
   private void updateButtons()
   {
      boolean enabled = this.isEnabled();
      int item = table.getSelectedRow();
      int count = table.getRowCount();

      table.setEnabled(enabled);
      upButton.setEnabled(enabled && item > 0);
      downButton.setEnabled(enabled && item > -1 && item < count - 1);
      addButton.setEnabled(enabled);
      removeButton.setEnabled(enabled && item != -1);
   }

   /**
    * Overridden so that enabling or disabling the panel also reaches the inner table and buttons,
    * which JPanel's own setEnabled does not touch.
    */
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);

      updateButtons();
   }

   /**
    * Builds one EventObject with this panel as source and passes it to each listener in the order
    * they were added; returns at once if none were ever added.
    */
   private void fireModelChanged()
   {
      if (modelListeners == null)
      {
         return;
      }

      EventObject e = new EventObject(this);

      for (int i = 0; i < modelListeners.size(); i++)
      {
         modelListeners.get(i).modelChanged(e);
      }
   }
   private JButton downButton;
   private JButton removeButton;
   private JButton upButton;
   private JButton addButton;
   private JScrollPane scrollPane;
   private JTable table;
}
