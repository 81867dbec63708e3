package User.Client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Sets up what SystemVar and CCES_IP read before either is loaded: OSL.var in user.home (the work
 * folder then defaults to user.home/CCES) and S03IP.pref in the working folder naming the host and
 * its database account.
 */
public class TestHome {

    public static void use(File home, String host) throws Exception {
        System.setProperty("user.home", home.getPath());
        Files.writeString(new File(home, "OSL.var").toPath(), "");
        Properties ip = new Properties();
        ip.setProperty("SURVEYBOX_IP", host);
        ip.setProperty("WEB_IP", host);
        ip.setProperty("DBUSER", "surveyor");
        ip.setProperty("DBPWD", "demo");
        try (OutputStream os = new FileOutputStream("S03IP.pref")) {
            ip.storeToXML(os, "");
        }
    }
}
