/*
 * Swing panel for one upload skin: the user adds files and folders by chooser or drag and drop,
 * sees them as a two-column grid of panels, then starts an upload that swaps in an upload view
 * driven by uploader callbacks. Added items feed two inherited lists, fileList with every file to
 * send and fileListRoot with the top-level items on screen; a folder is walked recursively and
 * shown as one summary panel whose click opens a details dialog. The httpUploader callbacks share
 * byte counters, the current file length and the last drawn percentages, and the progress figures
 * rely on totalFilesSize and currentFileLength set in httpUploaderUploadStarted. The config is
 * built lazily from Scope and dropped whenever the scope changes.
 */
package com.lanremex.gui.skins.gosendexpress;

import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoSendExConfig;
import com.lanremex.gui.Base;
import com.lanremex.gui.FileInfo;
import com.lanremex.gui.FolderDetails;
import com.lanremex.gui.dnd.FileDropListener;
import com.lanremex.gui.dnd.IFileDropTarget;
import com.lanremex.gui.skins.goepower.UploadPanel;
import com.lanremex.http.AbstractHttpUploader;
import com.lanremex.http.HttpUploadFile;
import com.lanremex.util.io.TextUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class MainPanel extends Base implements IFileDropTarget {

	/**
	 * Selects which config getConfig builds; the constructor and setScope both clear _config after
	 * changing it so the next getConfig call uses the new value.
	 */
	private int Scope = ConfigBase.LIVE;
	private GoSendExConfig _config = null;

	/**
	 * Every config read in this class goes through here, so a config cleared by setScope or the
	 * constructor is rebuilt for the current Scope on first use.
	 */
	public ConfigBase getConfig() {
		if (_config == null)
			_config = new GoSendExConfig(this.Scope);
		return _config;
	}

	/**
	 * A config set here stays until the next setScope call, which discards it.
	 */
	public void setConfig(GoSendExConfig newConfig) {
		_config = newConfig;
	}

	/**
	 * Last percentage drawn on a file's bar; progress updates compare against it to skip small
	 * changes.
	 */
	private int currentPercentage = 0;
	/**
	 * Last rounded percentage drawn on the overall bar of the upload view.
	 */
	private int currentTotalPercentage = 0;

	/**
	 * This is used to calculate progress bar percentage
	 */
	private long currentFileLength = 0;

	/**
	 * Total number of files to upload.
	 */
	protected int totalFiles = 0;

	/**
	 * Total size of all files we are going to upload.
	 */
	private long totalFilesSize = 0;

	/**
	 * Total number of files already uploaded.
	 */
	private int transferedFiles = 0;

	/**
	 * Created in the constructor and given the FileDropListener that hands dropped files to
	 * filesDropped.
	 */
	protected DropTarget dropTarget;

	/**
	 * Upload view that replaces the file grid when the upload starts; it holds the overall bar,
	 * the file counters and the speed label.
	 */
	private UploadPanel _uploadPanel = new UploadPanel();

	private String _theme = "default";

	/**
	 * Field initializers run before the constructor body, so this call builds the config with
	 * Scope still LIVE. The file background colour below comes from that LIVE config until
	 * setTheme is called.
	 */
	private String _themeFilebgColor = getConfig().getThemeDefaultFileBg();

	/**
	 * Serves both as the maximum and the value of a zero-length file's bar, so such a bar shows
	 * full, and as the value drawn when updateProgressBar is asked for zero.
	 */
	private int maxProgressForZeroFile = 1;
	private javax.swing.JToggleButton addFilesButton;
	private javax.swing.JPanel bottomPanel;
	private javax.swing.JPanel controlPanel;
	private javax.swing.JPanel controlPanelButtons;
	private javax.swing.JFileChooser fileChooser;
	private javax.swing.JPanel filesPanel;
	private javax.swing.JLabel filesPanelDefaultLbl;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel middlePanel;
	private javax.swing.JToggleButton removeFilesButton;
	private javax.swing.JToggleButton uploadButton;

	/**
	 * Builds the panel for the LIVE scope.
	 */
	public MainPanel() {
		this(ConfigBase.LIVE);
	}

	public MainPanel(int _scope) {
		super();
		Scope = _scope;
		// The field initializers already built a config for LIVE; clearing it here makes later
		// getConfig calls use the scope just passed in.
		_config = null;
		initComponents();
		dropTarget = new DropTarget();

		filesPanel.setDropTarget(dropTarget);
		dropTarget.setComponent(this);
		// The drop target is first set on filesPanel and then attached to this panel through
		// setComponent, then switched on.
		dropTarget.setActive(true);

		// If adding the listener throws, the exception is swallowed and the panel keeps working
		// without drop handling.
		try {
			dropTarget.addDropTargetListener(new FileDropListener(this));
		} catch (Exception e) {

		}
	}

	/**
	 * Walks a folder depth first, adding each allowed file to fileList with its own panel and
	 * recording its name and size in hAddedFileList. The same fStat object is threaded through
	 * every recursive call and returned, so its count, byte total and flags cover the whole tree.
	 * The walk stops as soon as a limit reports the lot is full, and returns through
	 * proceedOrCancel when free memory stays too low.
	 */
	public AddingFolderStatistic addFolderToQueue(File folder,
			AddingFolderStatistic fStat) {
		// An unreadable folder lists as null and adds nothing.
		if (folder.listFiles() == null)
			return fStat;
		for (int k = 0; k < folder.listFiles().length; k++) {
			// Because fStat is shared, once any level sets addedLotFull every level above returns
			// at this check without adding more.
			if (fStat.addedLotFull) {
				return fStat;
			}
			File f = folder.listFiles()[k];
			if (f.isDirectory()) {
				fStat = addFolderToQueue(f, fStat);
			} else {
				AddFileResponse res = checkLimits(f);
				if (res.allowAdd) {
					try {
						int iTry = 0;
						// Waits for memory: while free memory is below 50000 plus preservedMemory
						// it re-measures and sleeps one second, at most five times. With
						// preservedMemory at 10000 the bar is 60000, and a heap stuck below it
						// costs about five seconds before proceedOrCancel decides.
						long heapSize = getMemory();
						while (iTry < 5 && heapSize < 50000
								+ preservedMemory) {
							heapSize = getMemory();
							if (heapSize < 50000 + preservedMemory) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException inEx) {
								}
							}
							iTry += 1;
							logger.debug("Free Memory[" + iTry + "]: "
									+ heapSize);
						}

						if (heapSize < 50000 + preservedMemory)
							return proceedOrCancel(fStat);
						FileInfo fileInfo = createFileInfo(f);

						FilePanel panel = new FilePanel(fileInfo, _themeFilebgColor);
						fileInfo.setPanel(panel);
						fileList.add(fileInfo);

						int addLen = addFileToUploadList(fileInfo.getFileName(),
								fileInfo.getFileLength());
						// Each added file raises the memory bar for the next one; a returned
						// length of 40 adds 2 * 40 + 210 = 290.
						preservedMemory += 2 * addLen + 210;
						fStat.iAddedFiles = fStat.iAddedFiles + 1;

						// Keys are the running count of added files. Values are "name:size", split
						// back on the last ':' when the folder details are built.
						hAddedFileList.put(fStat.iAddedFiles + "",
								f.getName() + ":"
										+ TextUtils.getAppropriateSize(f.length()));
						fStat.lAddedFilesSize = fStat.lAddedFilesSize
								+ f.length();
						long endSize = getMemory();
						logger.debug("Free Memory Level: " + endSize
								+ "; Preserved: " + preservedMemory
								+ "; Adding file " + fStat.iAddedFiles + ": "
								+ f.getName());
					} catch (OutOfMemoryError ex) {
						// Running out of memory while building a file's panel is handled the same
						// way as memory that stays low.
						return proceedOrCancel(fStat);
					}
				} else {
					// A rejected file only raises a warning; the walk goes on with the next entry.
					showDialog(JOptionPane.WARNING_MESSAGE, "Error Adding File(s)",
							res.errMsg);
				}
				// The full flag is taken from the response whether or not this file was allowed.
				if (res.addLotFull) {
					fStat.addedLotFull = true;
				}
			}
		}

		return fStat;
	}

	/**
	 * Attached to a folder's summary panel; on mouse release it shows the folder's FolderDetails
	 * dialog with sTitle, placed relative to mp.
	 */
	public class PanelMouseListener implements java.awt.event.MouseListener {
		public MainPanel mp = null;
		public String sTitle = "";
		public String sMsg = "";
		public FolderDetails fd = new FolderDetails();

		public void mouseClicked(java.awt.event.MouseEvent e) {
		}

		public void mouseEntered(java.awt.event.MouseEvent e) {
		}

		public void mouseExited(java.awt.event.MouseEvent e) {
		}

		public void mousePressed(java.awt.event.MouseEvent e) {
		}

		public void mouseReleased(java.awt.event.MouseEvent e) {
			// A listener whose mp is still null shows nothing.
			if (mp != null) {
				fd.setTitle(sTitle);
				fd.setLocationRelativeTo(mp);
				fd.setVisible(true);
			}
		}
	}

	/**
	 * Shared entry for the chooser, drops and the clear button. Items whose name is already in the
	 * list are skipped, folders are walked into one summary panel, plain files get a panel each,
	 * and the grid is then rebuilt from fileListRoot. A second call while one is running is turned
	 * away with a busy warning.
	 */
	public void addFilesToQueue(File[] files) {
		if (addInProcess) {
			showAppletBusyWarning();
			return;
		}
		// Cleared again at the end of the method, after the grid is rebuilt.
		addInProcess = true;

		if (files != null) {
			boolean skipDuplicateWarning = false;

			for (int i = 0; i < files.length; i++) {
				// Duplicates are found by name alone, so two different paths ending in the same
				// name count as one item.
				if (!arrayListContainsFile(files[i].getName())) {
					if (files[i].isDirectory()) {
						// Step into dir
						hAddedFileList = new Hashtable<>();
						AddingFolderStatistic folderStats = addFolderToQueue(
								files[i], new AddingFolderStatistic());
						// Files the walk put into fileList stay there whether or not the summary
						// panel is made.
						if (folderStats.iAddedFiles > 0 && !folderStats.canceled) {
							// No panel will be added if nothing is added to folder object
							FileInfo fileInfo = createFileInfo(files[i]);
							fileInfo.m_folder_n_of_files = folderStats.iAddedFiles;
							fileInfo.m_folder_size = folderStats.lAddedFilesSize;

							FilePanel panel = new FilePanel(fileInfo, _themeFilebgColor);

							panel.updateFileDirectoryNoOfFiles(""
									+ folderStats.iAddedFiles);
							panel.updateDirectorySizeLbl(TextUtils
									.getAppropriateSize(folderStats.lAddedFilesSize));

							PanelMouseListener ml = new PanelMouseListener();
							ml.mp = this;

							// The keys run from 1 in the order the files were added, so the rows
							// follow that order.
							for (int n = 1; n <= hAddedFileList.size(); n++) {
								// The split keeps colons inside names: "a:b.txt:12 KB" gives
								// "a:b.txt" and "12 KB".
								String[] nameAndSize = hAddedFileList
										.get("" + n).split(":(?!.*:)");
								ml.fd.addRow(nameAndSize[0], nameAndSize[1]);
							}

							logger.debug("Free Memory Level (ml.fd.initPanel-): " + getMemory());
							// Builds the dialog once all rows are in, before the listener is
							// attached to the panel.
							ml.fd.initPanel();
							logger.debug("Free Memory Level (ml.fd.initPanel+): " + getMemory());
							ml.sTitle = "Added files for " + fileInfo.getFileName() 
									+ " (files: " + folderStats.iAddedFiles
									+ ", size: "
									+ TextUtils.getAppropriateSize(folderStats.lAddedFilesSize)
									+ ")";
							panel.addMouseListener(ml);

							fileInfo.setPanel(panel);
							fileListRoot.add(fileInfo);
							logger.debug("Free Memory Level (ml.fd.initPanel++): " + getMemory());
						}

						hAddedFileList = null;
						// Setting i past the end stops the loop: with three files i becomes 5, the
						// loop adds one, and 6 fails the test.
						if (folderStats.addedLotFull)
							i = 2 + files.length;
					} else {
						AddFileResponse resp = checkLimits(files[i]);
						if (resp.allowAdd) {
							// A plain file goes into both lists: fileList for sending and
							// fileListRoot for display.
							FileInfo fileInfo = createFileInfo(files[i]);
							addFileToUploadList(fileInfo.getFileName(),
									fileInfo.getFileLength());
							FilePanel panel = new FilePanel(fileInfo, _themeFilebgColor);
							panel.setTheme(_themeFilebgColor);
							fileInfo.setPanel(panel);
							fileList.add(fileInfo);
							fileListRoot.add(fileInfo);
						} else {
							showDialog(JOptionPane.WARNING_MESSAGE,
									"Error Adding File(s)", resp.errMsg);
						}

						if (resp.addLotFull) {
							// Ends the loop the same way as for a folder that filled the lot.
							i = 2 + files.length;
						}
					}
				} else {
					// A No answer to showConfirm silences later duplicate prompts. The flag is
					// local, so it resets on the next call.
					if ((!skipDuplicateWarning)
							&& (JOptionPane.NO_OPTION == showConfirm(
									"Duplicate found", "Duplicate file/folder name found. "
											+ "\nItem "
											+ files[i].getName()
											+ " will not be added.\n\n "
											+ "Duplicates are not allowed. If you want to see warning about \n"
											+ "duplicates in the future click 'Yes'. If you click 'No' no such \n"
											+ "warning would be displayed again for this upload session.")))
						skipDuplicateWarning = true;
				}

				// Runs once per item, including skipped duplicates; the count comes from fileList,
				// so files inside folders are included.
				updateTotalFilesLabel();
			}
		}

		// The grid is rebuilt from scratch, which also removes the drag-and-drop placeholder; an
		// empty fileListRoot leaves an empty grid.
		filesPanel.removeAll();
		validate();
		int gridx = 0, gridy = 0;

		// Two columns: items 0 to 4 land at (0,0), (1,0), (0,1), (1,1) and (0,2).
		for (int i = 0; i < fileListRoot.size(); i++) {
			GridBagConstraints gb = new GridBagConstraints();
			gb.gridy = gridy;
			gb.gridx = gridx;
			if (gridx == 1){
				gridx = 0;
				gridy++;
			}else{
				gridx++;
			}
			gb.insets = new Insets(5, 5, 5, 5);

			FileInfo fileInfo = fileListRoot.get(i);
			FilePanel panel = (FilePanel)fileInfo.getPanel();

			filesPanel.add(panel, gb);
		}

		validate();
		repaint();

		addInProcess = false;
	}

	/**
	 * Form-encodes the name as UTF-8, so "my file.txt" becomes "my+file.txt"; if encoding throws,
	 * the name is returned unchanged.
	 */
	public String encodeFilename(String name) {

		String enName = name;
		try {
			enName = URLEncoder.encode(name, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return enName;

	}

	/**
	 * Reverses encodeFilename; a malformed escape such as a lone "%" makes the decoder throw, and
	 * the name is then returned as given.
	 */
	public String decodeFilename(String name) {

		String decName = name;
		try {
			decName = URLDecoder.decode(name, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decName;

	}

	/**
	 * Marks the files of an uploaded folder as complete, then adds the folder's full recorded file
	 * count to the transferred counter, whatever number of panels was found.
	 */
	public void updateFolderProgeress(FileInfo folder, String relativePath) {
		long lTotalFiles = folder.m_folder_n_of_files;
		updateProgressForFolder(folder.getFile(), relativePath, lTotalFiles);
		this.transferedFiles += lTotalFiles;
		updateTransferedLabel();
	}

	/**
	 * Hands off to the inherited startThread; the upload button calls this after swapping in the
	 * upload view.
	 */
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
	 * Only the config is reset; the file background colour keeps its old value until setTheme runs
	 * again.
	 */
	public void setScope(int _scope) {
		this.Scope = _scope;
		System.out.println("MainPanel.setScope(); Scope="+_scope);
		_config = null;
	}

	/**
	 * Any casing of "orange" picks the orange background; every other value picks the default.
	 * Value must not be null. Only panels created afterwards get the new colour, since it is
	 * passed when a FilePanel is built.
	 */
	public void setTheme(String value) {
		this._theme = value;

		if (value.toLowerCase().equals("orange")) {
			this._themeFilebgColor = getConfig().getThemeOrangeFileBg();
		} else {
			// Default theme
			this._themeFilebgColor =  getConfig().getThemeDefaultFileBg();
		}

		logger.debug("setTheme() , " + value);
	}

	/**
	 * Counts filesLeft down through the folder tree. Each file whose panel is found by path gets a
	 * full bar and uses up one count; files without a panel are skipped without counting. With
	 * three left, a.txt at the top and sub holding b and c, a.txt leaves 2, the call for sub
	 * returns 0, and the loop stops.
	 */
	private long updateProgressForFolder(File folder, String relativePath,
			long filesLeft) {
		if (!folder.isDirectory()) {
			return filesLeft;
		}

		// A spent count ends the walk at once, so branches after the last counted file are not
		// visited.
		if (filesLeft <= 0) {
			return 0;
		}

		/**
		 * Bytes of the files in this folder that were marked as complete.
		 */
		long totalBytesInFolder = 0;

		File[] fList = folder.listFiles();
		if (fList == null)
			return filesLeft; // an unreadable folder is skipped
		String newRelativePath = "";
		for (int i = 0; i < fList.length; i++) {
			if (filesLeft <= 0) {
				break;
			}
			if (fList[i].isDirectory()) {
				newRelativePath = relativePath + "/" + fList[i].getName();
				filesLeft = updateProgressForFolder(fList[i], newRelativePath,
						filesLeft);
			} else {
				FilePanel panel = (FilePanel)this.arrayListGetPanelByPath(fList[i].getPath());
				if (panel != null) {

					int percentComplete = 100;

					this.updateProgressBar(panel.getProgressBar(),
							percentComplete);
					// Leaves the last drawn value at 100, so the next file's small-change check
					// starts from there.
					currentPercentage = percentComplete;
					filesLeft--;

					totalBytesInFolder += fList[i].length();
				}
			}
		}

		// Add this folder's bytes to the total uploaded bytes count
		lastFileByteCount += totalBytesInFolder;

		return filesLeft;
	}

	/**
	 * Turns the uploader's progress on one partition into bytes of the whole file: partitionLength
	 * * sent / total + partitionIndex * configured partition length. With a configured length of
	 * 1,000,000, index 2, a partition of 500,000 and half sent, that gives 2,250,000. A bytesTotal
	 * of zero would make the long division throw.
	 */
	public void httpUploaderProgressChanged(AbstractHttpUploader uploader,
			long bytesTransfered, long bytesTotal) {

		if (uploader.getUrl().toString()
				.equals(getConfig().getResumeCheckUrl())) {
			// The returned position request carries no file bytes.
			return;// This is request for position of the file on server, we don't need progress for this.
		}
		transferProgress.setBytesTransferred(partitionLength * bytesTransfered
				/ bytesTotal + partitionIndex
				* this.getConfig().getPartitionLength());

		// Rate is measured at most about every 100 ms: 50,000 new bytes over 200 ms gives 250,000
		// bytes per second.
		long t = System.currentTimeMillis();
		long dt = t - transferProgress.getLastMeasureTime();

		// Modify speed only about ten times a sec

		if (dt > 100) {
			long db = transferProgress.getBytesTransferred()
					- transferProgress.getLastBytesTransferred();
			transferProgress.setRate((int) (1000 * db / dt));

			transferProgress.setLastBytesTransferred(transferProgress
					.getBytesTransferred());
			transferProgress.setLastMeasureTime(t);

		}

		// Finished bytes plus the current file's bytes over the total; 3,000,000 of 12,000,000
		// gives 25. The total is at least 1 once httpUploaderUploadStarted has run.
		long totalBytesTransferred = lastFileByteCount
				+ transferProgress.getBytesTransferred();
		int _totalPercentage = currentTotalPercentage;

		try {
			double r = 100.0 * totalBytesTransferred / this.totalFilesSize;

			_totalPercentage = (int) Math.round(r);
		} catch (java.lang.ArithmeticException ex) {
			ex.printStackTrace();
		}

		// The overall bar is redrawn only when the rounded percentage changes.
		if (_totalPercentage != currentTotalPercentage) {
			this.updateProgressBar(_uploadPanel.getProgressBar(),
					_totalPercentage);
			currentTotalPercentage = _totalPercentage;
		}

		if (uploader.getFiles() != null) {
			// Only the first file of the uploader is tracked; its panel is found by path.
			HttpUploadFile file = uploader.getFiles()[0];
			FilePanel panel = (FilePanel)this.arrayListGetPanelByPath(file.getPath());

			long _bytesTransfered = partitionLength * bytesTransfered
					/ bytesTotal + partitionIndex
					* this.getConfig().getPartitionLength();

			double _percDecimal = 1;

			// A zero-length file has its bar set full at once and keeps the ratio at 1, which
			// rounds to 100.
			if (currentFileLength != 0)
				_percDecimal = (double) _bytesTransfered / currentFileLength;
			else {
				JProgressBar pb = panel.getProgressBar();
				pb.setMaximum(this.maxProgressForZeroFile);
				this.updateProgressBar(pb, this.maxProgressForZeroFile);
			}

			int percentComplete = (int) Math.round(_percDecimal * 100);

			// Changes under 5 points are not drawn, except the step to 100. currentPercentage
			// carries over between files and folders.
			if (Math.abs(percentComplete - currentPercentage) < 5 && percentComplete != 100) {
				return;
			}

			this.updateProgressBar(panel.getProgressBar(), percentComplete);
			currentPercentage = percentComplete;
			_uploadPanel.repaintTable();

			// Integer division truncates: 3,500,000 bytes per second is 3417 KB, above 1024, so
			// the label reads 3Mb/s.
			long kiloBytesRate = transferProgress.getRate() / 1024;
			long megaBytesRate = transferProgress.getRate() / 1024 / 1024;

			if (kiloBytesRate <= 1024)
				_uploadPanel
						.setTransferSpeedLabel(kiloBytesRate + "Kb/s");
			else
				_uploadPanel
						.setTransferSpeedLabel(megaBytesRate + "Mb/s");
		}

	}

	public void httpUploaderUploadFailed(AbstractHttpUploader uploader,
			Exception reason) {
		// Only stores the exception in the inherited uploadError field; nothing else here reacts
		// to it.
		uploadError = reason;
	}

	/**
	 * Counts a file as transferred when its last partition finishes, and for folder uploads that
	 * carry the zip parameter also starts zipping the top-level folder on a new thread.
	 */
	public void httpUploaderUploadFinished(AbstractHttpUploader uploader) {
		int iPartitionIndex = 0;
		int iPartitionCount = 0;

		// Missing or non-numeric partition parameters leave both values at 0, and 0 + 1 never
		// equals 0, so such an upload counts nothing and starts no zipping.
		try {
			iPartitionIndex = Integer.valueOf(
					uploader.getRequestParameters().get(getConfig().getParamPartitionIndex()).toString());
			iPartitionCount = Integer.valueOf(
					uploader.getRequestParameters().get(getConfig().getParamPartitionCount()).toString());
		} catch (Exception ex) {
			// Silent exception; partition parameters may be absent.
		}

		if (iPartitionIndex + 1 == iPartitionCount) {
			transferedFiles++;
			updateTransferedLabel();
		}

        if (uploader.getRequestParameters().containsKey(getConfig().getParamCreateZipOnFiolder()))
			if (iPartitionIndex + 1 == iPartitionCount) { // Last partition of the file
				logger.debug("**** Last file in folder finished ****\nIndex: " + iPartitionIndex + "; Count: " + iPartitionCount);

                // The first path segment names the top-level folder: "photos/trip/a.jpg" gives
                // "photos".
                String relPath = uploadFile.getRelativePath().split("/")[0];
		    	ZipFolder zf = new ZipFolder(relPath, uploadId);
				Thread zippingThread = new Thread(zf);

				// The counter is raised under this object's lock before the thread starts; other
				// code changing it must hold the same lock.
				synchronized (this) { nOfFoldersLeftToZip++; }

				zippingThread.start();
			}
	}

	/**
	 * The first call, while totalFilesSize is still 0, sets the overall bar to percent and sums
	 * all queued bytes; an empty sum becomes 1 so later percentages never divide by zero. Each
	 * call then prepares the current file's bar and records its length for progress updates.
	 */
	public void httpUploaderUploadStarted(AbstractHttpUploader uploader,
			long bytesTotal) {
		if (totalFilesSize == 0) {
			// Overall progress is shown in percent
			this.setProgressBarMaximum(_uploadPanel.getProgressBar(), 100);

			totalFilesSize = arrayListGetTotalBytes();
			if (totalFilesSize == 0)
				totalFilesSize = 1; // Just for 0 division handling
		}

		if (uploader.getFiles() != null) {
			HttpUploadFile file = uploader.getFiles()[0];
			FilePanel panel = (FilePanel)arrayListGetPanelByPath(file.getPath());

			// Progress of the current file is shown in percent
			this.setProgressBarMaximum(panel.getProgressBar(), 100);
			currentFileLength = panel.getFileObject().length();
		}
	}

	public void httpUploaderDuplicateFile(AbstractHttpUploader uploader) {
		// The panel is looked up by the "fileName" request parameter rather than by path.
		FilePanel panel = (FilePanel)arrayListGetPanel(uploader.getRequestParameters().get(
				"fileName").toString());
		// The bar is in percent, so a duplicate shows as complete.
		this.updateProgressBar(panel.getProgressBar(), 100);
		_uploadPanel.repaintTable();
	}

	/**
	 * Posts the change to the event thread, so callbacks from the upload thread can call it; a
	 * value of zero is drawn as maxProgressForZeroFile.
	 */
	protected void updateProgressBar(final JProgressBar progressBar,
			final int newValue) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (newValue == 0) {
					progressBar.setValue(maxProgressForZeroFile);
				} else {
					progressBar.setValue(newValue);
				}
				// the table paints the bar only when it repaints, so it repaints after the value
				_uploadPanel.repaintTable();
			}
		});
	}
	
	/**
	 * Also posted to the event thread; the text shows only if the bar paints its string.
	 */
	protected void setProgressBarString(final JProgressBar progressBar,
			final String newValue) {
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setString(newValue);
			}
		});
	}

	/**
	 * Unlike the two methods above, this sets the maximum directly on the calling thread.
	 */
	private void setProgressBarMaximum(final JProgressBar progressBar,
			final int newValue) {
		progressBar.setMaximum(newValue);
	}

	/**
	 * The drag callbacks do nothing; dropped files reach the queue through filesDropped.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent e) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void filesDropped(File[] files) {
		addFilesToQueue(files);
	}

	/**
	 * The upload button starts disabled and its release handler ignores clicks while disabled, so
	 * this call is what lets an upload begin.
	 */
	public void enableUploadButton(boolean enableState) {
		this.uploadButton.setEnabled(enableState);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Lays out a middle area, with an empty control bar on top and the scrolling filesPanel
		// below, and a bottom row of three buttons.
		fileChooser = new javax.swing.JFileChooser();
		middlePanel = new javax.swing.JPanel();
		controlPanel = new javax.swing.JPanel();
		controlPanelButtons = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		filesPanel = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		filesPanelDefaultLbl = new javax.swing.JLabel();
		bottomPanel = new javax.swing.JPanel();
		addFilesButton = new javax.swing.JToggleButton();
		removeFilesButton = new javax.swing.JToggleButton();
		uploadButton = new javax.swing.JToggleButton();

		fileChooser.setMultiSelectionEnabled(true);

		setBackground(new java.awt.Color(209, 233, 239));
		setLayout(new java.awt.BorderLayout());

		middlePanel.setLayout(new java.awt.BorderLayout());

		controlPanel.setBackground(new java.awt.Color(209, 233, 239));
		controlPanel.setLayout(new java.awt.BorderLayout());

		controlPanelButtons.setLayout(new java.awt.GridBagLayout());

		controlPanel.add(controlPanelButtons, java.awt.BorderLayout.WEST);

		middlePanel.add(controlPanel, java.awt.BorderLayout.PAGE_START);

		jScrollPane1.setBackground(new java.awt.Color(209, 233, 239));
		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,
				10, 10, 10));
		jScrollPane1.setMaximumSize(new java.awt.Dimension(202, 44));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(202, 44));

		filesPanel.setBackground(new java.awt.Color(255, 255, 255));
		filesPanel.setAutoscrolls(true);
		filesPanel.setLayout(new java.awt.GridBagLayout());

		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/lanremex/gui/skins/gosendexpress/images/mail_box.png")));
		jPanel1.add(jLabel3, java.awt.BorderLayout.CENTER);

		filesPanelDefaultLbl.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 24));
		filesPanelDefaultLbl.setText("Drag & Drop File(s) Here.");
		jPanel1.add(filesPanelDefaultLbl, java.awt.BorderLayout.PAGE_END);

		// The placeholder of icon and drag-and-drop text is filesPanel's only child until the
		// first grid rebuild removes it.
		filesPanel.add(jPanel1, new java.awt.GridBagConstraints());

		jScrollPane1.setViewportView(filesPanel);

		middlePanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		add(middlePanel, java.awt.BorderLayout.CENTER);

		bottomPanel.setBackground(new java.awt.Color(209, 233, 239));
		bottomPanel.setLayout(new java.awt.GridBagLayout());

		addFilesButton
				.setIcon(new javax.swing.ImageIcon(getClass().getResource(
						"/com/lanremex/gui/images/menu_add.png")));
		addFilesButton.setText("Add Files...");
		addFilesButton.setMaximumSize(new java.awt.Dimension(130, 41));
		addFilesButton.setMinimumSize(new java.awt.Dimension(90, 41));
		addFilesButton.setPreferredSize(new java.awt.Dimension(120, 41));
		// The buttons act on mouse release rather than on action events, so keyboard activation
		// does not run these handlers.
		addFilesButton
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseReleased(java.awt.event.MouseEvent evt) {
						addFilesButtonMouseReleased(evt);
					}
				});

		bottomPanel.add(addFilesButton, new java.awt.GridBagConstraints());

		removeFilesButton
				.setBackground(new java.awt.Color(209, 233, 239));
		removeFilesButton.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/lanremex/gui/images/menu_delete.png")));
		removeFilesButton.setText("Clear Files...");
		removeFilesButton.setMaximumSize(new java.awt.Dimension(130, 41));
		removeFilesButton.setMinimumSize(new java.awt.Dimension(90, 41));
		removeFilesButton.setPreferredSize(new java.awt.Dimension(120, 41));
		removeFilesButton
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseReleased(java.awt.event.MouseEvent evt) {
						removeFilesButtonMouseReleased(evt);
					}
				});

		bottomPanel.add(removeFilesButton, new java.awt.GridBagConstraints());

		uploadButton.setBackground(new java.awt.Color(209, 233, 239));
		uploadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/lanremex/gui/skins/gosendexpress/images/upload_start.png")));
		uploadButton.setText("Start Upload");
		uploadButton.setEnabled(false);
		uploadButton.setMinimumSize(new java.awt.Dimension(110, 41));
		uploadButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				uploadButtonMouseReleased(evt);
			}
		});

		bottomPanel.add(uploadButton, new java.awt.GridBagConstraints());

		add(bottomPanel, java.awt.BorderLayout.SOUTH);
	}

	/**
	 * Resets the toggle so the button behaves as a push button, hides the placeholder text, then
	 * queues what the chooser returns; a null result still rebuilds the grid.
	 */
	private void addFilesButtonMouseReleased(MouseEvent evt) {
		if (this.addFilesButton.isSelected()) {
			this.addFilesButton.setSelected(false);
		}
		if (this.filesPanelDefaultLbl.isVisible()) {
			this.filesPanelDefaultLbl.setVisible(false);
			this.filesPanel.remove(this.filesPanelDefaultLbl);
			filesPanel.validate();
			filesPanel.repaint();
		}
		File[] files = openFileChooser(this);
		addFilesToQueue(files);
	}

	/**
	 * Listeners added here get action events in addition to the release handler below.
	 */
	public void addUploadButtonListener(final ActionListener actList) {
		this.uploadButton.addActionListener(actList);
	}

	/**
	 * Swaps the file grid and buttons for the upload view, hands it fileList and starts the upload
	 * thread; with no files only a warning is shown.
	 */
	private void uploadButtonMouseReleased(MouseEvent evt) {
		if (!this.uploadButton.isEnabled()) {
			return;
		}
		if (this.uploadButton.isSelected()) {
			this.uploadButton.setSelected(false);
		}

		if (fileList.size() > 0) {
			remove(middlePanel);
			remove(bottomPanel);

			add(_uploadPanel, BorderLayout.CENTER);

			_uploadPanel.setUploadList(fileList);
			_uploadPanel.update();
			
			validate();
			repaint();

			startMainThread();
		} else {
			showDialog(JOptionPane.WARNING_MESSAGE, "No File(s) Selected",
					"Please add some files before uploading.");
		}

	}

	/**
	 * Empties both lists and resets the memory bar and upload list, then calls addFilesToQueue
	 * with an empty array so the grid is rebuilt with no panels.
	 */
	private void removeFilesButtonMouseReleased(MouseEvent evt) {
		if (this.removeFilesButton.isEnabled()) {
			if (this.removeFilesButton.isSelected()) {
				this.removeFilesButton.setSelected(false);
			}
			fileList = new ArrayList<>();
			fileListRoot = new ArrayList<>();
			preservedMemory = 0;
			uploadFileList = "";
			addFilesToQueue(new File[0]);
		}
	}

}
