/*
 * Builds the French table with the same eleven keys as the English one. LocaleBase picks it for
 * locales starting with "fr", in any letter case, and returns the English text for any key this
 * table does not hold.
 */
package com.lanremex.locale;

import java.util.Hashtable;

public class Locale_fr
{
	private Hashtable _content;

	public Locale_fr()
	{
		_content = new Hashtable();

		_content.put("AddFileButton.Text", "   Ajouter");
		_content.put("ClearFileButton.Text", "   Effacer");
		_content.put("StartUploadButton.Text", "Début Envoyez");
		_content.put("SendMultipleFilesLabel.Text", "Envoyer des Fichiers Multiples");
		_content.put("DragDropLabel.Text", "Drag and Drop Fichier(s) dans cette boîte");
		_content.put("UploadingLabel.Text", "TRANSFERT");
		_content.put("FileSize", "Taille du Fichier: ");
		_content.put("InitializeLabel.Text", "Initialisation ... ");
		_content.put("TotalFile", "Total des Fichiers: ");
		_content.put("TotalSize", "Taille Totale: ");
		_content.put("TransferRate", "Taux de Transfert: ");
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
