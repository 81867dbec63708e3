package DM;

import DM.Process.ProcessItem;

import User.Client.SystemVar;

import lorneNia.ShowMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's shared data: the process list, its groups and the special applications.
 */
public class CCESDM {

    private static final CCESDM dm = new CCESDM();

    public static CCESDM getDm() {
        return dm;
    }

    private final List<ProcessItem> procList = new ArrayList<>();
    private final List<ProcessItem> procGroup = new ArrayList<>();
    private final List<SpecialApp> apps = new ArrayList<>();

    public List<ProcessItem> getProcList() {
        return procList;
    }

    public List<ProcessItem> getProcGroup() {
        return procGroup;
    }

    public List<SpecialApp> getApps() {
        return apps;
    }

    /**
     * Projects are the folders of the work folder named by number: the next id is one more than
     * the highest of them.
     */
    public String NewProjectID() {
        long max = -1;
        File[] dirs = new File(SystemVar.getVar().getWorkDir()).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File d : dirs) {
                if (d.getName().matches("\\d+")) {
                    max = Math.max(max, Long.parseLong(d.getName()));
                }
            }
        }
        return String.valueOf(max + 1);
    }

    /**
     * Adds to the process list each process installed under the process folder (a folder P
     * holding P.jar) that the list lacks.
     */
    public void LoadExtProc(ShowMsg msg) {
        File[] dirs = SystemVar.getVar().ProcessDir().listFiles(File::isDirectory);
        if (dirs == null) {
            return;
        }
        for (File d : dirs) {
            String proc = d.getName();
            if (SystemVar.getVar().Process(proc).isFile()
                    && procList.stream().noneMatch(p -> proc.equalsIgnoreCase(p.getProcName()))) {
                ProcessItem item = new ProcessItem();
                item.setTitle(proc);
                item.setProcName(proc);
                procList.add(item);
                msg.Status(proc);
            }
        }
    }
}
