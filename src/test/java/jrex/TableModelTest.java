/*
 * Checks PivotTableModel's reshaping and MutableTableModel's editing by reading every cell the way
 * a JTable would. load feeds each array through addRow, the first becoming the header row, and
 * rows flattens a model into nested lists so a single equals compares the whole table, header row
 * included. Tests that check notifications register events::add as a listener and inspect the
 * collected TableModelEvents.
 */
package jrex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import org.junit.Test;

public class TableModelTest {

    @Test
    public void pivotWideToLongFollowsJavadocExample() {
        PivotTableModel model = load(new String[]{"id", "a", "b"}, new String[]{"1", "x", "y"},
                new String[]{"2", "z", "w"});
        assertEquals(Arrays.asList("id", "a", "b"), new ArrayList<>(model.getHeaders()));
        // Each data row yields one row per value column: id 1 gives 1,a,x and 1,b,y, and the
        // header becomes the preserved names followed by Key and Value.
        model.pivotWideToLong(Arrays.asList("id"), Arrays.asList("a", "b"));
        assertEquals(Arrays.asList(
                Arrays.asList("id", "Key", "Value"),
                Arrays.asList("1", "a", "x"),
                Arrays.asList("1", "b", "y"),
                Arrays.asList("2", "a", "z"),
                Arrays.asList("2", "b", "w")), rows(model));
    }

    @Test
    public void pivotWideToLongKeepsTwoPreservedColumns() {
        PivotTableModel model = load(new String[]{"id", "name", "a", "b"},
                new String[]{"1", "ann", "x", "y"}, new String[]{"2", "bob", "z", "w"});
        // Only b is listed as a value, so column a is dropped and each source row yields one row.
        model.pivotWideToLong(Arrays.asList("id", "name"), Arrays.asList("b"));
        assertEquals(Arrays.asList(
                Arrays.asList("id", "name", "Key", "Value"),
                Arrays.asList("1", "ann", "b", "y"),
                Arrays.asList("2", "bob", "b", "w")), rows(model));
    }

    @Test
    public void pivotWideToLongWithNoPreservedColumnsKeepsEveryValue() {
        PivotTableModel model = load(new String[]{"id", "a"}, new String[]{"1", "x"},
                new String[]{"2", "z"});
        // With nothing preserved, output rows hold only Key and Value, ordered by source row and
        // then by value column.
        model.pivotWideToLong(Arrays.asList(), Arrays.asList("id", "a"));
        assertEquals(Arrays.asList(
                Arrays.asList("Key", "Value"),
                Arrays.asList("id", "1"),
                Arrays.asList("a", "x"),
                Arrays.asList("id", "2"),
                Arrays.asList("a", "z")), rows(model));
    }

    @Test
    public void transposeTurnsHeaderRowIntoColumnZeroWithStructureEvent() {
        PivotTableModel model = load(new String[]{"id", "a", "b"}, new String[]{"1", "x", "y"});
        List<TableModelEvent> events = new ArrayList<>();
        model.addTableModelListener(events::add);
        // Cell (r, c) moves to (c, r), so two rows of three columns become three rows of two, with
        // the headers down column 0.
        model.transpose();
        assertEquals(Arrays.asList(
                Arrays.asList("id", "1"),
                Arrays.asList("a", "x"),
                Arrays.asList("b", "y")), rows(model));
        assertEquals(1, events.size());
        // A HEADER_ROW first row is Swing's structure-changed signal, which makes a JTable rebuild
        // its columns.
        assertEquals(TableModelEvent.HEADER_ROW, events.get(0).getFirstRow());
    }

    @Test
    public void mutableTableModelAddsEditsAndFiresEvents() {
        // The column names come from the constructor and the model starts with no rows.
        MutableTableModel model = new MutableTableModel(Arrays.asList("Search", "Replace"));
        List<TableModelEvent> events = new ArrayList<>();
        model.addTableModelListener(events::add);
        model.addRow(Arrays.asList("a", "b"));
        // addRow takes either a List or an array.
        model.addRow(new String[]{"c", "d"});
        model.setValueAt("e", 1, 0);
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("e", "d")), rows(model));
        assertEquals("Replace", model.getColumnName(1));
        // The three events are one insert per addRow and one update from setValueAt; the second
        // insert reports row 1 and the update reports column 0.
        assertEquals(3, events.size());
        assertEquals(TableModelEvent.INSERT, events.get(1).getType());
        assertEquals(1, events.get(1).getFirstRow());
        assertEquals(TableModelEvent.UPDATE, events.get(2).getType());
        assertEquals(0, events.get(2).getColumn());
    }

    /**
     * Lines are added in the order given, so the first array becomes the header row.
     */
    private static PivotTableModel load(String[]... lines) {
        PivotTableModel model = new PivotTableModel();
        for (String[] line : lines) {
            model.addRow(line);
        }
        return model;
    }

    /** Reads the cells as a JTable would, through getRowCount, getColumnCount and getValueAt. */
    private static List<List<Object>> rows(TableModel model) {
        // Lists of Object holding strings equal lists of String, because List.equals compares
        // elements one by one.
        List<List<Object>> rows = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            List<Object> cells = new ArrayList<>();
            for (int col = 0; col < model.getColumnCount(); col++) {
                cells.add(model.getValueAt(row, col));
            }
            rows.add(cells);
        }
        return rows;
    }
}
