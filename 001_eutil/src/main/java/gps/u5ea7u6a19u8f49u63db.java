/*
 * Converts points between Earth-centred Cartesian (x, y, z), geodetic (latitude and longitude in
 * radians, ellipsoidal height) and Transverse Mercator grid (northing, easting, height)
 * coordinates, and applies a seven-parameter similarity transform. The primitive routines write
 * their results into a caller-supplied array instead of returning them. SysConvert and Convert
 * chain those routines, passing through geodetic coordinates whenever a grid is involved and
 * carrying the height across unchanged. SysConvert chooses the ellipsoid and fixed zones by
 * numeric codes, while Convert reads the ellipsoid and projection from Parameters objects. The
 * static Project and Meridian fields are shared by every SysConvert path that uses the 2-degree
 * zone, so changing them changes all of those results.
 */
package gps;

//////////////////////////////////////////////////////////////////////////
// Purpose  : Convert between Cartesian, Geodetic and TM Grid Coordinates
//////////////////////////////////////////////////////////////////////////
public class u5ea7u6a19u8f49u63db {
    /**
     * Passed as the int CTM of the grid routines, where any value other than 2 selects the UTM
     * scale and false easting instead.
     */
    static short Project = 2;  // passed as CTM, 2 selects the 2-degree TM zone
    /**
     * Converted to radians inside the grid routines; the zone 51 paths pass the literal 123
     * instead of this field.
     */
    static short Meridian = 121;           // central meridian in degrees

    //////////////////////////////////////////////////////////////////////////
    // Purpose  : Convert Cartesian Coordinate to Geodetic Coordinate       
    // Arguments: x,y and z of Cartesian Coordinate                         
    // Uses     : None.                                                     
    // Return   : Latitude,Longitude and Ellipsoid Height Value             
    //////////////////////////////////////////////////////////////////////////
    public static void XYZ2plh(double a, double f, double x, double y, double z,double[] ret) {
        // e is the first eccentricity squared, 1-(1-f)^2 = 2f-f^2; for WGS84, f≈0.0033528 gives
        // e≈0.0066944.
        double e = 1 - Math.pow((1 - f), 2);
        double P = Math.sqrt(x * x + y * y);
        // Math.atan only returns -pi/2..pi/2, so the quadrant is corrected at the end, once
        // latitude and height are known.
        ret[1] = Math.atan(y / x);                   //Longitude 
        // Starting latitude from tan(phi) = z/((1-e)P), which holds exactly for a point on the
        // ellipsoid surface, so points near the surface converge in very few passes.
        ret[0] = Math.atan(z / (1 - e) / P);         //initial

        // At most 10 passes; it stops early once two successive latitude estimates differ by less
        // than 1e-10 rad, and otherwise keeps the tenth estimate.
        for(int i=0;i<10;++i){
            double RN = a / Math.sqrt(1 - e * Math.pow(Math.sin(ret[0]), 2));
            // Fixed-point form tan(phi) = (z + e*RN*sin(phi))/P, with RN evaluated at the previous
            // estimate.
            double phi_delta = Math.atan((z + e * RN * Math.sin(ret[0])) / P);
            if (Math.abs(phi_delta - ret[0]) < 1.0e-10) {
                ret[0] = phi_delta;      //Latitude
                break;
            }
            ret[0] = phi_delta;
    	}
        // RN is recomputed at the final latitude, because the RN from the loop belongs to the
        // estimate before the last one.
        double RN2 = a / Math.sqrt(1 - e * Math.pow(Math.sin(ret[0]), 2));
        // Height is the distance along the normal beyond the prime vertical radius: P/cos(phi)
        // minus RN.
        ret[2] = P / Math.cos(ret[0]) - RN2;
        // Maps the longitude into [0, 2pi): for x=-1 and y=-1, atan(1)=pi/4 becomes 5pi/4, and for
        // x=1 and y=-1, -pi/4 becomes 7pi/4.
        if (x<0) ret[1] = ret[1] + Math.PI;
        else if ((x>0) && (y<0)) ret[1] = ret[1] + 2 * Math.PI;
    }

    //////////////////////////////////////////////////////////////////////////
    // Purpose  : Convert Geodetic Coordinate to Cartesian Coordinate       
    // Arguments: Latitude,Longitude and Ellipsoid Height Value             
    // Uses     : None.                                                     
    // Return   : x,y and z of Cartesian Coordinate                         
    //////////////////////////////////////////////////////////////////////////
    public static void plh2XYZ(double a, double f, double phi, double lda, double hgt,double[] ret) {
        // Same squared eccentricity as XYZ2plh, so the two methods invert each other on the same a
        // and f.
        double e = 1 - Math.pow((1 - f), 2);
        // Prime vertical radius of curvature at phi; phi and lda must be in radians.
        double RN = a / Math.sqrt(1 - e * Math.pow(Math.sin(phi), 2));
        ret[0] = (RN + hgt) * Math.cos(phi) * Math.cos(lda);
        ret[1] = (RN + hgt) * Math.cos(phi) * Math.sin(lda);
        // The polar axis is shortened by (1-f)^2 = 1-e, which is why z does not use RN alone.
        ret[2] = (RN * Math.pow((1 - f), 2) + hgt) * Math.sin(phi);
    }

//////////////////////////////////////////////////////////////////////////
// Purpose  : Convert Grid Coordinate to Geodetic Coordinate     
// Arguments: Northing and Easting of TM Coordinate              
// Uses     : None.                                              
// Return   : Latitude and Longitude                             
//////////////////////////////////////////////////////////////////////////
    public static void NEh2plh(int CTM,double TM_C,double a,double f,double N,double E,double[] ret)
    {
        double TM_sf,TM_S;
        // CTM 2 selects scale 0.9999 and false easting 250000 m, and any other value selects
        // 0.9996 and 500000 m.
        if (CTM==2)  // 2-degree TM zone
        {
            TM_sf = 0.9999            ;
            TM_S = 250000.0            ;
        }
        else        // UTM zone
        {
            TM_sf = 0.9996           ;
            TM_S = 500000.0          ;
        }
        NEh2plh( TM_sf, TM_S, TM_C, a, f, N, E, ret );
    
    }
    /**
     * Inverse projection: it finds the footpoint latitude whose meridian arc equals the unscaled
     * northing, then applies series in the unscaled easting. Both results in ret are in radians.
     */
    public static void NEh2plh(double TM_sf,double TM_S,double TM_C,double a,double f,double N,double E,double[] ret)
    {
        // The central meridian is in degrees; for example, 121 becomes about 2.11185 rad.
        double TM_lda = TM_C * Math.PI / 180.0;     //radian
        double e = 1 - Math.pow((1 - f), 2);
        // e1 is the second eccentricity squared, e/(1-e), about 0.0067395 for WGS84.
        double e1 = 1/(1-e)-1;
        // Removes the scale factor and the false easting before the series; for example, E=250000
        // with TM_S=250000 gives E=0, which puts the point on the central meridian.
        N = N/TM_sf;
        E = (E - TM_S)/TM_sf;
        // The first latitude guess treats the meridian as a circle of radius a.
        double phi_i=N/a, SM=0;
        double phi_delta=0;
        // There is no early exit, so this always makes 20 passes; a correction is applied only
        // when its size is greater than 1e-11.
        for(int i=0;i<20;++i)
        {
            // Meridian arc length from the equator to phi_i, as a series in e up to cubic terms;
            // plh2NEh uses the same series, so the two conversions agree.
            SM = a * (1 - e) * ((1 + 0.75 * e + 0.703125 * e * e + 0.68359375 * e * e * e) * phi_i 
                - (0.75 * e + 0.9375 * e * e + 1.025390625 * e * e * e) / 2 * Math.sin(2 * phi_i) 
                + (0.234375 * e * e + 0.41015625 * e * e * e) / 4 * Math.sin(4 * phi_i) 
                - 0.068359375 * e * e * e / 6 * Math.sin(6 * phi_i)); 
            // The remaining arc length is divided by a fixed approximation of metres per radian of
            // latitude, which gives the next latitude correction.
            phi_delta = (N - SM) / (a * (1 - e1) * (1 + 0.75 * e1 + 0.703125 * e1 * e1 + 0.68359375 * e1 * e1 * e1));
            if(Math.abs(phi_delta)>1.0e-11)
                phi_i = phi_i + phi_delta;
        }
        // RN is taken at the footpoint latitude, and every term below is expanded around that
        // latitude.
        double RN = a / Math.sqrt(1 - e * Math.pow(Math.sin(phi_i), 2));
        // Latitude is the footpoint latitude minus even-power terms in E up to E^6; when E=0 all
        // terms vanish and the result is the footpoint latitude.
        ret[0] = phi_i - Math.tan(phi_i) * (1 + e1 * Math.pow(Math.cos(phi_i), 2)) / Math.pow(RN, 2) / 2 * Math.pow(E, 2)
    	    + Math.tan(phi_i) * (5 + 3 * Math.pow(Math.tan(phi_i), 2) + 6 * e1 * Math.pow(Math.cos(phi_i), 2) - 6 * e1 * Math.pow(Math.sin(phi_i), 2) 
            - 3 * e1 * e1 * Math.pow(Math.cos(phi_i), 4) - 9 * e1 * e1 * Math.pow(Math.cos(phi_i), 2) * Math.pow(Math.sin(phi_i), 2)) 
    	    / Math.pow(RN, 4) / 24 * Math.pow(E, 4) + Math.tan(phi_i) * (61 + 90 * Math.pow(Math.tan(phi_i), 2) + 45 * Math.pow(Math.tan(phi_i), 4) 
            + 107 * e1 * Math.pow(Math.cos(phi_i), 2) - 162 * e1 * Math.pow(Math.sin(phi_i), 2) 
            - 45 * e1 * Math.pow(Math.tan(phi_i), 2) * Math.pow(Math.sin(phi_i), 2)) / Math.pow(RN, 6) / 720 * Math.pow(E, 6);
        // Longitude offset from the central meridian is an odd-power series in E up to E^5, so it
        // changes sign with E.
        ret[1] = (1 / (RN * Math.cos(phi_i)) * E - (1 + 2 * Math.pow(Math.tan(phi_i), 2) + e1 * Math.pow(Math.cos(phi_i), 2)) 
                / (6 * Math.cos(phi_i) * Math.pow(RN, 3)) * Math.pow(E, 3) + (5 + 28 * Math.pow(Math.tan(phi_i), 2) 
            + 24 * Math.pow(Math.tan(phi_i), 4) + 6 * e1 * Math.pow(Math.cos(phi_i), 2)+ 8 * e1 * Math.pow(Math.sin(phi_i), 2)) 
            / (120 * Math.cos(phi_i) * Math.pow(RN, 5)) * Math.pow(E, 5));
        // The central meridian is added last, so the returned longitude is absolute, in radians.
        ret[1] += TM_lda;

    }
    
//////////////////////////////////////////////////////////////////////////
// Purpose  : Convert Geodetic Coordinate to Grid Coordinate      
// Arguments: Latitude,Longitude and Ellipsoid Height Value       
// Uses     : None.                                               
// Return   : Northing and Easting of TM Coordinate               
//////////////////////////////////////////////////////////////////////////
    public static void plh2NEh(int CTM,double TM_C,double a,double f,double phi,double lda,double[] ret)
    {
        double TM_sf,TM_S;
        // Same zone choice as NEh2plh: 2 selects 0.9999 and 250000, and anything else selects
        // 0.9996 and 500000.
        if (CTM==2)  // 2-degree TM zone
        {
            TM_sf = 0.9999 ;
            TM_S = 250000.0 ;
        }
        else        // UTM zone
        {
            TM_sf = 0.9996 ;
            TM_S = 500000.0 ;
        }
        plh2NEh( TM_sf, TM_S, TM_C, a, f, phi, lda, ret );
    }
    
    /**
     * Forward projection: northing is the meridian arc plus even powers of the longitude offset,
     * and easting is odd powers of it; both are multiplied by TM_sf.
     */
    public static void plh2NEh(double TM_sf,double TM_S,double TM_C,double a,double f,double phi,double lda,double[] ret)
    {
    // Purpose  : Convert geodetic datum to TM Coordinate
    // Arguments: lat, lng in radians
    // Note     : TM_C is the central meridian in degrees.
    // Return   : Northing and Easting of TM Coordinate
        double TM_lda = TM_C * Math.PI / 180.0;  //radian
        // Same e and e1 as in NEh2plh, so the forward and inverse series use identical ellipsoid
        // terms.
        double e = 1 - Math.pow((1 - f), 2);
        double e1 = 1/(1-e)-1;
        // Prime vertical radius at the input latitude, which scales every series term below.
        double RN = a / Math.sqrt(1 - e * Math.pow(Math.sin(phi), 2));
        // Meridian arc from the equator to phi, which is the northing on the central meridian
        // before scaling.
        double SM = a * (1 - e) * ((1 + 0.75 * e + 0.703125 * e * e + 0.68359375 * e * e * e) * phi 
                - (0.75 * e + 0.9375 * e * e + 1.025390625 * e * e * e) / 2 * Math.sin(2 * phi) 
                + (0.234375 * e * e + 0.41015625 * e * e * e) / 4 * Math.sin(4 * phi) 
                - 0.068359375 * e * e * e / 6 * Math.sin(6 * phi)); 
        // Offset from the central meridian in radians; for example, 121.5 degrees against TM_C=121
        // gives 0.5 degrees, about 0.008727 rad.
        double lda_delta = lda - TM_lda;
        // The terms in lda_delta^2, ^4 and ^6 are added to the arc before scaling by TM_sf; no
        // false northing is added.
        ret[0] = (SM + RN * Math.sin(phi) * Math.cos(phi) / 2 * Math.pow(lda_delta, 2) 
                + RN * Math.sin(phi) * Math.pow(Math.cos(phi), 3) 
                * (5 - Math.pow(Math.tan(phi), 2) + 9 * e1 * Math.pow(Math.cos(phi), 2) + 4 * e1 * e1 * Math.pow(Math.cos(phi), 4)) / 24 * Math.pow(lda_delta, 4) 
                + RN * Math.sin(phi) * Math.pow(Math.cos(phi), 5) 
                * (61 - 58 * Math.pow(Math.tan(phi), 2) + Math.pow(Math.tan(phi), 4) + 270 * e1 * Math.pow(Math.cos(phi), 2) - 330 * e1 * Math.pow(Math.sin(phi), 2)) 
                / 720 * Math.pow(lda_delta, 6)) * TM_sf;
        // Easting before the false easting: terms in lda_delta, ^3 and ^5, all multiplied by
        // TM_sf.
        ret[1] = (RN * Math.cos(phi) * lda_delta + RN * Math.pow(Math.cos(phi), 3) 
                * (1 - Math.pow(Math.tan(phi), 2) + e1 * Math.pow(Math.cos(phi), 2)) / 6 * Math.pow(lda_delta, 3) + 
                + RN * Math.pow(Math.cos(phi), 5) 
                * (5 - 18 * Math.pow(Math.tan(phi), 2) + Math.pow(Math.tan(phi), 4) + 14 * e1 * Math.pow(Math.cos(phi), 2) - 58 * e1 * Math.pow(Math.sin(phi), 2)) 
                / 120 * Math.pow(lda_delta, 5)) * TM_sf;
        // The false easting is added after scaling, so it is not multiplied by TM_sf; a point on
        // the central meridian gets exactly TM_S.
        ret[1] += TM_S;

    }

    
//////////////////////////////////////////////////////////////////////////
// Purpose  : 7-parameter transformation of a Cartesian Coordinate      
// Arguments: Par[0..2] origin, Par[3..5] shift, Par[6..8] rotation,    
//            Par[9] scale; ret holds the input point                   
// Uses     : None.                                                     
// Return   : Transformed Cartesian Coordinate in ret                   
//////////////////////////////////////////////////////////////////////////
    public static void TRANS7(double[] Par,double[] ret) {
        // Coordinates are taken relative to the origin Par[0..2], rotated with small-angle terms
        // Par[6..8], multiplied by Par[9] (so 1 means no scale change), then moved back and
        // shifted by Par[3..5]; with Par[9]=1 and the rest zero, the point is unchanged.
        double X = Par[3] + Par[0] + Par[9] * (ret[0] - Par[0] + Par[8] * (ret[1] - Par[1]) - Par[7] * (ret[2] - Par[2]));
        double Y = Par[4] + Par[1] + Par[9] * (ret[1] - Par[1] - Par[8] * (ret[0] - Par[0]) + Par[6] * (ret[2] - Par[2]));
        double Z = Par[5] + Par[2] + Par[9] * (ret[2] - Par[2] + Par[7] * (ret[0] - Par[0]) - Par[6] * (ret[1] - Par[1]));
        // ret is written only after X, Y and Z are all computed, because each formula reads all
        // three original values; writing ret[0] first would corrupt Y and Z.
        ret[0] = X;
        ret[1] = Y;
        ret[2] = Z;
    }

    /**
     * WGS84 geodetic (radians) to the 2-degree grid set by Project and Meridian; neh needs three
     * elements, and the result code is SysConvert's.
     */
    public static short WGS84_97(double lat_rad,double lng_rad,double h,double[] neh)
    {
        return SysConvert((short)1,(short)1,(short)2,lat_rad,lng_rad,h,neh);
    }   
    /**
     * Grid in the Project/Meridian zone back to WGS84 geodetic radians, with the height copied
     * into plh[2].
     */
    public static short TWD97_84(double n,double e,double h,double[] plh)
    {
        return SysConvert((short)1,(short)2,(short)1, n,e,h,plh);
    }

    /**
     * SrcCord and TarCord use 0 for Cartesian, 1 for geodetic, 2 for the Project/Meridian grid and
     * 3 for zone 51. Any other code leaves ret untouched and still returns 0.
     */
    public static short SysConvert(short Sys,short SrcCord,short TarCord,double in1,double in2,double in3,double[] ret)
    {
        /*Sys :0 ) ellipsoid with a = 6378160;
        *    1 ) WGS84 ellipsoid
        **/
        double R,F;
        // Sys 0 picks the a = 6378160 ellipsoid; every other value picks WGS84.
        if (Sys==0) {
            R = 6378160.0           ;
            F = 0.003352891869237217;
        } else {                    // WGS84
            R = 6378137.0           ;
            F = 0.0033528106647474805;
        }

        // Scratch array for two-step paths, so intermediate geodetic values do not overwrite ret
        // before they are used.
        double vv[]=null;
        switch (SrcCord){
            case 0 : {          // Cartesian (x y z)
                if (TarCord==0) {          //                                              Cartesian
                    ret[0]= in1;                        //x
                    ret[1]= in2;                        //y
                    ret[2]= in3;                        //z
                } else if (TarCord==1) {   //                                              ellipsoidic
                    XYZ2plh( R, F, in1, in2, in3, ret );                    
                } else if (TarCord==2) {   //                                              twd97
                    // Three elements are needed because XYZ2plh also writes the height, which
                    // plh2NEh does not carry; it is copied back afterwards.
                    vv = new double[3];  // three elements
                    XYZ2plh( R, F, in1, in2, in3,vv );                    
                    plh2NEh( Project,Meridian, R, F, vv[0], vv[1] ,ret);
                    ret[2]= vv[2];                      //z=h
                } else  if (TarCord==3) {   //                                              UTM zone 51
                    vv = new double[3];  // three elements
                    XYZ2plh( R, F, in1, in2, in3,vv );                    
                    // 6 is not 2, so the UTM scale and false easting apply, with central meridian
                    // 123.
                    plh2NEh( 6,123, R, F, vv[0], vv[1] ,ret);
                    ret[2]= vv[2];                      //z=h
                }                  
            } break;
            case 1 : {           // ellipsoidic (lat lng h)
                if (TarCord==0) {                        //ellipsoidic to Cartesian
                    plh2XYZ( R, F, in1, in2, in3,ret );                    
                } else if (TarCord==1) {  
                    ret[0]= in1;                        //x=la          
                    ret[1]= in2;                        //y=lo    
                    ret[2]= in3;                        //z=h
                } else if (TarCord==2) {  
                    plh2NEh( Project,Meridian, R, F, in1, in2 ,ret);                    
                    ret[2]= in3;                        //z=h
                } else if (TarCord==3) {  
                    plh2NEh( 6,123, R, F, in1, in2 ,ret);                    
                    ret[2]= in3;                        //z=h
                }                 
            } break;                            
            case 2 : {                            //twd97 (N E h)
                if (TarCord==0) {                       // Cartesian
                    // Two elements are enough here because NEh2plh writes only latitude and
                    // longitude; the height comes straight from in3.
                    vv = new double[2];  // two elements
                    NEh2plh( Project,Meridian, R, F, in1, in2 ,vv);                    
                    double h = in3;
                    plh2XYZ( R, F, vv[0], vv[1],h,ret );                    
                } else if (TarCord==1) {   //                                              ellipsoid
                    // NEh2plh fills ret[0..1] directly, and the height is set separately since the
                    // grid routines never touch index 2.
                    NEh2plh( Project,Meridian, R, F, in1, in2 ,ret);
                    ret[2]= in3;                        //z=h                    
                } else if (TarCord==2) {   //                                             twd97
                    ret[0]= in1;                        //x=n          
                    ret[1]= in2;                        //y=e    
                    ret[2]= in3;                        //z=h
                } else if (TarCord==3) {  
                    // Grid to grid goes through geodetic coordinates on the same ellipsoid, moving
                    // from the 2-degree zone at Meridian to zone 51 at 123.
                    vv = new double[2];  // two elements
                    NEh2plh( Project,Meridian, R, F, in1, in2 ,vv);
                    plh2NEh( 6,123, R, F, vv[0], vv[1] ,ret);
                    ret[2]= in3;                        //z=h
                }                  
            } break;                            
            case 3 : {                            //UTM zone 51 (N E h)
                if (TarCord==0) {                       // Cartesian
                    vv = new double[2];  // two elements
                    NEh2plh( 6,123, R, F, in1, in2 ,vv);                    
                    double h = in3;
                    plh2XYZ( R, F, vv[0], vv[1],h,ret );                    
                } else if (TarCord==1) {   //                                              ellipsoid
                    NEh2plh( 6,123, R, F, in1, in2 ,ret);
                    ret[2]= in3;                        //z=h                    
                } else if (TarCord==2) {   //                                             twd97
                    vv = new double[2];  // two elements
                    // The reverse path: zone 51 back to geodetic, then projected into the
                    // Project/Meridian zone.
                    NEh2plh( 6,123, R, F, in1, in2 ,vv);
                    plh2NEh( Project,Meridian, R, F, vv[0], vv[1] ,ret);
                    ret[2]= in3;                        //z=h
                } else if (TarCord==3) {  
                    ret[0]= in1;                        //x=n          
                    ret[1]= in2;                        //y=e    
                    ret[2]= in3;                        //z=h

                }                  
            } break;                            
        }

        // Every path returns 0, so the result code does not show whether the codes were
        // recognised.
        return 0;
    }   
//////////////////////////////////////////////////////////////////////////
// Purpose    :  Convert a point between two coordinate definitions         
// Arguments  :  Source parameters and point, target parameters and point  
// Uses       :  XYZ2plh, plh2XYZ, NEh2plh, plh2NEh                         
// * Coordinates are handled as                                            
// 1. Geodetic Coordinate  -   lat,lng,h  "radians/meters"                 
// 2. Cartesian Coordinate -   x,y,z      "meters"                         
// 3. Grid Coordinate      -   N,E,h      "meters"                         
//////////////////////////////////////////////////////////////////////////
    public static void Convert( Parameters pSrc, double[] pt1, 
                         Parameters pTar, double[] pt2) 
    {
        // Checked only when Java assertions are enabled; otherwise the branches below mix the
        // source and target ellipsoids without complaint.
        assert(pSrc.getEllipsoid().equals(pTar.getEllipsoid()));
        // Any coordinate kind other than XYZ and PLh falls into the default branches and is
        // treated as N, E, h grid coordinates.
        switch (pSrc.getCoord())
        {
            case XYZ://we only care about the x, y, z
            {
                switch (pTar.getCoord())
                {
                    case XYZ:
                    {
                        // Copies pt1.length values, so pt2 must be at least as long as pt1.
                        System.arraycopy(pt1, 0, pt2, 0, pt1.length);
                    }
                    break;
                    case PLh:
                    {
                        // Uses the source ellipsoid; the result longitude lies in [0, 2pi) because
                        // of XYZ2plh's quadrant correction.
                        XYZ2plh(pSrc.getEllipsoid().getA(),
                                pSrc.getEllipsoid().getF(),
                                pt1[0], pt1[1],pt1[2],pt2);
                    }
                    break;
                    default:
                    {
                        // Latitude and longitude come from the source ellipsoid and are projected
                        // with the target ellipsoid and projection; no datum shift is applied
                        // between them.
                        double[] tmp_buffer = new double[3];
                        XYZ2plh( pSrc.getEllipsoid().getA(),
                                 pSrc.getEllipsoid().getF(), 
                                 pt1[0],pt1[1],pt1[2], tmp_buffer );
                        // The target projection's scale, false easting and central meridian (in
                        // degrees) drive the forward series.
                        plh2NEh( pTar.getProjection().getScale(),
                            pTar.getProjection().getShift(),
                            pTar.getProjection().getMeridian(), 
                            pTar.getEllipsoid().getA(),
                            pTar.getEllipsoid().getF(), 
                            tmp_buffer[0], tmp_buffer[1] ,pt2);
                        // plh2NEh writes only northing and easting, so the ellipsoidal height is
                        // carried across by hand.
                        pt2[2]=tmp_buffer[2];
                    }
                }//switch (pTar.coord)
            }
            break;
            case PLh:
            {
                switch (pTar.getCoord())
                {
                    case XYZ:
                    {
                        // Geodetic input must be in radians; the source ellipsoid defines the
                        // Cartesian frame.
                        plh2XYZ(pSrc.getEllipsoid().getA(),
                                pSrc.getEllipsoid().getF(),
                                pt1[0],pt1[1],pt1[2],pt2);
                    }
                    break;
                    case PLh:
                    {
                        System.arraycopy(pt1, 0, pt2, 0, pt1.length);
                    }
                    break;
                    default:
                    {
                        // Projects with the target ellipsoid and projection; pt2 needs at least
                        // three elements for the height copied below.
                        plh2NEh( pTar.getProjection().getScale(),
                            pTar.getProjection().getShift(),
                            pTar.getProjection().getMeridian(), 
                            pTar.getEllipsoid().getA(),
                            pTar.getEllipsoid().getF(), 
                            pt1[0], pt1[1], pt2);
                        pt2[2]=pt1[2];
                    }
                }//switch (pTar.coord)
            }
            break;
            default:
            {
                switch (pTar.getCoord())
                {
                    case XYZ:
                    {
                        // Holds latitude, longitude and height between the inverse projection and
                        // the Cartesian step.
                        double[] tmp = new double[3];
                        NEh2plh( pSrc.getProjection().getScale(),
                            pSrc.getProjection().getShift(),
                            pSrc.getProjection().getMeridian(), 
                            pSrc.getEllipsoid().getA(),
                            pSrc.getEllipsoid().getF(), 
                            pt1[0], pt1[1], tmp);
                        // The grid height is passed through unchanged and used as the ellipsoidal
                        // height.
                        tmp[2]=pt1[2];
                        // The target ellipsoid turns the geodetic values into Cartesian
                        // coordinates.
                        plh2XYZ(pTar.getEllipsoid().getA(),
                                pTar.getEllipsoid().getF(),
                                tmp[0],tmp[1],tmp[2],pt2);                   
                    }
                    break;
                    case PLh:
                    {
                        // Writes latitude and longitude in radians straight into pt2.
                        NEh2plh( pSrc.getProjection().getScale(),
                            pSrc.getProjection().getShift(),
                            pSrc.getProjection().getMeridian(), 
                            pSrc.getEllipsoid().getA(),
                            pSrc.getEllipsoid().getF(), 
                            pt1[0], pt1[1], pt2);                    
                        pt2[2] = pt1[2];
                    }
                    break;
                    default:
                    {
                        // Grid values are copied as they are, with no reprojection between the two
                        // grid definitions.
                        System.arraycopy(pt1, 0, pt2, 0, pt1.length);
                    }
                }//switch (pTar.coord)
            }
        }

    }

    /**
     * WGS84 geodetic radians to zone 51 grid (scale 0.9996, false easting 500000, meridian 123),
     * with the height copied into neh[2].
     */
    public static short WGS84_UTM51(double lat_rad,double lng_rad,double h,double[] neh)
    {
        return SysConvert((short)1,(short)1,(short)3,lat_rad,lng_rad,h,neh);
    }
    /**
     * Zone 51 grid back to WGS84 latitude and longitude in radians, with the height passed
     * through.
     */
    public static short UTM51_WGS84(double n,double e,double h,double[] plh)
    {
        return SysConvert((short)1,(short)3,(short)1, n,e,h,plh);
    }
}
