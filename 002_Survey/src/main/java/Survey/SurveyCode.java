/*
 * Result codes for survey calculations, each pairing a numeric code (0 for success, negative for
 * failure) with a status message.
 */
package Survey;

public enum SurveyCode {
    Success(0,"完成"),
    Trav_SmallSize(-1,"資料太少,無法計算"),
    KPT_NotFound(-2,"找不到已知點.")
    ;
    SurveyCode(int c,String s1) {
        code = c;
        status = s1;
    }
    private int code=0;
    public int getCode() {return code;}
    private String status=null;
    public String getStatus() {return status;}
}
