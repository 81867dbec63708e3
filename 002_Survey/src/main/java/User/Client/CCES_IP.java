/*
 * Resolves the server hosts and database account the client uses by reading them from an XML
 * properties file named S03IP.pref, and exposes them through one shared instance. getCces_ip
 * builds that instance lazily through LoadPref. LoadPref picks the hosts, writes the file back
 * into the user's documents directory and then calls the private constructor, which derives the
 * JDBC, news and registry addresses. The static database-account getters trigger that lazy load
 * first, so they work before any instance exists.
 */
package User.Client;

import eutil.FilesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CCES_IP {

    //======   for support   ===============
    private String SU = "www.survey-host.example";

    public String getSU() {
        return SU;
    }

    private String SUURL;

    /**
     * Instance field initializers run in declaration order, so this copies the SU default; the
     * constructor later replaces both values.
     */
    private String TSManager = SU;

    public String getTSManager() {
        return TSManager;
    }

    public String getSUURL() {
        return SUURL;
    }

    /**
     * The database account is read by LoadPref from S03IP.pref (DBUSER, DBPWD); null when the
     * file names none.
     */
    private static String DBUSER;
    private static String DBPWD;

    /**
     * Calling getCces_ip first makes sure LoadPref has run once, since only LoadPref assigns the
     * static account fields.
     */
    public static String getDBUSER() {
        getCces_ip();
        return DBUSER;
    }

    public static String getDBPWD() {
        getCces_ip();
        return DBPWD;
    }

    private String NewsURL = "http://" + SU + "/news.txt";

    public String getNewsURL() {
        return NewsURL;
    }

    private String RegistryURL = "http://" + SU + "/S01/";

    public String getRegistryURL() {
        return RegistryURL;
    }
//===========================================

    private static CCES_IP cces_ip = null;

    /**
     * The first call loads with a null install directory, so LoadPref takes its second branch.
     * Later calls return the same instance until LoadPref is called again.
     */
    public static CCES_IP getCces_ip() {
        if (cces_ip == null) {
            LoadPref(null);
        }
        return cces_ip;
    }

    /**
     * The documents-directory file is read only when it exists and installDir is non-null.
     * Otherwise the copy under installDir is read and written over the documents file; with a null
     * installDir that copy is found by the bare relative name. A missing key or a failed read
     * falls back to the default host.
     */
    public static CCES_IP LoadPref(File installDir) {
        String surveybox_ip, web_ip;
        String pfn = "S03IP.pref";

        File pref_file = new File(FilesUtil.getMyDocumentsDir(), pfn);
        if (pref_file.exists() && installDir != null) {
            Properties prop = new Properties();
            try (FileInputStream fis = new FileInputStream(pref_file)) {
                prop.loadFromXML(fis);
                surveybox_ip = prop.getProperty("SURVEYBOX_IP", "www.survey-host.example");
                web_ip = prop.getProperty("WEB_IP", "www.survey-host.example");
                DBUSER = prop.getProperty("DBUSER");
                DBPWD = prop.getProperty("DBPWD");
            } catch (Exception ex) {
                Logger.getLogger(CCES_IP.class.getName()).log(Level.SEVERE, null, ex);
                surveybox_ip = "www.survey-host.example";
                web_ip = "www.survey-host.example";
                // After a failed read, the documents file is rewritten with the default host for
                // both keys.
                prop.setProperty("SURVEYBOX_IP", surveybox_ip);
                prop.setProperty("WEB_IP", web_ip);
                try (FileOutputStream fos = new FileOutputStream(pref_file)) {
                    prop.storeToXML(fos, "");
                } catch (Exception ext) {
                    Logger.getLogger(CCES_IP.class.getName()).log(Level.SEVERE, null, ext);
                }
            }
        } else {
            File inst_fn = new File(installDir, pfn);

            Properties prop = new Properties();
            if (inst_fn.exists()) {
                try (FileInputStream fis = new FileInputStream(inst_fn)) {
                    prop.loadFromXML(fis);
                    surveybox_ip = prop.getProperty("SURVEYBOX_IP", "www.survey-host.example");
                    web_ip = prop.getProperty("WEB_IP", "www.survey-host.example");
                    DBUSER = prop.getProperty("DBUSER");
                    DBPWD = prop.getProperty("DBPWD");
                } catch (Exception ex) {
                    Logger.getLogger(CCES_IP.class.getName()).log(Level.SEVERE, null, ex);
                    surveybox_ip = "www.survey-host.example";
                    web_ip = "www.survey-host.example";
                }
            } else {
                surveybox_ip = "www.survey-host.example";
                web_ip = "www.survey-host.example";
            }
            // The hosts are written back even when they are defaults, so the documents file exists
            // for the next call.
            prop.setProperty("SURVEYBOX_IP", surveybox_ip);
            prop.setProperty("WEB_IP", web_ip);
            try (FileOutputStream fos = new FileOutputStream(pref_file)) {
                prop.storeToXML(fos, "");
            } catch (Exception ex) {
                Logger.getLogger(CCES_IP.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        cces_ip = new CCES_IP(surveybox_ip, web_ip);
        return cces_ip;
    }

    private CCES_IP(String lan_ip, String internet_ip) {
        SU = lan_ip;
        SUURL = "jdbc:mysql://" + internet_ip + ":3306/TSManager";

        TSManager = internet_ip;
        NewsURL = "http://" + internet_ip + "/news.txt";
        RegistryURL = "http://" + internet_ip + "/S01/";
    }
}
