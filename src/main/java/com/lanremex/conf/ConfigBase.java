/*
 * Base settings object for every uploader variant. It holds the deployment scope, the upload and
 * resume endpoints, the uploader class and user agent, size and rate limits, skin images, and the
 * token and parameter name strings. The constructor stores the scope and then calls four abstract
 * setters, so subclasses derive their endpoints from scope during construction. All other values
 * have field defaults and public setters that callers may change afterwards.
 */
package com.lanremex.conf;

import com.lanremex.util.log.Logger;

public abstract class ConfigBase implements IConfig {
	
	/**
	 * Static and mutable, so one value is shared by every config instance, and getLogLevel reports
	 * it for all of them.
	 */
	public static int LOG_LEVEL = Logger.DEBUG;
	public int getLogLevel() { return LOG_LEVEL; }
	
	/**
	 * Scope codes taken by the constructor and returned by getScope; subclasses switch on them to
	 * pick a host.
	 */
	public static final int LIVE = 0;
	public static final int BETA = 1;
	public static final int LOCAL = 2;
	public static final int LIVE_Q9 = 3;
	
	/**
	 * Both constructors overwrite this before anything reads it.
	 */
	protected int scope = LIVE; // default = LIVE
	
	public ConfigBase() {
		this(LIVE);
	}
	
	/**
	 * Scope is assigned first because the four abstract setters below read it to choose URLs.
	 * These calls run before subclass field initializers and constructor bodies, so an overriding
	 * setter may rely only on scope and ConfigBase state.
	 */
	public ConfigBase(int _scope) {
		scope = _scope;
		
		setUPLOAD_URL();
		setRESUME_CHECK_URL();
		setHTTP_UPLOADER_CLASS();
		setHTTP_USER_AGENT();
		
		// 10485760 is 10 × 1024 × 1024 bytes, the same value as the field default.
		setPARTITION_LENGTH(10485760); // 10MB
		setMAX_TRANSFER_RATE(-1);      // no limits
		// Subclass constructors may replace this skin name after super returns.
		setSkinName("GSE"); // defaults
	}
	
	/**
	 * These are package-private, so only classes in com.lanremex.conf can implement them and be
	 * concrete subclasses.
	 */
	abstract void setUPLOAD_URL();
	abstract void setRESUME_CHECK_URL();
	abstract void setHTTP_UPLOADER_CLASS();
	abstract void setHTTP_USER_AGENT();
	
	
	public int getScope() { return scope; }
	
	protected long PARTITION_LENGTH = 10485760;
	public void setPARTITION_LENGTH(long _len) { PARTITION_LENGTH = _len; }
	public long getPartitionLength() { return PARTITION_LENGTH; }
	
	protected long MAX_TRANSFER_RATE = -1;
	public void setMAX_TRANSFER_RATE(long _lim) { MAX_TRANSFER_RATE = _lim; }
	public long getMaxTransferRate() { return MAX_TRANSFER_RATE; }
	
	protected String UPLOAD_URL;
	public String getUploadUrl() { return UPLOAD_URL; }
	
	protected String RESUME_CHECK_URL;
	public String getResumeCheckUrl() { return RESUME_CHECK_URL; }
	
	protected String HTTP_UPLOADER_CLASS;
	public String getHttpUploaderClass() { return HTTP_UPLOADER_CLASS; }
	
	protected String HTTP_USER_AGENT;
	public String getHttpUserAgent() { return HTTP_USER_AGENT; }
	
	protected String SKIN_NAME;
	public void setSkinName(String _SkinName) { SKIN_NAME = _SkinName; }
	public String getSkinName() { return SKIN_NAME; }
	
	/**
	 * All three limits start at -1, which is also the value the gosendexpress applet passes when a
	 * parameter is missing.
	 */
	protected long MAX_FILE_COUNT = -1;
	protected long MAX_FILE_SIZE = -1;
	protected long MAX_STORAGE_SPACE = -1;
	
	public void setMAX_FILE_SIZE(long _lim) { MAX_FILE_SIZE = _lim; }
	public long getMaxFileSize() { return MAX_FILE_SIZE; }
	
	public void setMAX_STORAGE_SPACE(long _lim) { MAX_STORAGE_SPACE = _lim; }
	public long getMaxStorageSpace() { return MAX_STORAGE_SPACE; }
	
	public void setMAX_FILE_COUNT(long _lim) { MAX_FILE_COUNT = _lim; }
	public long getMaxFileCount() { return MAX_FILE_COUNT; }
	
	/**
	 * Image paths start with / and point inside the com/lanremex package tree; GoPrint2Config and
	 * GoSendExConfig replace the default file and folder paths.
	 */
	protected String THEME_DEFAULT_FILE_BG = "/com/lanremex/gui/images/item_frame/filebg_black.png";
	public String getThemeDefaultFileBg() { return THEME_DEFAULT_FILE_BG; }
	public void setThemeDefaultFileBg(String _s) { THEME_DEFAULT_FILE_BG = _s; }
	
	protected String THEME_DEFAULT_FOLDER_BG = "/com/lanremex/gui/images/item_frame/folder_bg.png";
	public String getThemeDefaultFolderBg() { return THEME_DEFAULT_FOLDER_BG; }
	public void setThemeDefaultFolderBg(String _s) { THEME_DEFAULT_FOLDER_BG = _s; }
	
	protected String THEME_ORANGE_FILE_BG = "/com/lanremex/gui/images/item_frame/filebg.png";
	public String getThemeOrangeFileBg() { return THEME_ORANGE_FILE_BG; }
	public void setThemeOrangeFileBg(String _s) { THEME_ORANGE_FILE_BG = _s; }
	
	
	/**
	 * Each TOKEN_ string ends in a colon, unlike the PARAM_ names below; every one is per instance
	 * and can be changed through its setter.
	 */
	protected String TOKEN_FILE_ID = "fileId:";
	public String getTokenFileId() { return TOKEN_FILE_ID; }
	public void setTokenFileId(String _s) { TOKEN_FILE_ID = _s; }
	
	protected String TOKEN_PARTITION_INDEX = "partitionIndex:";
	public String getTokenPartitionIndex() { return TOKEN_PARTITION_INDEX; }
	public void setTokenPartitionIndex(String _s) { TOKEN_PARTITION_INDEX = _s; }
	
	protected String TOKEN_UPLOAD_ID = "uploadId:";
	public String getTokenUploadId() { return TOKEN_UPLOAD_ID; }
	public void setTokenUploadId(String _s) { TOKEN_UPLOAD_ID = _s; }
	
	protected String TOKEN_FOLDER_COMPLETE = "folderComplete:";
	public String getTokenFolderComplete() { return TOKEN_FOLDER_COMPLETE; }
	public void setTokenFolderComplete(String _s) { TOKEN_FOLDER_COMPLETE = _s; }
	
	
	
	protected String ERROR_RESPONSE_PREFIX = "error:";
	public String getErrorResponsePrefix() { return ERROR_RESPONSE_PREFIX; }
	public void setErrorResponsePrefix(String _s) { ERROR_RESPONSE_PREFIX = _s; }
	

	protected String FILE_PARAMETER_NAME = "file";
	public String getFileParameterName() { return FILE_PARAMETER_NAME; }
	public void setFileParameterName(String _s) { FILE_PARAMETER_NAME = _s; }
	
	protected String PARAM_PARTITION_INDEX = "partitionIndex";
	public String getParamPartitionIndex() { return PARAM_PARTITION_INDEX; }
	public void setParamPartitionIndex(String _s) { PARAM_PARTITION_INDEX = _s; }
	
	protected String PARAM_RELATIVE_PATH = "relativePath";
	public String getParamRelativePath() { return PARAM_RELATIVE_PATH; }
	public void setParamRelativePath(String _s) { PARAM_RELATIVE_PATH = _s; }
	
	protected String PARAM_CREATE_ZIP_ON_FOLDER = "createZipOnFolder";
	public String getParamCreateZipOnFiolder() { return PARAM_CREATE_ZIP_ON_FOLDER; }
	public void setParamCreateZipOnFiolder(String _s) { PARAM_CREATE_ZIP_ON_FOLDER = _s; }
	
	protected String PARAM_PARTITION_COUNT = "partitionCount";
	public String getParamPartitionCount() { return PARAM_PARTITION_COUNT; }
	public void setParamPartitionCount(String _s) { PARAM_PARTITION_COUNT = _s; }
	
	protected String PARAM_UPLOAD_ID = "uploadId";
	public String getParamUploadId() { return PARAM_UPLOAD_ID; }
	public void setParamUploadId(String _s) { PARAM_UPLOAD_ID = _s; }
	
	protected String PARAM_FILE_ID = "fileId";
	public String getParamFileId() { return PARAM_FILE_ID; }
	public void setParamFileId(String _s) { PARAM_FILE_ID = _s; }
	
	protected String PARAM_FILE_LENGTH = "fileLength";
	public String getParamFileLength() { return PARAM_FILE_LENGTH; }
	public void setParamFileLength(String _s) { PARAM_FILE_LENGTH = _s; }
	
	protected String PARAM_FILE_NAME = "fileName";
	public String getParamFileName() { return PARAM_FILE_NAME; }
	public void setParamFileName(String _s) { PARAM_FILE_NAME = _s; }
	
	protected String PARAM_FILE_PATH = "filePath";
	public String getParamFilePath() { return PARAM_FILE_PATH; }
	public void setParamFilePath(String _s) { PARAM_FILE_PATH = _s; }
	
	protected String PARAM_UPLOAD_LIST = "uploadList";
	public String getParamUploadList() { return PARAM_UPLOAD_LIST; }
	public void setParamUploadList(String _s) { PARAM_UPLOAD_LIST = _s; }
	
	protected String PARAM_FOLDER_RESUME = "checkFolder";
	public String getParamFolderResume() { return PARAM_FOLDER_RESUME; }
	public void setParamFolderResume(String _s) { PARAM_FOLDER_RESUME = _s; }
	
}
