/*
 * Builds the Spanish table with the same eleven keys as the English one. LocaleBase picks it for
 * locales starting with "es", in any letter case, and returns the English text for any key this
 * table does not hold.
 */
package com.lanremex.locale;

import java.util.Hashtable;

public class Locale_es
{
	private Hashtable _content;

	public Locale_es()
	{
		_content = new Hashtable();

		_content.put("AddFileButton.Text", "   Añadir");
		_content.put("ClearFileButton.Text", "   Borrar");
		_content.put("StartUploadButton.Text", "Inicio Subir");
		_content.put("SendMultipleFilesLabel.Text", "Enviar Múltiples Archivos");
		_content.put("DragDropLabel.Text", "Arrastrar y Soltar del archivo(s)"
				+ " en esta casilla");
		_content.put("UploadingLabel.Text", "SUBIR");
		_content.put("FileSize", "Tamaño de Archivo: ");
		_content.put("InitializeLabel.Text", "Initializing ... ");
		_content.put("TotalFile", "Total Archivos: ");
		_content.put("TotalSize", "Tamaño Total: ");
		_content.put("TransferRate", "Velocidad de Transferencia: ");
	}
	
	/**
	 * Returns the live table rather than a copy, so changes made through this reference show up in
	 * the holding LocaleBase's lookups.
	 */
	public Hashtable getContent()
	{
		return _content;
	}
}
