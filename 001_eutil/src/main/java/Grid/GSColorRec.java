/*
 * Pairs a float position with red, green and blue values and turns them into an AWT Color on
 * demand.
 */
package Grid;

import java.awt.Color;

public class GSColorRec {

  private float FPosition=0;

  public void SetPosition(float value) {FPosition=value; }

  public float GetPosition() { return FPosition; }

  private int FRed=0;

  public void SetRed(int value) {FRed=value; }

  public int GetRed() { return FRed; }

  private int FGreen=0;

  public void SetGreen(int value) {FGreen=value; }

  public int GetGreen() { return FGreen; }

  private int FBlue=0;

  public void SetBlue(int value) {FBlue=value; }

  public int GetBlue() { return FBlue; }

  public GSColorRec() { }

  public GSColorRec(float value, int r, int g, int b)

  { FPosition=value;
    FRed=r;
    FGreen=g;
    FBlue=b;

  } // end GSColorRec

  /**
   * java.awt.Color throws IllegalArgumentException when any component lies outside 0–255, and the
   * setters do not check.
   */
  public Color getColor()

  { return new Color(FRed, FGreen, FBlue);

  } // end getColor

} // end GSColorRec
