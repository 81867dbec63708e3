/*
 * Helpers for NMEA sentences: a checksum, and reading time, latitude, longitude and height from a
 * GGA record.
 */
package gps;

import eutil.Survey.Angle.DMUtil;

public class GPSUtil
{
	public static String Checksum(String in)
	{
		int checksum = 0, i = 0;
		// Skipping '$' makes the XOR cover only the characters between '$' and '*'.
		if (in.startsWith("$")) i++;
		for (; i<in.length() && in.charAt(i)!='*'; i++)
			checksum ^= in.charAt(i);
		String hex = Integer.toHexString(checksum);
		// Pads to two digits, so a checksum of 10 becomes "0A".
		if (hex.length() == 1)
			hex = "0" + hex;
		return hex.toUpperCase();
	}

	public static long GGA2Plh(String rec, double[] plh)
	{
		// Stays -1 when the record is not GGA, fails the checks or throws anywhere inside.
		long ret = -1L;
		if (rec.startsWith("$GPGGA") || rec.startsWith("$GNGGA"))
		{
			try
			{
				String[] fld = rec.split(",");
				// An empty hemisphere field makes charAt throw, and the outer catch then leaves
				// -1.
				if (fld.length > 10 &&
					(fld[1].matches("[0-2]\\d[0-5]\\d[0-5]\\d\\.\\d\\d") ||
					 fld[1].matches("[0-2]\\d[0-5]\\d[0-5]\\d")) &&
					(fld[3].charAt(0) == 'N' || fld[3].charAt(0) == 'S') &&
					(fld[5].charAt(0) == 'E' || fld[5].charAt(0) == 'W') &&
					fld[2].matches("\\d{4,5}\\.\\d{4,}") &&
					fld[4].matches("\\d{4,5}\\.\\d{4,}"))
				{
					ret = Time2MS(fld[1]);
					plh[0] = DMUtil.DM2Rad(fld[2]);
					plh[1] = DMUtil.DM2Rad(fld[4]);
					if (fld[3].charAt(0) == 'S') plh[0] = -plh[0];
					if (fld[5].charAt(0) == 'W') plh[1] = -plh[1];
					try
					{
						plh[2] = Double.valueOf(fld[9]);
					}
					catch (Exception ex)
					{
						// A missing or unparsable height in field 9 becomes 0.0 instead of
						// rejecting the record.
						plh[2] = 0.0;
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
		return ret;
	}
	
	private static long Time2MS(String string)
	{
		int hour = Integer.valueOf(string.substring(0, 2));
		int min = Integer.valueOf(string.substring(2, 4));
		long ms = (long)(Float.valueOf(string.substring(4)) * 1000.0f);
		// For example, "123045.50" gives 43200000 + 1800000 + 45500 = 45045500 ms.
		return hour * 3600000L + min * 60000L + ms;
	}
	
}
