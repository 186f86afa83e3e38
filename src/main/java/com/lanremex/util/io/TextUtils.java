/*
 * Formats text for display: rounding floats to a number of decimals, turning byte counts into kb,
 * Mb or Gb strings, wrapping a message into lines of a given width, and cutting a string with
 * "..." until it fits a pixel width under a FontMetrics. getAppropriateSize relies on Round; the
 * other methods stand alone.
 */
package com.lanremex.util.io;

import java.awt.FontMetrics;

public class TextUtils
{

	public static  float Round(float Rval, int Rpl)
	{
	  // Round(3.14159f, 2): 314.159 rounds to 314, which divides back to 3.14.
	  float p = (float)Math.pow(10,Rpl);
	  Rval = Rval * p;
	  float tmp = Math.round(Rval);
	  return tmp/p;
	 }
	
	public static String getAppropriateSize(long fileSize)
	{
		// default precision is 1
		return getAppropriateSize(fileSize, 1);
	}
	
	public static String getAppropriateSize(long fileSize, int precision)
	{
		long gigaByteValue = fileSize  / 1024 /1024 /1024;
		long megaByteValue = fileSize  / 1024 /1024;
		long kiloByteValue = fileSize  / 1024 ;
		String fileSizeStr = "";
		float p = (float)Math.pow(10,precision);
		
		// The unit is picked by whole units: 1536 bytes is 0 Mb but 1 kb, so fSize = 10*1536/1024
		// = 15 and Round(1.5, 1) gives "1.5 kb"; 500 bytes gives "0.5 kb".
		if(gigaByteValue > 0)
			{
				float fSize = (p * fileSize  / 1024 /1024 /1024);
				fileSizeStr = "" + 
					Round(fSize/p, precision) + " Gb";
			}	
		else if(megaByteValue > 0)
		{
			float fSize = (p * fileSize  / 1024 /1024);
			fileSizeStr = "" + 
				Round(fSize/p, precision) + " Mb";
		}	
		else
			{
				float fSize = (p * fileSize  / 1024);
				fileSizeStr = "" + 
				Round(fSize/p, precision) + " kb";			
			}
		
		return fileSizeStr;
	}
	
	
	public static String formParagraph(String msg, String sNewLine
										, int len, String softBreaks)
	{		
		// nL does not depend on i, so a message under 2400 characters gets width 80 and a longer
		// one 210.
		if(len == 0)
		{
			boolean done = false;
			for(int i = 80 ; i < 180 ; i+=20)
			 if(!done)
				{
					int nL = msg.length()/60;
					if(nL < 40)
						{
							len = i;
							done = true;
						}
				}
			if(!done)
				len = 210;
		}
		
		String sNewMessage = "";
		String sSep = "";
		
	    // split treats sNewLine as a regular expression.
	    String[] sLines = msg.split(sNewLine);
	    for(int i = 0 ; i < sLines.length ; i++)
			if(sLines[i].length() > len)
				{
			        String s = sLines[i];
			        while (s.length() > 0) 
			        {
			            int rest = s.length();
			            if (rest > len)
			            {
			                rest = len;
			                String sOneLine = s.substring(0,len);
			                //  try to break right after a soft-break character
			    	    	try
				            {
			    	    		// Backs up to the last soft-break character within the first len
			    	    		// characters: with len 10 and softBreaks " ", "hello world again"
			    	    		// becomes "hello", "world", "again". A null softBreaks throws
			    	    		// here, is printed, and leaves rest at len for a hard cut.
			    	    		while((rest > 0)
			    	    				&& (softBreaks.indexOf(sOneLine.charAt(rest-1)) < 0))  
			    	    			rest--;
				            }
			    	    	catch(Exception ex)
				            {
			    	    		ex.printStackTrace();
				            }
			                if(rest == 0) 
			                	rest = len;

			                sNewMessage += sSep + s.substring(0,rest).trim();
			                sSep = sNewLine;
			                s = s.substring(rest);
			            }
			            else
			                {
			                	sNewMessage += sSep + s;
			                	s = "";			                
			                }
			        };
				}
			else
				{
		    		sNewMessage += sSep + sLines[i];
					sSep = sNewLine;
				}
		
		return sNewMessage;
	}
	
	public String squeezeTextInto(int iPixelWidth, String sOriginal, FontMetrics fm)
	{
		// Defaults: 8 pixels of padding on each side and 8 characters kept at the end.
		return squeezeTextInto( iPixelWidth, sOriginal, fm, 8, 8);
	}
	
	public String 
	squeezeTextInto(int iPixelWidth, String sOriginal, FontMetrics fm
					, int padding, int iLeaveAtTheEnd)
		{
			String sReduced = sOriginal;
			int k = 1;
		
			int iPadding = padding * 2 ;
			// A text of iLeaveAtTheEnd characters or fewer has no head to cut and is returned whole.
			if (fm.stringWidth(sReduced) > (iPixelWidth-iPadding) && sReduced.length() > iLeaveAtTheEnd)
			{
				// The character at leftChar is always dropped, and each loop pass cuts one more
				// head character: "abcdefghijkl" with iLeaveAtTheEnd 8 starts as "abc...fghijkl".
				// The loop stops once the text fits or k reaches leftChar.
				int leftChar = (sReduced.length()-iLeaveAtTheEnd);
				// check how much smaller it can be
				sReduced = sOriginal.substring(0,leftChar-k) 
									+ "..." + sOriginal.substring(leftChar+1);
				
				while ((fm.stringWidth(sReduced) > (iPixelWidth-iPadding)) && (k < leftChar))
				{
					sReduced = sOriginal.substring(0,leftChar-k) + 
									"..." + sOriginal.substring(leftChar+1);
					k++;
				}
			}	
			return sReduced;
		}

}
