/*
 * Abstract Swing panel that uploads a queue of files and folders over HTTP, splitting each file
 * into partitions and asking a resume URL what the server already has. run, on the thread started
 * by startThread, first asks whether this upload id is pending, then walks getFileList. Plain
 * files go through uploadFile; folders are skipped if the server reports them complete, otherwise
 * they are sent file by file through processFilesInFolder. Progress, the current uploader and the
 * last error are shared through public fields. After the queue, run polls until ZipFolder threads
 * have counted down the folders left to zip, or two hours pass, then notifies the application
 * listener.
 */
package com.lanremex.gui;

import com.lanremex.conf.ConfigBase;
import com.lanremex.http.AbstractHttpUploader;
import com.lanremex.http.AttributeSet;
import com.lanremex.http.HttpUploadFile;
import com.lanremex.http.HttpUploaderListener;
import com.lanremex.http.IAttribute;
import com.lanremex.http.IAttributeSet;
import com.lanremex.http.TransferProgress;
import com.lanremex.http.UploadFile;
import com.lanremex.util.io.UnicodeFormatter;
import com.lanremex.util.log.ConsoleLogger;
import com.lanremex.util.log.Logger;
import com.lanremex.ws.UploaderWSManager;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class Base extends JPanel implements BaseInterface, HttpUploaderListener, Runnable {
  
  /**
   * Used only once, to add 0..99 milliseconds to the time-based upload id.
   */
  Random randomGenerator = new Random();
  public Logger logger;
  public ApplicationListener appListener;
  
  
  public String uploadId;
  public String uploadFileList;
  
  public ArrayList<FileInfo> fileList;
  public ArrayList<FileInfo> fileListRoot;
  /**
   * Running total of bytes of files that have been passed to uploadFile, added after each call
   * returns, whether or not that upload succeeded.
   */
  public long lastFileByteCount;
  /**
   * Set by isPendingUpload when the server returns an upload id different from ours; uploadFile
   * runs its per-file resume check only while this is true.
   */
  public boolean isPendingUpload;
  /**
   * Created in the constructor with this panel as its Runnable, so startThread runs run on it; a
   * Thread can be started only once.
   */
  public Thread baseThread;
  public int nOfRunningZipThreads;
  /**
   * Volatile because run reads it in its wait loop while ZipFolder threads decrement it inside
   * blocks synchronized on this panel.
   */
  protected volatile int nOfFoldersLeftToZip;
  protected boolean addInProcess;
  public long preservedMemory;
  public Hashtable<String,String> hAddedFileList;
  
  /**
   * Progress of the file now being uploaded, replaced at the start of every uploadFile call.
   */
  public TransferProgress transferProgress;
  /**
   * Holds whichever uploader was created last, whether for a resume check or for a partition,
   * since every request builds a fresh one.
   */
  public AbstractHttpUploader httpUploader;
  public UploadFile uploadFile;
  public int partitionCount;
  public int partitionIndex;
  /**
   * Average speed of the most recent file in bytes per second, set only when that file transferred
   * at least one byte.
   */
  public int lastFileRate;
  /**
   * Byte offset and length of the partition now being sent; the field partitionLength is shadowed
   * by a local of the same name inside uploadFile.
   */
  public long partitionOffset;
  public long partitionLength;
  /**
   * Any non-null value ends the partition loop of the current file.
   */
  public Exception uploadError;
  
  
  public Base(){
    // getConfig is abstract and is called from this constructor, so a subclass implementation runs
    // before that subclass's own field initializers and must not depend on them; the returned
    // value is discarded here.
    getConfig();
    logger = new ConsoleLogger(ConfigBase.LOG_LEVEL);
    
    // Current milliseconds plus 0..99, written as a decimal string; isPendingUpload may replace it
    // with the id the server returns.
    uploadId = String.valueOf(System.currentTimeMillis() + randomGenerator.nextInt(100));
    uploadFileList = "";
    fileList = new ArrayList();
    fileListRoot = new ArrayList();
    lastFileByteCount = 0;
    isPendingUpload = false;
    baseThread = new Thread(this);
    nOfRunningZipThreads = 0;
    nOfFoldersLeftToZip = 0;
    addInProcess = false;
    preservedMemory = 0L;
    hAddedFileList = null;
    
    partitionCount = 0;
    partitionIndex = 0;
    lastFileRate = 0;
    
    
    
  }
  
  
  /**
   * Result of checkLimits: allowAdd says whether this one file may join the list, addLotFull says
   * the list itself is full, and errMsg carries the text to show otherwise.
   */
  public class AddFileResponse {
    public boolean allowAdd;
    public String errMsg;
    public boolean addLotFull;
    
    
    public AddFileResponse(){
      allowAdd = false;
      errMsg = "";
      addLotFull = false;
    }
  } // class AddFileResponse
  
  
  /**
   * Tally kept while a folder is added; proceedOrCancel sets addedLotFull and, on a YES answer,
   * canceled.
   */
  public class AddingFolderStatistic {
    public int iAddedFiles;
    public long lAddedFilesSize;
    public boolean addedLotFull;
    public boolean canceled;
    public AddingFolderStatistic(){
      iAddedFiles = 0;
      lAddedFilesSize = 0;
      addedLotFull = false;
      canceled = false;
    }
  } // class AddingFolderStatistic
  
  
  
  
  public abstract ConfigBase getConfig();
  
  // add files to queue
  public abstract void addFilesToQueue(File[] selectedFiles);
  
  public abstract String encodeFilename(String filename);
  public abstract String decodeFilename(String filename);
  
  public abstract void updateFolderProgeress(FileInfo fInfo, String folderName);
  
  
  // upload one file
  public void uploadFile(UploadFile uf) {
    // Set only when the resume check answers with the duplicate error, which skips the whole
    // partition loop for this file.
    boolean isDuplicate = false;
    
    if (uf != null) {
      // A fresh progress record with a 50-entry rate window is attached to every non-null file
      // before anything is measured.
      TransferProgress tp = new TransferProgress();
      tp.setRatesLength(50);
      tp.setStartTime(System.currentTimeMillis());
      tp.setBytesTotal(uf.getLength());
      tp.setLastMeasureTime(System.currentTimeMillis());
      tp.setLastBytesTransferred(0L);
      uf.setTransferProgress(tp);
    }
    
    uploadFile = uf;
    uploadError = null; // each file starts without the error of the one before
    
    logger.debug("\r\n\r\n********   Uploading: " + uf.getName()  + "; Memory: " + Runtime.getRuntime().freeMemory());
    
    long uploadBeginTime = System.currentTimeMillis();
    String fileName = uf.getName();
    File file = uf.getFile();
    // The length is read from disk again and written back into the UploadFile, so the partition
    // maths below uses the current size.
    long length = file.length();
    uf.setLength(length);
    
    transferProgress = (TransferProgress) uf.getTransferProgress();  // set up progress monitoring
    transferProgress.setBytesTotal(length);
    transferProgress.setBytesTransferred(0L);
    
    // Partitioning stuff
    long partitionLength = getConfig().getPartitionLength(); // maximum length of each partition
    // A configured length of zero or below turns partitioning off and sends the file as one
    // request.
    boolean partitioning = partitionLength > 0;            // whether partitioning is used
    boolean evenPartitions = partitioning && length % partitionLength == 0; // whether even partitions
    
    if (partitioning) {
      // Ceiling division: a 10-byte file with 4-byte partitions gives 10/4 = 2 plus 1 = 3
      // partitions, and an 8-byte file gives exactly 2. A 0-byte file gives 0/4 = 0 with even set,
      // so the next check raises it to 1.
      partitionCount = (int) (length / partitionLength + (evenPartitions ? 0 : 1));
      if (partitionCount == 0)
        partitionCount = 1; // in case of zero length file   
    } else {
      partitionCount = 1;
    }
    
    // -----------------------------------
    // Checking if file is already uploaded
    // -----------------------------------
    if (getConfig().getResumeCheckUrl() != null && isPendingUpload) {
      // Runs only when a resume URL is configured and isPendingUpload has already marked this
      // upload id as pending, so run must call isPendingUpload before any uploadFile.
      logger.debug("Checking Resume Url: ");
      try {
        Map properties = createRequestProperties();
        Map params = createRequestParameters(uf, length);
        httpUploader = newHttpUploader();
        StringBuffer sbContent = new StringBuffer();
        httpUploader.setResponseContent(sbContent);
        httpUploader.setUrl(new URL(getConfig().getResumeCheckUrl()));
        httpUploader.setRequestProperties(properties);
        httpUploader.setRequestParameters(params);
        httpUploader.setListener(this);
        // The answer is read line by line; a line starting with the file-id token supplies the
        // server id, and a line starting with the partition-index token supplies how many
        // partitions the server already holds.
        boolean ok = httpUploader.upload();
        
        if (ok) {
          
          String fileId = null;
          BufferedReader br = new BufferedReader(new StringReader(sbContent.toString()));
          String line = null;
          Integer partitionIndex = null;
          while ((line = br.readLine()) != null) {
            if (line.startsWith(getConfig().getTokenFileId())) {
              fileId = line.substring(getConfig().getTokenFileId().length()).trim();
            }
            if (line.startsWith(getConfig().getTokenPartitionIndex())) {
              // A partition value that is not a number throws and lands in the catch below, so
              // neither the id nor the index from this response is applied.
              partitionIndex = new Integer(Integer.parseInt(line.substring(getConfig().getTokenPartitionIndex().length()).trim()));
            }
            
            
            if (line.startsWith(getConfig().getErrorResponsePrefix())) {                
              String errorMsg = line.substring(getConfig().getErrorResponsePrefix().length()).trim();
              if (errorMsg.toLowerCase().equals("duplicate")) {
                isDuplicate = true;
                // The listener was set to this panel just above, so this calls this panel's own
                // httpUploaderDuplicateFile.
                httpUploader.getListener().httpUploaderDuplicateFile(httpUploader);
              }
            }
          } // while
          
          if (fileId != null) {
            uf.setId(fileId);
          }
          if (partitionIndex != null) {
            // The partition loop starts from this count; if the server reports 2 of 3 partitions,
            // only the partition at index 2 is sent.
            uf.setUploadedPartitionCount(partitionIndex.intValue());
          }
        }
      } catch (Exception ex) {
        logger.error("Check Resume Url. Exception: " + ex.getMessage());
        // if this check broken just ignore it
      }
    }
    
    if (!isDuplicate) {
      
      logger.debug("Uploading partitions: ");
      // The field partitionIndex is reused as the loop counter, so it stays readable from the
      // listener callbacks while a partition is in flight.
      partitionIndex = uf.getUploadedPartitionCount(); // index of partition to upload
      while (uploadError == null && partitionIndex < partitionCount) {
        // Computed on every pass, but nothing below reads it.
        boolean lastPartition = (partitionIndex == partitionCount - 1);
        
        // A new multipart file entry per partition, always naming the whole file on disk and
        // selecting its slice through offset and length.
        HttpUploadFile huf = new HttpUploadFile();
        huf.setPath(file.getAbsolutePath());
        huf.setFilename(fileName);
        huf.setName(getConfig().getFileParameterName());
        
        if (getConfig().getPartitionLength() < 1) { // no partitioning
          partitionOffset = 0;
          this.partitionLength = uf.getLength();
        } else {
          // Index times the partition length, computed as a long; with 4-byte partitions of a
          // 10-byte file, index 2 gives offset 8 and a length of min(4, 10 - 8) = 2.
          partitionOffset = partitionIndex * partitionLength; // offset of partition
          this.partitionLength = Math.min(getConfig().getPartitionLength(), uf.getLength() - partitionOffset);
        }
        
        huf.setOffset(partitionOffset);
        huf.setLength(this.partitionLength);
        
        try {
          // The type comes from a connection opened on the file's own URL. It stays
          // "application/unknown" if the lookup throws, and a null returned by getContentType is
          // stored as is.
          URL url = file.toURI().toURL();
          URLConnection conn = url.openConnection();
          String contentType = "application/unknown";
          try {
            contentType = conn.getContentType();
          } catch (Throwable t) {
            logger.error("Exception:" + t.getMessage());
            // ignore
          }
          huf.setContentType(contentType);
          logger.debug("Detected '" + huf.getContentType() + "' content type for " + uf);
        } catch (Exception ex) {
          // ignore
          logger.error("Failed to determine content type for " + uf);
          logger.error("Exception:" + ex);
        }
        
        Map properties = createRequestProperties();
        
        try {
          // The request parameters are rebuilt for each partition, then the partition index and
          // total count are added so the server can place and assemble the pieces.
          Map params = createRequestParameters(uf, length);  
          
          params.put(getConfig().getParamPartitionIndex(), "" + partitionIndex);
          params.put(getConfig().getParamPartitionCount(), "" + partitionCount);
          
          HttpUploadFile[] files = new HttpUploadFile[]{huf};
          StringBuffer sbContent = new StringBuffer();
          AttributeSet headers = new AttributeSet();
          // Null when the configured maximum is zero or below, which passes no rate cap to the
          // uploader.
          Long transferRateMax = getConfig().getMaxTransferRate() > 0 ? new Long(getConfig().getMaxTransferRate()) : null;
          httpUploader = newHttpUploader();
          httpUploader.setUrl(new URL(getConfig().getUploadUrl()));
          httpUploader.setRequestProperties(properties);
          httpUploader.setRequestParameters(params);
          httpUploader.setFiles(files);
          httpUploader.setResponseContent(sbContent);
          httpUploader.setResponseHeaderFields(headers);
          httpUploader.setTransferRateMax(transferRateMax);
          httpUploader.setListener(this);
          boolean uploadOk = httpUploader.upload();
          
          // Parsing response headers
          uf.setResponseContent(sbContent.toString()); // set response content
          uf.setResponseHeaders(headers); // set response headers
          // A cancelled upload ends the loop with an empty exception. A false result without
          // cancellation only stops the loop if the content starts with the error prefix,
          // otherwise the uploaded count still advances.
          if (!uploadOk && httpUploader.isCancel()) {
            uploadError = new Exception();
          }
          
          logger.debug("Response headers for " + uploadFile + ":\r\n");
          for (int i = 0; i < headers.getAttributeCount(); i++) {
            IAttribute header = headers.getAttributeAt(i);
            String hname = header.getName();
            Object hvalue = header.getValue();
            logger.debug("" + hname + "=" + hvalue);
          }
          
          logger.debug("Response content for " + uploadFile + ":\r\n");
          logger.debug(sbContent.toString());
          
          if (uploadError == null) {
            String content = sbContent.toString();
            // The whole body is tested with startsWith, unlike the line-by-line resume parsing,
            // and the rest of the body after the prefix becomes the message without trimming.
            if (content != null && content.startsWith(getConfig().getErrorResponsePrefix())) {
              // retreive error message
              String errorMessage = content.substring(getConfig().getErrorResponsePrefix().length());
              uploadError = new Exception(errorMessage);
            }
          }
          
          // increment partition count
          if (uploadError == null) {
            // Counts partitions the server accepted; a later resume check can overwrite this count
            // with the server's own figure.
            uf.setUploadedPartitionCount(uf.getUploadedPartitionCount() + 1);
          }
          
        } catch (Exception ex) {
          logger.error("Base.java, uploadFile, upload partitions. Exception:" + ex.getMessage() + ";\r\n" + ex.getStackTrace().toString() + "\r\n\r\n");
          ex.printStackTrace();
          uploadError = ex;
        }
        
        // The index advances after every attempt. Only uploadError, also set by an exception caught
        // above, ends the loop before partitionCount.
        partitionIndex++; // next partition index will be uploaded
      } // while partitions loop
    } // if !isDuplicate
    
    // Bytes per second over the whole call, resume check included; 500000 bytes in 2000 ms gives
    // 500000 * 1000 / 2000 = 250000.
    if (transferProgress.getBytesTransferred() > 0) {
      long uploadTime = System.currentTimeMillis() - uploadBeginTime;
      if (uploadTime > 0) {
        lastFileRate = (int)(transferProgress.getBytesTransferred() * 1000 / uploadTime);
      }
    }
    
    logger.debug("" + this + " \r\n******** finished upload of " + uf);
    if (uploadError != null) {
      logger.error("---Upload Error:--- " + uploadError);
      uploadError.printStackTrace();
    }
    
  } // upload file
  
  // check pending uploads. Check Url can be changed
  public void isPendingUpload(ArrayList fileList) {
    // Without a resume URL nothing is asked and isPendingUpload keeps its previous value.
    if (getConfig().getResumeCheckUrl() != null) {
      try {
        Map properties = createRequestProperties();
        // The request carries the accumulated uploadFileList string and the current upload id, not
        // the entries of the list passed in.
        Map params = createRequestParametersForPendingUpload(fileList);
        httpUploader = newHttpUploader();
        StringBuffer sbContent = new StringBuffer();
        httpUploader.setResponseContent(sbContent);
        httpUploader.setUrl(new URL(getConfig().getResumeCheckUrl()));
        httpUploader.setRequestProperties(properties);
        httpUploader.setRequestParameters(params);
        boolean ok = httpUploader.upload();
        
        // Cleared once the request has returned, so an unsuccessful request leaves the flag false;
        // an exception thrown before this point leaves it unchanged.
        isPendingUpload = false;
        
        
        if (ok) {
          String fileId = null;
          BufferedReader br = new BufferedReader(new StringReader(sbContent.toString()));
          String line = null;
          Integer partitionIndex = null;
          while ((line = br.readLine()) != null) {
            // compare updateid
            // uploadid=nnnnnn
            if (line.startsWith(getConfig().getTokenUploadId())) {
              String newUploadId = line.substring(getConfig().getTokenUploadId().length()).trim();
              
              // Only a line with the upload-id token can set the flag, and the server's id is
              // adopted even when it equals ours.
              if (!uploadId.equals(newUploadId)) {
                isPendingUpload = true; // if uploadId was set new, then isPendingUploads = True
              }
              
              uploadId = newUploadId;
              logger.debug("Setting new uploadId: " + uploadId);
            }            
          } // while
        } // if
      } catch (Exception ex) {
        logger.error("Exception: " + ex.getMessage());
        // if this check broken just ignore it
      }
    } // if != null
  } // isPendingUplaod
  
  // check whether the folder was already uploaded. Check Url can be changed
  public boolean isFolderUploaded(String folderName) {
    boolean folderFinished = false;
    // Without a resume URL, or on any failure, the folder counts as not uploaded and will be sent.
    if (getConfig().getResumeCheckUrl() != null) {
      try {
        Map properties = createRequestProperties();
        Map params = createRequestParametersForPendingFolderUpload(folderName);
        httpUploader = newHttpUploader();
        StringBuffer sbContent = new StringBuffer();
        httpUploader.setResponseContent(sbContent);
        httpUploader.setUrl(new URL(getConfig().getResumeCheckUrl()));
        httpUploader.setRequestProperties(properties);
        httpUploader.setRequestParameters(params);
        boolean ok = httpUploader.upload();
        
        
        if (ok) {
          BufferedReader br = new BufferedReader(new StringReader(sbContent.toString()));
          String line = null;
          while ((line = br.readLine()) != null) {
            if (line.startsWith(getConfig().getTokenFolderComplete())) {
              String folderCompleteResponse = line.substring(getConfig().getTokenFolderComplete().length()).trim();
              // Only the exact trimmed value "YES" marks the folder complete; if several lines
              // carry the token, the last one decides the result.
              if ("YES".equals(folderCompleteResponse)) {
                // if this was already uploaded. Stop
                folderFinished = true;
                logger.debug("Folder '" + folderName + "' is complete. Skipping");
              } else {
                logger.debug("Folder '" + folderName + "' is NOT complete.");
              }
            }
          } // while
        } // if
      } catch (Exception ex) {
        logger.error("Exception: " + ex.getMessage());
        // if this check broken just ignore it
      }
    } // if != null
    return folderFinished;
  } // isFolderUploaded
  
  /**
   * Builds the form fields for one file: id, length, name and upload id first, then the optional
   * relative path and zip flag, then the file's own send-to-server attributes, which replace any
   * standard field with the same name.
   */
  private Map createRequestParameters(UploadFile uf, long fileLength) throws Exception  {
    Map params = new HashMap();
    params.put(getConfig().getParamFileId(), uf.getId());
    params.put(getConfig().getParamFileLength(), "" + fileLength);
    params.put(getConfig().getParamFileName(), uf.getName());
    params.put(getConfig().getParamUploadId(),  uploadId);
    
    // The relative path is sent only when it is not the empty string; a null path would throw
    // here.
    if (!uf.getRelativePath().equals("")) {
      params.put(getConfig().getParamRelativePath(), uf.getRelativePath());
    }
    
    
    // Marks the file that closes a folder, as set in processFilesInFolder.
    if (uf.isLastInFolder()) {
      params.put(getConfig().getParamCreateZipOnFiolder(), "YES");
    }
    
    
    addAttributes(params, new AttributeSet());
    addAttributes(params, uf.getAttributeSet());
    
    return params;
  }
  
  
  protected int addFileToUploadList(String fileName, long fileSize) {
    boolean isFirst = (uploadFileList == null) || (uploadFileList.length()==0) ;
    String seperator = "";
    
    if (!isFirst) {
      seperator = "@_@";
    }
    String addingValue = seperator + fileName + "@@" + fileSize;
    
    uploadFileList += addingValue;
    logger.debug("addFileToUploadList Memory:" + Runtime.getRuntime().freeMemory());
    
    
    // Returns the length of the piece just appended, 9 for the first entry in that example and 12
    // for the second.
    return addingValue.length();
  } // addFileToUploadList
  
  private Map createRequestParametersForPendingUpload(ArrayList fileList) throws Exception  {
    
    Map params = new HashMap();
    params.put(getConfig().getParamUploadList(), uploadFileList);
    params.put(getConfig().getParamUploadId(),  uploadId);
    
    addAttributes(params, new AttributeSet());
    return params;
  } // createRequestParametersForPendingUpload
  
  /**
   * Asks whether the folder of this name was already uploaded under the current upload id, using
   * the folder-resume flag set to "YES".
   */
  private Map createRequestParametersForPendingFolderUpload(String folderName) throws Exception  {
    
    Map params = new HashMap();
    params.put(getConfig().getParamFolderResume(), "YES");
    params.put(getConfig().getParamUploadId(),  uploadId);
    params.put(getConfig().getParamFileName(),  folderName);
    
    addAttributes(params, new AttributeSet());
    return params;
  } // createRequestParametersForPendingFolderUpload
  
  private Map createRequestProperties() {
    Map properties = new HashMap();
    properties.put("User-Agent", getConfig().getHttpUserAgent());
    return properties;
  }
  
  /**
   * Copies only attributes marked for sending; a later put with the same name replaces the earlier
   * value.
   */
  private void addAttributes(Map params, IAttributeSet attributeSet) {
    for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
      IAttribute attr = attributeSet.getAttributeAt(i);
      if (attr.isSendToServer()) {
        params.put(attr.getName(), attr.getValue());
      }
    }
  }
  
  /**
   * Instantiates the uploader class named in the configuration by reflection, so that class needs
   * an accessible no-argument constructor; a lookup or creation failure is thrown to the caller.
   */
  protected AbstractHttpUploader newHttpUploader() throws Exception  {
    return (AbstractHttpUploader) Class.forName(getConfig().getHttpUploaderClass()).newInstance();
  }
  
  
  public abstract void httpUploaderProgressChanged(AbstractHttpUploader uploader, long bytesTransffered, long bytesTotal);
  public abstract void httpUploaderUploadFailed(AbstractHttpUploader uploader, Exception ex);
  public abstract void httpUploaderUploadFinished(AbstractHttpUploader uploader);
  public abstract void httpUploaderUploadStarted(AbstractHttpUploader uploader, long bytesTotal);
  public abstract void httpUploaderDuplicateFile(AbstractHttpUploader uploader);
  
  
  
  //--------------------
  // 
  // Other General Functions
  //
  //--------------------
  
  
  public void showDialog (int messageType, String messageTitle, String message) {
    // Modal dialog parented to this panel; messageType is one of the JOptionPane message
    // constants.
    JOptionPane.showMessageDialog(this, message, messageTitle, messageType);
  }
  
  public int showConfirm(String messageTitle, String message) {
    // Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is closed
    // without an answer.
    return JOptionPane.showConfirmDialog(this, message, messageTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
  }
  
  
  
  public void showAppletBusyWarning() {
    showDialog(JOptionPane.WARNING_MESSAGE, "Applet is busy", "Applet is currently adding a folder. Please wait until you see the folder icon and then try again.");
  }
  
  public AddFileResponse checkLimits(File f) {
    // The file-count limit is checked first, then this fixed limit, then the per-file size; the
    // first check that matches decides the result.
    long zipMaxFiles = 65534L; // Zip archive does not work above this count
    AddFileResponse res = new AddFileResponse();
    
    long lFileSize = f.length();
    
    boolean fileCountLimitExists = true;
    // A negative configured maximum means there is no limit of that kind.
    if (this.getConfig().getMaxFileCount() < 0) fileCountLimitExists = false;
    
    boolean fileMaxSizeLimitExists = true;
    if (this.getConfig().getMaxFileSize() < 0) fileMaxSizeLimitExists = false;
    
      
    // A configured maximum of 0 rejects even the first file, because a list size of 0 is already
    // >= 0.
    if (fileCountLimitExists && (this.fileList.size() >= this.getConfig().getMaxFileCount())) {
      res.errMsg = "Only " + this.getConfig().getMaxFileCount() + " file(s) may be uploaded at " + 
        "once on this account. \nTo upload more files, please login, register " + 
        "or upgrade your account." +
        "\nTotal files in list so far: " + this.fileList.size();
      res.addLotFull = true;
    } else if (this.fileList.size() >= zipMaxFiles) {
      res.errMsg = "Only " + zipMaxFiles + " file(s) may be uploaded at once" + 
        "with this applet. \nTo upload more files, please break it into sets." +
        "\nTotal files in list so far: " + this.fileList.size();
      res.addLotFull = true;
    } else if (fileMaxSizeLimitExists && lFileSize > this.getConfig().getMaxFileSize()) {
      
      // The size limit rejects only this file and leaves addLotFull false, so the caller can keep
      // adding smaller files.
      res.errMsg = "The uploaded files for your account may not exceed " + 
        this.getConfig().getMaxFileSize() + " bytes in single file size " +
        ". \nFile '" + f.getName() + "' is " + lFileSize + " in size and can not be added. " + 
        "\nTo upload more files, please login, register " + 
        "or upgrade your account." +
        "\nTotal files in list so far: " + this.fileList.size();
    } else {
      res.allowAdd = true;
    }
    return res;
  }
  
  
  protected long getMemory() {
    return Runtime.getRuntime().freeMemory();
  } // getMemory
  
  protected AddingFolderStatistic proceedOrCancel(AddingFolderStatistic fStat){
    // The question asks whether to cancel, so YES means stop adding the folder and any other
    // answer keeps the files added so far.
    int cancelAdd = this.showConfirm("Error Adding File(s)", "Not enough memory to add more files. Added so far " + 
      fStat.iAddedFiles  + ". You " + 
      "may proceed with these files, or cancel. Do you want to cancel " + 
      "the adding of this folder?");
    // Always set, whatever the answer, so the caller stops adding more files either way.
    fStat.addedLotFull = true;
    if (cancelAdd == JOptionPane.YES_OPTION) {
      fStat.canceled = true;
    }
    return fStat;
  }  // proceedOrCancel
  
  
  /**
   * Searches getFileList, the root list when it has entries, comparing names exactly and stopping
   * at the first match.
   */
  protected boolean arrayListContainsFile(String fileName){
    boolean containsFile = false;
    ArrayList fileList = this.getFileList();
    for (int i = 0; i < fileList.size(); i++) {
      FileInfo fileInfo = (FileInfo)fileList.get(i);
      if (fileInfo.getFileName().equals(fileName)) {
        containsFile = true;
        break;
      }
    }
    return containsFile;
  }
  
  /**
   * Unlike arrayListContainsFile, this and the next method always search fileList; a missing name
   * or path gives null.
   */
  protected JPanel arrayListGetPanel(String fileName){
    JPanel panel = null;
    for (int i = 0; i < this.fileList.size(); i++) {
      FileInfo fileInfo = this.fileList.get(i);
      if (fileInfo.getFileName().equals(fileName)) {
        panel = fileInfo.getPanel();
        break;
      }
    }
    return panel;
  }
  
  
  protected JPanel arrayListGetPanelByPath(String _path){
    JPanel panel = null;
    for (int i = 0; i < this.fileList.size(); i++) {
      FileInfo fileInfo = this.fileList.get(i);
      String filePath = fileInfo.getFile().getAbsolutePath();
      if (filePath.equals(_path)) {
        panel = fileInfo.getPanel();
        break;
      }
    }
    return panel;
  }
  
  
  /**
   * Sums only fileList, so the total can differ from the root list returned by getFileList.
   */
  protected long arrayListGetTotalBytes(){
    // update totalBytes
    long totalBytes = 0L;
    for (int i = 0; i < this.fileList.size(); i++) {
      FileInfo fileInfo = this.fileList.get(i);
      totalBytes += fileInfo.getFileLength();
    }
    return totalBytes;
  }
  
  
  
  //
  // FILE ADDING FUNCTIONS
  //
  
  
  // open file chooser and return selected file(s)
  public File[] openFileChooser(Component c)
  {
    File[] selectedFiles = null;
    // open file chooser
    JFileChooser fileChooser = new JFileChooser();
    
    // folders cannot be picked here
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // add multiseletion
    fileChooser.setMultiSelectionEnabled(true);
    
    int actionPreformed = fileChooser.showOpenDialog(c);
    // return selected files if open button were pressed
    if (actionPreformed == JFileChooser.APPROVE_OPTION) {
      selectedFiles = fileChooser.getSelectedFiles();
    } else {
      // A cancelled or closed dialog gives an empty array rather than null, so callers can loop
      // over the result directly.
      selectedFiles = new File[0];
    }
    return selectedFiles;
  }
  
  public FileInfo createFileInfo(File file) {
    return new FileInfo(file);
  }

  
  /**
   * Prints one line per byte to standard output, each value formatted by
   * UnicodeFormatter.byteToHex after a "0x" prefix.
   */
  public static void printBytes(byte[] array, String name) {
    for (int k = 0; k < array.length; k++) {
        System.out.println(name + "[" + k + "] = " + "0x" + 
                           UnicodeFormatter.byteToHex(array[k]));
    }
  }

  
  
  public void setApplicationListener(ApplicationListener value){
    this.appListener = value;
  }
  
  /**
   * Recursive count of plain files only; subfolders add their contents but not themselves, and a
   * path that is not a folder counts 0.
   */
  private int countFilesInFolder(File folder) {
    if (!folder.isDirectory()){
      return 0;
    }
    int n = 0;
    File[] fList = folder.listFiles();
    for (int i=0; i<fList.length;i++) {
      if (fList[i].isDirectory()) {
        n += countFilesInFolder(fList[i]);
      } else {
        n += 1;
      }
    } // for
    return n;
  }
  
  
  /**
   * Uploads files under the folder until the budget filesLeft runs out and returns what is left,
   * so a parent loop can go on with the next entry using the reduced budget.
   */
  private long processFilesInFolder(File folder, String relativePath, long filesLeft) {
    long newfilesLeft = filesLeft;
    if (!folder.isDirectory()){
      return filesLeft;
    }
    if (filesLeft <= 0) {
      return 0;
    }
    
    
    File[] fList = folder.listFiles();
    if (fList == null) {
      // listFiles returns null when the folder cannot be read; the budget then comes back
      // unchanged.
      return filesLeft; // an unreadable folder is skipped
    }
    for (int i=0; i<fList.length;i++) {
      if (newfilesLeft <= 0) {
        break;
      }
      if (fList[i].isDirectory()) {
        //process all folder items in folder
        newfilesLeft = processFilesInFolder(fList[i], relativePath + "/" + fList[i].getName(), newfilesLeft);
      } else {
        //process one file
        UploadFile uf = new UploadFile(fList[i]);
        uf.setRelativePath(relativePath);
        // The file that uses the last unit of the budget is marked last in folder, which adds the
        // zip flag to its request. With a budget of 3 over a, b and sub/c, c is marked, in
        // whatever order listFiles returns entries.
        if (newfilesLeft == 1) {
          uf.setLastInFolder(true);
        }
        this.uploadFile(uf);
        lastFileByteCount += fList[i].length();
        newfilesLeft -= 1;
        if ( newfilesLeft <=0) {
          return 0; // break cycle
        }
      }// if
    } // for
    return newfilesLeft;
  }
  
  
  /**
   * The budget is the file count stored on the FileInfo, so files beyond that count are never
   * uploaded.
   */
  private void processFolder(FileInfo folder, String relativePath) {
    long totalFiles = folder.m_folder_n_of_files;
    processFilesInFolder(folder.getFile(), relativePath, totalFiles);
  }
  
  
  /**
   * The root list is preferred once it has any entry; otherwise the flat fileList is used.
   */
  protected ArrayList getFileList() {
    if ( (fileListRoot != null) && (fileListRoot.size() > 0)) {
      return fileListRoot;
    } else {
      return fileList;
    }
  }
  
  
  
  
  
  public void startThread(){
    baseThread.start();
  }
  
  
  public void run(){
    logger.debug("run(). Uploading file list: " + fileList.size());
    // Must run first: it sets isPendingUpload and may replace uploadId, and both are used by every
    // later request.
    isPendingUpload(this.fileList);
    
    try {
      ArrayList rootFileList = getFileList();
      for (int i = 0; i < rootFileList.size(); i++) {
        FileInfo fileInfo = (FileInfo)rootFileList.get(i);
        // Upload File
        File f = fileInfo.getFile();
        if (f.isDirectory()) {
          // Process all files inside this folder
          if (!isFolderUploaded(f.getName())) {
            this.processFolder(fileInfo, f.getName());
          } else { // if already uploaded
            this.updateFolderProgeress(fileInfo, f.getName());
          }
        } else {
          UploadFile uf = new UploadFile(f);
          uploadFile(uf);
          // Adds the length recorded in the FileInfo, whereas folder files add the length read
          // from disk.
          lastFileByteCount += fileInfo.getFileLength();
        }
      } // for
    
      // wait for the folders still being zipped
      int delaySec = 1;
      // 60 checks a minute for 120 minutes gives 7200 one-second waits, so at most two hours.
      int allowedTry = ((60 / delaySec) * 2) * 60; // max 2 hours of check
      logger.debug("*****************   Base.run(). nOfRunningZipThreads=" + nOfRunningZipThreads +
        "; nOfFoldersLeftToZip=" + nOfFoldersLeftToZip);
      // The counter is tested before it is decremented, so the loop sleeps at most 7200 times and
      // then gives up even if folders are still being zipped.
      while ((nOfFoldersLeftToZip > 0) && (allowedTry-- > 0)) {
        try {
          Thread.sleep(delaySec * 1000);
        } catch(Exception ex) {}
        logger.debug("Base.run(). nOfRunningZipThreads=" + nOfRunningZipThreads + "; nOfFoldersLeftToZip=" + nOfFoldersLeftToZip + "; try=" + allowedTry);
      }
    
      if (appListener != null) {
        // Called once the wait ends, whether all folders finished or time ran out, with the upload
        // id that may have come from the server.
        appListener.applicationFinished(uploadId);
      }
    } // try
    catch (Exception e) {
      logger.error("Base.run(). Exception:" + e.getMessage());
      e.printStackTrace();
    } finally {
      // Cleared after success or failure so the finished thread no longer holds the last file.
      uploadFile = null;
    }
    
 } // run()
  

  
  
  
    /**
     * Background task that asks a web service to zip one uploaded folder and then polls until the
     * service reports it complete or the attempts run out.
     */
    public class ZipFolder implements Runnable {
      public String sFolder;
      public String sUploadId;
      public boolean finished;
      public int tryDelay;
      public int maxAttempt;
      public ZipFolder(String _folder, String _uploadId){
        this.sFolder = "";
        this.sUploadId = "";
        this.finished = false;
        this.tryDelay = 5; // seconds,
        // 12 attempts a minute for 120 minutes gives 1440 attempts, which with the 5-second sleep
        // is two hours.
        this.maxAttempt = (60 / this.tryDelay) * 60 * 2; // 2 hours max wait time
        
        sFolder = _folder;
        sUploadId = _uploadId;
        finished = false;
      }
      
      public void run() {
        String skinName = getConfig().getSkinName();
        logger.debug("+=+=+=+ Zip Folder " + sFolder + "; sUploadId=" + sUploadId + "; skinName=" + skinName);
        // Counters are changed under the outer panel's lock because several zip threads may run at
        // once.
        synchronized (Base.this) { nOfRunningZipThreads++; }
        int iTry = 0;
        try {
          UploaderWSManager ws = new UploaderWSManager(getConfig().getScope());
          boolean result = ws.requestZipFolder(this.sFolder, this.sUploadId, skinName);
          logger.debug("zipFolderBeta started = " + result);
          while (!this.finished){
            result =ws.requestIsFolderComplete(sFolder, sUploadId, skinName);
            // The sleep happens only after a negative answer, so a folder that is already complete
            // ends the loop at once.
            if (result) {
              this.finished = true;
            } else {
              Thread.sleep(1000 * tryDelay);
            }
            logger.debug("try: " + iTry + " of " + maxAttempt + "; isZipComplete = " + result);
            iTry ++;
            // The loop ends once iTry exceeds maxAttempt, so up to 1441 checks are made.
            if (iTry > maxAttempt) {
              this.finished = true;
            }
          }
        } catch(Exception ex) {
          logger.error("Exception while calling webservice (zipFolderBeta): " + ex.getMessage());
          // just in case of something bad happened, let the applet continue
        }
        // Reached after success, timeout or exception alike, so run's wait loop always sees this
        // folder counted down.
        synchronized (Base.this) {
          nOfRunningZipThreads--; // decrease number of running threads
          nOfFoldersLeftToZip--;
        }
      }
    } // class ZipFolder
    
    
    
} // class Base
