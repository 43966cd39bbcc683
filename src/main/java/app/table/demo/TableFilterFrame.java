/*
 * A demo window that shows a five-row sample model in an AtTable, with two filter parameters (a
 * name list and a date), a classifier that decides for each row whether it stays visible, summary
 * totals for two columns, and an orange highlight driven by a decimal column. The constructor
 * builds the layout first, then sets the model, registers the parameter definitions that the
 * filter reads by key, and finally attaches this frame as a listener to the manipulated model and
 * the row sorter, printing each event it receives. Buttons reset the filter selections or open a
 * column customizer whose result is applied only when confirmed.
 */
package app.table.demo;

import pelvavik.swing.AtTable;
import pelvavik.swing.AtTableCustomizerDialog;
import pelvavik.swing.AtTableFilterClassifier;
import pelvavik.swing.AtTablePrm;
import pelvavik.swing.SortableTableModel;
import pelvavik.util.UnitDecimal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

public class TableFilterFrame extends JFrame implements TableModelListener, RowSorterListener {
   private AtTable table;
   private JButton resetButton;
   private JButton customizeButton;

   public TableFilterFrame() {
      // buildLayout creates the table field, so it must run before any call on table here.
      buildLayout();
      table.setModel(new SampleTableModel());
      
      String[] nameOptions = {"Pierwszy", "Drugi", "Trzeci"};
      ArrayList list = new ArrayList();
      for ( int i = 0; i < nameOptions.length; i++ ) {
         list.add(nameOptions[i]);
      }
      // The "[ Wszystkie ]" entry is put at index 0 to head the list, and the classifier treats
      // this value as applying no name filter.
      list.add(0, "[ Wszystkie ]");
      // The first arguments, 1 and 2, match the Integer keys the classifier uses to read its
      // parameter map.
      AtTablePrm namePrm = new AtTablePrm(1, "Nazwa", list, 1);
      AtTablePrm datePrm = new AtTablePrm(2, "Data", new Date(), 1); 
      
      table.addParameterDef(namePrm);
      table.addParameterDef(datePrm);
      
      class NameFilter implements AtTableFilterClassifier {
         /**
          * Returns true to keep the row. A non-null date value hides every row. Otherwise a chosen
          * name keeps only matching rows, so "Drugi" keeps only row index 1. A null name or the "[
          * Wszystkie ]" entry keeps all rows.
          */
         public boolean classify(TableModel model, int row, HashMap parms) {
            AtTablePrm namePrm = (AtTablePrm) parms.get(new Integer(1));
            AtTablePrm datePrm = (AtTablePrm) parms.get(new Integer(2));
            
            if ( datePrm.getValue() != null ) {
               return false;
            }
            
            if ( namePrm.getValue() != null && ! namePrm.getValue().equals("[ Wszystkie ]") ) {
               String filterValue = (String) namePrm.getValue();
               // The name is read from model column 1 directly, so this does not depend on the
               // column being visible.
               String elementValue = (String) model.getValueAt(row, 1);               
               return elementValue.equals(filterValue);
            }
            return true;
         }
      }
      table.setFilter(new NameFilter());

      // Summary columns are named by header text, which must match getColumnName, and each title
      // is paired with the column at the same position.
      String[] summaryColumns     = new String[] { "Saldo pln", "Saldo" };
      String[] summaryColumnTitle = new String[] { "Łącznie:", "Łącznie:" };
      table.setSummaryColumns(summaryColumns, summaryColumnTitle);
      table.setHiddenColumns(1);
      table.setControlPanelVisible(true);   
      table.setHighlighters(createHighlighter());
      
      // be connected to the model and sorter
      table.getManipulatedModel().addTableModelListener(this);
      table.getRowSorter().addRowSorterListener(this);
   }
   
   public void sorterChanged(RowSorterEvent e) {
      System.out.println("RowSorterEvent: " + e + " sorted " + table.getCurrentSortOrder());
   }
   
   private Highlighter createHighlighter() {
      HighlightPredicate predicate = new HighlightPredicate() {
         public boolean isHighlighted(Component renderer, ComponentAdapter adapter) {
            // Reads column 3 of the filtered data for the rendered row. A null or non-UnitDecimal
            // value is never highlighted.
            Object value = adapter.getFilteredValueAt(adapter.row, 3);
            if ( ! (value instanceof UnitDecimal) ) return false;
            UnitDecimal amount = (UnitDecimal) value;
            // With the sample data, a value of 444.0 is above 100 and is highlighted, while 50.0
            // is not.
            return amount.intValue() > 100;
         }
      };
      // The orange background is paired with a null foreground, which leaves the text color
      // unchanged.
      return new ColorHighlighter(predicate, Color.ORANGE, null); 
   }
   
   /**
    * build the layout
    */
   private void buildLayout() {
      table = new AtTable();
      resetButton = new JButton();
      customizeButton = new JButton();
      
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            exitApplication(e);
         }
      });
      
      getContentPane().add(table, BorderLayout.CENTER);

      resetButton.setText("Reset filter");
      resetButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            resetFilter(e);
         }
      });
      getContentPane().add(resetButton, BorderLayout.SOUTH);
      
      customizeButton.setText("Customize Columns");
      customizeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            customizeColumns(e);
         }
      });
      getContentPane().add(customizeButton, BorderLayout.PAGE_START);
      
      // Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int w = 400;
      int h = 300;
      // Offsets by half the free space, so a 1920x1080 screen gives x = 760 and y = 390.
      setBounds((screenSize.width-w)/2, (screenSize.height-h)/2, w, h);
   }
   
   /**
    * exit application
    */
   private void exitApplication(WindowEvent e) {
      // Closing the window ends the whole JVM, not just this frame.
      System.exit(0);
   }
   
   /**
    * resets the filter configuration for the table
    */
   private void resetFilter(ActionEvent e) {
      table.resetFilterSelections();
   }
   
   private void customizeColumns(ActionEvent e) {
      AtTableCustomizerDialog dlg = new AtTableCustomizerDialog(this, table, null);
      dlg.setVisible(true);
      // The customizer result is applied only when clickedOk reports confirmation, so cancelling
      // leaves the columns unchanged.
      if ( dlg.clickedOk() ) {
         table.applyFromCustomizerString(dlg.getResult());
      }
   }
   
   /**
    * main method
    */
   public static void main(String[] args) {
      (new TableFilterFrame()).setVisible(true);
   }
   
   /**
    * implementation of the table model listener
    */
   public void tableChanged(TableModelEvent event) {
      System.out.println("tableChanged : " + event);
   }

   /**
    * a simple table model implementation
    */
   class SampleTableModel extends SortableTableModel {
      /**
       * These arrays are parallel and indexed by row. dates has six entries, but getRowCount
       * limits access to the first five.
       */
      private int[]         ids      = new int[] { 1, 2, 3, 4, 5 };
      private String[]      names    = new String[] { "Pierwszy", "Drugi", "Trzeci", "ąski", "Łóski" };
      private double[]      balances = new double[] { 10.0, 111.0, 12.2, 33.0, 22.0 };
      private double[]      plnBalances = new double[] { 40.0, 444.0, 48.80, 50.0, 50. };
      private pelvavik.util.CalendarDate[] dates  = { new pelvavik.util.CalendarDate(2008, 2, 2),
                                           new pelvavik.util.CalendarDate(2009, 1, 1),
                                           new pelvavik.util.CalendarDate(2009, 10, 2),
                                           new pelvavik.util.CalendarDate(2009, 9, 29),
                                           new pelvavik.util.CalendarDate(2009, 12, 2),
                                           new pelvavik.util.CalendarDate(2009, 12, 3)
                                         };
      
      public int getColumnCount() { return 6; }
      public int getRowCount()    { return 5; }
      public Object getValueAt(int rowIndex, int columnIndex) {
         if ( columnIndex == 0 ) return new Integer(ids[rowIndex]);
         if ( columnIndex == 1 ) return names[rowIndex];
         // In column 2, row 1 is null, row 4 is in EUR and the other rows are in USD. For example,
         // row 2 yields 12.2 USD.
         if ( columnIndex == 2 && rowIndex == 1 ) return null;
         if ( columnIndex == 2 && rowIndex != 1 && rowIndex != 4 ) return new UnitDecimal(balances[rowIndex], Currency.getInstance("USD"));
         if ( columnIndex == 2 && rowIndex == 4 ) return new UnitDecimal(balances[rowIndex], Currency.getInstance("EUR"));
         // Columns 3 and 4 show the same plnBalances figures. Column 4 builds BigDecimal from a
         // double, so 48.80 keeps the double's exact binary value with many digits.
         if ( columnIndex == 3 ) return new UnitDecimal(plnBalances[rowIndex], "PLN");
         if ( columnIndex == 4 ) return new BigDecimal(plnBalances[rowIndex]);
         if ( columnIndex == 5 ) return dates[rowIndex];
         return null;
      }
 
      public String getColumnName(int columnIndex) {
         switch ( columnIndex ) {
            case 0 : return "Id";
            case 1 : return "Nazwa";
            case 2 : return "Saldo";
            case 3 : return "Saldo pln";
            case 4 : return "As BigDecimal";
            case 5 : return "Data";
         };
         // An unknown index fails here only when assertions are enabled. Otherwise an empty name
         // is returned.
         assert false;
         return "";
      }
      
      /**
       * Each class must fit the values getValueAt returns, bearing in mind that column 2 yields
       * null for row 1.
       */
      public Class getColumnClass( int columnIndex ) {
         switch ( columnIndex ) {
            case 0: return Integer.class;
            case 1: return java.lang.String.class;
            case 2: return UnitDecimal.class;
            case 3: return UnitDecimal.class;
            case 4: return BigDecimal.class;
            case 5: return pelvavik.util.CalendarDate.class;
         };
         assert false;
         return null;
      };
   };
};
