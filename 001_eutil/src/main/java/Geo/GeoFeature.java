/*
 * Builds map features from a Legend, one or more point2d nodes and an elevation, and tracks how
 * each has been edited. The legend decides whether the feature counts as a point or a line, and
 * that choice drives both toString and FeatureFromGeom. Both factories mark a new feature Add, and
 * setState then keeps Add or Deleted from being overwritten by Modified.
 */
package Geo;

import eutil.PostgisUtil;
import eutil.Survey.point2d;

import java.util.ArrayList;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////////////////////////
//                                          GeoFeature                                            //
////////////////////////////////////////////////////////////////////////////////////////////////////

public class GeoFeature {

  /**
   * Returns null when leg or pt is null; otherwise a one-node feature that is always open,
   * whatever kind the legend gives.
   */
  public static GeoFeature Factory(Legend leg, point2d pt, double z)

  { GeoFeature ret=null;

    if ((leg != null) && (pt != null))

    { ret=new GeoFeature();

      ret.legend=leg;
      ret.getNodes().add(pt);
      ret.elev=z;
      ret.closed=false;
      ret.setState(FeatureState.Add);

    } // end if

    return ret;

  } // end Factory

  public static GeoFeature Factory(Legend leg, List<point2d> nodes, double z, boolean closed)

  { GeoFeature ret=null;

    if ((leg != null) && (nodes != null))

    {
      // A list with fewer than two nodes yields null, so a single point must go through the other
      // overload.
      if (nodes.size() >= 2)

      { ret=new GeoFeature();

        ret.legend=leg;
        // The feature keeps its own ArrayList, so later adds or removes on the caller's list do
        // not reach it; the point2d objects themselves are shared.
        ret.getNodes().addAll(nodes);
        ret.elev=z;
        ret.closed = closed;
        ret.setState(FeatureState.Add);

      } // end if

    } // end if

    return ret;

  } // end Factory

  private long id=0;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  private FeatureState state=FeatureState.NoChanged;

  public FeatureState getState() {
    return state;
  }

  /**
   * Once state leaves NoChanged, only Add or Deleted can overwrite it. For example, Add followed by
   * Modified stays Add, and Modified followed by Deleted becomes Deleted.
   */
  public void setState(FeatureState state)

  { if ((state==FeatureState.Add) || (state==FeatureState.Deleted) || (this.state==FeatureState.NoChanged))

      this.state = state;

  } // end setState

  private ArrayList<point2d> nodes=new ArrayList<>();

  /**
   * Returns the live list, so callers that add nodes change this feature directly.
   */
  public ArrayList<point2d> getNodes() { return nodes; }

  private double elev=0;

  private Legend legend;

  public double getElev() {
    return elev;
  }

  public void setElev(double elev) {
    this.elev = elev;
  }

  public Legend getLegend() {
    return legend;
  }

  public void setLegend(Legend legend) {
    this.legend = legend;
  }

  private boolean closed=false;

  public boolean isClosed() {
    return closed;
  }

  public void setClosed(boolean closed) {
    this.closed = closed;
  }

  /**
   * The legend must be set first, since this and isPointFeature call it without a null check.
   */
  public boolean isLineFeature()

  { return legend.isLineFeature();

  } // end isLineFeature

  /**
   * Line features give "L,<legend>,<closed>", point features "P,<legend>", and any other type code
   * "F,<legend>".
   */
  public String toString()

  { String ret=null;

    if (isLineFeature()) ret="L,"+
                             legend.toString()+","+
                             String.valueOf(closed);

    else if (isPointFeature()) ret="P,"+legend.toString();

    else ret="F,"+legend.toString();

    return ret;

  } // end toString

  public boolean isPointFeature()

  { return legend.isPointFeature();

  } // end isPointFeature

  /**
   * For a line feature the existing nodes list is handed to Geom_ToLineArray; otherwise nodes is
   * replaced by the single point parsed from ns.
   */
  public void FeatureFromGeom(String ns)

  { point2d pt;

    if (isLineFeature()) PostgisUtil.Geom_ToLineArray(ns, nodes);

    else {

      pt=PostgisUtil.Geom_ToPoint(ns);
      nodes.clear();
      nodes.add(pt);

    } // end if else

  } // end FeatureFromGeom

} // end GeoFeature
