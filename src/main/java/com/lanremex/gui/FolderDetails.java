/*
 * Shows a window with a read-only table of file names and sizes. Rows are collected first with
 * addRow, then initPanel builds a three-column model from them and numbers the rows from 1. Until
 * then, the table in the scroll pane shows a placeholder model.
 */
package com.lanremex.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class FolderDetails extends JFrame {

    private Hashtable fileInfoList = null;
    
    private JScrollPane jScrollPane2;
    private JTable jTable1;
    
    public FolderDetails() {
        initComponents();
    }
    
    public void addRow(String sFName, String sFSize) {
        if (fileInfoList == null) fileInfoList = new Hashtable();
        // The key is the row count before insertion, so keys run 0, 1, 2 and also serve as row
        // indexes. Name and size are joined with "::" and split apart again in initPanel.
        int n = fileInfoList.size();
        fileInfoList.put(""+n, sFName+"::"+sFSize);
    }
    
    /**
     * Only swaps the table that initPanel updates; the given table is not put into the scroll
     * pane.
     */
    public void setTable (JTable jt) {
        this.jTable1 = jt;
    }
    
    /**
     * At least one addRow call must come first, because the row map is created there and is still
     * null before that.
     */
    public void initPanel() {
        
        
        String[] tableHeaders = { "NN", "Filename", "Size" };

        Object[][] tableData = new Object[fileInfoList.size()][3];
        // Each row goes at its key, the insertion index, so rows and NN follow the order of
        // addRow.
        Enumeration en = fileInfoList.keys();
        while (en.hasMoreElements()) {
            String sKey = (String)en.nextElement();
            int i = Integer.parseInt(sKey);
            String[] sValue = ((String)fileInfoList.get(sKey)).split("::");
            tableData[i][0] = ""+(i+1);
            tableData[i][1] = sValue[0];
            tableData[i][2] = sValue[1];
        }

        
        jTable1.setModel(new NonEditTableModel(tableData,
                tableHeaders) );
        // Columns are looked up by header name, so these names must match tableHeaders.
        jTable1.getColumn("NN").setPreferredWidth(30);
        jTable1.getColumn("Filename").setPreferredWidth(270);
        jTable1.getColumn("Size").setPreferredWidth(100);
        
    }
    /**
     * A table model whose cells always refuse editing.
     */
    class NonEditTableModel extends DefaultTableModel {
        public NonEditTableModel() { super(); }
        public NonEditTableModel(Object[][] iData, String[] iColumnNames) {
            super (iData, iColumnNames);
        }
        @Override
        public boolean isCellEditable(int row, int col) { return false; }

    }
    private void initComponents() {
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();

        setTitle("Folder Details");
        setBackground(new Color(255, 255, 255));

        jScrollPane2.setBackground(new Color(255, 255, 255));
        jScrollPane2.setPreferredSize(new Dimension(400, 150));

        // A two-column placeholder that initPanel replaces.
        jTable1.setModel(new DefaultTableModel (new Object[][] {{"Test", "100Kb"}, {null, null}, {null, null}, {null, null} }, new String[] {"Filename", "Size"}));
        jTable1.setMaximumSize(new Dimension(Integer.MAX_VALUE, 64));
        jTable1.setMinimumSize(new Dimension(150, 64));
        jScrollPane2.setViewportView(jTable1);

        getContentPane().add(jScrollPane2, BorderLayout.CENTER);

        pack();
    }

    /**
     * Builds and shows the frame on the event dispatch thread.
     */
    public static void main(String args[]) {

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new FolderDetails().setVisible(true);
            }
        });
    }
    
}
