/*
 * Stand-in for a CCES process program (a survey computation the host serves as /App/<P>.ZIP,
 * holding <P>/<P>.jar), which cannot be had here. The stubs build makes TravCalc.ZIP and
 * LevelCalc.ZIP beside this file from it. CCES starts it with javaw -jar; it shows which process
 * was started and where, until its message is closed.
 */
import java.io.File;

import javax.swing.JOptionPane;

public class ProcessStandIn {

    public static void main(String[] args) throws Exception {
        File jar = new File(ProcessStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        String text = "Process stand-in " + jar.getName() + " started in " + System.getProperty("user.dir");
        System.out.println(text);
        JOptionPane.showMessageDialog(null, text);
        System.exit(0);
    }
}
