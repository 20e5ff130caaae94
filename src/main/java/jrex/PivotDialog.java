/*
 * Shows a modal dialog in which the user sorts a pivot model's header names into two lists,
 * preserved columns and value columns, and hands the split back. mapColumns loads the headers into
 * the preserved list and shows the dialog; because the dialog is modal, setVisible blocks there
 * until it is disposed. The two move buttons shift the selected name from one list model to the
 * other. OK packs both lists into a multimap and disposes, while Cancel or closing the window only
 * disposes. The columns field is the only state carried from the button handlers back to
 * mapColumns.
 */
package jrex;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class PivotDialog extends JDialog {
    /**
     * Backs the left list, which mapColumns fills from the model's headers.
     */
    private final SimpleListModel preservedModel = new SimpleListModel();
    /**
     * Backs the right list; names reach it only through the include button.
     */
    private final SimpleListModel valuesModel = new SimpleListModel();
    /**
     * Result read by mapColumns; it stays null until OK is pressed, and each OK replaces it.
     */
    private ListMultimap<String, String> columns;

    // Variables declaration - do not modify
    private JButton btnCancel;
    private JButton btnExclude;
    private JButton btnInclude;
    private JButton btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JList lstPreserved;
    private JList lstValues;
    private JScrollPane scrollLeft;
    // End of variables declaration

    /**
     * Creates new form PivotDialog
     */
    public PivotDialog(Window parent) {
        super(parent);
        // Modality must be set before the dialog is shown, so that setVisible in mapColumns waits
        // for the user.
        this.setModal(true);
        initComponents();
        // Centring comes after initComponents, whose pack gives the dialog the size used to place
        // it.
        this.setLocationRelativeTo(parent);
        // The lists are created in initComponents, so their models can be attached only after it.
        lstPreserved.setModel(preservedModel);
        lstValues.setModel(valuesModel);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        scrollLeft = new JScrollPane();
        lstPreserved = new JList<>();
        jScrollPane1 = new JScrollPane();
        lstValues = new JList<>();
        btnInclude = new JButton();
        btnExclude = new JButton();
        jLabel2 = new JLabel();
        btnOk = new JButton();
        btnCancel = new JButton();

        // Closing the window disposes the dialog just as Cancel does, which ends the modal wait
        // without setting columns.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        jLabel1.setText("Preserved Columns");
        jLabel1.setName("jLabel1"); // NOI18N

        scrollLeft.setName("scrollLeft"); // NOI18N

        lstPreserved.setName("lstPreserved"); // NOI18N
        scrollLeft.setViewportView(lstPreserved);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        lstValues.setName("lstValues"); // NOI18N
        jScrollPane1.setViewportView(lstValues);

        btnInclude.setText("\uf178");
        btnInclude.setName("btnInclude"); // NOI18N
        btnInclude.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncludeActionPerformed(evt);
            }
        });

        btnExclude.setText("\uf177");
        btnExclude.setName("btnExclude"); // NOI18N
        btnExclude.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExcludeActionPerformed(evt);
            }
        });

        jLabel2.setText("Values");
        jLabel2.setName("jLabel2"); // NOI18N

        btnOk.setText("OK");
        btnOk.setName("btnOk"); // NOI18N
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        btnCancel.setText("Cancel");
        btnCancel.setName("btnCancel"); // NOI18N
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The left column holds the Preserved label, its list and Cancel. The middle holds the two
        // move buttons. The right column holds the Values label, its list and OK.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                                        .addGap(97, 97, 97))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addGap(0, 0, Short.MAX_VALUE)
                                                        .addComponent(btnCancel))
                                                .addComponent(scrollLeft, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(btnInclude)
                                                .addComponent(btnExclude))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnOk))
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        // The labels share the top row, and OK and Cancel share the bottom row. In the middle row,
        // the stretchable gap between the move buttons pushes include to the top and exclude to
        // the bottom of the lists' height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(scrollLeft, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(btnInclude)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnExclude)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btnOk)
                                .addComponent(btnCancel))
                        .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnIncludeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncludeActionPerformed
        // With nothing selected there is nothing to move, so the click is ignored.
        if (lstPreserved.isSelectionEmpty()) return;
        Object selected = lstPreserved.getSelectedValue();
        // The index is read before the removal so that the same position can be selected again
        // afterwards, landing on whatever name now sits there. Focus then returns to the list for
        // the next move.
        int selectedIndex = lstPreserved.getSelectedIndex();
        valuesModel.addElement(selected);
        preservedModel.removeElement(selected);
        lstPreserved.setSelectedIndex(selectedIndex);
        lstPreserved.requestFocus();
    }//GEN-LAST:event_btnIncludeActionPerformed

    private void btnExcludeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExcludeActionPerformed
        // Mirrors the include handler: it moves the selected value name back to the preserved
        // list, with the same reselect-by-position and focus steps.
        if (lstValues.isSelectionEmpty()) return;
        Object selected = lstValues.getSelectedValue();
        int selectedIndex = lstValues.getSelectedIndex();
        preservedModel.addElement(selected);
        valuesModel.removeElement(selected);
        lstValues.setSelectedIndex(selectedIndex);
        lstValues.requestFocus();
    }//GEN-LAST:event_btnExcludeActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Disposing ends the modal wait in mapColumns without touching columns, so the caller gets
        // null unless OK was pressed earlier on this dialog.
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        // A new multimap on each OK keeps names from an earlier OK out of the result.
        columns = ArrayListMultimap.create();
        // Callers must look the two lists up by these exact keys, preserved and values.
        columns.putAll("preserved", preservedModel.getAll());
        columns.putAll("values", valuesModel.getAll());
        dispose();
    }//GEN-LAST:event_btnOkActionPerformed

    public ListMultimap<String, String> mapColumns(PivotTableModel model) {
        // The headers are the cells of the model's row 0.
        Collection<String> headers = model.getHeaders();
        preservedModel.updateItems(headers);
        // Blocks here until OK, Cancel or closing the window disposes the modal dialog; only then
        // is columns read.
        this.setVisible(true);
        return columns;
    }
}
