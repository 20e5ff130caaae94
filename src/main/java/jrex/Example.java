/*
 * Runs one of three modes on the UTF-8 file named by the second argument. replace shows the text
 * in a frame, opens a ReplaceDialog on its text area and prints the area's text once setVisible
 * returns. pivot and transpose split the text into lines and comma-separated cells, add each line
 * as a row of a PivotTableModel, reshape it and print every row as comma-joined text, header row
 * first.
 */
package jrex;

import com.google.common.collect.ListMultimap;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Does the host program's part for the dialogs and models on a file that the user names, and
 * prints what comes back.
 */
public final class Example {

    public static void main(String[] args) throws IOException {
        // Any argument count other than two leaves mode empty, so the usage check fails and
        // System.exit stops the run before args[1] could be read out of range.
        String mode = args.length == 2 ? args[0] : "";
        if (!mode.equals("replace") && !mode.equals("pivot") && !mode.equals("transpose")) {
            System.err.println("usage: jrex.Example replace|pivot|transpose FILE");
            System.exit(2);
        }
        String text = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        if (mode.equals("replace")) {
            JFrame frame = new JFrame("jrex example");
            JTextArea area = new JTextArea(text, 20, 60);
            frame.add(new JScrollPane(area));
            frame.pack();
            frame.setVisible(true);
            new ReplaceDialog(frame, area).setVisible(true);
            System.out.println(area.getText());
            frame.dispose();
            return;
        }
        PivotTableModel model = new PivotTableModel();
        // \R splits on any line break and drops trailing empty lines, while the limit of -1 keeps
        // trailing empty cells, so "1,x," gives three cells.
        for (String line : text.split("\\R")) {
            model.addRow(line.split(",", -1));
        }
        if (mode.equals("transpose")) {
            model.transpose();
        } else {
            JFrame frame = new JFrame("jrex example");
            ListMultimap<String, String> columns = new PivotDialog(frame).mapColumns(model);
            frame.dispose();
            // Null means the dialog was cancelled or closed, as DialogTest checks; otherwise the
            // "preserved" and "values" keys carry the two column lists.
            if (columns == null) {
                System.out.println("Nothing was pivoted.");
                return;
            }
            model.pivotWideToLong(columns.get("preserved"), columns.get("values"));
        }
        for (int row = 0; row < model.getRowCount(); row++) {
            List<String> cells = new ArrayList<>();
            for (int col = 0; col < model.getColumnCount(); col++) {
                // String.valueOf turns a null cell into the word null rather than failing.
                cells.add(String.valueOf(model.getValueAt(row, col)));
            }
            System.out.println(String.join(",", cells));
        }
    }
}
