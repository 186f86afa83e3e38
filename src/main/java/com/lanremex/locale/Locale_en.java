/*
 * Builds a fixed table of English interface strings keyed by control name and property, such as
 * "AddFileButton.Text". LocaleBase selects it for locales starting with "en" and keeps it in every
 * instance as the fallback for keys the chosen table lacks.
 */
package com.lanremex.locale;

import java.util.Hashtable;

public class Locale_en
{
	private Hashtable _content;
	
	public Locale_en()
	{
		_content = new Hashtable();

		_content.put("AddFileButton.Text", "Add");
		_content.put("ClearFileButton.Text", "Clear");
		_content.put("StartUploadButton.Text", "Start Upload");
		_content.put("SendMultipleFilesLabel.Text", "Send Multiple Files");
		_content.put("DragDropLabel.Text", "Please Drag & Drop File(s) into this box");
		_content.put("UploadingLabel.Text", "UPLOADING");
		_content.put("FileSize", "File Size: ");
		_content.put("InitializeLabel.Text", "Initializing ... ");
		_content.put("TotalFile", "Total Files: ");
		_content.put("TotalSize", "Total Size: ");
		_content.put("TransferRate", "Transfer Rate: ");
	}
	
	public Hashtable getContent()
	{
		return _content;
	}
}
