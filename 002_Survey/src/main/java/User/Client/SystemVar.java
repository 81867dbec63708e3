/*
 * Holds the client's persistent settings as one shared instance, loaded from OSL.var in the user's
 * documents folder when the class initializes and written back by SaveFile as a UTF-8 properties
 * file. Reload and SaveFile use the same property keys, so a key renamed in one must be renamed in
 * the other. Static helpers build server URLs from the address given by CCES_IP and split
 * comma-separated project lines into name, id and owner. Instance methods derive work, photo,
 * process and AutoCAD support paths from the work directory, and the current project is reached
 * through getVar().getDefaultProject().
 */
package User.Client;

import eutil.FilesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import resource.ResStr;

public class SystemVar implements Serializable {

    public static final boolean Debug = false;

    public SystemVar() {
        Calendar cd = Calendar.getInstance();
        // Calendar months count from zero, so month 1 is February; seconds and milliseconds keep
        // the current clock's values. This body runs after the loginTime field initializer, so
        // this placeholder replaces the current time until LoginNow is called.
        cd.set(1970, 1, 1, 1, 1);
        loginTime = cd.getTime();
    }

    private static final String ServerIP = CCES_IP.getCces_ip().getSU();

    public static String getServerIP() {
        return ServerIP;

    }

    public static String ProcessURL(String proc) {
        return "http://" + getServerIP() + "/App/" + proc + ".ZIP";
    }

    public static String AcadSupportZipURL() {
        return "http://" + getServerIP() + "/App/AcadSupport.ZIP";
    }

    private static final String DEFAULTWORKDIR = FilesUtil.getMyDocumentsDir() + File.separator + "CCES";

    private static final File SYSFILE = new File(FilesUtil.getMyDocumentsDir(), "OSL.var");

    private static final File XMLFILE = new File(FilesUtil.getMyDocumentsDir(), "OSL.xml");

    public static File getXMLFILE() {
        return XMLFILE;
    }

    /**
     * Built once at class initialization, so a language chosen in ResStr later does not change
     * this URL.
     */
    private static final String xmlURL
            = "http://" + getServerIP() + "/App/OSL_" + ResStr.getRes().getLang() + ".xml";

    public static String getXmlURL() {
        return xmlURL;
    }

    private static final String newsURL = "http://" + getServerIP() + "/S01/NewsForm.jsp";

    public static Project ActiveProject() {
        return getVar().getDefaultProject();
    }

    public static String getNewsURL() {
        return newsURL;
    }

    private A09Meta a09 = new A09Meta();

    public A09Meta getA09() {
        return a09;
    }

    public void setA09(A09Meta a09) {
        this.a09 = a09;
    }

    /**
     * The three to* helpers read the same comma-separated line: for "Survey,42,owner" they give
     * "Survey", 42 and "owner". A null line yields "", -1 and null respectively.
     */
    public static String toProjectName(String ln) {
        String ret = "";
        if (ln != null) {
            String[] field = ln.split(",");
            if (field.length >= 1) {
                ret = field[0];
            }
        }
        return ret;
    }

    public static long toPID(String ln) {
        long ret = -1;
        if (ln != null) {
            String[] field = ln.split(",");
            if (field.length >= 2) {
                // A second field that is not a whole number makes Long.valueOf throw
                // NumberFormatException to the caller.
                ret = Long.valueOf(field[1]);
            }
        }
        return ret;
    }

    public static String toProjectOwner(String ln) {
        String ret = null;
        if (ln != null) {
            String[] field = ln.split(",");
            if (field.length >= 3) {
                // Returns null for fewer than three fields; CheckProjectOwner throws on a null
                // argument, so check before passing this result on.
                ret = field[2];
            }
        }
        return ret;
    }

    public static char toProjectRight(String DefaultProject) {
        // Takes the last character of the whole string, e.g. 'W' for "Survey,42,owner,W"; an empty
        // string throws StringIndexOutOfBoundsException.
        return DefaultProject.charAt(DefaultProject.length() - 1);
    }
    private int defaultGroup = 2;

    public int getDefaultGroup() {
        return defaultGroup;
    }

    public void setDefaultGroup(int defaultGroup) {
        this.defaultGroup = defaultGroup;
    }
    private String DefaultUser = "guest@demo.example";

    public String getDefaultUser() {
        return DefaultUser;
    }

    public void setDefaultUser(String DefaultUser) {
        this.DefaultUser = DefaultUser;
    }
    private String UserPwd = "1234";

    public String getUserPwd() {
        return UserPwd;
    }

    public void setUserPwd(String UserPwd) {
        this.UserPwd = UserPwd;
    }
    private Project DefaultProject = null;

    public Project getDefaultProject() {
        return DefaultProject;
    }

    public void setDefaultProject(Project DefaultProject) {
        this.DefaultProject = DefaultProject;
    }

    public String getProjectName() {
        return DefaultProject.getB02title();
    }
    private String autocadSupportDir = "";

    public String getAutocadSupportDir() {
        return autocadSupportDir;
    }
    /**
     * Initialized in declaration order with the other statics, so Reload runs when this field is
     * reached: statics declared above, such as SYSFILE and DEFAULTWORKDIR, are ready, while
     * non-constant ones declared further down, such as TemplateRoot, are still null at that
     * moment.
     */
    private static final SystemVar var = LoadFile();

    public static SystemVar getVar() {
        return var;
    }

    private static SystemVar LoadFile() {
        SystemVar ret = new SystemVar();
        ret.Reload();
        return ret;
    }
    private String WorkDir = "";
    private String launchPath;

    public String getWorkDir() {
        // A launch path such as "/E:/apps/run.jar" marks a drive-letter location; if the stored
        // WorkDir is not an existing directory, substring(1, 4) gives "E:/" and the work dir
        // becomes E:/CCES, created if needed. Other launch paths, or a null one, return WorkDir
        // unchanged even when it does not exist.
        if (launchPath != null && launchPath.length() > 4 && getLaunchPath().matches("/[\\w]:/.*")) {
            File nwd = new File(WorkDir);
            if (nwd.exists() && nwd.isDirectory()) {
                return WorkDir;
            } else {
                nwd = new File(launchPath.substring(1, 4), "CCES");
                if (!nwd.exists()) {
                    nwd.mkdirs();
                }
                // Going through setWorkDir keeps autocadSupportDir in step with the new work dir,
                // and the next call returns early.
                setWorkDir(nwd.toString());
                return nwd.toString();
            }

        } else {
            return WorkDir;
        }
    }

    public void setWorkDir(String WorkDir) {
        this.WorkDir = WorkDir;
        // The AutoCAD support path is always recomputed here, so any change of WorkDir through
        // this setter moves it too.
        autocadSupportDir = new File(WorkDir, "AcadSupport").getPath();
    }

    public File PhotoDir() {
        // Uses the WorkDir field directly, so the launch-path fallback in getWorkDir is not
        // applied; mkdir creates only the last folder, so the work dir itself must already exist.
        File pfh = new File(WorkDir, "Photo");
        if (!pfh.exists()) {
            pfh.mkdir();
        }
        return pfh;
    }

    public String getLaunchPath() {
        return launchPath;
    }

    public void setLaunchPath(String launchPath) {
        this.launchPath = launchPath;
    }

    public void SaveFile() throws IOException {

        Properties prop = new Properties();
        OutputStreamWriter output = null;
        try {
            output = new OutputStreamWriter(new FileOutputStream(SYSFILE), "UTF-8");
            // Throws NullPointerException when no project is set; the stored value is the project
            // id, which Reload uses as the folder name under the work dir.
            prop.setProperty("DefaultProject", getDefaultProject().getB01pid());
            prop.setProperty("DefaultUser", getDefaultUser());
            prop.setProperty("DefaultGroup", String.valueOf(getDefaultGroup()));
            // getWorkDir may itself replace WorkDir through the launch-path fallback before it is
            // written.
            prop.setProperty("WorkDir", getWorkDir());
            prop.setProperty("AutocadSupportDir", getAutocadSupportDir());
            prop.setProperty("A09", a09.toString());
            prop.store(output, null);
        } catch (Exception io) {
            throw io;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
    }

    public File ProjectDir() {
        return DefaultProject.getProjectDir();
    }

    public String DefaultPID() {
        return DefaultProject.getB01pid();
    }

    public boolean CheckProjectOwner(String ProjectOwner) {
        // Throws NullPointerException for a null owner, since String.compareTo dereferences its
        // argument.
        return DefaultUser.compareTo(ProjectOwner) == 0;
    }

    /**
     * For example, proc "A" gives <WorkDir>/Process/A/A.jar, with the platform's separator.
     */
    public File Process(String proc) {
        return new File(ProcessDir(), proc + File.separator + proc + ".jar");
    }

    public File ProcessDir() {
        return new File(WorkDir, "Process");
    }
    private Date loginTime = new Date();

    public Date getLoginTime() {
        return loginTime;
    }

    public void LoginNow() {
        loginTime = new Date();
    }
    private static final String TemplateRoot
            = "http://" + getServerIP() + "/App/Support/" + ResStr.getRes().getLang() + "/";

    public static String getTemplateRoot() {
        return TemplateRoot;
    }

    public static URL Template(String fn) throws MalformedURLException {
        return new URL(TemplateRoot + fn);
    }

    public static InputStream inTemplate(String fn) throws MalformedURLException, IOException {
        return Template(fn).openStream();
    }
    private static final String TXLib = "TXLib.xlsm";

    public static String getTXLib() {
        return TXLib;
    }
    private static final String xlsm = ".xlsm";

    public static String getXlsm() {
        return xlsm;
    }

    public static String toXlsm(String fn) {
        return FilesUtil.ChangeFileExt(fn, xlsm);
    }

    public File getLispFuncFile() {
        return new File(getAutocadSupportDir(), "LispFunc.xml");
    }

    public void setProjectName(String text) {
        DefaultProject.setB02title(text);
    }

    /**
     * A missing or bad OSL.var ends in the outer catch. The error is logged, settings applied
     * before the failure stay, a work dir not yet set becomes DEFAULTWORKDIR, and project "0"
     * under it is loaded if none is set. WorkDir is set before the project is loaded because the
     * project path is resolved under getWorkDir().
     */
    public void Reload() {
        try {

            Properties prop = new Properties();
            InputStreamReader instr = null;
            try {

                instr = new InputStreamReader(new FileInputStream(SYSFILE), "UTF-8");
                prop.load(instr);
                instr.close();

                setDefaultUser(prop.getProperty("DefaultUser", "guest@demo.example"));
                // A non-numeric DefaultGroup throws here; DefaultUser then stays as read, and on
                // the first load WorkDir is still empty, so the catch sets DEFAULTWORKDIR and
                // loads project "0".
                setDefaultGroup(Integer.valueOf(prop.getProperty("DefaultGroup", "2")));
                setWorkDir(prop.getProperty("WorkDir", DEFAULTWORKDIR));
                // Uses getWorkDir rather than the raw property, so the launch-path fallback
                // applies before the project folder is resolved.
                setDefaultProject(Project.Load(new File(getWorkDir(), prop.getProperty("DefaultProject", "0"))));
                a09 = new A09Meta();
                a09.fromString(prop.getProperty("A09", ""));
                // The AutocadSupportDir key written by SaveFile is not read; the support path is
                // derived from the work dir instead.
                autocadSupportDir = new File(getWorkDir(), "AcadSupport").getPath();
            } catch (Exception io) {
                throw io;
            } finally {
                if (instr != null) {
                    try {
                        instr.close();
                    } catch (IOException e) {
                        throw e;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(SystemVar.class.getName()).log(Level.SEVERE, null, ex);
            if (WorkDir.isEmpty()) {
                setWorkDir(DEFAULTWORKDIR);
            }
            if (getDefaultProject() == null) {
                setDefaultProject(Project.Load(new File(getWorkDir(), "0")));
            }
        }
    }
}
