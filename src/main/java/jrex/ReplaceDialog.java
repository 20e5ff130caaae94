/*
 * Runs a list of regular-expression search and replace pairs over a copy of a caller's text area
 * and lets the user write the result back. The constructor copies the caller's text into the input
 * area and seeds the pair table with one blank row. Replace applies the non-empty pairs one after
 * another, each to the previous result, and puts the final text in the output area. Sync copies
 * the output into the caller's area. The input and output areas share one vertical scroll model,
 * so they scroll together.
 */
package jrex;

import com.google.common.collect.Table;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class ReplaceDialog extends JDialog {
    /**
     * Holds the pairs, one per row: column 0 is the pattern and column 1 the replacement.
     */
    private final MutableTableModel expressionTableModel =
            new MutableTableModel(Arrays.asList("Search", "Replace"));
    /**
     * The caller's text area; only Sync writes to it.
     */
    private final JTextArea input;

    // Variables declaration - do not modify
    private JButton btnAddRow;
    private JButton btnReplace;
    private JButton btnSync;
    private JPanel pblRight;
    private JScrollPane scrlInput;
    private JScrollPane scrlOutput;
    private JScrollPane scrlTable;
    private JSplitPane spltLeft;
    private JSplitPane spltMain;
    private JTable tblExpressions;
    private JTextArea txtInput;
    private JTextArea txtOutput;
    // End of variables declaration

    /**
     * Creates new form ReplaceDialog
     */
    public ReplaceDialog(Window parent, JTextArea input) {
        super(parent);
        this.setModal(true);
        initComponents();
        this.setLocationRelativeTo(parent);
        tblExpressions.setModel(expressionTableModel);
        // The dialog works on a copy, so the caller's text changes only through Sync.
        txtInput.setText(input.getText());
        this.input = input;
        // Gives the user one blank pair to start typing in. The structure event makes the table
        // pick up the two columns, which the model counts from the cells present.
        expressionTableModel.addRow(new String[]{"", ""});
        expressionTableModel.fireTableStructureChanged();
        tblExpressions.setShowGrid(true);
        // Sharing one scroll bar model keeps input and output scrolled to the same position.
        scrlInput.getVerticalScrollBar().setModel(scrlOutput.getVerticalScrollBar().getModel());
    }

    /**
     * MULTILINE makes ^ and $ match at line breaks, and DOTALL lets . match newlines. COMMENTS
     * ignores whitespace in the pattern and treats # as the start of a comment, so the search a b
     * matches ab, and a literal space must be escaped. The replacement follows Matcher rules: $1
     * inserts group 1, and a backslash escapes $ or itself.
     */
    public String performReplace(String input, String search, String replace) {
        Pattern pattern = Pattern.compile(search, Pattern.MULTILINE | Pattern.COMMENTS | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll(replace);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        spltMain = new JSplitPane();
        spltLeft = new JSplitPane();
        scrlInput = new JScrollPane();
        txtInput = new JTextArea();
        scrlOutput = new JScrollPane();
        txtOutput = new JTextArea();
        pblRight = new JPanel();
        scrlTable = new JScrollPane();
        tblExpressions = new JTable();
        btnAddRow = new JButton();
        btnReplace = new JButton();
        btnSync = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // The left, text side starts 500 pixels wide and gets 80% of any extra width.
        spltMain.setDividerLocation(500);
        spltMain.setResizeWeight(0.8);
        spltMain.setName("spltMain"); // NOI18N

        spltLeft.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Input on top and output below share any extra height equally.
        spltLeft.setResizeWeight(0.5);
        spltLeft.setName("spltLeft"); // NOI18N

        scrlInput.setName("scrlInput"); // NOI18N

        txtInput.setColumns(20);
        txtInput.setRows(5);
        txtInput.setName("txtInput"); // NOI18N
        scrlInput.setViewportView(txtInput);

        spltLeft.setTopComponent(scrlInput);

        scrlOutput.setName("scrlOutput"); // NOI18N

        txtOutput.setColumns(20);
        txtOutput.setRows(5);
        txtOutput.setName("txtOutput"); // NOI18N
        scrlOutput.setViewportView(txtOutput);

        spltLeft.setRightComponent(scrlOutput);

        spltMain.setLeftComponent(spltLeft);

        pblRight.setName("pblRight"); // NOI18N

        scrlTable.setAlignmentY(0.0F);

        // The table stretches to the scroll pane's full height even when it has few rows.
        tblExpressions.setFillsViewportHeight(true);
        scrlTable.setViewportView(tblExpressions);

        btnAddRow.setText("Add Row");
        btnAddRow.setName("btnAddRow"); // NOI18N
        btnAddRow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddRowActionPerformed(evt);
            }
        });

        btnReplace.setText("Replace");
        btnReplace.setName("btnReplace"); // NOI18N
        btnReplace.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnReplaceActionPerformed(evt);
            }
        });

        btnSync.setText("Sync Output");
        btnSync.setName("btnSync"); // NOI18N
        btnSync.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSyncActionPerformed(evt);
            }
        });

        GroupLayout pblRightLayout = new GroupLayout(pblRight);
        pblRight.setLayout(pblRightLayout);
        pblRightLayout.setHorizontalGroup(
                pblRightLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrlTable, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addComponent(btnAddRow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnReplace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnSync, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
        );
        // The table takes the spare height, and the three buttons stack beneath it.
        pblRightLayout.setVerticalGroup(
                pblRightLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, pblRightLayout.createSequentialGroup()
                        .addComponent(scrlTable, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAddRow)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnReplace)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSync)
                        .addContainerGap())
        );

        spltMain.setRightComponent(pblRight);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(spltMain, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(spltMain)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnAddRowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddRowActionPerformed
        // Appends a blank pair; as in the constructor, the structure event makes the table re-read
        // its columns.
        expressionTableModel.addRow(new String[]{"", ""});
        expressionTableModel.fireTableStructureChanged();
    }//GEN-LAST:event_btnAddRowActionPerformed

    private void btnReplaceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReplaceActionPerformed
        // A cell still being edited is committed first, so that its text takes part.
        if (tblExpressions.isEditing()) tblExpressions.getCellEditor().stopCellEditing();
        String data = txtInput.getText();
        Table<Integer, Integer, String> table = expressionTableModel.getTable();
        // Pairs run in the model's row-map order, each on the previous result, so order matters: a
        // to b followed by b to c turns a into c.
        for (Map<Integer, String> row : table.rowMap().values()) {
            // An empty pattern would match at every position, so rows without one are skipped.
            if (row.get(0).isEmpty()) continue;
            String search = row.get(0);
            String replace = row.get(1);
            // A bad pattern or replacement throws IllegalArgumentException, including
            // PatternSyntaxException, and a missing group number throws IndexOutOfBoundsException.
            try {
                data = performReplace(data, search, replace);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                // An invalid pattern or replacement is reported, and the output is left as it was.
                JOptionPane.showMessageDialog(this, e.getMessage(), "Replace",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The output changes only when every pair succeeds.
        txtOutput.setText(data);
    }//GEN-LAST:event_btnReplaceActionPerformed

    private void btnSyncActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSyncActionPerformed
        // The dialog's input area keeps the original text, so a later Replace still starts from
        // it.
        input.setText(txtOutput.getText());
    }//GEN-LAST:event_btnSyncActionPerformed
}
