/*
 * Presents a Guava table of String cells, keyed by row and column index, as an editable Swing
 * table model whose column names come from a header list the caller supplies. Rows are added at
 * the index equal to the current row count. Each change fires the matching model event so that
 * attached views redraw.
 */
package jrex;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class MutableTableModel extends AbstractTableModel {
    private final Table<Integer, Integer, String> table;
    private final List<String> headers;

    public MutableTableModel(List<String> headers) {
        this.table = HashBasedTable.create();
        this.headers = headers;
    }

    @Override
    public int getRowCount() {
        return table.rowKeySet().size();
    }

    @Override
    public int getColumnCount() {
        // Counts the distinct column indices found in any row, so the width follows the longest
        // row added.
        return table.columnKeySet().size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return headers.get(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return table.get(rowIndex, columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        table.put(rowIndex, columnIndex, aValue.toString());
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void addRow(List<String> values) {
        // The new row's index equals the current count; for example, with rows 0 and 1 present,
        // the values go to row 2.
        int rowCount = getRowCount();
        for (int i = 0; i < values.size(); i++) {
            table.put(rowCount, i, values.get(i));
        }
        fireTableRowsInserted(rowCount, rowCount);
    }

    public void addRow(String[] values) {
        int rowCount = getRowCount();
        for (int i = 0; i < values.length; i++) {
            table.put(rowCount, i, values[i]);
        }
        fireTableRowsInserted(rowCount, rowCount);
    }

    public Table<Integer, Integer, String> getTable() {
        return table;
    }
}
