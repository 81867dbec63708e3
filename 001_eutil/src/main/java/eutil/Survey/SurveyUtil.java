package eutil.Survey;

import eutil.MathUtil;
import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.Angle.RadUtil;

public class SurveyUtil {
	/**
	 *  @param A line end point
	 *  @param B line end point
	 *  @param P other point. it is not on the line.
	 * */
	public static double pointToLineDistance(point2d A, point2d B, point2d P) {
		// Divides the cross product of AP and AB by |AB|, so A and B must differ. Example: A(0,0),
		// B(4,0), P(1,3) gives 12 / 4 = 3.
		double normalLength = Math.sqrt((B.getX() - A.getX()) * (B.getX() - A.getX()) + (B.getY() - A.getY()) * (B.getY() - A.getY()));
		return Math.abs((P.getX() - A.getX()) * (B.getY() - A.getY()) - (P.getY() - A.getY()) * (B.getX() - A.getX())) / normalLength;
	}
	public static point2d PerpOnLine(point2d l1,point2d l2,point2d p) {
		point2d ret = new point2d();
		// k is the signed offset of p from the line, scaled by |l1l2|². The foot is p moved by k
		// along (dy, -dx). Example: l1(0,0), l2(4,0), p(1,3) gives k = -0.75 and a foot of (1,0).
		double k = ((l2.getY() - l1.getY()) * (p.getX() - l1.getX()) - (l2.getX() - l1.getX()) * (p.getY() - l1.getY())) /
				(Math.pow((l2.getY() - l1.getY()), 2) + Math.pow((l2.getX() - l1.getX()), 2));
		ret.setX(p.getX() - k * (l2.getY() - l1.getY()));
		ret.setY(p.getY() + k * (l2.getX() - l1.getX()));
		return ret;
	}

	public static point2d Polar(point2d center,double rad,double 平距) {
		return new point2d(center.getX() + RadUtil.dx(rad, 平距),center.getY() + RadUtil.dy(rad, 平距));
	}
	public static point2d Polar(point2d center,double rad,double HD,double Offset) {
		point2d fp = Polar(center, rad, HD);
		// The offset is taken along rad - π/2 from the point HD along rad. The sign of Offset
		// picks the side.
		return Polar(fp, rad - Math.PI / 2, Offset);
	}
	public static double Distance(point2d pt1,point2d pt2) {
		// Four doubles select the 2D overload (x1, y1, x2, y2), not the 3D one.
		return Distance(pt1.x,pt1.y,pt2.x,pt2.y);
	}
	public static double Distance(double x1,double y1, double z1, double x2,double y2, double z2) {
		return Math.sqrt(MathUtil.平方(x2-x1) + MathUtil.平方(y2-y1) + MathUtil.平方(z2-z1));
	}
	public static double Distance(double x1,double y1,double x2,double y2) {
		return Distance(x2-x1, y2-y1);
	}
	public static double Distance(double dx,double dy) {
		return Math.sqrt(MathUtil.平方(dx) + MathUtil.平方(dy));
	}
	
	/**計算兩直線交點
	 * 輸入兩組N(Y)座標與E(X)座標(p1,p2,p3,p4) 
	 * 輸出N(Y)座標與E(X)座標(N,E)
	 * 
	 * @param p1 直線一端點 
	 * @param p2 直線另端點 
	 * @param p3 直線一端點 
	 * @param p4 直線另端點 
	 * */
	public static point2d Intersec(point2d p1, point2d p2, point2d p3, point2d p4) {
		point2d ret = null;
		double N1 = p1.getN();
		double E1 = p1.getE();
		double N2 = p2.getN();
		double E2 = p2.getE();
		double N3 = p3.getN();
		double E3 = p3.getE();
		double N4 = p4.getN();
		double E4 = p4.getE();
		// S and T are slopes dE/dN, so a line with constant N is handled in its own branch.
		// Returns null when the lines are parallel or both have constant N.
		if (N2 != N1) {
			double S = (E2 - E1) / (N2 - N1);
			if (N3 != N4) {
				double T = (E4 - E3) / (N4 - N3);
				if (S != T) {
					// From S(N-N1)+E1 = T(N-N3)+E3. Example: (0,0)-(1,1) and (0,2)-(1,1) give S=1,
					// T=-1, N=1, E=1.
					double N = (S * N1 - T * N3 - E1 + E3) / (S - T);
					double E = (N - N1) * S + E1;
					ret = new point2d(E,N);
				}
			} else {
				double N = N3;
				double E = (N - N1) * S + E1;
				ret = new point2d(E,N);
			}
		} else {
			// Both lines having constant N falls through and leaves ret null.
			if (N3 != N4) {
				double T = (E4 - E3) / (N4 - N3);
				double N = N1;
				double E = (N - N3) * T + E3;
				ret = new point2d(E,N);
			}
		}
		return ret;
	}
	/**計算圓與直線交點
	 * 輸出零至兩點
	 * 
	 * @param Center 圓心
	 * @param r 半徑
	 * @param pt1 參考點一
	 * @param pt2 參考點二
	 * */
	public static point2d[] CircleIntersec(point2d Center, double r, point2d pt1, point2d pt2) {
		// Returns null when the line misses the circle. Tangency needs pd == r exactly.
		point2d[] ret = null;
		point2d perp = PerpOnLine(pt1, pt2, Center);	//圓心到線的垂點
		double pd = Distance(perp, Center);	//點到直線的距離
		if (pd == r) {	//一個交點
			ret = new point2d[1];
			ret[0] = perp;
		} else if (pd < r) {
			// Half chord length. Example: r=5, pd=3 gives 4.
			double td = Math.sqrt(MathUtil.平方(r) - MathUtil.平方(pd));	//能交達的距離
			double rad = RadUtil.toRad(pt1, pt2);
			ret = new point2d[2];
			// Both points are placed from the foot, behind and ahead of it along the pt1→pt2 bearing.
			ret[0] = Polar(perp, rad, -td);
			ret[1] = Polar(perp, rad, td);
		}
		return ret;
	}	
	
	/**傾斜平距轉斜距
	 * @param HD  傾斜平距
	 * @param VA  垂直角
	 * @param K  球差與氣差係數
	 * @param UTM  尺長係數
	 * @return  Slope Distance  
	 * */
	public static double HD2SD(double HD, double VA, double K,double UTM) { 
		double rad; // 斜邊與平面的角
		// VA above 180 is mirrored to 360 - VA. A vertical sight (rad 0) returns 0 instead of
		// dividing by sin 0. Example: HD=100, VA=60 gives about 115.47.
		if (VA > 180) {
			rad = AngleUtil.dtor(360.0 - VA);
		} else {
			rad = AngleUtil.dtor(VA);
		}
		if (rad == 0) {
			return 0.0;
		}
		return Math.abs(HD / UTM / (Math.sin(rad)));
	}
	
	/**傾斜平距轉斜距
	 * 球差與氣差係數 (0)
	 * 尺長係數 (1)
	 * @param HD  傾斜平距
	 * @param VA  垂直角
	 * @return  Slope Distance  
	 * */
	public static double HD2SD(double HD,double VA) {
		double rad; // 斜邊與平面的角
		if (VA > 180) {
			rad = AngleUtil.dtor(360.0 - VA);
		} else {
			rad = AngleUtil.dtor(VA);
		}
		if (rad == 0) {
			return 0.0;
		}
		return Math.abs(HD  / Math.sin(rad));
	}
	
	/**斜距轉傾斜平距
	 *@param SD 斜距
	 *@param VA  垂直角
	 *@return  平距 
	 * */
	public static double SD2HD(double SD, double VA) {
		double rad; // 斜邊與平面的角
		if (VA > 180.0) {
			rad = AngleUtil.dtor(360.0 - VA);
		} else {
			rad = AngleUtil.dtor(VA);
		}
		// K and UTM come from SurveyPV, not from the arguments. A non-zero K adds the curvature
		// term, with 6372000 as the earth radius in metres.
		if (SurveyPV.getK() == 0) {
			return Math.abs(SD * Math.sin(rad) * SurveyPV.getUTM());
		} else {
			return Math.abs((SD * Math.sin(rad) - SD * SD * Math.sin(2 * rad) / 2 / 6372000.0 * (1 - SurveyPV.getK() / 2))
					* SurveyPV.getUTM());
			// 考慮地球曲率
		}
	}
	
	/**斜距轉高差
	 *@param SD 斜距
	 *@param VA  垂直角
	 * */
	public static double SD2DHT(double SD, double VA) {
		double rad; // 斜邊與平面的角
		if (VA > 180.0) {
			rad = AngleUtil.dtor(360.0 - VA);
		} else {
			rad = AngleUtil.dtor(VA);
		}
		// cos(VA) makes a 90-degree reading give zero height difference.
		if (rad == 0) {
			return 0.0;
		} else if (SurveyPV.getK() == 0.0) {
			return SD * Math.cos(rad);
		}else {
			// 考慮地球曲率
			return SD * Math.cos(rad) + SD * SD * Math.pow(Math.sin(rad), 2) / 2 / 6372000.0
					* (1 - SurveyPV.getK()); 
		}

	}

	/**判斷點在不在線上
	 *@param st 線前點
	 *@param ed 線點
	 *@param apt  可能在線內的點
	 * @return  在線內
	 * */
	public static boolean isOnLine(point2d st,point2d ed,point2d apt) {
		// Checks only that apt falls within the st–ed span on E and on N separately, each to a
		// tolerance of 1e-5.
		return ((Math.abs((Math.abs(ed.getE() - st.getE()) - Math.abs(apt.getE() - st.getE())) - Math.abs(ed.getE() - apt.getE())) < 1e-5) &&
				(Math.abs((Math.abs(ed.getN() - st.getN()) - Math.abs(apt.getN() - st.getN())) - Math.abs(ed.getN() - apt.getN())) < 1e-5));
	}
	
	/**傾斜平距轉高差
	 * @param hd1  傾斜平距
	 * @param VA  垂直角
	 * @return  高差   
	 * */
	public static double HD2DHT(double hd1, double VA) {
		// Goes through the two-argument HD2SD, so K and UTM apply only in the SD2DHT step.
		return SD2DHT(HD2SD(hd1, VA), VA);
	}
	
	
	/**計算點到線的垂線方向做為偏距
	 * @param pt1 線上點一
	 * @param pt2 線上點二
	 * @param outpt 線外點
	 * @return  垂線上的偏距值
	 * */
	public static double offsetOfLine(point2d pt1,point2d pt2,point2d outpt) {
		point2d linept = PerpOnLine(pt1, pt2, outpt);
		// The sign follows AngleUtil.IA. The magnitude is the perpendicular distance.
		if (AngleUtil.IA(pt1,pt2,outpt) < 0.) {
			return -Distance(linept, outpt);
		} else {
			return Distance(linept, outpt);
		}
	}
	
	/**斜距轉平距
	 * @param va  垂直角
	 * @param sd  斜距
	 * */
	public static double HD(double va,double sd) {
		// Argument order is (va, sd), the reverse of SD2HD.
		return SD2HD(sd, va);
	}
	
	/**斜距轉高差
	 *@param va  垂直角
	 *@param sd 斜距
	 * */
	public static double DH(double va,double sd) {
		return SD2DHT(sd, va);
	}
	
	public static double HRMean(double fa, double ba) {
		// The back azimuth is turned by 180. When the readings straddle 0, 180 is added to the
		// plain mean. The result is not reduced into 0–360: fa=1, ba=179 gives 360.
		double retazi = ba + 180.0;
		if (Math.abs(fa - retazi) > 180.0) {
			retazi = (fa + retazi) / 2.0 + 180.0;
		} else {
			retazi = (fa + retazi) / 2.0;
		}
		return retazi;
	}

	public static double VAMean(double fa, double ba) {
		// ba is the opposite-face reading, taken as 360 - ba. Example: 85 and 275 give 85.
		return (fa + (360.0 - ba)) / 2.0;
	}
	
	/**用前點,方向角，平距計算二維極座標點
	 * @param spt 前點
	 * @param rad 方位角
	 * @param hd 水平距離
	 * */
	public static point2d Polar2d(point2d spt, double rad, double hd) {
		return RadUtil.Polar(spt, rad, hd);
	}

	/**用前點,方向角，水平距離計算N
	 * @param stn 前點N
	 * @param rad 方位角
	 * @param hd 水平距離
	 * */
	public static double PolarN(double stn, double rad, double hd) {
		// Here sin goes to N and cos to E, unlike point2d.Polar, where sin goes to E.
		return stn+Math.sin(rad)*hd;
	}
	
	/**用前點,方向角，水平距離計算E
	 * @param ste 前點E
	 * @param rad 方位角
	 * @param hd 水平距離
	 * */
	public static double PolarE(double ste, double rad, double hd) {
		return ste+Math.cos(rad)*hd;
	}
	
	public static double HR(double fshR0, double bshR0) {
		// Wraps a negative difference once. Example: 10 - 350 gives 20.
		double hr = fshR0 - bshR0;
		if (hr < 0) {
			hr = hr + 360.0;
		}
		return hr;
	}
}
