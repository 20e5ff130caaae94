/*
 * Exercises ReplaceDialog and PivotDialog through their real Swing components. find walks the
 * container tree for a component of a given type and name, click presses a named button, and each
 * test then asserts on text fields, the table or the returned multimap. ReplaceDialog tests never
 * show the dialog. PivotDialog tests go through the mapColumns helper, where a Swing Timer waits
 * until the dialog is on screen and then runs the test's actions on the event thread; the timeouts
 * end a test whose actions leave the dialog open.
 */
package jrex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.common.collect.ListMultimap;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Test;

/**
 * Drives both dialogs by the names that initComponents gives their components; needs a display.
 */
public class DialogTest {

    @Test
    public void replaceShowsResultAndOnlySyncWritesBack() {
        JTextArea host = new JTextArea("cat dog");
        ReplaceDialog dialog = new ReplaceDialog(null, host);
        assertEquals("cat dog", find(dialog, JTextArea.class, "txtInput").getText());
        JTable table = find(dialog, JTable.class, null);
        assertEquals(1, table.getRowCount());
        // The space is escaped because the pattern is compiled with COMMENTS, which ignores a bare
        // space; $2 $1 swaps the two words, so "cat dog" becomes "dog cat".
        table.setValueAt("(\\w+)\\ (\\w+)", 0, 0);
        table.setValueAt("$2 $1", 0, 1);
        click(dialog, "btnReplace");
        assertEquals("dog cat", find(dialog, JTextArea.class, "txtOutput").getText());
        // Replace only fills txtOutput; the host area changes only when btnSync is pressed.
        assertEquals("cat dog", host.getText());
        click(dialog, "btnSync");
        assertEquals("dog cat", host.getText());
        dialog.dispose();
    }

    @Test
    public void replaceCommitsTheCellStillBeingEdited() {
        ReplaceDialog dialog = new ReplaceDialog(null, new JTextArea("cat dog"));
        JTable table = find(dialog, JTable.class, null);
        table.setValueAt("bird", 0, 1);
        // The search cell is left in edit mode with "cat" typed into its editor, so the output can
        // be "bird dog" only if btnReplace stops the edit and stores that text first.
        table.editCellAt(0, 0);
        ((JTextField) table.getEditorComponent()).setText("cat");
        click(dialog, "btnReplace");
        assertEquals("bird dog", find(dialog, JTextArea.class, "txtOutput").getText());
        dialog.dispose();
    }

    @Test
    public void replaceAppliesPairsInRowOrderAndSkipsBlankSearch() {
        ReplaceDialog dialog = new ReplaceDialog(null, new JTextArea("cat dog"));
        JTable table = find(dialog, JTable.class, null);
        click(dialog, "btnAddRow");
        click(dialog, "btnAddRow");
        // The dialog starts with one row and each btnAddRow adds one, giving 1 + 2 = 3.
        assertEquals(3, table.getRowCount());
        // Rows apply in order: "cat" to "dog" gives "dog dog", the blank search is skipped rather
        // than matching at every position, then "dog" to "bird" gives "bird bird".
        String[][] pairs = {{"cat", "dog"}, {"", "X"}, {"dog", "bird"}};
        for (int row = 0; row < pairs.length; row++) {
            table.setValueAt(pairs[row][0], row, 0);
            table.setValueAt(pairs[row][1], row, 1);
        }
        click(dialog, "btnReplace");
        assertEquals("bird bird", find(dialog, JTextArea.class, "txtOutput").getText());
        dialog.dispose();
    }

    @Test
    public void performReplaceUsesCommentsMultilineAndDotall() {
        // performReplace takes input, pattern and replacement and returns the result without
        // touching the dialog's fields.
        ReplaceDialog dialog = new ReplaceDialog(null, new JTextArea());
        // COMMENTS: the unescaped space is ignored, so "a b" matches "ab".
        assertEquals("X a b", dialog.performReplace("ab a b", "a b", "X"));
        // MULTILINE: ^ anchors at each line.
        assertEquals("-x\n-y", dialog.performReplace("x\ny", "^", "-"));
        // DOTALL: . crosses the line break.
        assertEquals("[x\ny]", dialog.performReplace("<x\ny>", "<(.*)>", "[$1]"));
        dialog.dispose();
    }

    @Test(timeout = 20000)
    public void pivotDialogMovesNamesAndOkReturnsBothLists() {
        ListMultimap<String, String> columns = mapColumns(dialog -> {
            JList<?> preserved = find(dialog, JList.class, "lstPreserved");
            preserved.setSelectedIndex(1);
            // The next name shifts into the selected slot, so two clicks move "a" and "b".
            click(dialog, "btnInclude");
            click(dialog, "btnInclude");
            // After the two includes, preserved holds id and values holds a, b; excluding index 0
            // sends "a" to the end of preserved, leaving id, a and b.
            find(dialog, JList.class, "lstValues").setSelectedIndex(0);
            click(dialog, "btnExclude");
            click(dialog, "btnOk");
        });
        assertEquals(Arrays.asList("id", "a"), columns.get("preserved"));
        assertEquals(Arrays.asList("b"), columns.get("values"));
    }

    @Test(timeout = 20000)
    public void pivotDialogMovesNothingWithoutSelection() {
        ListMultimap<String, String> columns = mapColumns(dialog -> {
            // With nothing selected both buttons leave the lists alone, and the absent "values"
            // key reads back as an empty list.
            click(dialog, "btnInclude");
            click(dialog, "btnExclude");
            click(dialog, "btnOk");
        });
        assertEquals(Arrays.asList("id", "a", "b"), columns.get("preserved"));
        assertEquals(Arrays.asList(), columns.get("values"));
    }

    @Test(timeout = 20000)
    public void pivotDialogCancelOrCloseReturnsNull() {
        assertNull(mapColumns(dialog -> click(dialog, "btnCancel")));
        // WINDOW_CLOSING is delivered as the title-bar close button would send it.
        assertNull(mapColumns(dialog -> dialog.dispatchEvent(
                new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING))));
    }

    /** Opens a PivotDialog on headers id, a, b and acts on it from the Swing thread once shown. */
    private static ListMultimap<String, String> mapColumns(Consumer<PivotDialog> actions) {
        PivotTableModel model = new PivotTableModel();
        model.addRow(new String[]{"id", "a", "b"});
        PivotDialog dialog = new PivotDialog(null);
        // The listener is added after construction because it must refer to timer to stop itself,
        // which a lambda in the variable's own initializer cannot do.
        Timer timer = new Timer(50, null);
        timer.addActionListener(evt -> {
            // Ticks before the dialog is on screen do nothing, so the timer polls every 50
            // milliseconds.
            if (!dialog.isShowing()) return;
            // Stopping first makes the actions run exactly once.
            timer.stop();
            actions.accept(dialog);
        });
        timer.start();
        // The timer fires while this call is still open, and the returned multimap is what each
        // test asserts on.
        return dialog.mapColumns(model);
    }

    private static void click(Container root, String name) {
        find(root, JButton.class, name).doClick();
    }

    /**
     * Searches depth first, testing each child before its descendants, and returns the first match
     * or null; a mistyped name therefore makes click throw NullPointerException.
     */
    private static <T extends Component> T find(Container root, Class<T> type, String name) {
        for (Component child : root.getComponents()) {
            // A null name accepts any component of the type, such as the dialog's single JTable.
            if (type.isInstance(child) && (name == null || name.equals(child.getName()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
