/*
 * Two-column table model, date and first description line, that reads rows straight from the
 * EntryList it was given, so it reflects later changes to that list.
 */
package pelvavik.swing;

import pelvavik.schedule.EntryList;

import java.text.SimpleDateFormat;

import javax.swing.table.AbstractTableModel;

class EntryTableModel extends AbstractTableModel {
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    private EntryList entries;

    public EntryTableModel(EntryList entryList) {
        this.entries = entryList;
    }

    public int getRowCount() {
        return entries.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Column -1 returns the entry itself
        if (columnIndex == -1)
            return entries.getEntry(rowIndex);
        // Every cell lookup copies the whole list through getEntry, and this column needs a
        // non-null day.
        if (columnIndex == 0)
            return dateFormat.format(entries.getEntry(rowIndex).getDay().getTime());
        // Needs a non-null description, because getFirstLineOfDescription in AbstractEntry
        // requires one.
        if (columnIndex == 1)
            return entries.getEntry(rowIndex).getFirstLineOfDescription();
        // Column indices other than -1, 0 and 1 yield null.
        return null;
    }
    
    public String getColumnName(int columnIndex) {
        if (columnIndex == 0)
            return "Data";
        if (columnIndex == 1)
            return "Opis";
        return null;
    }
}
