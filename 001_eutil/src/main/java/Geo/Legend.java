package Geo;

import eutil.AcadUtil;

import java.util.stream.IntStream;

import javafx.scene.paint.Color;

////////////////////////////////////////////////////////////////////////////////////////////////////
//                                          Legend                                                //
// dependent on: AcadUtil                                                                         //
////////////////////////////////////////////////////////////////////////////////////////////////////

/*
 * Legend line format: ID,DESC,TYPE,XCOL[,FUNC]
 *
 *  ID    : text, legend code
 *  DESC  : text, feature description
 *  TYPE  : integer code, the last decimal digit selects the kind
 *            0, 3       point feature
 *            1, 2, 4, 5 line feature
 *  XCOL  : integer AutoCAD Color Index (ACI) for feature
 *  FUNC  : optional text, function description
 *
 * Text fields may be enclosed in double quotes.
 */


public class Legend {

  /**
   * Returns null for fewer than four fields, a non-integer TYPE or XCOL, or a null line, instead
   * of throwing.
   */
  public static Legend FromString(String ln)

  { Legend ret=null;
    String[] fld;

    try {

      // The split is on every comma, so a quoted field cannot itself contain a comma.
      fld=ln.split(",");

      if (fld.length >= 4)

      { ret=new Legend();
        ret.setID(Dequot(fld[0]));
        ret.setDesc(Dequot(fld[1]));
        ret.setType(Integer.valueOf(fld[2]));
        ret.setColor(Integer.valueOf(fld[3]));
        if (fld.length > 4) ret.setFunc(Dequot(fld[4]));
        else ret.setFunc("");

      } // end if

    } catch (Exception ex) {
      ret=null;
    }

    return ret;

  } // end FromString

  private static String Dequot(String fld)

  { String ret=fld;

    // Quotes are stripped only when the field both starts and ends with one, so "\"\"" becomes
    // empty and a single "\"" stays as is.
    if (fld.matches("\".*\""))

      if (fld.length()>2) ret=fld.substring(1,fld.length()-1);
      else ret="";

    return ret;

  } // end Dequot

  /**
   * Quotes are not restored, and func is always written, giving five fields.
   */
  public String toString()

  { return ID+","+desc+","+String.valueOf(type)+","+
    String.valueOf(color)+","+func;

  } // end toString

  // classe drawing class identifier
  private String ID;

  public String getID() {
    return ID;
  }

  public void setID(String ID) {
    this.ID = ID;
  }

  // feature description
  private String desc;

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  // feature type, the last decimal digit selects point or line
  private int type=0;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  // color AutoCAD ACI for drawing
  private int color=0;

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  // function description
  private String func;

  public String getFunc() {
    return func;
  }

  public void setFunc(String func) {
    this.func = func;
  }

  /**
   * Only the last decimal digit counts, so 13 is a point. A negative type gives a negative
   * remainder, for example -13 % 10 = -3, which matches neither kind.
   */
  public boolean isPointFeature()

  { int t[]={0,3};

    return IntStream.of(t).anyMatch(x->x==type%10);

  } // end isPointFeature

  /**
   * Digits 6 to 9 are neither line nor point.
   */
  public boolean isLineFeature()

  { int t[]={1,2,4,5};

    return IntStream.of(t).anyMatch(x->x==type%10);

  } // end isLineFeature

  public Color RBG()

  { return AcadUtil.ACI_RBG(color);

  } // end RBG

} // end Legend
