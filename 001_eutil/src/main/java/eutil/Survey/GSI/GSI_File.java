/*
 * Loads a GSI text file into a list of parsed lines. Each Load clears the list first; short lines
 * that parse to null are dropped, a line whose parse throws is logged and skipped, and open or
 * read failures are logged and rethrown.
 */
package eutil.Survey.GSI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GSI_File
{
	/**
	 * getLines returns this list itself, so callers and subclasses edit it in place.
	 */
	private ArrayList<GSI_Line> lines = new ArrayList<>();
	
	public ArrayList<GSI_Line> getLines()
	{
		return lines;
	}

	/**
	* Load GSI file
	* @param gsiFile	GSI file
	*/	
	public void Load(File gsiFile) throws Exception
	{
		lines.clear();
		try (
			BufferedReader br = new BufferedReader(new FileReader(gsiFile))
		)
		{
			String ln;
			while ((ln = br.readLine()) != null)
			{
				try
				{
					GSI_Line rec = GSI_Line.Parse(ln);
					if (rec != null) lines.add(rec);
				}
				catch (Exception ex)
				{
					Logger.getLogger(GSI_File.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger(GSI_File.class.getName()).log(Level.SEVERE, null, ex);
			throw ex;
		}
	}
}
