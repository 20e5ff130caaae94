/*
 * Holds a grid of String cells keyed by row and column index, with row 0 taken as the header row,
 * and shows it read-only in Swing with columns named 1, 2, 3 and so on. addRow appends at the
 * index equal to the row count, and transpose swaps rows and columns. pivotWideToLong rebuilds the
 * grid from wide to long form, using the header row to find each column. Both reshaping methods
 * replace the table field and fire a structure change so that views re-read the columns.
 */
package jrex;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Table;
import com.google.common.collect.Tables;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class PivotTableModel extends AbstractTableModel {
    private Table<Integer, Integer, String> table;

    public PivotTableModel() {
        this.table = HashBasedTable.create();
    }

    @Override
    public int getRowCount() {
        return table.rowKeySet().size();
    }

    @Override
    public int getColumnCount() {
        return table.columnKeySet().size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Names are one-based: column index 0 is shown as 1.
        return String.valueOf(columnIndex + 1);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Object.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Views can't edit cells, but setValueAt still writes when called directly.
        return false;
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

    public void addRow(String[] values) {
        int rowCount = getRowCount();
        for (int i = 0; i < values.length; i++) {
            table.put(rowCount, i, values[i]);
        }
        fireTableRowsInserted(rowCount, rowCount);
    }

    public Collection<String> getHeaders() {
        // Reads the header row, so a model with no rows gives an empty collection.
        return table.row(0).values();
    }

    public void transpose() {
        // Guava's transpose gives a view over the former table. Afterwards row 0 holds what was
        // the first column, and that becomes the header row for getHeaders and for pivoting.
        table = Tables.transpose(table);
        fireTableStructureChanged();
    }

    /**
     * Every value column must appear in the header row, or its value lookup throws. Example:
     * headers [id,a,b] with rows (1,x,y) and (2,z,w), preserved [id] and values [a,b], give a
     * header row [id,Key,Value] and rows (1,a,x), (1,b,y), (2,a,z), (2,b,w).
     */
    public void pivotWideToLong(List<String> preservedColumns, List<String> valueColumns) {
        Table<Integer, Integer, String> pivoted = HashBasedTable.create();
        // Maps each header name to its column's cells from row 1 on; a name missing from the
        // header row gets an empty list.
        ListMultimap<String, String> allMap = ArrayListMultimap.create();
        Map<Integer, String> headers = table.row(0);
        for (Map.Entry<Integer, String> col : headers.entrySet()) {
            for (Integer row : table.rowKeySet()) {
                if (row.equals(0)) continue;
                allMap.put(col.getValue(), table.get(row, col.getKey()));
            }
        }

        ListMultimap<String, String> preservedMap = ArrayListMultimap.create();
        for (String preservedColumn : preservedColumns) {
            preservedMap.putAll(preservedColumn, allMap.get(preservedColumn));
        }
        ListMultimap<String, String> valueMap = ArrayListMultimap.create();
        for (String valueColumn : valueColumns) {
            valueMap.putAll(valueColumn, allMap.get(valueColumn));
        }

        // The output header row is the preserved names in order, then Key and Value; with
        // preserved [id] that is id at 0, Key at 1 and Value at 2.
        int col = 0;
        for (String preservedColumn : preservedColumns) {
            pivoted.put(0, col, preservedColumn);
            col++;
        }
        pivoted.put(0, col, "Key");
        pivoted.put(0, col + 1, "Value");
        int row = 1;
        int pCol = 0;
        int pColSize = preservedColumns.size();
        int index = 0;
        // Each preserved column is written down its own output column, restarting at row 1, so
        // every pass fills the same rows. index counts source rows, so values line up with their
        // preserved value, and each pass rewrites the Key and Value cells with the same content.
        for (String preservedCol : preservedColumns) {
            for (String preservedVal : preservedMap.get(preservedCol)) {
                for (String valueColumn : valueColumns) {
                    pivoted.put(row, pCol, preservedVal);
                    String value = valueMap.get(valueColumn).get(index);
                    pivoted.put(row, pColSize, valueColumn);
                    pivoted.put(row++, pColSize + 1, value);
                }
                index++;
            }
            index = 0;
            row = 1;
            pCol++;
        }
        // With no preserved columns the loop above never runs, so Key and Value are filled here,
        // one output row per source row and value column.
        if (preservedColumns.isEmpty()) {
            // The row count minus one leaves out the header row.
            for (index = 0; index < table.rowKeySet().size() - 1; index++) {
                for (String valueColumn : valueColumns) {
                    pivoted.put(row, 0, valueColumn);
                    pivoted.put(row++, 1, valueMap.get(valueColumn).get(index));
                }
            }
        }
        table = pivoted;
        fireTableStructureChanged();
    }

    public Table<Integer, Integer, String> getTable() {
        return table;
    }
}
