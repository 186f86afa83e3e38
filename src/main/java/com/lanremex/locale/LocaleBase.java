package com.lanremex.locale;

import java.util.Hashtable;

public class LocaleBase
{
	public String _locale = "";
	private Hashtable _content;
	public Hashtable _defaultContent;
	
	public Locale_en _locale_en = new Locale_en();
	public Locale_es _locale_es = new Locale_es();
	public Locale_fr _locale_fr = new Locale_fr();

	public LocaleBase()
	{
		this("en");
	}
	
	public LocaleBase(String locale)
	{
		_locale = locale;
		// Prefixes match case-insensitively, so "en_US" or "FR-ca" select a table. Any other
		// locale selects none, and the English table stays the fallback for every locale.
		if(locale.toLowerCase().startsWith("en"))
			{
				_content = _locale_en.getContent();
			}
		else if(locale.toLowerCase().startsWith("es"))
			{
				_content = _locale_es.getContent();
			}
		else if(locale.toLowerCase().startsWith("fr"))
			{
				_content = _locale_fr.getContent();
			}
		
		_defaultContent = _locale_en.getContent();
		
	}
	
	/**
	 * Looks the key up in the selected table, then in English. A key in neither gives "UNKNOWN".
	 * Any exception during lookup gives "UNKNOWN_E".
	 */
	public String getContent(String key)
	{
		try
		{
			if(_content != null && _content.containsKey(key))
				{
					return _content.get(key).toString();
				}
			else
			{
				if(_defaultContent.containsKey(key) )
				{
					return _defaultContent.get(key).toString();
				}
				
				return "UNKNOWN";
			}
		}
		
		catch(Exception e)
		{
			return "UNKNOWN_E";
		}
	}
}
