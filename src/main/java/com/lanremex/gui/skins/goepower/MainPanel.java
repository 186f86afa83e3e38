/*
 * Runs the upload screen: files picked with the chooser or dropped on the list become FileInfo
 * entries in the inherited fileList, each shown as a FilePanel tile in a two-column grid. Start
 * Upload swaps the list and button area for an UploadPanel and starts the upload thread. Uploader
 * callbacks then drive the overall bar, the per-file bar, the speed label and the transferred-file
 * count, posting every bar change to the Swing event thread. Config values such as partition
 * length and parameter names come from a GoEpowerConfig built lazily for the current scope.
 */
package com.lanremex.gui.skins.goepower;

import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoEpowerConfig;
import com.lanremex.gui.Base;
import com.lanremex.gui.FileInfo;
import com.lanremex.gui.dnd.FileDropListener;
import com.lanremex.gui.dnd.IFileDropTarget;
import com.lanremex.http.AbstractHttpUploader;
import com.lanremex.http.HttpUploadFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class MainPanel extends Base implements IFileDropTarget {
	
	/**
	 * Scope passed to GoEpowerConfig when the config is next built; setScope changes it.
	 */
	private int Scope = ConfigBase.LIVE;
	private GoEpowerConfig _config = null;
	
	/**
	 * Built on first use and rebuilt after setScope clears _config, so callers must always go
	 * through this method and not read _config directly.
	 */
	public ConfigBase getConfig() {
		if(_config == null) {
			_config = new GoEpowerConfig(Scope);
		}
		return _config;
	}
	protected int totalFiles = 0;
	/**
	 * Counts files whose final partition has finished uploading; shown on the upload panel.
	 */
	protected int transferedFiles = 0;
	protected DropTarget dropTarget;
	private UploadPanel _uploadPanel = new UploadPanel();
	private String _theme = "default";
	/**
	 * Runs during field init, so it uses a config built with the LIVE scope; setTheme re-reads it
	 * with the current scope.
	 */
	private String _themeFilebgColor = getConfig().getThemeDefaultFileBg();
	/**
	 * Last whole-number percentages pushed to the per-file and overall bars, so a bar is only
	 * updated when its rounded percentage changes; currentFileLength is the byte length of the
	 * file now uploading, set when its upload starts.
	 */
	private int currentPercentage = 0;
	private int currentTotalPercentage = 0;
	private long currentFileLength = 0;

	private JToggleButton addFilesButton;
	private JPanel bottomPanel;
	private JPanel controlPanel;
	private JPanel controlPanelButtons;
	private JFileChooser fileChooser;
	private JPanel filesPanel;
	private JLabel filesPanelDefaultLbl;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	private JPanel middlePanel;
	private JToggleButton removeFilesButton;
	private JPanel topPanel;
	private JToggleButton uploadButton;

	public MainPanel() {
		initComponents();
		// The drop target is attached to the files list, and drops reach this panel through
		// FileDropListener, which hands the files to filesDropped.
		dropTarget = new DropTarget();
		this.filesPanel.setDropTarget(dropTarget);
		dropTarget.setComponent(this);
		dropTarget.setActive(true);
		try {
			// A DropTarget can throw if a listener is already registered; any exception here
			// leaves the panel without drag and drop.
			dropTarget.addDropTargetListener(new FileDropListener(this));
		} catch (Exception e) {
		}
	}

	/**
	 * Adds new files, then rebuilds the whole tile grid from fileList. A null or empty array still
	 * rebuilds, which is how clearing works.
	 */
	public void addFilesToQueue(File[] files) {
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Duplicates are decided by file name only, so two different files with the same
				// name are queued once.
				if (!arrayListContainsFile(files[i].getName())) {
					FileInfo fileInfo = createFileInfo(files[i]);
					addFileToUploadList(fileInfo.getFileName(),
							fileInfo.getFileLength());
					FilePanel panel = new FilePanel(fileInfo, this._themeFilebgColor);
					panel.setTheme(_themeFilebgColor);
					fileInfo.setPanel(panel);
					fileList.add(fileInfo);
				}
				// Runs for every array element, including skipped duplicates, so the total always
				// matches fileList.size().
				updateTotalFilesLabel();
			}
		}
		// removeAll also drops the drag-and-drop hint label, so it does not come back after the
		// first call.
		this.filesPanel.removeAll();
		validate();
		int gridx = 0;
		int gridy = 0;
		// Two tiles per row: i=0 goes to (0,0), i=1 to (1,0), i=2 to (0,1), i=3 to (1,1).
		for (int i = 0; i < fileList.size(); i++) {
			GridBagConstraints gb = new GridBagConstraints();
			gb.gridy = gridy;
			gb.gridx = gridx;
			if (gridx == 1) {
				gridx = 0;
				gridy++;
			} else {
				gridx++;
			}

			gb.insets = new Insets(5, 5, 5, 5);
			FileInfo fileInfo = fileList.get(i);
			FilePanel panel = (FilePanel) fileInfo.getPanel();
			this.filesPanel.add(panel, gb);
		}
		validate();
		repaint();
	}

	/**
	 * Names pass through unchanged in both directions.
	 */
	public String encodeFilename(String name) {
		return name;
	}

    public String decodeFilename(String name) {
		return name;
	}

	@Override
    public void updateFolderProgeress(FileInfo folder, String relativePath) {
	}
	
	public void startMainThread() {
		startThread();
	}
	private void updateTransferedLabel() {
		this._uploadPanel.setTransferedFiles(transferedFiles);
	}

	private void updateTotalFilesLabel() {
		this._uploadPanel.setTotalFiles(fileList.size());
	}
	
	/**
	 * Clearing _config makes the next getConfig call build a config for the new scope.
	 */
	public void setScope(int _scope) {
		Scope = _scope;
		System.out.println("MainPanel.setScope(); Scope="+_scope);
		_config = null;
	}
	/**
	 * Matches "orange" in any case; anything else gets the default background. Only tiles created
	 * after this call use the new background, since addFilesToQueue reads _themeFilebgColor when
	 * it builds each tile.
	 */
	public void setTheme(String value) {
		_theme = value;
		if (value.toLowerCase().equals("orange")) {
			  _themeFilebgColor = getConfig().getThemeOrangeFileBg();
		} else {
			_themeFilebgColor = getConfig().getThemeDefaultFileBg();
		}
		logger.debug("setTheme() , " + value);
	}
	
	public void httpUploaderProgressChanged(AbstractHttpUploader uploader, long bytesTransferred, long bytesTotal) {
        // Maps progress within one partition onto the whole file: with partition length 1,000,000,
        // partitionIndex 2 and 50 of 100 bytes sent, this gives 500,000 + 2,000,000 = 2,500,000.
        transferProgress.setBytesTransferred(partitionLength * bytesTransferred/bytesTotal + partitionIndex * getConfig().getPartitionLength());
        long t = System.currentTimeMillis();
        long dt = t - transferProgress.getLastMeasureTime();
        // The rate is recomputed at most every 100 ms, in bytes per second: 51,200 bytes over 200
        // ms gives 256,000.
        if (dt > 100) { 
            long db = transferProgress.getBytesTransferred() - transferProgress.getLastBytesTransferred();
            transferProgress.setRate((int)(1000 * db / dt));
            transferProgress.setLastBytesTransferred(transferProgress.getBytesTransferred());
            transferProgress.setLastMeasureTime(t);
        }
        // Adds lastFileByteCount, the bytes of earlier files, so the overall bar tracks the whole
        // queue rather than just this file.
        long bytesTransfered = lastFileByteCount + transferProgress.getBytesTransferred();
        // The bar is only posted to when this rounded percentage changes, which keeps event-thread
        // updates to at most about one per percent.
        int _totalPercentage = (int) Math.round(transferProgress.getBytesTransferred() * 100.0 / transferProgress.getBytesTotal());
        if (_totalPercentage != this.currentTotalPercentage) {
        	updateProgressBar(_uploadPanel.getProgressBar(), (int) bytesTransfered);	
        	this.currentTotalPercentage =  _totalPercentage;
        }
        if (uploader.getFiles() != null) {
            // Only the first file of the uploader is tracked, and its tile is found by file name.
            HttpUploadFile file = uploader.getFiles()[0];
            FilePanel panel = (FilePanel) arrayListGetPanel(file.getFilename());
            long _bytesTransfered = partitionLength * bytesTransferred/bytesTotal + partitionIndex * getConfig().getPartitionLength();
            // Percentage of the current file's length taken from httpUploaderUploadStarted; e.g.
            // 2,500,000 of 5,000,000 bytes is 50.
            double _percDecimal = _bytesTransfered / (double)this.currentFileLength;
            int percentComplete = (int) Math.round( _percDecimal * 100);
            if(percentComplete != this.currentPercentage) {
            	updateProgressBar(panel.getProgressBar(), (int) transferProgress.getBytesTransferred());            	
            	this.currentPercentage = percentComplete;
            }
            _uploadPanel.repaintTable();
            
            // Under 1024 KB/s the speed shows in Kb/s, otherwise in whole Mb/s: 256,000 B/s shows
            // "250Kb/s", 3,145,728 B/s shows "3Mb/s".
            long kiloBytesRate = transferProgress.getRate() / 1024;
            long megaBytesRate = transferProgress.getRate() / 1024 / 1024;
            if (kiloBytesRate <= 1024) {
            	_uploadPanel.setTransferSpeedLabel(kiloBytesRate + "Kb/s");
            } else {
            	_uploadPanel.setTransferSpeedLabel(megaBytesRate + "Mb/s");
            }            
        }
    }
	public void httpUploaderUploadFailed(AbstractHttpUploader uploader, Exception reason) {
        uploadError = reason;
    }
	public void httpUploaderUploadFinished(AbstractHttpUploader uploader) {
		try {
			// A file counts as transferred only when its last partition finishes.
			if (Integer.valueOf(uploader.getRequestParameters().get(getConfig().getParamPartitionIndex()).toString()) + 1
					== Integer.valueOf(uploader.getRequestParameters().get(getConfig().getParamPartitionCount()).toString())) {
				transferedFiles++;
				updateTransferedLabel();
			}
		} catch (Exception ex) {
			// Silent exception; partition parameters may be absent.
		}
    }
	public void httpUploaderUploadStarted(AbstractHttpUploader uploader, long bytesTotal) {
		// A JProgressBar starts with a maximum of 100, so the overall maximum is set to the
		// queue's total bytes only while it still looks unset. Values are cast to int because
		// progress bars take int values.
		if (this._uploadPanel.getProgressBar().getMaximum() <= 100) {
			setProgressBarMaximum(this._uploadPanel.getProgressBar(), (int) arrayListGetTotalBytes());
		}
		if (uploader.getFiles() != null) {
	            HttpUploadFile file = uploader.getFiles()[0];
	            FilePanel panel = (FilePanel) arrayListGetPanel(file.getFilename());
	            // The per-file bar counts bytes, so its maximum is the file's length on disk.
	            setProgressBarMaximum(panel.getProgressBar(), (int)panel.getFileObject().length());
	            this.currentFileLength = panel.getFileObject().length();            
	        }		
    }

	public void httpUploaderDuplicateFile(AbstractHttpUploader uploader) {
		// A file reported as a duplicate is treated as done: its tile is found by the "fileName"
		// request parameter and its bar is filled to the maximum.
		FilePanel panel = (FilePanel) arrayListGetPanel(uploader
				.getRequestParameters().get("fileName").toString());
		updateProgressBar(panel.getProgressBar(), panel.getProgressBar().getMaximum());
		_uploadPanel.repaintTable();
	}
	
    protected void updateProgressBar(final JProgressBar progressBar, final int newValue) {
    	// Posts the change to the Swing event thread so it can be called from any thread; the
    	// final parameters are captured by the Runnable.
    	SwingUtilities.invokeLater(new Runnable ()
        {
    		public void run()
            {
                progressBar.setValue(newValue);
                // the table paints the bar only when it repaints, so it repaints after the value
                _uploadPanel.repaintTable();
            }
        });
    }
    protected void setProgressBarString(final JProgressBar progressBar, final String newValue){
    	SwingUtilities.invokeLater(new Runnable ()
        {
    		public void run()
            {
                progressBar.setString(newValue);
            }
        });
    }
    /**
     * Like the two setters above, this changes the bar on the event thread.
     */
    private void setProgressBarMaximum(final JProgressBar progressBar, final int newValue) {
    	SwingUtilities.invokeLater(new Runnable ()
        {
    		public void run()
            {
                progressBar.setMaximum(newValue);
            }
        });
    }
	public void dragEnter(DropTargetDragEvent dtde) {
		
		
	}
	public void dragExit(DropTargetEvent dte) {}
	public void dragOver(DropTargetDragEvent e) {}
	public void dropActionChanged(DropTargetDragEvent e) {}
	public void filesDropped(File[] files) {
		addFilesToQueue(files);
	}

	private void initComponents() {
		this.fileChooser = new JFileChooser();
        this.topPanel = new JPanel();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.middlePanel = new JPanel();
        this.controlPanel = new JPanel();
        this.controlPanelButtons = new JPanel();
        this.addFilesButton = new JToggleButton();
        this.removeFilesButton = new JToggleButton();
        this.jScrollPane1 = new JScrollPane();
        this.filesPanel = new JPanel();
        this.filesPanelDefaultLbl = new JLabel();
        this.bottomPanel = new JPanel();
        this.uploadButton = new JToggleButton();
 
        this.fileChooser.setMultiSelectionEnabled(true);
        setLayout(new BorderLayout());
 
        this.topPanel.setBackground(new Color(255, 255, 255));
        this.topPanel.setBorder(BorderFactory.createEtchedBorder());
        this.topPanel.setLayout(new GridBagLayout());
 
        this.jLabel1.setText("Another Brilliant Solution By");
        this.topPanel.add(this.jLabel1, new GridBagConstraints());
 
        this.jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/images/logo_racad.gif")));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        this.topPanel.add(this.jLabel2, gridBagConstraints);
 
        add(this.topPanel, BorderLayout.NORTH);
 
        this.middlePanel.setBorder(BorderFactory.createEtchedBorder());
        this.middlePanel.setLayout(new BorderLayout());
 
        this.controlPanel.setLayout(new BorderLayout());
 
        this.controlPanelButtons.setLayout(new GridBagLayout());
 
        this.addFilesButton.setIcon(new ImageIcon(getClass()
        		.getResource("/com/lanremex/gui/images/menu_add.png")));
        this.addFilesButton.setText("Add Files...");
        this.addFilesButton.setMaximumSize(new Dimension(130, 28));
        this.addFilesButton.setMinimumSize(new Dimension(130, 28));
        this.addFilesButton.setPreferredSize(new Dimension(130, 28));
        this.addFilesButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
            	addFilesButtonMouseReleased(evt);
            }
        });
        this.controlPanelButtons.add(this.addFilesButton,
                new GridBagConstraints());
 
        this.removeFilesButton.setIcon(new ImageIcon(getClass()
        		.getResource("/com/lanremex/gui/images/menu_delete.png")));
        this.removeFilesButton.setText("Clear Files...");
        this.removeFilesButton.setPreferredSize(new Dimension(130, 28));
        this.removeFilesButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
            	removeFilesButtonMouseReleased(evt);
            }
        });
        GridBagConstraints c =  new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        this.controlPanelButtons.add(this.removeFilesButton, c);
 
        this.controlPanel.add(this.controlPanelButtons, BorderLayout.WEST);
 
        this.middlePanel.add(this.controlPanel, BorderLayout.PAGE_START);
 
        this.jScrollPane1.setMaximumSize(new Dimension(202, 44));
        this.jScrollPane1.setMinimumSize(new Dimension(202, 44));
 
        this.filesPanel.setAutoscrolls(true);
        this.filesPanel.setLayout(new GridBagLayout());
 
        this.filesPanelDefaultLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 24));
        this.filesPanelDefaultLbl.setText("Drag & Drop File(s) Here.");
        this.filesPanel.add(this.filesPanelDefaultLbl,
                new GridBagConstraints());
 
        this.jScrollPane1.setViewportView(this.filesPanel);
 
        this.middlePanel.add(this.jScrollPane1, BorderLayout.CENTER);
 
        add(this.middlePanel, BorderLayout.CENTER);
 
        this.bottomPanel.setLayout(new BorderLayout());
 
        this.uploadButton.setIcon(new ImageIcon(getClass()
        		.getResource("/com/lanremex/gui/images/upload_start.png")));
        this.uploadButton.setText("Start Upload");
        this.uploadButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
            	uploadButtonMouseReleased(evt);
            }
        });
        this.bottomPanel.add(this.uploadButton, BorderLayout.CENTER);
 
        add(this.bottomPanel, BorderLayout.SOUTH);		
	}    
	// ACTION LISTENERS
	
	private void addFilesButtonMouseReleased(MouseEvent evt) {
		// The toggle button is deselected each time, so it behaves like a push button.
		if (this.addFilesButton.isSelected()) {
			this.addFilesButton.setSelected(false);
		}
		// The hint label is removed before the first chooser opens so it does not take a grid cell
		// among the tiles.
		if (this.filesPanelDefaultLbl.isVisible()) {
		    this.filesPanelDefaultLbl.setVisible(false);
		    this.filesPanel.remove(this.filesPanelDefaultLbl);
		    this.filesPanel.validate();
		    this.filesPanel.repaint();
		}
		File[] files = openFileChooser(this);
		addFilesToQueue(files);
	}
	
	private void uploadButtonMouseReleased(MouseEvent evt) {
		if (this.uploadButton.isSelected()) {
			this.uploadButton.setSelected(false);
		}
		// The list and button panels are swapped out for the upload panel, and the upload thread
		// starts only after the new layout is validated. An empty queue shows a warning instead.
		if (fileList.size() > 0) {
		    this.remove(this.middlePanel);
		    this.remove(this.bottomPanel);
		    add(this._uploadPanel, BorderLayout.CENTER);
		    this._uploadPanel.setUploadList(fileList);
		    this._uploadPanel.update();		    
		    validate();
		    repaint();
		    startMainThread();
		} else {
		    showDialog(JOptionPane.WARNING_MESSAGE,
		    		"No File(s) Selected",
		            "Please add some files before uploading.");
		}
	}
	
	private void removeFilesButtonMouseReleased(MouseEvent evt) {
		if (this.removeFilesButton.isEnabled()) {
			if (this.removeFilesButton.isSelected()) {
			    this.removeFilesButton.setSelected(false);
			}
			// Replaces fileList with an empty list, then an empty array makes addFilesToQueue
			// clear every tile from the grid.
			fileList = new ArrayList<FileInfo>();
			addFilesToQueue(new File[0]);
		}		
	}	
}
