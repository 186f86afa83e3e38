/*
 * Checks locale selection by tag, the fallback to the English table and the marker for unknown
 * keys.
 */
package com.lanremex.locale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocaleBaseTest {

	@Test
	public void picksTheTableFallsBackToEnglishAndMarksUnknownKeys() {
		assertEquals("Add", new LocaleBase("en").getContent("AddFileButton.Text"));
		assertEquals("Tamaño Total: ", new LocaleBase("es_MX").getContent("TotalSize"));
		// An upper-case, hyphenated tag such as "FR-ca" still selects the French table.
		assertEquals("TRANSFERT", new LocaleBase("FR-ca").getContent("UploadingLabel.Text"));

		LocaleBase es = new LocaleBase("es");
		// Adds a key only to the English table, so the Spanish lookup must fall back to it.
		es._defaultContent.put("OnlyInEnglish", "English text");
		assertEquals("English text", es.getContent("OnlyInEnglish"));
		assertEquals("UNKNOWN", es.getContent("NoSuchKey"));
		// "de" gives the English text.
		assertEquals("Total Size: ", new LocaleBase("de").getContent("TotalSize"));
	}
}
