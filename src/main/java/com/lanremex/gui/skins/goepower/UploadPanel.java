/*
 * Shows a queue of uploads as a three-column table of file name, size and a live progress bar,
 * with an overall progress bar and total, completed and speed labels below it. The constructor
 * builds the widgets, then installs the table model and renderers. A caller supplies a list of
 * FileInfo objects with setUploadList and calls update, which rebuilds the row array and
 * reinstalls the model. Each row holds the FileInfo's own JProgressBar, which ProgressBarRender
 * paints directly, so a bar's changes show after repaintTable. The invokeLater helpers let other
 * threads change bars.
 */
package com.lanremex.gui.skins.goepower;

import com.lanremex.gui.FileInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class UploadPanel extends JPanel
{
    /**
     * Elements are cast to FileInfo in update, so the list must hold only FileInfo objects and
     * must be set before update is called.
     */
    private ArrayList           uploadList;
    /**
     * setTableProperties looks up columns by these exact names, so any replacement array must
     * still contain "Filename", "Size" and "Progress".
     */
    private String[]            tableHeaders  = {"Filename", "Size", "Progress"};
    /**
     * One empty row, shown until the first update replaces the array.
     */
    private Object[][]          tableData     = {{null, null, null}};
    
    private JLabel              completedFilesInQueueLbl;
    private JPanel              jPanel1;
    private JPanel              jPanel2;
    private JPanel              jPanel3;
    private JPanel              jPanel4;
    private JScrollPane         jScrollPane1;
    private JProgressBar        progressBar;
    private JLabel              totalFilesInQueueLbl;
    private JLabel              transferSpeedLbl;
    private JTable              uploadTable;
    
    public UploadPanel()
    {
        // initComponents must run first because setTableProperties uses the uploadTable it
        // creates.
        initComponents();
        setTableProperties();
    }
    
    public ArrayList getUploadList()
    {
        return uploadList;
    }
    
    public void setUploadList(ArrayList value)
    {
        this.uploadList = value;
    }
    
    public String[] getTableHeaders()
    {
        return tableHeaders;
    }
    
    public void setTableHeaders(String[] value)
    {
        this.tableHeaders = value;
    }
    
    public Object[][] getTableData()
    {
        return tableData;
    }
    
    public void setTableData(Object[][] value)
    {
        this.tableData = value;
    }
    
    public void setTotalFiles(int value)
    {
        totalFilesInQueueLbl.setText("Total: " + String.valueOf(value));
    }
    
    public void setTransferedFiles(int value)
    {
        completedFilesInQueueLbl.setText("Completed: " + String.valueOf(value));
    }
    
    public void setTransferSpeedLabel(String value)
    {
        transferSpeedLbl.setText(value);
    }
    
    /**
     * Rebuilds the row array from the current list, one row per FileInfo, then installs it as a
     * new table model; an empty list gives a table with no rows.
     */
    public void update()
    {
        tableData = new Object[uploadList.size()][3];
        
        for (int i = 0; i < uploadList.size(); i++)
        {
            FileInfo fileInfo = (FileInfo) uploadList.get(i);
            
            // Calculating the file size.
            long fileSizeInKiloBytes = fileInfo.getFileLength() / 1024;
            long fileSizeInMegaBytes = fileSizeInKiloBytes / 1024;
            
            String fileSizeStr = String.valueOf(fileSizeInMegaBytes) + " Mb";
            
            // Sizes up to 1024 Kb are shown in Kb, larger ones in whole Mb, so 1,048,576 bytes
            // shows "1024 Kb" and 3,000,000 bytes shows "2 Mb".
            if (fileSizeInKiloBytes <= 1024)
            {
                fileSizeStr = String.valueOf(fileSizeInKiloBytes) + " Kb";
            }
            
            tableData[i][0] = fileInfo.getFileName();
            tableData[i][1] = fileSizeStr;
            // The cell holds the progress bar object itself rather than a number, so later changes
            // to that bar appear in the table without another update.
            tableData[i][2] = fileInfo.getProgressBar();
        }
        
        // A new model makes the table rebuild its columns, which drops their renderers and widths,
        // so they must be set again after every update.
        setTableProperties();
    }
    
    public JTable getTableInstance()
    {
        return uploadTable;
    }
    
    public JPanel getInstance()
    {
        return this;
    }
    
    public JProgressBar getProgressBar()
    {
        return progressBar;
    }
    
    /**
     * The table only stamps each bar when it paints, so changes to a bar's value appear only after
     * this repaint.
     */
    public void repaintTable()
    {
        uploadTable.validate();
        uploadTable.repaint();
    }
    
    /**
     * The value is set later on the event dispatch thread, so this may be called from a worker
     * thread; reading the bar at once may still show the old value.
     */
    protected void updateProgressBar(final JProgressBar progressBar, final int newValue)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                progressBar.setValue(newValue);
            }
        });
    }
    
    protected void setProgressBarString(final JProgressBar progressBar, final String newValue)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                progressBar.setString(newValue);
            }
        });
    }
    
    /**
     * Unlike the two helpers above, this sets the value at once, so it must be called on the event
     * dispatch thread.
     */
    private void setProgressBarMaximum(JProgressBar progressBar, int newValue)
    {
        progressBar.setMaximum(newValue);
    }
    
    /**
     * Returns the cell's JProgressBar as the rendering component; a cell holding any other
     * non-null type throws ClassCastException.
     */
    private class ProgressBarRender implements TableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            return (JProgressBar) value;
        }
    }
    
    ////////////////////////////////////////////
    // This class renders the table mid        /
    // aligned.                               /
    //////////////////////////////////////////
    private class CenterRender extends DefaultTableCellRenderer
    {
        public CenterRender()
        {
            setHorizontalAlignment(CENTER);
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The superclass call sets text, colours and focus border for the cell; returning this
            // keeps the centred alignment set in the constructor.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            return this;
        }
    }
    
    /**
     * This class overrides the isCellEditable of TableModel.
     * This makes the table uneditable.
     */
    class NonEditTableModel extends DefaultTableModel
    {
        public NonEditTableModel()
        {
            super();
        }
        
        public NonEditTableModel(Object data[][], String columnNames[])
        {
            super(data, columnNames);
        }
        
        /**
         * Returns false for every cell, so no editor starts, not even on the progress column.
         */
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
    }
    
    private void setTableProperties()
    {
        // Uses the current tableData and tableHeaders fields, so callers set those first.
        uploadTable.setModel(new NonEditTableModel(tableData, tableHeaders));
        // getColumn throws IllegalArgumentException when no column has this name, which ties these
        // lookups to the header strings.
        uploadTable.getColumn("Progress").setCellRenderer(new ProgressBarRender());
        uploadTable.getColumn("Size").setCellRenderer(new CenterRender());
        uploadTable.setRowHeight(25);
        uploadTable.getColumn("Filename").setPreferredWidth(300);
        uploadTable.getColumn("Progress").setPreferredWidth(150);
    }
    
    private void initComponents()
    {
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        uploadTable = new JTable();
        jPanel2 = new JPanel();
        progressBar = new JProgressBar();
        jPanel4 = new JPanel();
        totalFilesInQueueLbl = new JLabel();
        completedFilesInQueueLbl = new JLabel();
        transferSpeedLbl = new JLabel();
        
        setMinimumSize(new Dimension(306, 300));
        setOpaque(false);
        setPreferredSize(new Dimension(306, 300));
        setLayout(new BorderLayout());
        
        jPanel1.setLayout(new BorderLayout());
        
        jPanel3.setLayout(new BorderLayout());
        
        // Four empty placeholder rows, replaced right after by setTableProperties in the
        // constructor.
        uploadTable.setModel(new DefaultTableModel(new Object[][] {{null, null, null}, {null, null, null}, {null, null, null}, {null, null, null}}, new String[] {"Filename",
                "Size", "Progress"}));
        jScrollPane1.setViewportView(uploadTable);
        
        jPanel3.add(jScrollPane1, BorderLayout.CENTER);
        
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        
        jPanel2.setLayout(new BorderLayout());
        
        progressBar.setStringPainted(true);
        jPanel2.add(progressBar, BorderLayout.PAGE_START);
        
        jPanel4.setLayout(new GridBagLayout());
        
        totalFilesInQueueLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
        // Icons load from the classpath, so these image files must be packaged at these paths.
        totalFilesInQueueLbl.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/images/status_ready.png")));
        totalFilesInQueueLbl.setText("Total: 0 ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 15, 0, 15);
        jPanel4.add(totalFilesInQueueLbl, gridBagConstraints);
        
        completedFilesInQueueLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
        completedFilesInQueueLbl.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/images/icon_ok.png")));
        completedFilesInQueueLbl.setText("Completed: 0  ");
        completedFilesInQueueLbl.setVerifyInputWhenFocusTarget(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 15, 0, 15);
        jPanel4.add(completedFilesInQueueLbl, gridBagConstraints);
        
        transferSpeedLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
        transferSpeedLbl.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/images/icon_gauge.png")));
        transferSpeedLbl.setText("0 Kb/s");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 15, 0, 15);
        jPanel4.add(transferSpeedLbl, gridBagConstraints);
        
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        
        jPanel1.add(jPanel2, BorderLayout.SOUTH);
        
        add(jPanel1, BorderLayout.CENTER);
    }
}
