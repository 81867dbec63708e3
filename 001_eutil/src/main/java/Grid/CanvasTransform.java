/*
 * Maps world coordinates to canvas pixels with a 2×3 affine matrix that flips y, so that x' =
 * S·(x−Ox) and y' = Height − S·(y−Oy). Every setter and setWindow rebuild the matrix straight
 * away, so toCanvas always matches the current fields.
 */
package Grid;

import eutil.Survey.point2d;

public class CanvasTransform {

  private double Width=800;

  public double getWidth() {
    return Width;
  }

  public void setWidth(double Width) {
    this.Width=Width;
    toMatrix();
  }

  private double Height=600;

  public double getHeight() {
    return Height;
  }

  public void setHeight(double Height) {
    this.Height=Height;
    toMatrix();
  }

  private double Ox=0;

  public double getOx() {
    return Ox;
  }

  public void setOx(double Ox) {
    this.Ox=Ox;
    toMatrix();
  }

  private double Oy=0;

  public double getOy() {
    return Oy;
  }

  public void setOy(double Oy) {
    this.Oy=Oy;
    toMatrix();
  }

  private double S=1;

  public double getS() {
    return S;
  }

  public void setS(double S) {
    this.S=S;
    toMatrix();
  }

  private double fM[][]=new double[2][3];

  public CanvasTransform()

  { // build the matrix from the default values
    toMatrix();

  } // end CanvasTransform

  private void toMatrix()

  { fM[0][0]=S;
    fM[0][1]=0;
    // Example: S=2, Ox=0, Oy=0, Height=600 sends (100,50) to (200,500).
    fM[0][2]=-S*Ox;

    fM[1][0]=0;
    fM[1][1]=-S;
    fM[1][2]=S*Oy+Height;

  } // end toMatrix

  public point2d toCanvas(point2d pt)

  { return toCanvas(pt.getX(), pt.getY());

  } // end toCanvas

  public point2d toCanvas(double x, double y)

  { point2d rpt=new point2d();

    rpt.setX(fM[0][0]*x+fM[0][1]*y+fM[0][2]);
    rpt.setY(fM[1][0]*x+fM[1][1]*y+fM[1][2]);

    return rpt;

  } // end toCanvas

  public void setWindow(double minX, double minY, double maxX, double maxY)

  { Ox=minX;
    Oy=minY;

    // Scale comes from width alone, so a window taller than the canvas aspect spills past the top;
    // equal minX and maxX gives an infinite S.
    S=Width/(maxX-minX);

    toMatrix();

  } // end setWindow

} // end CanvasTransform
