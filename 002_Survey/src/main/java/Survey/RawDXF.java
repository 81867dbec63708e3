/*
 * Holds one survey record as a list of integer-coded text fields and offers typed getters and
 * setters for each code, with 0 returned when a numeric code is absent. FromCSV and ToCSV read and
 * write the record as one line of quoted "code=value" entries. Derived quantities such as mean
 * distances, angles and height differences are computed from the stored face-left and face-right
 * readings through SurveyUtil and AziUtil. DXF2Round walks a list of raw sightings grouped by
 * backsight and station and folds them into one record per observation round, numbered from 1.
 */
package Survey;

import eutil.Survey.Angle.AziUtil;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point3d;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import javafx.util.Pair;

public class RawDXF {
	public RawDXF(){
	}
	/**
	 * Returns null for a line that yields no field, such as a blank line. Fields are
	 * comma-separated "code=value", optionally wrapped in quotes. An entry with nothing before
	 * '=' or with a non-integer code is dropped, and a repeated code keeps its last value.
	 */
	public static RawDXF FromCSV(String ln){
		RawDXF ret=null;
		
		String[] flds=ln.split(",");
		if (flds!=null&&flds.length>0){
			ret=new RawDXF();
			
			for (String f:flds){
				String cnt=f;
				// Quotes are stripped only when the entry is at least two characters long and both
				// its first and last characters are '"', so an entry with a quote at one end only
				// keeps that quote in its code or value.
				if (f.length()>1&&f.charAt(0)=='"'&&f.charAt(f.length()-1)=='"'){
					cnt=f.substring(1,f.length()-1);
				}
				// The split is at the first '=', so "1=a=b" gives code 1 and value "a=b". A
				// leading '-' is parsed by Integer.valueOf, so "-1=7" is read as the record
				// number.
				int pos=cnt.indexOf('=');
				if (pos>0){
					// Integer.valueOf rejects codes with spaces or other non-digits, such as " 5"
					// or "x", and the catch drops that entry without stopping the parse.
					try{
						Integer id=Integer.valueOf(cnt.substring(0, pos));
						ret.AddID(id,cnt.substring(pos+1));
					}catch (Exception ex){
						
					}
				}
			}
			// An input with no usable entry, such as "abc" or an empty line, ends with an empty
			// record, which is turned into null here.
			if (ret.FieldNum()==0) ret=null;
		}
		
		return ret;
	}
	/**
	 * Each code appears at most once as long as entries are added through AddID. getFields returns
	 * this list itself, so a caller that changes it changes the record.
	 */
	private ArrayList<Pair<Integer,String>> fields=new ArrayList<Pair<Integer,String>>();
	
	public ArrayList<Pair<Integer,String>>getFields(){
		return this.fields;
	}
	private int FieldNum(){
		return this.fields.size();		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	Pair Field(int fieldnum){
		Pair ret=null;
		if (fieldnum>=0&&fieldnum<FieldNum()){
			ret=this.fields.get(fieldnum);
		}
		return ret;
	}
	/**
	 * Linear scan that returns the first pair whose code matches, or null. getKey unboxes to int
	 * here because code is a primitive.
	 */
	public Pair<Integer,String> Find(int code){
		Pair<Integer,String> ret=null;
		for (Pair<Integer,String>p:this.fields){
			if (p.getKey()==code){
				ret=p;
				break;
			}
		}
		return ret;
	}
	public String getID(int code){
		String ret=null;
		Pair<Integer,String> p=Find(code);
		if (p!=null){
			ret=p.getValue();
		}
		
		return ret;
	}
	/**
	 * A replaced code moves to the end of the list: with [1=A, 3=B], AddID(1,"C") leaves [3=B,
	 * 1=C]. ToCSV writes fields in this order.
	 */
	public void AddID(int code,String content){
		Pair<Integer,String> p=Find(code);
		if (p!=null){
			this.fields.remove(p);
		}
		this.fields.add(new Pair<Integer,String>(code,content));
	}
	/**
	 * Returns null when the code is absent. Text that is not a number makes Double.valueOf throw
	 * NumberFormatException, which is not caught here.
	 */
	public Double getDoubleID(int code){
		Double ret=null;
		String rs=getID(code);
		if (rs!=null){
			ret=Double.valueOf(rs);
		}
		
		return ret;
	}
	public void AddDoubleID(int code,double d){
		AddID(code,String.valueOf(d));
	}
	/**
	 * Like getDoubleID, this returns null when the code is absent and throws NumberFormatException
	 * when the text is not a valid long.
	 */
	public Long getLongID(int code){
		Long ret=null;
		String str=getID(code);
		if (str!=null){
			ret=Long.valueOf(str);
		}
		
		return ret;
	}
	public void AddLongID(int code,long l){
		AddID(code,String.valueOf(l));
	}

	public Integer getIntID(int code){
		Integer ret=null;
		String str=getID(code);
		if (str!=null){
			ret=Integer.valueOf(str);
		}
		
		return ret;
	}
	public void AddIntID(int code,int l){
		AddID(code,String.valueOf(l));
	}
	
		// SD,T->HD/DH
	public  double getHD(double SD,double VA) {
		return SurveyUtil.SD2HD(SD, VA);
	}
	public  double getDH(double SD,double VA) {
		return SurveyUtil.SD2DHT(SD, VA);
	}

	//HD2DZ
    public  double getDZ(double DHT,double IH,double TH){
    	// Height of the target above the station point: a DHT of 1.2 with an IH of 1.5 and a TH of
    	// 1.7 gives 1.0.
    	return DHT+IH-TH;
    }
    public  double getDZ(double SD,double VA,double IH,double TH){
    	return getDH(SD,VA)+IH-TH;
    }
    
	
	//define Field IDs get and set method
    //-1 record num
	public void setRecNo(long value) {
		// Stored under the negative code -1. FromCSV accepts that code because the text before '='
		// is "-1", so the record number survives a CSV round trip.
		AddLongID(-1, value);
	}
	public Long getRecNo() {
		return getLongID(-1);
	}
	//0 func code
	public void setFuncID(int value) {
		AddIntID(0, value);
	}
	public Integer getFuncID() {
		return getIntID(0);
	}
	//1 Traverse ID
	public void setTravID(String value) {
		AddID(1, value);
	}
	public String getTravID() {
		return getID(1);
	}
	//3 FS
	public void setFS(String value) {
		AddID(3, value);
	}
	public String getFS() {
		return getID(3);
	}
	//4 FScode
	public void setFSCode(String value) {
		AddID(4, value);
	}
	public String getFSCode() {
		return getID(4);
	}
	//5 STA
	public void setSTA(String value) {
		AddID(5, value);
	}
	public String getSTA() {
		return getID(5);
	}
	//6 BS
	public void setBS(String value) {
		AddID(6, value);
	}
	public String getBS() {
		return getID(6);
	}
	//7 ref1
	public void setRefPT1(String value) {
		AddID(7, value);
	}
	public String getRefPT1() {
		return getID(7);
	}
	//8 ref2
	public void setRefPT2(String value) {
		AddID(8, value);
	}
	public String getRefPT2() {
		return getID(8);
	}
	//9 ref3
	public void setRefPT3(String value) {
		AddID(9, value);
	}
	public String getRefPT3() {
		return getID(9);
	}
	//10 ref4
	public void setRefPT4(String value) {
		AddID(10, value);
	}
	public String getRefPT4() {
		return getID(10);
	}

	


	//21 Is layouted
	public void setIsLayouted(int value) {
		AddIntID(21, value);
	}
	/**
	 * An absent code reads as 0, here and in getRound, getIsInv, getMaxRound and getTilt. The
	 * round-building code below treats 0 as "not set".
	 */
	public int getIsLayouted() {
		Integer ret=getIntID(21);
		if (ret==null){
			return 0;
		}else{
			return ret;
		}
	}
	
	//22 round
	public void setRound(int value) {
		AddIntID(22, value);
	}
	public int getRound() {
		Integer ret=getIntID(22);
		if (ret==null){
			return 0;
		}else{
			return ret;
		}
	}


	//23 Is Inv
	public void setIsInv(int value) {
		AddIntID(23, value);
	}
	public int getIsInv() {
		Integer ret=getIntID(23);
		if (ret==null){
			return 0;
		}else{
			return ret;
		}
	}
	
	//24 max round
	public void setMaxRound(int value) {
		AddIntID(24, value);
	}
	public int getMaxRound() {
		Integer ret=getIntID(24);
		if (ret==null){
			return 0;
		}else{
			return ret;
		}
	}

	//25 tilt
	public void setTilt(int value) {
		AddIntID(25, value);
	}
	public int getTilt() {
		Integer ret=getIntID(25);
		if (ret==null){
			return 0;
		}else{
			return ret;
		}
	}

	//41 bshr
	public void setBSHR(double value) {
		this.AddDoubleID(41, value);
	}


	/**
	 * Like every getter that goes through DefDouble0, this returns 0.0 rather than null when the
	 * code is missing.
	 */
	public double getBSHR() {
		return DefDouble0(41);
	}
	//43 fshr
	public void setFSHR(double value) {
		this.AddDoubleID(43, value);
	}
	public double getFSHR() {
		return DefDouble0(43);
	}
	//45 bshr0
	public void setBSHR0(double value) {
		this.AddDoubleID(45, value);
	}


	public double getBSHR0() {
		return DefDouble0(45);
	}
	//47 BSHR1
	public void setBSHR1(double value) {
		this.AddDoubleID(47, value);
	}
	public double getBSHR1() {
		return DefDouble0(47);
	}
	//49 FSHR0
	public void setFSHR0(double value) {
		this.AddDoubleID(49, value);
	}


	public double getFSHR0() {
		return DefDouble0(49);
	}
	//51 fshr1
	public void setFSHR1(double value) {
		this.AddDoubleID(51, value);
	}
	public double getFSHR1() {
		return DefDouble0(51);
	}

	//53 
	public void setRefHR1(double value) {
		this.AddDoubleID(53, value);
	}
	public double getRefHR1() {
		return DefDouble0(53);
	}
	//55
	public void setRefHR2(double value) {
		this.AddDoubleID(55, value);
	}
	public double getRefHR2() {
		return DefDouble0(55);
	}
	//57
	public void setRefHR3(double value) {
		this.AddDoubleID(57, value);
	}
	public double getRefHR3() {
		return DefDouble0(57);
	}
	//59
	public void setRefHR4(double value) {
		this.AddDoubleID(59, value);
	}
	public double getRefHR4() {
		return DefDouble0(59);
	}
	//42
	public void setBSVA(double value) {
		this.AddDoubleID(42, value);
	}
	/**
	 * A stored code 42 takes precedence. Otherwise the value is derived by toBSVA on each call and
	 * is not stored.
	 */
	public double getBSVA() {
		double ret=0.0;

		Double va=getDoubleID(42);
		if (va==null){
			ret=toBSVA();
		}else{
			ret=va;
		}
		return ret;
	}
	//44 fsva
	public void setFSVA(double value) {
		this.AddDoubleID(44, value);
	}
	/**
	 * As with getBSVA, a missing code 44 is derived by toFSVA on every call without being stored.
	 */
	public double getFSVA() {
		double ret=0.0;

		Double va=getDoubleID(44);
		if (va==null){
			ret=toFSVA();
		}else{
			ret=va;
		}
		return ret;
	}
	//46 bsva0
	public void setBSVA0(double value) {
		this.AddDoubleID(46, value);
	}
	public double getBSVA0() {
		return DefDouble0(46);
	}
	//48  bsva1
	public void setBSVA1(double value) {
		this.AddDoubleID(48, value);
	}
	public double getBSVA1() {
		return DefDouble0(48);
	}
	//50
	public void setFSVA0(double value) {
		this.AddDoubleID(50, value);
	}
	public double getFSVA0() {
		return DefDouble0(50);
	}
	//52
	public void setFSVA1(double value) {
		this.AddDoubleID(52, value);
	}
	public double getFSVA1() {
		return DefDouble0(52);
	}
	//54
	public void setRefVA1(double value) {
		this.AddDoubleID(54, value);
	}
	public double getRefVA1() {
		return DefDouble0(54);
	}
	//56
	public void setRefVA2(double value) {
		this.AddDoubleID(56, value);
	}
	public double getRefVA2() {
		return DefDouble0(56);
	}
	//58
	public void setRefVA3(double value) {
		this.AddDoubleID(58, value);
	}
	public double getRefVA3() {
		return DefDouble0(58);
	}
	//60
	public void setRefVA4(double value) {
		this.AddDoubleID(60, value);
	}
	public double getRefVA4() {
		return DefDouble0(60);
	}

	//100
	public void setLogTime(double value) {
		AddDoubleID(100, value);
	}
	public double getLogTime() {
		return DefDouble0(100);
	}
	//101 SD
	public void setBSSD(double value) {
		AddDoubleID(101, value);
	}


	/**
	 * A stored code 101 takes precedence. Otherwise toBSSD computes the distance and also stores
	 * it, so later calls return that stored value.
	 */
	public double getBSSD() {
		double ret=0.0;
		
		Double sd=getDoubleID(101);
		if (sd==null){
			ret=toBSSD();
		}else{
			ret=sd;
		}
		return ret;
	}
	//102
	public void setFSSD(double value) {
		AddDoubleID(102, value);
	}
	public double getFSSD() {
		double ret=0.0;
		
		Double sd=getDoubleID(102);
		if (sd==null){
			ret=toFSSD();
		}else{
			ret=sd;
		}
		return ret;
	}

	/**
	 * Returns 0.0 when code 27 is 0 or absent. Otherwise it takes the face-left distance and, only
	 * when IsInv is exactly 1, averages it with face right: 100.002 and 100.006 give 100.004.
	 */
	public  double toFSSD(){
		double sd;
		if (getIsFSSD()==0){
			sd=0.0;
		}else{
	    	sd=getFSSD0();
	    	if (getIsInv()==1) {
	    		sd=(sd+getFSSD1())/2.0;
	    	}
		}
		
		// The result is written to code 102, so getFSSD returns it from then on. Changes made to
		// codes 107 or 108 afterwards are not seen until code 102 is set again or toFSSD is called
		// again.
		setFSSD(sd);
    	return sd;
	}

	/**
	 * Backsight counterpart of toFSSD: it reads codes 26, 105 and 106 and stores the result in
	 * code 101.
	 */
	public  double toBSSD(){
		double sd;
		if (getIsBSSD()==0){
			sd=0.0;
		}else{
	    	sd=getBSSD0();
	    	if (getIsInv()==1) {
	    		sd=(sd+getBSSD1())/2.0;
	    	}
		}
		
		setBSSD(sd);
    	return sd;
	}

	/**
	 * With IsInv exactly 1, each side's angle is the HRMean of its two faces; otherwise only the
	 * face-left angles are used. SurveyUtil.HR receives the foresight value first.
	 */
	public  double getHR(){
		double bshr,fshr;
		if (getIsInv()==1){
			bshr=SurveyUtil.HRMean(getBSHR0(), getBSHR1());
			fshr=SurveyUtil.HRMean(getFSHR0(), getFSHR1());
		}else{
			bshr=getBSHR0();
			fshr=getFSHR0();
			
		}
    	return SurveyUtil.HR(fshr,bshr);
	}
	/**
	 * Goes through getBSSD and getBSVA, so stored codes 101 and 42 override the face values, and a
	 * first call may store code 101.
	 */
	public  double getBSHD(){
		return SurveyUtil.SD2HD(getBSSD(), getBSVA());
	}
	public  double getFSHD(){
		return SurveyUtil.SD2HD(getFSSD(), getFSVA());
	}


	
	//105
	public void setBSSD0(double value) {
		AddDoubleID(105, value);
	}
	public double getBSSD0() {
		return DefDouble0(105);
	}
	//106
	public void setBSSD1(double value) {
		AddDoubleID(106, value);
	}
	public double getBSSD1() {
		return DefDouble0(106);
	}
	//107
	public void setFSSD0(double value) {
		AddDoubleID(107, value);
	}
	public double getFSSD0() {
		return DefDouble0(107);
	}
	//108
	public void setFSSD1(double value) {
		AddDoubleID(108, value);
	}
	public double getFSSD1() {
		return DefDouble0(108);
	}
	//109
	public void setBSTH(double value) {
		AddDoubleID(109, value);
	}
	public double getBSTH() {
		return DefDouble0(109);
	}
	//110 IH
	public void setIH(double value) {
		AddDoubleID(110, value);
	}
	public double getIH() {
		return DefDouble0(110);
	}
	//111 FSTH
	public void setFSTH(double value) {
		AddDoubleID(111, value);
	}
	public double getFSTH() {
		return DefDouble0(111);
	}
	//112
	public void setRefTH1(double value) {
		AddDoubleID(112, value);
	}
	public double getRefTH1() {
		return DefDouble0(112);
	}
	//113
	public void setRefTH2(double value) {
		AddDoubleID(113, value);
	}
	public double getRefTH2() {
		return DefDouble0(113);
	}
	//114
	public void setRefTH3(double value) {
		AddDoubleID(114, value);
	}
	public double getRefTH3() {
		return DefDouble0(114);
	}
	//115
	public void setRefTH4(double value) {
		AddDoubleID(115, value);
	}
	public double getRefTH4() {
		return DefDouble0(115);
	}
	//116
	public void setRefSD1(double value) {
		AddDoubleID(116, value);
	}


	public double getRefSD1() {
		return DefDouble0(116);
	}
	//117
	public void setRefSD2(double value) {
		AddDoubleID(117, value);
	}


	public double getRefSD2() {
		return DefDouble0(117);
	}
	//118
	public void setRefSD3(double value) {
		AddDoubleID(118, value);
	}


	public double getRefSD3() {
		return DefDouble0(118);
	}
	//119
	public void setRefSD4(double value) {
		AddDoubleID(119, value);
	}


	public double getRefSD4() {
		return DefDouble0(119);
	}

	//120
	public void setFSN(double value) {
		AddDoubleID(120, value);
	}
	public double getFSN() {
		return DefDouble0(120);
	}
	//121
	public void setFSE(double value) {
		AddDoubleID(121, value);
	}
	public double getFSE() {
		return DefDouble0(121);
	}
	//122
	public void setFSZ(double value) {
		AddDoubleID(122, value);
	}
	public double getFSZ() {
		return DefDouble0(122);
	}
	//123
	public void setSTAN(double value) {
		AddDoubleID(123, value);
	}
	public double getSTAN() {
		return DefDouble0(123);
	}
	//124
	public void setSTAE(double value) {
		AddDoubleID(124, value);
	}
	public double getSTAE() {
		return DefDouble0(124);
	}
	//125
	public void setSTAZ(double value) {
		AddDoubleID(125, value);
	}
	public double getSTAZ() {
		return DefDouble0(125);
	}
	//126
	public void setBSN(double value) {
		AddDoubleID(126, value);
	}
	public double getBSN() {
		return DefDouble0(126);
	}
	//127
	public void setBSE(double value) {
		AddDoubleID(127, value);
	}
	public double getBSE() {
		return DefDouble0(127);
	}
	//128
	public void setBSZ(double value) {
		AddDoubleID(128, value);
	}
	public double getBSZ() {
		return DefDouble0(128);
	}
	//129
	public void setRefN1(double value) {
		AddDoubleID(129, value);
	}
	public double getRefN1() {
		return DefDouble0(129);
	}
	//130
	public void setRefE1(double value) {
		AddDoubleID(130, value);
	}
	public double getRefE1() {
		return DefDouble0(130);
	}
	//131
	public void setRefZ1(double value) {
		AddDoubleID(131, value);
	}
	public double getRefZ1() {
		return DefDouble0(131);
	}
	//132
	public void setRefN2(double value) {
		AddDoubleID(132, value);
	}
	public double getRefN2() {
		return DefDouble0(132);
	}
	//133
	public void setRefE2(double value) {
		AddDoubleID(133, value);
	}
	public double getRefE2() {
		return DefDouble0(133);
	}
	//134
	public void setRefZ2(double value) {
		AddDoubleID(134, value);
	}
	public double getRefZ2() {
		return DefDouble0(134);
	}
	//135
	public void setRefN3(double value) {
		AddDoubleID(135, value);
	}
	public double getRefN3() {
		return DefDouble0(135);
	}
	//136
	public void setRefE3(double value) {
		AddDoubleID(136, value);
	}
	public double getRefE3() {
		return DefDouble0(136);
	}
	//137
	public void setRefZ3(double value) {
		AddDoubleID(137, value);
	}
	public double getRefZ3() {
		return DefDouble0(137);
	}
	//138
	public void setRefN4(double value) {
		AddDoubleID(138, value);
	}
	public double getRefN4() {
		return DefDouble0(138);
	}
	//139
	public void setRefE4(double value) {
		AddDoubleID(139, value);
	}
	public double getRefE4() {
		return DefDouble0(139);
	}
	//140
	public void setRefZ4(double value) {
		AddDoubleID(140, value);
	}
	public double getRefZ4() {
		return DefDouble0(140);
	}
	//141
	public void setLayN(double value) {
		AddDoubleID(141, value);
	}
	public double getLayN() {
		return DefDouble0(141);
	}
	//142
	public void setLayE(double value) {
		AddDoubleID(142, value);
	}
	public double getLayE() {
		return DefDouble0(142);
	}
	//143
	public void setLayZ(double value) {
		AddDoubleID(143, value);
	}
	public double getLayZ() {
		return DefDouble0(143);
	}
	//144
	public void setLR(double value) {
		AddDoubleID(144, value);
	}
	public double getLR() {
		return DefDouble0(144);
	}
	//145
	public void setFB(double value) {
		AddDoubleID(145, value);
	}
	public double getFB() {
		return DefDouble0(145);
	}
	//146
	public void setDZH(double value) {
		AddDoubleID(146, value);
	}
	public double getDZH() {
		return DefDouble0(146);
	}
	//147
	public void setDN(double value) {
		AddDoubleID(147, value);
	}
	public double getDN() {
		return DefDouble0(147);
	}
	//148 
	public void setDE(double value) {
		AddDoubleID(148, value);
	}
	public double getDE() {
		return DefDouble0(148);
	}
	//149 nhd
	public void setNHD(double value) {
		AddDoubleID(149, value);
	}
	public double getNHD() {
		return DefDouble0(149);
	}
	//150 
	public void setOFST(double value) {
		AddDoubleID(150, value);
	}
	public double getOFST() {
		return DefDouble0(150);
	}
	//151
	public void setGridScale(double value) {
		AddDoubleID(151, value);
	}
	public double getGridScale() {
		return DefDouble0(151);
	}
	//152
	public void setK(double value) {
		AddDoubleID(152, value);
	}
	public double getK() {
		return DefDouble0(152);
	}	
	//153
	public void setPPM(double value) {
		AddDoubleID(153, value);
	}
	public double getPPM() {
		return DefDouble0(153);
	}	
	//154
	public void setPrizme(double value) {
		AddDoubleID(154, value);
	}
	public double getPrizme() {
		return DefDouble0(154);
	}
    
	
	//define Calc function
	public  double getBSDH(){
		// Vertical component from the backsight distance and angle, each taken from its stored
		// code or derived from the face readings when absent.
		return SurveyUtil.SD2DHT(getBSSD(), getBSVA());
	}
	public  double getFSDH(){
		return SurveyUtil.SD2DHT(getFSSD(), getFSVA());
	}
    /**
     * Instrument height is added and target height subtracted: a BSDH of -0.3 with an IH of 1.5
     * and a BSTH of 1.6 gives -0.4.
     */
    public  double getBSDZ(){
    	return getBSDH()+getIH()-getBSTH();
    }
    public  double getFSDZ(){
    	return getFSDH()+getIH()-getFSTH();
    }
	
	//define Get method
	public  double getRefDH1(){
		// Reference sightings have no face pairs: distance and angle come straight from their
		// codes, and each defaults to 0.0.
		return SurveyUtil.SD2DHT(getRefSD1(), getRefVA1());
	}
	public  double getRefDH2(){
		return SurveyUtil.SD2DHT(getRefSD2(), getRefVA2());
	}
	public  double getRefDH3(){
		return SurveyUtil.SD2DHT(getRefSD3(), getRefVA3());
	}
	public  double getRefDH4(){
		return SurveyUtil.SD2DHT(getRefSD4(), getRefVA4());
	}

    /**
     * Each reference point uses its own target height but shares the record's single instrument
     * height, code 110.
     */
    public  double getRefDZ1(){
    	return getRefDH1()+getIH()-getRefTH1();
    }
    public  double getRefDZ2(){
    	return getRefDH2()+getIH()-getRefTH2();
    }
    public  double getRefDZ3(){
    	return getRefDH3()+getIH()-getRefTH3();
    }
    public  double getRefDZ4(){
    	return getRefDH4()+getIH()-getRefTH4();
    }	
	
    //26 BS sd measured
	public void setIsBSSD(int value) {
		AddIntID(26, value);
	}
	/**
	 * A value of 0, including an absent code 26, makes toBSSD return 0.0 instead of reading the
	 * face distances.
	 */
	public int getIsBSSD() {
		return DefInt0(26);
	}    
    //27 FS sd measured
	public void setIsFSSD(int value) {
		AddIntID(27, value);
	}
	public int getIsFSSD() {
		return DefInt0(27);
	}    
    //11 machine
	public void setMachine(String value) {
		AddID(11, value);
	}
	public String getMachine() {
		return getID(11);
	}
    
    //define public function
	public point3d CalcFS(point3d bs,point3d sta,double sd,double hr,double va,double ih,double th){
		point3d fs=new point3d();
		double tva=va;
		double fsazi=AziUtil.toAzimuth(sta,bs)+hr;
		// A vertical angle above 180 is treated as a face-right reading. It is mirrored to face
		// left and the direction is turned by 180: a VA of 272 becomes 88, and a direction of 30
		// becomes 210.
		if (tva>180){
		    	tva=360-tva;
		    	fsazi+=180;
		    }
		// The horizontal distance uses the mirrored angle, so both faces of the same sighting
		// place the point alike.
		fs.setLocation(AziUtil.Polar(sta, fsazi, getHD(sd,tva)));
		// Height is the station height plus DH + ih - th, computed from the mirrored angle.
		fs.setZ(sta.getZ()+getDZ(sd,tva,ih,th));

		return fs;
	}
    
    
	/**
	 * Turns an absent code into 0.0, so callers cannot tell a stored zero from a missing value.
	 * Unparsable text still throws.
	 */
	private double DefDouble0(int id) {
		Double ret=getDoubleID(id);
		
		return (ret==null?0.0:ret.doubleValue());
	}
	private int DefInt0(int id) {
		Integer ret=getIntID(id);
		
		return (ret==null?0:ret.intValue());
	}
	/**
	 * Writes each field as "code=value" in list order, joined by commas, with no trailing comma
	 * and no line break. Fields [5=S1, 3=P2] give "5=S1","3=P2", which FromCSV reads back into the
	 * same fields.
	 */
	public void ToCSV(Writer bw) throws IOException{
		int i=0;
		Pair<Integer,String>p=null;
		// All fields except the last are written with a trailing comma. The last is written alone
		// below, and an empty record writes nothing.
		for (i=0;i<this.fields.size()-1;i++){
	    	p=this.fields.get(i);
			bw.write('\"');
	    	bw.write(String.valueOf(p.getKey()));
			bw.write("=");
	    	bw.write(p.getValue());
			bw.write('\"');
			bw.write(",");
		}   

		if (this.fields.size()>0){
			i=this.fields.size()-1;
	    	p=this.fields.get(i);
			bw.write('\"');
	    	bw.write(String.valueOf(p.getKey()));
			bw.write("=");
	    	bw.write(p.getValue());
			bw.write('\"');
		}	
	}
	
	
	/**
	 * Averages the two faces when IsInv is any nonzero value, while getHR and toBSSD test for
	 * exactly 1. Nothing is stored, unlike toBSSD.
	 */
	public double toBSVA(){
    	double va=getBSVA0();
    	if (getIsInv()!=0) {
    		va=SurveyUtil.VAMean(va,getBSVA1());
    	}
		return va;
	}
	/**
	 * Skips the stored codes 42 and 101 and recomputes both values, yet toBSSD still overwrites
	 * code 101 as a side effect.
	 */
	public  double toBSHD() {
		double va,sd;
		
		va=toBSVA();
		sd=toBSSD();
		
		return SurveyUtil.SD2HD(sd, va);
	}
	public double toFSVA(){
    	double va=getFSVA0();
    	if (getIsInv()!=0) {
    		va=SurveyUtil.VAMean(va,getFSVA1());
    	}
		return va;
	}
	public  double toFSHD() {
		double va,sd;
		
		va=toFSVA();
		sd=toFSSD();
		
		return SurveyUtil.SD2HD(sd, va);
	}
	
    //根据原始数据，指定位置，生成一组观测
    public static ArrayList<RawDXF> DXF2Round(ArrayList<RawDXF> mfr,int pos) {
        RawDXF cur,scur,bscur=null,ecur,rec;
        int cur_ndx,currnd,maxrnd,scur_ndx,rndcur_ndx,ecur_ndx;
        // Bit flags for the round being built: 1 is a face-left backsight, 2 a face-left
        // foresight, 4 a face-right foresight and 8 a face-right backsight. A value of 15 means
        // all four sightings are in.
        short stat=0;
        String BS,STA,FS;
        boolean nextdata;
        ArrayList<RawDXF> DBList=new ArrayList<RawDXF>();
        ArrayList<RawDXF> retList=new ArrayList<RawDXF>();
        
        
    	//start from position pos
        //cur_ndx ==> end of this zu
    	while  (pos<mfr.size()){
    	    stat=0;  //0000
    	    DBList.clear();
    	    scur_ndx=pos;
    	    // A group that goes on with the same BS and STA keeps the record that began them, so
    	    // a later foresight of the setup still borrows the backsight sighted there.
    	    if (bscur==null||bscur.getBS().compareToIgnoreCase(mfr.get(pos).getBS())!=0||bscur.getSTA().compareToIgnoreCase(mfr.get(pos).getSTA())!=0)
    	        bscur=mfr.get(scur_ndx);
    	    BS=bscur.getBS();
    	    STA=bscur.getSTA();
    	    scur_ndx=pos;
    	    scur=mfr.get(scur_ndx);
    	    rndcur_ndx=scur_ndx;
    	    DBList.clear();
    	    cur_ndx=rndcur_ndx;
    	    
    	    //find first record
    	    cur=null;
    	    // Skips sightings aimed at the backsight or at the station itself, to reach the first
    	    // record aimed at some other point. That point becomes the foresight for the whole
    	    // group.
    	    while  (cur_ndx<mfr.size()) {
                cur = mfr.get(cur_ndx);
                if (!((BS.compareToIgnoreCase(cur.getFS()) == 0) || (STA.compareToIgnoreCase(cur.getFS()) == 0))) {
                    break;
                }
                cur_ndx += 1;
    	    }
    	    
    	    
    	    stat=0;  //0000
    	    nextdata=false;
    	    //first round
    	    if (cur_ndx>=mfr.size()||BS.compareToIgnoreCase(cur.getBS())!=0||STA.compareToIgnoreCase(cur.getSTA())!=0) {
    	        // The list ran out, or the foresight record belongs to another BS/STA pair: the scan
    	        // resumes at that record. The index test comes first so get is never called past
    	        // the end.
    	        pos=cur_ndx;
    	        continue;
    	    }
    	    // Every record built in this pass gets this one foresight. A sighting aimed at a
    	    // different point ends the pass at the break below.
    	    FS=cur.getFS();
    	    currnd=1;
    	    ecur_ndx=rndcur_ndx;
    	    rec=new RawDXF();


    	    // Starts again from the group's first record, so the backsight sightings that the
    	    // search above skipped are now loaded.
    	    while (!nextdata&&ecur_ndx<mfr.size()) {
                ecur = mfr.get(ecur_ndx);
                // The first record whose backsight or station differs ends the group, and the next
                // pass begins there.
                if (BS.compareToIgnoreCase(ecur.getBS()) != 0 || STA.compareToIgnoreCase(ecur.getSTA()) != 0) {
                    break;
                }
                //back observe
                if (BS.compareToIgnoreCase(ecur.getFS()) == 0) {
                    // The face is chosen from the vertical angle: below 180 is face left, and
                    // anything else is face right.
                    if (ecur.getFSVA() < 180.0) {
                        rec.setBS(BS);
                        rec.setSTA(STA);
                        rec.setFS(FS);
                        rec.setBSHR0(ecur.getFSHR());
                        rec.setBSVA0(ecur.getFSVA());
                        rec.setBSTH(ecur.getFSTH());
                        // When a raw record has no code 102, getFSSD computes the distance and
                        // stores it in that input record, so the mfr records can change here.
                        rec.setBSSD0(ecur.getFSSD());
                        rec.setIH(ecur.getIH());
                        rec.setIsBSSD(1);  //measured sd

                        rec.setIsInv(0);
                        // This round number is temporary and is replaced by the sequential
                        // numbering after the scan.
                        rec.setRound(currnd);
                        stat = (short) (stat | 1);  //0001
                    } else {
                        //back inv
                        rec.setIsBSSD(1);  //measured sd
                        rec.setIsInv(1);
                        rec.setBSHR1(ecur.getFSHR());
                        rec.setBSVA1(ecur.getFSVA());
                        rec.setBSSD1(ecur.getFSSD());
                        stat = (short) (stat | 8);  //1000
                    }
                } else if (FS.compareToIgnoreCase(ecur.getFS()) == 0) {  //S1-FS
                    //next round
                    if ((stat & 6) == 6) {      //0110===>it has FS and FS inv
                        if ((stat & 1) == 0) {  //not BS
                            // With no backsight sighting in this round, the record that began the
                            // setup supplies the backsight when it was aimed at the backsight
                            // point.
                            if (BS.compareToIgnoreCase(bscur.getFS()) == 0) {   //BS is Sb1FS
                                rec.setBS(BS);
                                rec.setSTA(STA);
                                rec.setFS(FS);
                                rec.setBSHR0(bscur.getFSHR());
                                rec.setBSVA0(bscur.getFSVA());
                                rec.setBSTH(bscur.getFSTH());
                                rec.setBSSD0(bscur.getFSSD());
                                rec.setIH(bscur.getIH());
                                rec.setIsBSSD(1);  //measured sd
                                rec.setIsInv(1);
                            } else {
                                //error? load FS as BS
                                //or we need find a BS
                                rec.setBSHR0(0.0);
                                rec.setBSVA0(90.0);
                                rec.setIsBSSD(0);  //unmeasured sd
                            }
                        }
                        // A missing face-right backsight is mirrored from face-left, as for the
                        // last round below.
                        if ((stat & 8) == 0) {  //create a BS inv
                            // The face-right backsight is mirrored from face left: an HR0 of 45
                            // and a VA0 of 88 give an HR1 of 225 and a VA1 of 272, with the same
                            // distance.
                            rec.setBSHR1(rec.getBSHR0() + 180.0);
                            rec.setBSVA1(360.0 - rec.getBSVA0());
                            rec.setBSSD1(rec.getBSSD0());
                        }
                        //next data
                        rndcur_ndx = ecur_ndx;
                        DBList.add(rec);
                        rec = new RawDXF();
                        stat = 0;
                    }
                    //load data first
                    if (ecur.getFSVA() < 180) {  //it's FS
                        rec.setBS(BS);      //S0
                        rec.setSTA(STA);    //S1
                        rec.setFS(FS);      //S1FS
                        if (ecur.getFSCode() != null) rec.setFSCode(ecur.getFSCode());
                        rec.setFSHR0(ecur.getFSHR());
                        rec.setFSVA0(ecur.getFSVA());
                        rec.setFSSD0(ecur.getFSSD());
                        rec.setFSTH(ecur.getFSTH());
                        rec.setIH(ecur.getIH());
                        rec.setIsFSSD(1);    //measured sd

                        //data from fs inverse
                        if ((stat & 4) > 0) {  //FS after inv FS ==> inv
                            rec.setIsInv(1);
                        } else {            //FS first time==>normal
                            rec.setIsInv(0);
                        }
                        stat = (short) (stat | 2);  //set FS 0010
                    } else {    //it's InvFS
                        rec.setBS(BS);      //S0
                        rec.setSTA(STA);    //S1
                        rec.setFS(FS);      //S1FS
                        if (ecur.getFSCode() != null) rec.setFSCode(ecur.getFSCode());
                        rec.setFSHR1(ecur.getFSHR());
                        rec.setFSVA1(ecur.getFSVA());
                        rec.setFSSD1(ecur.getFSSD());
                        rec.setFSTH(ecur.getFSTH());
                        rec.setIH(ecur.getIH());

                        //that's invFS==>inv
                        rec.setIsInv(1);

                        stat = (short) (stat | 4);  //set invFS 0100
                    }
                } else if (STA.compareToIgnoreCase(ecur.getFS()) != 0) {   //not valid mfr=>not flat leveling
                    break;      //exit
                }
                ecur_ndx += 1;
                // With both faces of both backsight and foresight collected, the record is
                // complete and the next record starts a new round.
                if (stat == 15) {   //reach FS&BS ==> maybe new round
                    DBList.add(rec);

                    rec=new RawDXF();
                    stat = 0;
                    rndcur_ndx = ecur_ndx;
                }
    	    }

    	    
    	    //load last round
    	    if (stat>0) {
    	        if ((stat & 6) == 0) {  //not FS or Inv FS
    	            // A trailing record with only backsight sightings is dropped, and the scan
    	            // position rewinds so the next pass reads those records again as the start of
    	            // a new group.
    	            ecur_ndx=rndcur_ndx;
    	        } else {
    	            // A record with a foresight is kept. Any missing backsight face is filled in
    	            // the same way as when a round closes mid-scan.
    	            if ((stat & 1) == 0 || (stat & 8) == 0) {
    	                if ((stat & 1) == 0) {  //not BS
                            if (BS.compareToIgnoreCase(bscur.getFS()) == 0) {   //same Point on BS
                                rec.setBS(BS);      //S0
                                rec.setSTA(STA);    //S1
                                rec.setFS(FS);      //S1FS
                                rec.setBSHR0(bscur.getFSHR());
                                rec.setBSVA0(bscur.getFSVA());
                                rec.setBSTH(bscur.getFSTH());
                                rec.setBSSD0(bscur.getFSSD());
                                rec.setIH(bscur.getIH());
                                rec.setIsBSSD(1);  //measured sd
                            } else {
                                //error? load FS as BS
                                rec.setBSHR0(0.0);
                                rec.setBSVA0( 90.0);
                                rec.setIsBSSD(0);  //unmeasured sd
							}
						}
						if ((stat &  8) == 0) {  //create a BS inv
                            rec.setBSHR1(rec.getBSHR0() + 180.0);
                            rec.setBSVA1(360.0 - rec.getBSVA0());
                            rec.setBSSD1(rec.getBSSD0());
						}
					}
					
                    DBList.add(rec);
                    stat = 0;
				}
			}
			
	        // The next pass resumes where this scan stopped, or at the rewound position.
	        scur_ndx = ecur_ndx;
	        currnd = 1;
			
	        // Rounds are numbered in list order from 1, and each gets the group's count: three
	        // records get Round 1, 2 and 3, each with a MaxRound of 3.
	        maxrnd = DBList.size();
	        for (cur_ndx = 0;cur_ndx<DBList.size();cur_ndx++) {
                DBList.get(cur_ndx).setRound(currnd);
				currnd += 1;
                DBList.get(cur_ndx).setMaxRound(maxrnd);
			}

	        if (DBList!=null) {  //valid data
	            retList.addAll(DBList);
			}
			// Moves the outer loop on to the record after this group's last sighting, or to the
			// rewound position.
			pos=scur_ndx;
	    }
		return retList;
	}

}
