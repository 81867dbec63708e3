/*
 * Adds a translation offset to Rotation, with 先平移 choosing the order: by default it rotates and
 * then adds the offset, otherwise it subtracts the offset and then rotates. 反向轉換 applies the
 * matching steps in reverse, so it undoes 正向轉換 under either setting.
 */
package eutil.Survey.Bln;

import eutil.Survey.point2d;

public class RotationTranslation extends Rotation implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	protected  boolean 先平移 = false;
	public boolean is先平移() {
		return 先平移;
	}
	public void set先平移(boolean 先平移) {
		this.先平移 = 先平移;
	}

	private point2d 平移量 = new point2d();
	public point2d get平移量() {
		return 平移量;
	}
	/**
	 * Stores the given object itself, so later changes to that object also change the offset.
	 */
	public void set平移量(point2d 平移量) {
		this.平移量 = 平移量;
	}
	
	public RotationTranslation(double 旋轉角,point2d 平移量)
	{
		super(旋轉角);
		set平移量(平移量);
		set先平移(false);
		to轉換矩陣();
	}
	public RotationTranslation(double 旋轉角,point2d 平移量,boolean 先平移)
	{
		super(旋轉角);
		set平移量(平移量);
		set先平移(先平移);
		to轉換矩陣();
	}
	
	@Override
	public point2d 正向轉換(point2d 點)
	{
		point2d pt;
		if ( !is先平移() )
		{
			pt = super.正向轉換(點);
			// super returns a new point2d, so shifting it leaves the caller's point unchanged;
			// with angle 0 and offset (10,5), (1,2) becomes (11,7).
			pt.setLocation(pt.getX()+平移量.getX(),pt.getY()+平移量.getY());
		}
		else
		{
			pt = new point2d(
					點.getX() - 平移量.getX() ,
					點.getY() - 平移量.getY() );
			pt = super.正向轉換(pt);
		}
		return pt;
	}

	@Override
	public point2d 反向轉換(point2d 點)
	{
		if ( !is先平移() )
		{
			point2d pt = 點;
			// Subtracts the offset before the inverse rotation, so (11,7) from the example above
			// returns to (1,2).
			pt = super.反向轉換(new point2d(pt.getX()-平移量.getX(),pt.getY()-平移量.getY()));
			return pt;
		}
		else
		{
			point2d pt = super.反向轉換(點);
			pt.setX(pt.getX()+平移量.getX());
			pt.setY(pt.getY()+平移量.getY());
			return pt;
		}
		
	}
	@Override
	public void saveObjectFile(String 檔名)  throws  java.io.FileNotFoundException, java.io.IOException
	{
		eutil.FilesUtil.saveObjectFile(檔名, this);
	}
	public static RotationTranslation readObjectFile(String 檔名)
			throws Exception
	{
		return (RotationTranslation)(eutil.FilesUtil.loadObjectFile(檔名));
	}

}
