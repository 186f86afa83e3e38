/*
 * Builds a Swing upload panel that collects dropped or chosen files and folders into a queue,
 * shows them as a column of file panels, and then shows per-file upload progress. Files enter
 * through addFilesToQueue, from drag-and-drop or the add button, and folders are walked by
 * addFolderToQueue, which fills the inherited lists and a per-folder name-to-size table that
 * becomes a details dialog. The start button swaps the queue view for the progress view, which
 * shares one grid cell with it, and starts the inherited upload thread. Uploader callbacks then
 * update the percentage, the stepped progress image, the transfer rate and the file count, and
 * after a folder's last partition they start a zip thread.
 */
package com.lanremex.gui.skins.goprint2;

import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoPrint2Config;
import com.lanremex.gui.Base;
import com.lanremex.gui.FileInfo;
import com.lanremex.gui.FolderDetails;
import com.lanremex.gui.dnd.FileDropListener;
import com.lanremex.gui.dnd.IFileDropTarget;
import com.lanremex.http.AbstractHttpUploader;
import com.lanremex.http.HttpUploadFile;
import com.lanremex.locale.LocaleBase;
import com.lanremex.util.io.TextUtils;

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
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Most queue state it works on (fileList, fileListRoot, hAddedFileList, preservedMemory,
 * addInProcess, transferProgress, partition fields) is inherited, since none of it is declared
 * here; this class supplies the layout, the skin images and the uploader callbacks.
 */
public class MainPanel extends Base implements IFileDropTarget{
	
	/**
	 * Set in the constructor from the requested scope; getConfig also creates it lazily when it is
	 * read before the constructor body runs.
	 */
	private  GoPrint2Config _config; 
	/**
	 * Must be assigned before initComponents runs, because every caption there is looked up
	 * through locale.getContent.
	 */
	public LocaleBase locale;
	protected int totalFiles = 0;
	/**
	 * Counts files whose last partition has finished uploading; it feeds the "done / total" label.
	 */
	protected int transferedFiles = 0;
	protected DropTarget dropTarget;
	/**
	 * Stored by setTheme; the colour actually used for new file panels is _themeFilebgColor.
	 */
	private String _theme = "default";
	/**
	 * Field initializers run before the constructor body, so this getConfig call finds _config
	 * unset and builds it with the no-argument GoPrint2Config constructor; the constructor then
	 * replaces _config with the scoped one, and the colour stays as read here until setTheme
	 * recomputes it.
	 */
	private String _themeFilebgColor = getConfig().getThemeDefaultFileBg();
	/**
	 * Highest progress image shown for the current file, from 0 (none yet) to 10 (the 100% image);
	 * it only rises during a file and is reset to 0 when the file's last partition finishes.
	 */
	private int progressImageStep = 0;
	
	
	/**
	 * Defaults to the "en" locale and, through the two-argument constructor, the LIVE config
	 * scope.
	 */
	public MainPanel() {
		this("en");
	}

    public MainPanel(String lang) {
    	this(lang,ConfigBase.LIVE);
    }
    
    /**
     * The order matters: locale first because initComponents reads captions from it, then the
     * layout, then the upload view is hidden so only the queue view shows at start.
     */
    public MainPanel(String lang, int scope) {
    	locale = new LocaleBase(lang);
    	_config = new GoPrint2Config(scope);
        initComponents();
        main_upload_panel.setVisible(false);

		// The panel becomes its own drop target, and FileDropListener forwards dropped files back
		// through filesDropped.
		dropTarget = new DropTarget();
		setDropTarget(dropTarget);
		dropTarget.setComponent(this);
		dropTarget.setActive(true);

		// DropTarget.addDropTargetListener declares TooManyListenersException; any exception here
		// is swallowed, leaving the target active but with no listener to handle drops.
		try {
			dropTarget.addDropTargetListener(new FileDropListener(this));
		} catch(Exception ex) { }
    }
    
    @Override
    public ConfigBase getConfig() {
    	if(_config==null){
    		_config = new GoPrint2Config();
    	}
    	return _config;
    }
    		
    /**
     * Adds every regular file under folder, depth first, to the inherited fileList and records
     * name and size in hAddedFileList, which the caller must have set to a fresh table. It returns
     * the same statistics object with iAddedFiles and lAddedFilesSize raised by each file added.
     */
    public AddingFolderStatistic addFolderToQueue(File folder, AddingFolderStatistic fStat) {
		// Recursive walk that carries one statistics object through all levels. Each level
		// reassigns fStat from the recursive call and returns it. The listing is read again on
		// every pass and indexed by k. An unreadable folder lists as null and adds nothing.
		if(folder.listFiles() == null) {
			return fStat;
		}
		for(int k = 0; k < folder.listFiles().length; k++) {
			// Once a limit check reports the lot full, the remaining entries at this and every
			// outer level are still iterated but skipped, so the walk winds down without adding
			// more.
			if(!fStat.addedLotFull) {
				File f = folder.listFiles()[k];
				if(f.isDirectory()) {
					fStat=addFolderToQueue(f, fStat);
				} else {
					// Each file goes through checkLimits; a refusal shows a warning dialog but the
					// walk goes on with the next entry.
					AddFileResponse res = checkLimits(f);
					if(res.allowAdd) {
						// Add File
					try{
						// Waits for free memory before building the file's panel: up to five
						// checks, sleeping one second after each low reading. For example, with
						// preservedMemory at 1,000,000 the file is added only once getMemory
						// returns at least 1,050,000; after five low readings the walk stops
						// through proceedOrCancel.
						int iTry=0;
						long heapSize = getMemory();
						while(iTry<5 && heapSize<50000L+preservedMemory) {
							heapSize = getMemory();
							if(heapSize<50000L+preservedMemory) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException ex){}
							}
							iTry++;
							logger.debug("Free Memory["+iTry+"]: "+heapSize);
						}
						if(heapSize<50000L+preservedMemory) {
							// Returning here ends only this level; the caller assigns the result
							// and its loop keeps going unless the returned statistics have
							// addedLotFull set.
							return proceedOrCancel(fStat);
						}
						// The file panel takes the current theme colour and is linked back into
						// its FileInfo so the display code can reach it later.
						FileInfo fileInfo = createFileInfo(f);
						FilePanel panel = new FilePanel(fileInfo, _themeFilebgColor);
						fileInfo.setPanel(panel);
						this.fileList.add(fileInfo);
						int addLen = addFileToUploadList(fileInfo.getFileName(), fileInfo.getFileLength());
						// Every added file raises the memory floor for the next one by twice what
						// addFileToUploadList returned plus 210; a return value of 40, for
						// example, raises it by 290.
						preservedMemory = preservedMemory + 2*addLen + 210;
						fStat.iAddedFiles++;
						// Keyed by the running file count. The value is name:size and is read back
						// by splitting on its last ':' in addFilesToQueue.
						hAddedFileList.put(""+fStat.iAddedFiles,f.getName()+":"+TextUtils.getAppropriateSize(f.length()));
						fStat.lAddedFilesSize = fStat.lAddedFilesSize + f.length();
						long endSize = getMemory();
						logger.debug("Free Memory Level: "+endSize+"; Preserved: "+preservedMemory+"; Adding file "+fStat.iAddedFiles+": "+f.getName());
					}catch(OutOfMemoryError ex){
						return proceedOrCancel(fStat);
					}
				} else {
					showDialog(JOptionPane.WARNING_MESSAGE, "Error Adding File(s)", res.errMsg);
				}
				// Checked whether or not the file was allowed, so a refused file can still mark
				// the lot full and stop the walk.
				if(res.addLotFull) {
					fStat.addedLotFull = true;
					}
				}
			}
		}
    	return fStat;
    }

    /**
     * Opens a folder's details dialog when the mouse is released over that folder's panel.
     * addFilesToQueue fills fd with one row per added file and calls initPanel before attaching
     * the listener; until mp is set, releases do nothing.
     */
    public class PanelMouseListener implements MouseListener {
    	public MainPanel mp=null;
    	public String sTitle="";
    	public String sMsg="";
    	public FolderDetails fd=new FolderDetails();
    	
		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if(mp!=null) {
				fd.setTitle(sTitle);
				// Centres the dialog on the main panel rather than on the file panel that was
				// clicked.
				fd.setLocationRelativeTo(mp);
				fd.setVisible(true);
			}
		}
    }
    	
    /**
     * Queues files and folders from the chooser, a drop, or the clear button, then rebuilds the
     * whole file column and status line. A null or empty array skips the queueing step and only
     * rebuilds, which is how the clear button refreshes the view.
     */
    public void addFilesToQueue(File[] files) {
    	// addInProcess blocks a second call while one is running, for example a drop arriving
    	// during a long folder walk; that call only shows a busy warning and queues nothing.
    	if(addInProcess) {
    		showAppletBusyWarning();
    		return;
    	}
		addInProcess = true;
		if(files!=null) {
			boolean skipDuplicateWarning=false;
			for(int i = 0; i < files.length; i++) {
				// Duplicates are detected by the item's name alone, so the same name from two
				// different folders counts as a duplicate.
				if(!arrayListContainsFile(files[i].getName())) {
					if(files[i].isDirectory()) {
						// Each folder gets a fresh name-to-size table, so its detail rows list
						// only that folder's files; the table is cleared to null once the folder
						// is done.
						hAddedFileList = new Hashtable<String,String>();					
						AddingFolderStatistic folderStats = addFolderToQueue(files[i], new AddingFolderStatistic());  
						// A folder whose walk added nothing, or whose walk was cancelled, gets no
						// root entry, although files it already added stay in fileList.
						if(folderStats.iAddedFiles>0  && !folderStats.canceled) {
							FileInfo fileInfo = createFileInfo(files[i]);
							// The folder's FileInfo carries the file count and byte total gathered
							// by the walk, and the display loop adds m_folder_size into the
							// overall size.
							fileInfo.m_folder_n_of_files = folderStats.iAddedFiles;
							fileInfo.m_folder_size = folderStats.lAddedFilesSize;
							FilePanel panel = new FilePanel(fileInfo, _themeFilebgColor);
							panel.updateFileDirectoryNoOfFiles(""+folderStats.iAddedFiles);
							panel.updateDirectorySizeLbl(TextUtils.getAppropriateSize(folderStats.lAddedFilesSize));
							PanelMouseListener ml =new PanelMouseListener();
							ml.mp=this;
							// The keys run from 1 in the order the files were added, so the detail
							// rows follow that order.
							for(int n = 1; n <= hAddedFileList.size(); n++) {
								// The pattern matches only a colon with no further colon after it,
								// so "notes:v2.txt:1.2 MB" splits into "notes:v2.txt" and "1.2
								// MB", keeping colons inside the name.
								String[] nameAndSize=hAddedFileList.get(""+n).split(":(?!.*:)");
								ml.fd.addRow(nameAndSize[0],nameAndSize[1]); 
							}
							logger.debug("Free Memory Level (ml.fd.initPanel-): "+getMemory());
							ml.fd.initPanel();
							logger.debug("Free Memory Level (ml.fd.initPanel+): "+getMemory());
							ml.sTitle="Added files for "+fileInfo.getFileName()+" (files: "+folderStats.iAddedFiles+", size: "+TextUtils.getAppropriateSize(folderStats.lAddedFilesSize)+")";
							panel.addMouseListener(ml);
							fileInfo.setPanel(panel);
							// Only the folder's summary entry goes into fileListRoot; the
							// individual files were already placed in fileList by
							// addFolderToQueue.
							fileListRoot.add(fileInfo);
							logger.debug("Free Memory Level (ml.fd.initPanel++): "+getMemory());
						}
						hAddedFileList=null;
						if( folderStats.addedLotFull) {
							// Pushes i past the end so the outer loop stops; with 3 items i
							// becomes 5, the loop step makes it 6, and the condition fails.
							i = (2 + files.length);
						}
					} else {
						// A single file gets the same limit check as files found inside folders.
						AddFileResponse resp = checkLimits(files[i]);
						if(resp.allowAdd) {
							FileInfo fileInfo = createFileInfo(files[i]);
							addFileToUploadList(fileInfo.getFileName(), fileInfo.getFileLength());
							// The panel starts with the default background and is then switched to
							// the current theme colour.
							FilePanel panel = new FilePanel(fileInfo,getConfig().getThemeDefaultFileBg());
							panel.setTheme(_themeFilebgColor);
							fileInfo.setPanel(panel);
							// A single file goes into both lists: fileList drives the upload and
							// the count, fileListRoot drives what is displayed.
							fileList.add(fileInfo);
							fileListRoot.add(fileInfo);
						} else {
							showDialog(JOptionPane.WARNING_MESSAGE, "Error Adding File(s)", resp.errMsg);
						}
						if( resp.addLotFull) {
							i = (2 + files.length);
						}
					}
				}
				else {
					if(!skipDuplicateWarning) {
						// A No answer turns off further duplicate prompts, but only for the rest
						// of this call, since the flag is local.
						if(JOptionPane.NO_OPTION==showConfirm("Duplicate found", "Duplicate file/folder name found. \n"+
								"Item "+files[i].getName()+" will not be added.\n\n "+
								"Duplicates are not allowed. If you want to see warning about \nduplicates in the future click 'Yes'. If you click 'No' no such \n" +
								"warning would be displayed again for this upload session.")) {
							skipDuplicateWarning=true;
						}
					}
				}
					// Called once per input item, queued or not.
					updateTotalFilesLabel();
			}
		}
		// Clearing the panel also removes the drag-and-drop hint and the centre image placed there
		// by initComponents, so they do not come back after the first rebuild, even when the list
		// is empty.
		filesPanel.removeAll();
		this.validate();
		long totalFileSize = 0;
		// panel creations

		int gridx = 0;int gridy = 0;
		// Lays out one panel per root entry in a single column: gridx stays 0 and gridy counts up,
		// so entries appear in the order they were queued.
		for(int i = 0; i < fileListRoot.size(); i++) {

			final GridBagConstraints gb = new GridBagConstraints();
			gb.gridy = gridy;
			gb.gridx = gridx;
			gb.insets = new Insets(5,5,5,5);

			final FileInfo fileInfo = fileListRoot.get(i);
			final FilePanel panel = (FilePanel)fileInfo.getPanel();
			filesPanel.add(panel,gb);
			gridy++;
			// Sums each root entry's own length plus its folder size, so a folder's contents are
			// counted through m_folder_size.
			totalFileSize += fileInfo.getFileLength() + fileInfo.m_folder_size;
		}

		// The count shown is fileList.size(), the number of individual files including those
		// inside folders, while the column shows one panel per root entry.
		updateStatusLabel(locale.getContent("TotalFile") + fileList.size() + "    " + locale.getContent("TotalSize") + TextUtils.getAppropriateSize(totalFileSize));
		validate();
		repaint();
		// Cleared only after the rebuild, so the busy guard covers the whole call.
		addInProcess = false;
    }
    
    @Override
    public String encodeFilename(String name) {
        // no logic here for now
        return name;
    }
    @Override
    public String decodeFilename(String name) {
        // no logic here for now
        return name;
    }
    
    @Override
	public void updateFolderProgeress(FileInfo folder, String relativePath){
    	// no logic here for now
    }

	@Override
	public void startMainThread() {
            startThread();
		
	}
    
 /**
  * Shows "done / total", for example "3 / 10", with the total taken from fileList, so files inside
  * folders are counted one by one.
  */
 private void updateTransferedLabel() {
        inner_upload_file_upload_count_label.setText(transferedFiles+" / "+fileList.size());
     
    }


    private void updateTotalFilesLabel()
    {
        //no logic here for now
    }
    
    /**
     * Writes the totals line under the file list in the queue view.
     */
    private void updateStatusLabel(String value)
    {
        this.inner_frame_status_label.setText(value);
    }
    
    /**
     * Only "orange", in any letter case, selects the orange background; any other value falls back
     * to the default, and a null value fails at toLowerCase. Panels already on screen keep the
     * colour they were built with, since only panels created afterwards read _themeFilebgColor.
     */
    public void setTheme( String value ) {
    	_theme = value;
    	if( value.toLowerCase().equals("orange") ) {
    		_themeFilebgColor = getConfig().getThemeOrangeFileBg();
    	} else {
    		_themeFilebgColor = getConfig().getThemeDefaultFileBg();
    	}
    	logger.debug("setTheme() , "+value);
    }
    
    @Override
    public void httpUploaderProgressChanged(AbstractHttpUploader uploader, long bytesTransferred, long bytesTotal )
    {
            // Turns the progress within the current partition into a byte offset in the whole
            // file. With a configured partition length of 1,000,000, partitionIndex 2,
            // partitionLength 400,000 and half of the request sent (50 of 100), this gives 200,000
            // + 2,000,000 = 2,200,000.
            transferProgress.setBytesTransferred(partitionLength * bytesTransferred / bytesTotal + partitionIndex*getConfig().getPartitionLength());
            long t = System.currentTimeMillis();
            long dt = t - transferProgress.getLastMeasureTime();
            // The rate is refreshed at most about every 100 ms, as bytes per second: 52,000 bytes
            // over 130 ms gives 1000 * 52,000 / 130 = 400,000.
            if(dt > 100) {
                long db = transferProgress.getBytesTransferred() - transferProgress.getLastBytesTransferred();
                transferProgress.setRate((int)(1000*db/dt));
                transferProgress.setLastBytesTransferred(transferProgress.getBytesTransferred());
                transferProgress.setLastMeasureTime(t);
            }

            if(uploader.getFiles() != null)
            {
                // Only the first file of the request is used for the percentage and size.
                HttpUploadFile file0 = uploader.getFiles()[0];
	        File file = new File( file0.getPath() );
                // The percentage is taken against the file's full length on disk, not against
                // bytesTotal, so it covers all partitions.
                long totalBytes = file.length();

		// convert the transferred bytes of the whole file into a percentage
		long bytesDone = partitionLength * bytesTransferred / bytesTotal + partitionIndex*getConfig().getPartitionLength();
                double percentDecimal = (double)bytesDone / (double)totalBytes;
		// Continuing the example, 2,200,000 of a 2,400,000-byte file is 0.9167, which rounds to
		// 92%.
		int percentComplete = (int)Math.round(percentDecimal*100);

                // The branches below are tested from 100 down, so a jump from 5% to 95% sets the
                // 90 image at once and skips the lower ones. progressImageStep only rises within a
                // file until httpUploaderUploadFinished resets it.
                inner_upload_progress_label.setText(percentComplete+"%");

                    // Swap the middle image at every 10% step; progressImageStep keeps each image from
                    // being set more than once per file.
                    if(percentComplete == 100 && progressImageStep < 10) {                       
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_100.png")));
                        progressImageStep = 10;
                    } else if(percentComplete >= 90 && progressImageStep < 9) {                       
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_90.png")));
                        progressImageStep = 9;
                    } else if(percentComplete >= 80 && progressImageStep < 8){                       
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_80.png")));
                        progressImageStep = 8;
                    } else if(percentComplete >= 70 && progressImageStep < 7){                        
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_70.png")));
                        progressImageStep = 7;
                    } else if(percentComplete >= 60 && progressImageStep < 6){
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_60.png")));
                        progressImageStep = 6;
                    } else if(percentComplete >= 50 && progressImageStep < 5){
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_50.png")));
                        progressImageStep = 5;
                    } else if(percentComplete >= 40 && progressImageStep < 4){
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_40.png")));
                        progressImageStep = 4;
                    } else if(percentComplete >= 30 && progressImageStep < 3){
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_30.png")));
                        progressImageStep = 3;
                    } else if(percentComplete >= 20 && progressImageStep < 2){
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_20.png")));
                        progressImageStep = 2;
                    } else if(percentComplete >= 10 && progressImageStep < 1){
                        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_progress_10.png")));
                        progressImageStep = 1;
                    }
                
                // Create a file transfer rate in KB/s and MB/s

                long kiloBytesRate = transferProgress.getRate()/1024;

                // Both rates use integer division, so 3,000,000 bytes per second gives 2929 KB and
                // 2 MB.
                long megaBytesRate = transferProgress.getRate()/1024/1024; 
                
                // Up to 1024 KB/s the rate is shown in KB; above that it switches to whole MB, so
                // 2929 KB/s is shown as 2 Mb/s.
                if(kiloBytesRate <= 1024) {
                    inner_upload_panel_transfer_rate_label.setText(locale.getContent("TransferRate")+kiloBytesRate+"Kb/s"); 
                } else {                
                    inner_upload_panel_transfer_rate_label.setText(locale.getContent("TransferRate")+megaBytesRate+"Mb/s");  
                }    
                
            }
    }
    
    @Override
    public void httpUploaderUploadFailed(AbstractHttpUploader uploader, Exception reason)
    {
        // The failure is only stored in the inherited uploadError for later reading; nothing on
        // screen changes here.
        uploadError = reason;
    }
    
    
    @Override
    public void httpUploaderUploadFinished(AbstractHttpUploader uploader)
    {
    	// zip folder when all files of folder are uploaded
	    int iPartitionIndex = 0;
	    int iPartitionCount = 0;
	    try {
	    	iPartitionIndex = Integer.valueOf( uploader.getRequestParameters().get(getConfig().getParamPartitionIndex()).toString() ).intValue();
	    	iPartitionCount = Integer.valueOf( uploader.getRequestParameters().get(getConfig().getParamPartitionCount()).toString() ).intValue();
	    } catch( Exception e){}
	    // A file counts as transferred only when its last partition finishes, for example index 3
	    // of count 4; this is also where the progress image step goes back to 0 for the next file.
	    if( (iPartitionIndex+1) == iPartitionCount ) {
	    		transferedFiles++;
                    	updateTransferedLabel();
			progressImageStep = 0;
	    } 
	    // A zip is started only for requests that carry the create-zip parameter, and only after
	    // the last partition of such a file.
	    if(uploader.getRequestParameters().containsKey(getConfig().getParamCreateZipOnFiolder()) &&
	    (iPartitionIndex+1) == iPartitionCount ) {
	    	logger.debug("**** Last file in folder finished ****\n"
	    			+ "Index: "+iPartitionIndex+"; Count: "+iPartitionCount);
	    	// Launch Zip
	    	String relPath = uploadFile.getRelativePath().split("/")[0];
			ZipFolder zf = new ZipFolder(relPath, uploadId);
			Thread zippingThread = new Thread(zf);
			// The pending-zip counter is raised under this object's monitor and before the thread
			// starts, so the zip job is already counted when it begins running.
			synchronized (this) { nOfFoldersLeftToZip++; }
			zippingThread.start();
	   }
    }
    
    
    @Override
    public void httpUploaderUploadStarted(AbstractHttpUploader uploader, long bytesTotal)
    {
        if(uploader.getFiles() != null) {
            HttpUploadFile file = uploader.getFiles()[0];
            // Finds the queued panel by file name; the progress bar maximum comes from that
            // panel's file length, cast to int.
            FilePanel panel = (FilePanel) arrayListGetPanel( file.getFilename() );
            setProgressBarMaximum( progressBar,  (int)panel.getFileObject().length());
            inner_upload_panel_filename_label.setText(file.getFilename());

            // Sizes are shown in whole KB, or in whole MB from 1024 KB upward: 5,500,000 bytes is
            // 5371 KB, so the label reads "5 Mb".
            long fileSizeInKilobytes = file.getLength()/1024;

            long fileSizeInMegabytes = file.getLength()/1024/1024;

            String fileSizeStr = String.valueOf(fileSizeInKilobytes) + " Kb";
            
           
           if(fileSizeInKilobytes >= 1024) {
                fileSizeStr = String.valueOf(fileSizeInMegabytes) + " Mb";
            } 
            
                 
           inner_upload_panel_filesize_label.setText(locale.getContent("TotalSize") +fileSizeStr);
        }
    }

    @Override
    public void httpUploaderDuplicateFile(AbstractHttpUploader uploader)
    {
	// For a file reported as a duplicate, the progress bar jumps straight to the "fileLength"
	// request parameter, parsed as an int.
	updateProgressBar(progressBar, Integer.valueOf( uploader.getRequestParameters().get("fileLength").toString() ).intValue());
    }

    protected void updateProgressBar(final JProgressBar progressBar, final int newValue)
    {
        // The change is posted to the Swing event thread because uploader callbacks can arrive on
        // other threads.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                progressBar.setValue(newValue);
            }
        });
    }


    protected void setProgressBarString(final JProgressBar progressBar, final String newValue)
    {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                progressBar.setString(newValue);
            }
        });
    }

        
    /**
     * Unlike the neighbouring helpers, this sets the value directly on the calling thread.
     */
    private void setProgressBarMaximum(final JProgressBar progressBar, final int newValue)
    {
            progressBar.setMaximum(newValue);
    }

            
    protected void updateProgressBar(final int bytesTransfered, final int bytesTotal)
    {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The product is taken in long before dividing, so 30,000,000 bytes times 100 does
                // not overflow an int; a total of 0 shows 0%.
                int transferProgress = bytesTotal > 0 ? (int)((long)bytesTransfered*100/bytesTotal) : 0;
                inner_upload_progress_label.setText(transferProgress+"%");
            }
        });
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
            // no logic for now
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
            // no logic for now
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
            // no logic for now
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
            // no logic for now
    }

    @Override
    public void filesDropped(File[] files) {
            addFilesToQueue(files);
    }


    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        fileChooser = new JFileChooser();
        frame_clear_btn_background = new JLabel();
        frame_c = new JLabel();
        progressBar = new JProgressBar();
        jPanel2 = new JPanel();
        main_panel = new JPanel();
        frame_add_btn_text = new JLabel();
        frame_clear_btn_text = new JLabel();
        frame_upload_btn_text = new JLabel();
        frame_lt = new JLabel();
        frame_t = new JLabel();
        frame_l = new JLabel();
        frame_tr = new JLabel();
        inner_panel = new JPanel();
        inner_frame_send_mfiles = new JLabel();
        inner_frame_lt = new JLabel();
        inner_frame_t = new JLabel();
        inner_frame_rt = new JLabel();
        inner_frame_l = new JLabel();
        inner_frame_r = new JLabel();
        inner_frame_lb = new JLabel();
        inner_frame_status_label = new JLabel();
        inner_frame_b = new JLabel();
        inner_frame_rb = new JLabel();
        jScrollPane1 = new JScrollPane();
        filesPanel = new JPanel();
        inner_frame_drag_drop = new JLabel();
        inner_frame_c = new JLabel();
        frame_r = new JLabel();
        frame_lb = new JLabel();
        frame_b = new JLabel();
        frame_rb = new JLabel();
        frame_clear_btn = new JLabel();
        frame_start_btn = new JLabel();
        frame_add_btn = new JLabel();
        main_upload_panel = new JPanel();
        upload_frame_rt = new JLabel();
        upload_frame_lt = new JLabel();
        upload_frame_lb = new JLabel();
        upload_frame_rb = new JLabel();
        inner_upload_panel = new JPanel();
        jLabel1 = new JLabel();
        inner_upload_progress_label = new JLabel();
        inner_upload_file_upload_count_label = new JLabel();
        inner_upload_panel_filename_label = new JLabel();
        inner_upload_panel_filesize_label = new JLabel();
        inner_upload_panel_transfer_rate_label = new JLabel();
        inner_upload_panel_t = new JLabel();
        inner_upload_panel_m = new JLabel();
        inner_upload_panel_b = new JLabel();

        // Lets the user pick several files at once in the chooser.
        fileChooser.setMultiSelectionEnabled(true);

        frame_clear_btn_background.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_clear_btn_background.png"))); // NOI18N

        frame_c.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_c_box_no_items.png"))); // NOI18N

        // The outer panel holds jPanel2 in its centre; jPanel2 in turn holds both the queue view
        // and the upload view in the same cell.
        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new GridBagLayout());

        main_panel.setBackground(new Color(255, 255, 255));
        main_panel.setLayout(new GridBagLayout());

        // Button captions are separate labels placed in the same cells as the button images and
        // moved with left insets; being added first puts them above the images in Swing's paint
        // order.
        frame_add_btn_text.setFont(new Font("Arial", Font.PLAIN, 11));
        frame_add_btn_text.setText(locale.getContent("AddFileButton.Text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 32, 0, 0);
        main_panel.add(frame_add_btn_text, gridBagConstraints);

        frame_clear_btn_text.setFont(new Font("Arial", Font.PLAIN, 11));
        frame_clear_btn_text.setText(locale.getContent("ClearFileButton.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 143, 0, 0);
        main_panel.add(frame_clear_btn_text, gridBagConstraints);

        frame_upload_btn_text.setFont(new Font("Arial", Font.PLAIN, 11));
        frame_upload_btn_text.setText(locale.getContent("StartUploadButton.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 40, 0, 0);
        main_panel.add(frame_upload_btn_text, gridBagConstraints);

        frame_lt.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_lt.png"))); // NOI18N
        main_panel.add(frame_lt, new GridBagConstraints());

        frame_t.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_t.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        // The top edge image spans columns 1 and 2, matching the inner panel and the bottom edge
        // below.
        gridBagConstraints.gridwidth = 2;
        main_panel.add(frame_t, gridBagConstraints);

        frame_l.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_l.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        main_panel.add(frame_l, gridBagConstraints);

        frame_tr.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_rt.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        main_panel.add(frame_tr, gridBagConstraints);

        inner_panel.setBackground(new Color(255, 255, 255));
        inner_panel.setLayout(new GridBagLayout());

        // inner_panel is a 3 by 3 frame: corner and edge images around the scrolling file list in
        // cell (1,1), with the title and the status label sharing cells with the top and bottom
        // edge images.
        inner_frame_send_mfiles.setFont(new Font("Arial", Font.BOLD, 14));
        inner_frame_send_mfiles.setText(locale.getContent("SendMultipleFilesLabel.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 27, 0);
        inner_panel.add(inner_frame_send_mfiles, gridBagConstraints);

        inner_frame_lt.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_lt.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        inner_panel.add(inner_frame_lt, gridBagConstraints);

        inner_frame_t.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_t.png"))); // NOI18N
        inner_panel.add(inner_frame_t, new GridBagConstraints());

        inner_frame_rt.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_rt.png"))); // NOI18N
        inner_panel.add(inner_frame_rt, new GridBagConstraints());

        inner_frame_l.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_l.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        inner_panel.add(inner_frame_l, gridBagConstraints);

        inner_frame_r.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_r.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        inner_panel.add(inner_frame_r, gridBagConstraints);

        inner_frame_lb.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_lb.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        inner_panel.add(inner_frame_lb, gridBagConstraints);

        inner_frame_status_label.setFont(new Font("Arial", Font.PLAIN, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // The status label shares cell (1,2) with the bottom edge image; the 13-pixel bottom inset
        // lifts it above that image's lower edge.
        gridBagConstraints.insets = new Insets(0, 0, 13, 0);
        inner_panel.add(inner_frame_status_label, gridBagConstraints);

        inner_frame_b.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_b.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        inner_panel.add(inner_frame_b, gridBagConstraints);

        inner_frame_rb.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_rb.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        inner_panel.add(inner_frame_rb, gridBagConstraints);

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setBorder(null);
        // Horizontal scrolling is off, so the file column can only grow downward.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setMinimumSize(new Dimension(300, 180));

        filesPanel.setBackground(new Color(255, 255, 255));
        filesPanel.setMinimumSize(new Dimension(100, 100));
        filesPanel.setLayout(new GridBagLayout());

        // The drag-and-drop hint and the centre image share cell (0,0) of filesPanel, and the
        // hint, added first, is drawn above the image; the rebuild in addFilesToQueue removes
        // both.
        inner_frame_drag_drop.setFont(new Font("Arial", Font.PLAIN, 12));
        inner_frame_drag_drop.setText(locale.getContent("DragDropLabel.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(0, 0, -20, 0);
        filesPanel.add(inner_frame_drag_drop, gridBagConstraints);

        inner_frame_c.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/inner_frame_c.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        filesPanel.add(inner_frame_c, gridBagConstraints);

        jScrollPane1.setViewportView(filesPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        inner_panel.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        main_panel.add(inner_panel, gridBagConstraints);

        frame_r.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_r.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        main_panel.add(frame_r, gridBagConstraints);

        frame_lb.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_lb.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        main_panel.add(frame_lb, gridBagConstraints);

        frame_b.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_b.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        main_panel.add(frame_b, gridBagConstraints);

        frame_rb.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_rb.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        main_panel.add(frame_rb, gridBagConstraints);

        frame_clear_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_clear_btn.png"))); // NOI18N
        // Each button is an image label with hover, press and release handlers that swap its icon,
        // and the release handler performs the action.
        frame_clear_btn.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                frame_clear_btnMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                frame_clear_btnMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                frame_clear_btnMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                frame_clear_btnMouseReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 99, 0, 0);
        main_panel.add(frame_clear_btn, gridBagConstraints);

        frame_start_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_start_btn.png"))); // NOI18N
        frame_start_btn.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                frame_start_btnMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                frame_start_btnMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                frame_start_btnMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                frame_start_btnMouseReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        main_panel.add(frame_start_btn, gridBagConstraints);

        frame_add_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_add_files_btn.png"))); // NOI18N
        frame_add_btn.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                frame_add_btnMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                frame_add_btnMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                frame_add_btnMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                frame_add_btnMouseReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        main_panel.add(frame_add_btn, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Both views occupy cell (0,0) of jPanel2; only one is meant to be visible, which the
        // constructor and the start button ensure.
        jPanel2.add(main_panel, gridBagConstraints);

        main_upload_panel.setBackground(new Color(255, 255, 255));
        main_upload_panel.setLayout(new GridBagLayout());

        upload_frame_lt.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_lt.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        // All four corner images and the inner upload panel share cell (1,1), each anchored to a
        // different corner, so they frame the inner panel without an edge grid.
        main_upload_panel.add(upload_frame_lt, gridBagConstraints);

        upload_frame_rt.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_rt.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        main_upload_panel.add(upload_frame_rt, gridBagConstraints);

        upload_frame_lb.setBackground(new Color(255, 255, 255));
        upload_frame_lb.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_lb.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        main_upload_panel.add(upload_frame_lb, gridBagConstraints);

        upload_frame_rb.setBackground(new Color(255, 255, 255));
        upload_frame_rb.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_rb.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_END;
        main_upload_panel.add(upload_frame_rb, gridBagConstraints);

        inner_upload_panel.setBackground(new Color(255, 255, 255));
        inner_upload_panel.setLayout(new GridBagLayout());

        // Every text label here is added before the background image in its cell and so is drawn
        // on top: the heading over the top image, the percentage and the count over the middle
        // image, and the name, size and rate over the bottom image.
        jLabel1.setFont(new Font("Arial", Font.PLAIN, 14));
        jLabel1.setText(locale.getContent("UploadingLabel.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        inner_upload_panel.add(jLabel1, gridBagConstraints);

        inner_upload_progress_label.setFont(new Font("Arial", Font.PLAIN, 36));
        inner_upload_progress_label.setForeground(new Color(102, 102, 102));
        inner_upload_progress_label.setText("0%");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        inner_upload_panel.add(inner_upload_progress_label, gridBagConstraints);

        inner_upload_file_upload_count_label.setFont(new Font("Arial", Font.PLAIN, 14));
        inner_upload_file_upload_count_label.setForeground(new Color(102, 102, 102));
        inner_upload_file_upload_count_label.setText("1 / 1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 25);
        inner_upload_panel.add(inner_upload_file_upload_count_label, gridBagConstraints);

        inner_upload_panel_filename_label.setFont(new Font("Arial", Font.PLAIN, 16));
        inner_upload_panel_filename_label.setForeground(new Color(102, 102, 102));
        inner_upload_panel_filename_label.setText(locale.getContent("InitializeLabel.Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(15, 35, 0, 0);
        inner_upload_panel.add(inner_upload_panel_filename_label, gridBagConstraints);

        inner_upload_panel_filesize_label.setFont(new Font("Arial", Font.PLAIN, 11));
        inner_upload_panel_filesize_label.setForeground(new Color(153, 153, 153));
        inner_upload_panel_filesize_label.setText(locale.getContent("FileSize")+" 0 Mb");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 35, 0, 0);
        inner_upload_panel.add(inner_upload_panel_filesize_label, gridBagConstraints);

        inner_upload_panel_transfer_rate_label.setFont(new Font("Arial", Font.PLAIN, 11));
        inner_upload_panel_transfer_rate_label.setForeground(new Color(153, 153, 153));
        inner_upload_panel_transfer_rate_label.setText(locale.getContent("TransferRate")+" 0 kb/s");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 30);
        inner_upload_panel.add(inner_upload_panel_transfer_rate_label, gridBagConstraints);

        inner_upload_panel_t.setBackground(new Color(255, 255, 255));
        inner_upload_panel_t.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_t.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        inner_upload_panel.add(inner_upload_panel_t, gridBagConstraints);

        inner_upload_panel_m.setBackground(new Color(255, 255, 255));
        // This middle image is replaced with the 10% to 100% progress images by
        // httpUploaderProgressChanged.
        inner_upload_panel_m.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_m.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        inner_upload_panel.add(inner_upload_panel_m, gridBagConstraints);

        inner_upload_panel_b.setBackground(new Color(255, 255, 255));
        inner_upload_panel_b.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/upload_frame_b.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        inner_upload_panel.add(inner_upload_panel_b, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        main_upload_panel.add(inner_upload_panel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel2.add(main_upload_panel, gridBagConstraints);

        add(jPanel2, BorderLayout.CENTER);
    }// </editor-fold>
    //GEN-END:initComponents

    private void frame_clear_btnMouseEntered(MouseEvent evt) {
        frame_clear_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_clear_btn_hover.png")));    
    }

    private void frame_clear_btnMouseExited(MouseEvent evt) {
        frame_clear_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_clear_btn.png")));
    }

    private void frame_clear_btnMousePressed(MouseEvent evt) {
        frame_clear_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_clear_btn_click.png")));
    }

    private void frame_start_btnMouseEntered(MouseEvent evt) {
        frame_start_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_upload_btn_hover.png")));
    }

    private void frame_start_btnMouseExited(MouseEvent evt) {
        frame_start_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_start_btn.png")));
    }

    private void frame_start_btnMousePressed(MouseEvent evt) {
        frame_start_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_upload_btn_click.png")));   
    }

    private void frame_clear_btnMouseReleased(MouseEvent evt) {
        // Clearing replaces both lists with new empty ones, and the call with an empty array then
        // rebuilds the column and resets the status to zero files.
        fileList = new ArrayList<FileInfo>();
        fileListRoot = new ArrayList<FileInfo>();
         addFilesToQueue(new File[0]);
    }

    private void frame_start_btnMouseReleased(MouseEvent evt) {
        // Upload starts only when fileList holds at least one file; the queue view is then hidden
        // and replaced by the progress view before the thread starts.
        if(fileList.size()>0) {
            main_panel.setVisible(false);
            main_upload_panel.setVisible(true);
            startMainThread();
        } else {
        	showDialog(JOptionPane.WARNING_MESSAGE,"No File(s) Selected","Please add file(s) before uploading.");
        }
    }

    private void frame_add_btnMouseEntered(MouseEvent evt) {
        frame_add_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_add_files_btn_hover.png")));
    }

    private void frame_add_btnMouseExited(MouseEvent evt) {
        frame_add_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_add_files_btn.png")));
    }

    private void frame_add_btnMousePressed(MouseEvent evt) {
        frame_add_btn.setIcon(new ImageIcon(getClass().getResource("/com/lanremex/gui/skins/goprint2/images/frame_add_files_btn_click.png")));
    }
    
    private void frame_add_btnMouseReleased(MouseEvent evt) {
        // The chooser result goes straight to addFilesToQueue, whose null check covers a chooser
        // that returns nothing.
        File[] files = openFileChooser(this);
        addFilesToQueue(files);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFileChooser fileChooser;
    /**
     * Holds one file panel per root entry, rebuilt in full by each addFilesToQueue call.
     */
    private JPanel filesPanel;
    private JLabel frame_add_btn;
    private JLabel frame_add_btn_text;
    private JLabel frame_b;
    private JLabel frame_c;
    private JLabel frame_clear_btn;
    private JLabel frame_clear_btn_background;
    private JLabel frame_clear_btn_text;
    private JLabel frame_l;
    private JLabel frame_lb;
    private JLabel frame_lt;
    private JLabel frame_r;
    private JLabel frame_rb;
    private JLabel frame_start_btn;
    private JLabel frame_t;
    private JLabel frame_tr;
    private JLabel frame_upload_btn_text;
    private JLabel inner_frame_b;
    private JLabel inner_frame_c;
    private JLabel inner_frame_drag_drop;
    private JLabel inner_frame_l;
    private JLabel inner_frame_lb;
    private JLabel inner_frame_lt;
    private JLabel inner_frame_r;
    private JLabel inner_frame_rb;
    private JLabel inner_frame_rt;
    private JLabel inner_frame_send_mfiles;
    /**
     * Shows the total file count and size of the queue.
     */
    private JLabel inner_frame_status_label;
    private JLabel inner_frame_t;
    private JPanel inner_panel;
    /**
     * Shows the "done / total" count during upload.
     */
    private JLabel inner_upload_file_upload_count_label;
    private JPanel inner_upload_panel;
    private JLabel inner_upload_panel_b;
    private JLabel inner_upload_panel_filename_label;
    private JLabel inner_upload_panel_filesize_label;
    /**
     * Middle image of the upload view, swapped at each 10% step of the current file.
     */
    private JLabel inner_upload_panel_m;
    private JLabel inner_upload_panel_t;
    private JLabel inner_upload_panel_transfer_rate_label;
    private JLabel inner_upload_progress_label;
    private JLabel jLabel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JPanel main_panel;
    private JPanel main_upload_panel;
    private JProgressBar progressBar;
    private JLabel upload_frame_lb;
    private JLabel upload_frame_lt;
    private JLabel upload_frame_rb;
    private JLabel upload_frame_rt;
    // End of variables declaration//GEN-END:variables
	
}
