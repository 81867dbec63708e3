/*
 * Loads the UI text from the "resource.string" bundle, choosing Chinese when the default locale's
 * language is "zh" and English otherwise. One shared instance built at class load serves the whole
 * program. Each accessor looks up one fixed key through getStr. A few accessors add an argument,
 * either through String.format or by appending text after the looked-up string.
 */
package resource;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

public class ResStr {

    /**
     * Created when the class loads, so the language is fixed at that moment and later changes to
     * the default locale have no effect.
     */
    private static ResStr res = new ResStr();

    public static ResStr getRes() {
        return res;
    }

    private Locale locale = null;
    private String lang = null;

    public Locale getLocale() {
        return locale;
    }

    public String getLang() {
        return lang;
    }

    /**
     * For example, a default of zh_CN gives lang "zh", while ja_JP gives "en". Only a null default
     * falls back to zh_TW, with lang "zh".
     */
    public ResStr() {
        locale = Locale.getDefault();
        lang = "en";
        if (locale != null) {
            String locallang = locale.getLanguage();
            if (locallang.compareTo("zh") == 0) {
                lang = locallang;
            }
        } else {
            locale = new Locale("zh", "TW");
            lang = locale.getLanguage();
        }

        // Only the language tag is passed, so the locale's region does not take part in choosing
        // the bundle, and normal ResourceBundle fallback applies. A missing bundle throws
        // MissingResourceException, which aborts class loading.
        Bundle = ResourceBundle.getBundle("resource.string", Locale.forLanguageTag(lang));
    }

    /**
     * Java runs field initializers before the constructor body, so this null is assigned first and
     * then replaced by the constructor.
     */
    private ResourceBundle Bundle = null;

    public ResourceBundle getBundle() {
        return Bundle;
    }

    public String getStr(String key) {
        // Throws MissingResourceException when the key is absent, and every accessor below passes
        // that on.
        return Bundle.getString(key);
    }

    public String Error() {
        return getStr("error");
    }

    public String Finish() {
        return getStr("finish");
    }

    public String SaveFailure() {
        return getStr("save.failure");
    }

    public String ProjectReadFailure() {
        return getStr("project.read.failure");
    }

    public String LoadProcessFailure() {
        return getStr("process.load.failure");
    }

    // 登入成功，並設定為預設
    public String LoginSuccessYesNo() {
        return getStr("login.success.yn");
    }

    // 輸入專案名稱
    public String EnterProjectName() {
        return getStr("enter.project.name");
    }

    // 新專案
    public String NewProject() {
        return getStr("new.project");
    }

    // 專案清單讀取失敗
    public String ProjectListFailure() {
        return getStr("project.list.failure");
    }

    // 密碼錯誤
    public String WrongPassword() {
        return getStr("wrong.password");
    }

    // 未註冊之帳號
    public String UnregisteredAccount() {
        return getStr("unregistered.account");
    }

    // 斷面推進完成 
    public String S20_MFR_Done() {
        return getStr("s20.mfr.done");
    }

    public String Failure() {
        return getStr("failure");
    }

    public String ExportExcelOK() {
        return getStr("export.excel.ok");
    }

    public String ExportExcelNG() {
        return getStr("export.excel.ng");
    }

    public String DownloadFailure() {
        return getStr("download.failure");
    }

    public String UploadSuccess() {
        return getStr("upload.success");
    }

    public String Uploading() {
        return getStr("uploading");
    }

    public String UploadFailure() {
        return getStr("upload.failure");
    }

    public String LoadFailure() {
        return getStr("load.failure");
    }

    public String DownLoad() {
        return getStr("download");
    }

    public String SaveFile() {
        return getStr("save.file");
    }

    public String DeleteFile() {
        return getStr("delete.file");
    }

    public String RunNotepad() {
        return getStr("run.notepad");
    }

    public String ImportSuccess() {
        return getStr("import.success");
    }

    public String ImportFailure() {
        return getStr("import.failure");
    }

    public String DownloadSuccess() {
        return getStr("download.success");
    }

    public String InvalidAccessRight() {
        return getStr("invalid.access.right");
    }

    public String AlignmentCalcError() {
        return getStr("alignment,calc.error");
    }

    public String Success() {
        return getStr("success");
    }

    public String CreateFile() {
        return getStr("create.file");
    }

    public String FirstRun(String proc) {
        // proc is formatted into the template; if the template has no format specifier, the extra
        // argument is ignored and the text comes back unchanged.
        return String.format(getStr("first.run"), proc);
    }

    public String UnzipFailure() {
        return getStr("unzip.failure");
    }

    public String LaunchFailure() {
        return getStr("launch.failure");
    }

    public String DownloadCadSupport() {
        return getStr("download.cad.support");
    }

    public String UnzipSuccess() {
        return getStr("unzip.success");
    }

    public String AddCadLibrary() {
        return getStr("add.cad.library");
    }

    public String DeleteDir() {
        return getStr("delete.dir");
    }

    public String AlreadyExist() {
        return getStr("already.exist");
    }

    public String DeleteProject() {
        return getStr("delete.project");
    }

    public String SelectWorkdir() {
        return getStr("select.workdir");
    }

    public String FullParameters() {
        return getStr("full.parameters");
    }

    public String ImportFile(File f) {
        // Only the file's name is appended, not its directory, and a null file throws.
        return getStr("import.file") + f.getName();
    }

    public String TooFewWCS() {
        return getStr("too.few.wcs");
    }

    public String TooFewMatches(int station) {
        // The station number is formatted into the template text.
        return String.format(getStr("too.few.matches"), station);
    }

    public String Matching() {
        return getStr("matching");
    }

    public CharSequence Errors() {
        return getStr("errors");
    }

    public String Iteration(int IterationCount) {
        // For example, a count of 3 gives the looked-up text followed by ":3".
        return getStr("iteration") + ":" + String.valueOf(IterationCount);
    }

    public String ApplyMember() {
        return getStr("apply.member");
    }

    public String DownloadXlsmLib() {
        return getStr("download.xlsm.lib");
    }

    public String DownloadTemplate() {
        return getStr("download.template");
    }

    public String VolumeCalc() {
        return getStr("volume.calc");
    }

    public String InvalidOffset() {
        return getStr("invalid.offset");
    }

    public CharSequence OutputFitParametersFiles(String ff) {
        return getStr("output.fit.parameters.files") + " : " + ff.toString();
    }

    public CharSequence OutputAverageMatchPoints(File fname) {
        // Unlike ImportFile, this appends the whole path from File.toString, not only the name.
        return getStr("output.average.match.points") + " : " + fname.toString();
    }

    public CharSequence OutputStationWcs(String fn) {
        return getStr("output.station.wcs") + " : " + fn.toString();
    }

    public String DrawHsec() {
        return getStr("draw.hsec");
    }
}
