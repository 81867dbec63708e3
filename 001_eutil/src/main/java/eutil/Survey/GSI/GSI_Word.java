package eutil.Survey.GSI;

public class GSI_Word
{
	private int WI;		// Word Index Number
	private String ZS;	// Additional information field
	private String DA;	// Data field

	/**
	* Generates a word from input word string
	* @param word	word string
	* @return		a new GSI_Word 
	*/
	static GSI_Word Factory(String word) throws NumberFormatException	// word length must be at least 6
	{
		// Fixed layout: characters 0–1 are WI, 2–5 are ZS and 6 onward are DA, trimmed. A
		// non-numeric WI throws NumberFormatException.
		GSI_Word ww = null;
		try
		{
			ww = new GSI_Word();
			ww.WI = Integer.parseInt(word.substring(0, 2));
			ww.ZS = word.substring(2, 6);
			ww.DA = word.substring(6).trim();
			return ww;
		}
		catch (NumberFormatException ex)
		{
			throw ex;
		}
	}
	
	public int getWI()
	{
		return WI;
	}
	public String getZS()
	{
		return ZS;
	}
	public String getDA()
	{
		return DA;
	}

	/**
	* Retrieve point code from Code string
	* @param Code	Code string
	* @return		point code (null if error)
	*/
	private String RetrieveCode(String Code)
	{
		// Returns "" when Code is all zeros. It returns null when the start index j is not
		// positive, for example when there is no leading zero. Example: "0000045" gives i=5 and
		// j=4, so "045".
		String ret = null;
	// calculate length of leading zeros
		int i, j, l = Code.length();
		for (i=0; i<l && Code.charAt(i) == '0'; i++) ;
		if (i < l)
		{
		// the code must begin with [1:9] or [A:Z]
			if (Code.charAt(i) >= '1' && Code.charAt(i) <= '9')
			{
				if ((l-i) % 3 == 0) j = i;
				else j = i - (l-i)%3 + 1;
			}
			else
				j = i;
			if (j > 0) ret = Code.substring(j);
		}
		else ret = "";
		return ret;
	}
	private String ClearZero(String cnt)
	{
		// Drops the leading zeros: "000000A12" gives "A12", "TP000001" stays and "000" gives "".
		String ret = cnt;
	// calculate length of leading zeros
		int i, l = cnt.length();
		for (i = 0; i < l && cnt.charAt(i) == '0'; i++);
		if (i > 0) ret = cnt.substring(i);
		return ret;
	}
	
	/**
	* Translate the word to a point code
	* @return	point code (null if error)
	*/
	public String CodeContent()
	{
		// DA's first character is the sign and is skipped.
		String ret = null;
		if ((WI >= 41 && WI <= 49) ||	// Cordinate & Code
			WI == 71 )					// Last point number
			ret = RetrieveCode(DA.substring(1));
		return ret;
	}

	/**
	* Translate the word to a Point name 
	* @return	point name (null if error)
	*/
	public String NameContent()
	{
		String ret = null;
		if (WI == 11) ret = ClearZero(DA.substring(1));
		return ret;
	}
	
	/**
	* Translate the word to a Degree content value
	* @return	degree value (0.0 if error)
	*/
	public double DegContent()
	{
		// The unit comes from the fourth ZS character. Any other WI or unit gives 0.0. Examples:
		// '3', 12345678 → 123.45678°; '2', 10000000 → 100 gon → 90°; '4', "12330150" → 123 + 30/60
		// + 150/36000 ≈ 123.50417°.
		double d = 0.0;
		if (WI >= 21 && WI <= 22)
		{
			String cnt = DA.substring(1);
			String tstr;
			switch (ZS.charAt(3))
			{
				case '3':	// decimal degrees * 100'000 (°)
					d = Double.valueOf(cnt) / 100000;
					break;
				case '4':	// Sexagesimal(°, ', "), dddmmss (°)
					if (cnt.length() > 10)	// PointerDD.MM.SSSS
					{
						tstr = cnt.substring(8, 11);
						d = Double.valueOf(tstr);
						tstr = cnt.substring(11, 13);
						d += Double.valueOf(tstr) / 60;
						tstr = cnt.substring(13, 16);
						d += Double.valueOf(tstr) / 36000;
					}
					else	// ddd.mm.ss PointerDD.MM.SS
					{
						tstr = cnt.substring(0, 3);
						d = Double.valueOf(tstr);
						tstr = cnt.substring(3, 5);
						d += Double.valueOf(tstr) / 60;
						tstr = cnt.substring(5, 8);
						d += Double.valueOf(tstr) / 36000;
					}
					// A negative sexagesimal value is folded into 0–360 rather than negated.
					if (DA.charAt(0) == '-')
						d = 360 - d;
					break;
				case '2':	// gon, GGG.cccccCC * 100'000 (gon)
					d = Double.valueOf(cnt) / 100000 * 360 / 400;
					break;
				default:
					break;
			}
		}
		return d;
	}

	/**
	* Translate the word to a meter content value
	* @return	meter value (Double.NaN if error)
	*/
	public double MeterContent()
	{
		// Other WI values give NaN; an unknown unit is read as 0.1 mm. Example: unit '0', 1234 →
		// 1.234 m. The sign is applied after scaling.
		double d = Double.NaN;
		if ((WI >= 31 && WI <= 39) ||
			(WI >= 80 && WI <= 89))		// Distance & Hight
		{
			String cnt = DA.substring(1);
			switch (ZS.charAt(3))
			{
				case '0':	// m,   m.mm  (in meter)
					d = Double.valueOf(cnt) / 1000;
					break;
				case '1':	// ft,  ft.mm (in meter)
					d = Double.valueOf(cnt) / 1000 * 0.3047625;
					break;
				case '6':	// .01m = cm.mm (in meter)
					d = Double.valueOf(cnt) / 10000;
					break;
				case '7':	// .01ft
					d = Double.valueOf(cnt) / 10000 * 0.3047625;
					break;
				default:	// .1mm
					d = Double.valueOf(cnt) / 100000;
					break;
			}
			if (DA.charAt(0) == '-') d = -d;
		}
		return d;
	}
}
