package eutil.Survey.GSI;

import java.util.ArrayList;

public class GSI_Line
{
	private ArrayList<GSI_Word> words = new ArrayList<>();
	
	public GSI_Line()
	{
	}

	public ArrayList<GSI_Word> getWords()
	{
		return words;
	}

	/**
	 * Returns null when the line is shorter than one word, its closing blank aside. After the
	 * optional '*' the length should be a whole number of words, though the last word may have
	 * lost its closing blank; for example, 1 + 2×24 = 49 characters gives two words, as does 48.
	 */
	public static GSI_Line Parse(String ln)
	{
		GSI_Line ret = null;
		int fldlen, pos = 0;
		// a leading '*' marks a line with 24-character words
		if (ln.startsWith("*"))
		{
			fldlen = 24;
			pos = 1;
		}
		else fldlen = 16;
		if (ln.length() >= pos + fldlen - 1)
		{
			ret = new GSI_Line();
			for (; pos < ln.length(); pos+=fldlen)
				ret.words.add(GSI_Word.Factory(ln.substring(pos, Math.min(pos+fldlen, ln.length()))));
		}
		return ret;
	}
	
	/**
	 * Each word becomes "WI,ZS,DA" followed by a space, including after the last one.
	 */
	String ToCsv()
	{
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<words.size(); i++)
			sb.append(String.valueOf(words.get(i).getWI())).append(',')
			.append(words.get(i).getZS()).append(',')
			.append(words.get(i).getDA()).append(' ');
		return sb.toString();
	}
	
}
