/*
 * Rotates 2D points by an angle in radians, keeping a forward matrix for the angle and an inverse
 * matrix for its negative, so 反向轉換 undoes 正向轉換. Instances are Java-serializable with their
 * matrices included, and can be saved to and read back from a file.
 */
package eutil.Survey.Bln;

import eutil.Survey.point2d;

public class Rotation implements  java.io.Serializable
{
	private static final long serialVersionUID = -633785472813178953L;
	private double[][] 轉換矩陣 = new double[2][2];
	private double[][] 反轉矩陣 = new double[2][2];
	protected double 旋轉角; 

	/**
	 * Any change to 旋轉角 must be followed by this call, because the transforms read only the
	 * matrices.
	 */
	protected void to轉換矩陣()
	{
		// assume no distortion
		轉換矩陣[0][0] = 轉換矩陣[1][1] = Math.cos(旋轉角);
		轉換矩陣[0][1] = Math.sin(旋轉角);
		轉換矩陣[1][0] = -轉換矩陣[0][1];

		反轉矩陣[0][0] = 反轉矩陣[1][1] = Math.cos(-旋轉角);
		反轉矩陣[0][1] = Math.sin(-旋轉角);
		反轉矩陣[1][0] = -反轉矩陣[0][1];
	}
	public Rotation()
	{
		旋轉角 = 0.0f;
		to轉換矩陣();
	}
	public Rotation(double 旋轉角)
	{
		this.旋轉角 = 旋轉角;
		// assume no distortion
		to轉換矩陣();
	}
	
	public double get旋轉角() {
		return 旋轉角;
	}

	public void set旋轉角(double 旋轉角) {
		this.旋轉角 = 旋轉角;
		to轉換矩陣();
	}

	/**
	 * With angle π/2 the point (1,0) maps to about (0,-1), and 反向轉換 maps it back to about (1,0).
	 */
	public point2d 正向轉換(point2d 點)
	{
		point2d pt = 點;
		return new point2d(
				轉換矩陣[0][0]*pt.getX() + 轉換矩陣[0][1]*pt.getY(),
				轉換矩陣[1][0]*pt.getX() + 轉換矩陣[1][1]*pt.getY());
	}
	public point2d 反向轉換(point2d 點)
	{
		point2d pt = 點;
		return new point2d(
				反轉矩陣[0][0]*pt.getX() + 反轉矩陣[0][1]*pt.getY(),
				反轉矩陣[1][0]*pt.getX() + 反轉矩陣[1][1]*pt.getY());
	}
	public void saveObjectFile(String 檔名)  throws  java.io.FileNotFoundException, java.io.IOException
	{
		java.io.FileOutputStream fout =  new java.io.FileOutputStream(檔名);
		java.io.ObjectOutputStream oout = new  java.io.ObjectOutputStream(fout);
		oout.writeObject(this);
		oout.close();
	}
	public static Rotation readObjectFile(String 檔名)
			throws Exception
	{
		try (java.io.FileInputStream fin = new java.io.FileInputStream(檔名);
			java.io.ObjectInputStream oin = new java.io.ObjectInputStream(fin))
		{
			return (Rotation)oin.readObject();
		}
	}

}
