package eutil.Survey.GSI;

public class GSI_Level extends GSI_File
{
	public GSI_Level()
	{
	}

	/**
	 * Keeps only lines whose first three words have WI 11, 32 and 33 in that order and removes the
	 * rest in place, walking backwards so a removal never shifts an unvisited index.
	 */
	public void LevelFilter()
	{
//	只允許要測類型的水準測量
		for (int i = getLines().size() - 1; i >= 0; i--)
		{
			GSI_Line ln = getLines().get(i);
			if (ln.getWords().size() < 3 ||
				ln.getWords().get(0).getWI() != 11 ||
				ln.getWords().get(1).getWI() != 32 ||
				ln.getWords().get(2).getWI() != 33)
			{	// 非1水準高測量的紀錄
				getLines().remove(i);
			}
		}
	}
	
	/**
	 * Needs at least three words, which LevelFilter guarantees; returns the first character of the
	 * third word's ZS.
	 */
	private char LevelCode(GSI_Line ln)
	{
	// 3.3 水準測量         
       // *11....+12345d1.......32...77.3........33..+H.640..........331...332...
	//      H00 height of BM
	//      H01 attributes of following stationary instrument setting
	//    E  H02 hight of instrument
	//           ,H03 target height+target description
	//    M  H04 horisontal distance
	//    M  H05 measured height difference
	//    M  H06 measured horizontal angle
	//    M  H07 capacity of measuring link
	//	  M  H08 offset BM
	//	  M  H09 offset 1. Point in measuring link
	//	  M  H10 offset 2. Point in measuring link
	//	  M  H11 offset 3. Point in measuring link
	//	  M  H12 offset 4. Point in measuring link
		return ln.getWords().get(2).getZS().charAt(0);
	}
	
}
