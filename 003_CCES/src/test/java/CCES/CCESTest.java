/*
 * Drives the whole CCES window from start to finish. @BeforeAll points user.home at a new folder
 * and starts SurveyHost on a free port serving ../stubs/host. It writes S03IP.pref naming that
 * host, then calls CCES.main once. Tests run in @Order and share the one window, so each relies on
 * what earlier ones left: project 1 created, project 0 picked, sOrdDec 5, TravCalc downloaded. The
 * helpers move work onto the FX thread, poll with a time limit, find nodes by fx:id and answer
 * modal dialogs.
 */
package CCES;

import static org.junit.jupiter.api.Assertions.*;

import DM.CCESDM;
import User.Client.SystemVar;
import host.SurveyHost;

import DM.Process.ProcessItem;
import User.Client.Project;
import User.Client.ProjectVar;
import eutil.Survey.ControlPoint;
import eutil.Survey.XY_Source;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program as its users run it: CCES opens the window under Xvfb, against the survey host
 * stand-in on a free port (S03IP.pref in the working folder), with user.home in a new folder
 * there. One window serves the jobs in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CCESTest {

    /**
     * Set once in start; work is the default work folder, home/CCES.
     */
    static File home, work;

    @BeforeAll
    static void start() throws Exception {
        home = Files.createTempDirectory(Path.of("").toAbsolutePath(), "home").toFile();
        // This must come before CCES.main, so SystemVar reads and writes OSL.var in the new
        // folder.
        System.setProperty("user.home", home.getPath());
        // Port 0 lets the system pick a free port, and the folder is taken relative to the basedir
        // property.
        int port = SurveyHost.start(0, new File(System.getProperty("basedir"), "../stubs/host")).getAddress().getPort();
        Properties pref = new Properties();
        pref.setProperty("SURVEYBOX_IP", "127.0.0.1:" + port);
        pref.setProperty("WEB_IP", "127.0.0.1:" + port);
        try (FileOutputStream fos = new FileOutputStream("S03IP.pref")) {
            pref.storeToXML(fos, "");
        }
        work = new File(home, "CCES");
        // Platform.startup returns while the window is still being built, so the tests wait for
        // what they need.
        CCES.main(new String[0]);
    }

    /**
     * Runs c directly when already on the FX thread; waiting on the future there would block the
     * thread that must complete it. Otherwise it waits at most 10 seconds, and any failure inside
     * c reaches the caller as an exception.
     */
    static <T> T fx(Callable<T> c) throws Exception {
        if (Platform.isFxApplicationThread()) {
            return c.call();
        }
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(c.call());
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        return f.get(10, TimeUnit.SECONDS);
    }

    /**
     * Polls every 100 ms for up to 30 seconds, then asserts once more so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(cond.getAsBoolean());
    }

    /**
     * Any exception, including a timeout or a node not there yet, counts as false so waitFor keeps
     * polling.
     */
    static boolean on(Callable<Boolean> c) {
        try {
            return fx(c);
        } catch (Exception ex) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> T node(String id) throws Exception {
        // lookup gives null when no node has that id; the cast happens at the caller.
        return (T) fx(() -> CCES.getScene().lookup("#" + id));
    }

    static DialogPane dialog(ButtonType bt) {
        // Must run on the FX thread; it finds the first showing window whose root is a DialogPane
        // holding that button.
        return Window.getWindows().stream().filter(Window::isShowing).map(w -> w.getScene().getRoot())
                .filter(r -> r instanceof DialogPane && ((DialogPane) r).lookupButton(bt) != null)
                .map(r -> (DialogPane) r).findFirst().orElse(null);
    }

    /** Waits for a modal dialog with the button, presses it and gives the dialog's message. */
    static String answer(ButtonType bt) throws Exception {
        waitFor(() -> on(() -> dialog(bt) != null));
        DialogPane dp = fx(() -> dialog(bt));
        Window w = fx(() -> dp.getScene().getWindow());
        // The button is fired on the FX thread, and the window closing confirms the dialog was
        // dismissed before its text is returned.
        run(((Button) dp.lookupButton(bt))::fire);
        waitFor(() -> on(() -> !w.isShowing()));
        return dp.getContentText();
    }

    /** Presses a button (by fx:id or text) without waiting, as a dialog may follow. */
    static void press(String idOrText) throws Exception {
        // Buttons are found by their style class; get() throws when none has that id or text.
        Button b = fx(() -> CCES.getScene().getRoot().lookupAll(".button").stream().map(n -> (Button) n)
                .filter(n -> idOrText.equals(n.getId()) || idOrText.equals(n.getText())).findFirst().get());
        // runLater without waiting matters here: a handler that blocks in a modal dialog would
        // otherwise hold fx past its 10-second limit.
        Platform.runLater(b::fire);
    }

    static void run(Runnable r) throws Exception {
        fx(() -> {
            r.run();
            return null;
        });
    }

    static void click(Node n, MouseButton button, int count) throws Exception {
        // The primary or secondary down flag follows the button, and count is the click count the
        // handler sees.
        run(() -> n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, button, count,
                false, false, false, false, button == MouseButton.PRIMARY, false, button == MouseButton.SECONDARY,
                true, false, false, null)));
    }

    /** Commits a cell edit of row 0 as the table's cell editor does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void commit(TableView<ControlPoint> tv, int col, Object value) throws Exception {
        run(() -> {
            TableColumn c = tv.getColumns().get(col);
            // Firing editCommitEvent on the column runs its commit handler for row 0 with value.
            Event.fireEvent(c, new TableColumn.CellEditEvent(tv, new TablePosition(tv, 0, c), TableColumn.editCommitEvent(), value));
        });
    }

    static Properties read(File f) throws Exception {
        Properties p = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            // OSL.var and OSL.aps are read as UTF-8 properties.
            p.load(new InputStreamReader(fis, StandardCharsets.UTF_8));
        }
        return p;
    }

    static void waitIdle() throws Exception {
        Label status = node("p2lbStatus");
        // The status text stays bound while a job runs, so unbound is taken as the job's end.
        waitFor(() -> on(() -> !status.textProperty().isBound()));
    }

    @Test
    @Order(1)
    void p1WindowOpensWithProcessesLegendAndNews() throws Exception {
        answer(ButtonType.YES);   // first start: install the AutoCAD support files
        answer(ButtonType.OK);
        TabPane tp = node("p0tp");
        assertEquals(4, tp.getTabs().size());
        assertEquals(work.getPath(), fx(() -> ((TextField) node("p1tfDefaultDir")).getText()));
        ListView<?> procs = node("p2lvProcessList");
        // Both the process list and the legend load after the window shows, so their sizes are
        // waited for.
        waitFor(() -> on(() -> procs.getItems().size() == 2));
        TableView<?> t0 = node("p3tvT0");
        waitFor(() -> on(() -> t0.getItems().size() == 3));
        WebView news = node("p2wvNews");
        assertEquals(SystemVar.getNewsURL(), fx(() -> news.getEngine().getLocation()));
        waitFor(() -> on(() -> "News".equals(news.getEngine().getTitle())));
        Stage stage = (Stage) CCES.getScene().getWindow();
        // The title changes to the news text once it arrives.
        waitFor(() -> on(() -> stage.getTitle().equals("TravCalc 2 is out.")));
        assertNotNull(node("p1lbVersion"));
    }

    @Test
    @Order(2)
    void p4CreateProjectOrCancel() throws Exception {
        run(() -> ((TextField) CCES.getScene().lookup("#p1tfProjectName")).setText("Bridge"));
        press("p1btAddProject");
        // NewProjectID offers one more than the highest numbered folder, and folder 0 already
        // exists.
        answer(ButtonType.OK);   // the new id offered, 1
        answer(ButtonType.OK);
        assertTrue(new File(work, "1/OSL.aps").isFile());
        // The new project becomes the default and is saved in OSL.var at once.
        assertEquals("1", read(new File(home, "OSL.var")).getProperty("DefaultProject"));
        ChoiceBox<Project> cb = node("p1cbActiveProject");
        assertTrue(fx(() -> cb.getItems().stream().anyMatch(p -> p.getB01pid().equals("1"))));
        press("p1btAddProject");
        answer(ButtonType.CANCEL);
        // Cancelling leaves no folder for the next id.
        assertFalse(new File(work, "2").exists());
    }

    @Test
    @Order(3)
    void p3PickProject() throws Exception {
        ChoiceBox<Project> cb = node("p1cbActiveProject");
        // Selecting in the choice box makes project 0 the default and saves that to OSL.var.
        run(() -> cb.getSelectionModel().select(cb.getItems().stream().filter(p -> p.getB01pid().equals("0")).findFirst().get()));
        assertEquals("0", SystemVar.getVar().DefaultPID());
        assertEquals("0", read(new File(home, "OSL.var")).getProperty("DefaultProject"));
        ListView<File> files = node("p1lvFiles");
        assertTrue(fx(() -> files.getItems().contains(new File(work, "0/OSL.aps"))));
        TableView<ProjectVar> tv = node("p1tvProperty");
        assertEquals("Customer", fx(() -> tv.getItems().get(0).getName()));
    }

    @Test
    @Order(4)
    void p6EditSettingValidOrRefused() throws Exception {
        TableView<ProjectVar> tv = node("p1tvProperty");
        TextField val = node("p1tfVarVal");
        // The row is looked up by name, since the property order is not fixed here.
        int row = fx(() -> tv.getItems().stream().map(ProjectVar::getName).collect(Collectors.toList()).indexOf("sOrdDec"));
        run(() -> {
            tv.getSelectionModel().select(row);
            val.setText("5");
        });
        press("p1btVarSet");
        // press does not wait, so the test polls until the table shows the new value.
        waitFor(() -> on(() -> tv.getItems().get(row).getValue().equals("5")));
        assertEquals(5, SystemVar.getVar().getDefaultProject().getsOrdDec());
        run(() -> val.setText("five"));
        press("p1btVarSet");
        // A non-number is refused with a message dialog, and the saved value stays 5.
        assertEquals("資料輸入錯誤", answer(ButtonType.OK));
        assertEquals(5, SystemVar.getVar().getDefaultProject().getsOrdDec());
    }

    @Test
    @Order(5)
    void p5SaveProject() throws Exception {
        run(() -> {
            ((TextField) CCES.getScene().lookup("#p1tfProjectName")).setText("Tunnel");
            ((TextField) CCES.getScene().lookup("#p1tfProjectNote")).setText("North portal");
        });
        press("p1btUpdateProject");
        // The save happens after press returns, so the title in the file is awaited before the
        // other keys are read.
        waitFor(() -> on(() -> "Tunnel".equals(read(new File(work, "0/OSL.aps")).getProperty("B02Title"))));
        Properties aps = read(new File(work, "0/OSL.aps"));
        assertEquals("North portal", aps.getProperty("B03Note"));
        // 5 comes from the previous test.
        assertEquals("5", aps.getProperty("sOrdDec"));
        assertTrue(new File(work, "0/Job.Ctrl").isFile());
        assertEquals(work.getPath(), read(new File(home, "OSL.var")).getProperty("WorkDir"));
    }

    @Test
    @Order(6)
    void p14ControlPointsAddEditDelete() throws Exception {
        TabPane tp = node("p0tp");
        run(() -> tp.getSelectionModel().select(3));
        // This button is pressed by its text.
        press("新增");
        TableView<ControlPoint> tv = node("p5tv");
        waitFor(() -> on(() -> tv.getItems().size() == 1));
        commit(tv, 0, "K1");
        commit(tv, 1, 2500000.5);
        commit(tv, 2, 300000.25);
        commit(tv, 3, 12.5);
        commit(tv, 4, "stake");
        run(() -> ((ComboBox<XY_Source>) tv.lookup(".combo-box")).setValue(XY_Source.Traverse));
        File ctrl = new File(work, "0/Job.Ctrl");
        // Each commit is written to Job.Ctrl before run returns, with six decimals for each
        // number.
        assertEquals("K1,2500000.500000,300000.250000,12.500000,stake,2,5", Files.readString(ctrl.toPath()).trim());
        run(() -> tv.getSelectionModel().select(0));
        press("刪除");
        waitFor(() -> on(() -> tv.getItems().isEmpty()));
        // Deleting the only point leaves the file empty.
        assertEquals("", Files.readString(ctrl.toPath()));
    }

    @Test
    @Order(7)
    void p8ProcessListFromHostAndDescription() throws Exception {
        assertTrue(new File(home, "OSL.xml").isFile());
        ListView<ProcessItem> lv = node("p2lvProcessList");
        assertEquals("TravCalc", fx(() -> lv.getItems().get(0).getProcName()));
        run(() -> lv.getSelectionModel().select(0));
        // A single click shows the selected process's page in p2wvDesc.
        click(lv, MouseButton.PRIMARY, 1);
        WebView desc = node("p2wvDesc");
        waitFor(() -> on(() -> "TravCalc".equals(desc.getEngine().getTitle())));
    }

    @Test
    @Order(8)
    void p9DownloadAndUpdateProcess() throws Exception {
        File jar = new File(SystemVar.getVar().ProcessDir(), "TravCalc/TravCalc.jar");
        press("p2btDownload");
        waitIdle();
        assertTrue(jar.isFile());
        File old = new File(jar.getParentFile(), "old");
        // The marker file shows whether the update rebuilds the folder.
        assertTrue(old.createNewFile());
        // The version is lowered so the update runs.
        run(() -> CCESDM.getDm().getProcList().get(0).setVersionCode(1));
        press("p2btUpdate");
        waitIdle();
        assertFalse(old.exists());
        assertTrue(jar.isFile());
        assertEquals(2, CCESDM.getDm().getProcList().get(0).getVersionCode());
        // Updating TravCalc does not fetch LevelCalc.
        assertFalse(new File(SystemVar.getVar().ProcessDir(), "LevelCalc").exists());
    }

    @Test
    @Order(9)
    void p10RunMissingProcess() throws Exception {
        ListView<ProcessItem> lv = node("p2lvProcessList");
        run(() -> lv.getSelectionModel().select(1));
        press("p2btExec");
        answer(ButtonType.YES);   // first run: download it
        // Started programs are found among this JVM's descendants by their command line and then
        // ended.
        Predicate<ProcessHandle> levelCalc = p -> p.info().commandLine().orElse("").contains("LevelCalc.jar");
        waitFor(() -> ProcessHandle.current().descendants().anyMatch(levelCalc));
        ProcessHandle.current().descendants().filter(levelCalc).forEach(ProcessHandle::destroy);
        // its folder stays but the program is gone: it is downloaded again and started
        waitFor(() -> ProcessHandle.current().descendants().noneMatch(levelCalc));
        // The folder stays but the jar goes, so the next run must download it again.
        assertTrue(SystemVar.getVar().Process("LevelCalc").delete());
        press("p2btExec");
        answer(ButtonType.YES);
        waitFor(() -> ProcessHandle.current().descendants().anyMatch(levelCalc));
        ProcessHandle.current().descendants().filter(levelCalc).forEach(ProcessHandle::destroy);
    }

    @Test
    @Order(10)
    void p11InstallAutocadSupport() throws Exception {
        File legend = new File(SystemVar.getVar().getAutocadSupportDir(), "Legend.lst");
        // Reinstalling must restore both Legend.lst and Blank.jpg.
        assertTrue(legend.delete());
        press("p3btUnzipAcad");
        answer(ButtonType.YES);
        answer(ButtonType.OK);
        assertTrue(legend.isFile());
        assertTrue(new File(SystemVar.getVar().getAutocadSupportDir(), "Blank.jpg").isFile());
    }

    static List<Integer> legendSizes() throws Exception {
        List<Integer> ret = new ArrayList<>();
        // The five legend tables are read in a fixed order, matching the expected lists.
        for (String t : new String[]{"T0", "T1", "T3", "T4", "T9"}) {
            TableView<?> tv = node("p3tv" + t);
            ret.add(fx(() -> tv.getItems().size()));
        }
        return ret;
    }

    @Test
    @Order(11)
    void p12LegendTablesFilterAndPreview() throws Exception {
        assertEquals(List.of(3, 2, 2, 2, 1), legendSizes());
        TextField filter = node("p3tfFilter");
        CheckBox cb = node("p3cbFilter");
        run(() -> filter.setText("水"));
        run(cb::fire);
        // With the check box on, the filter text cuts the rows; turning it off restores all of
        // them.
        assertEquals(List.of(0, 1, 1, 0, 0), legendSizes());
        run(cb::fire);
        assertEquals(List.of(3, 2, 2, 2, 1), legendSizes());
        TableView<?> t0 = node("p3tvT0");
        run(() -> t0.getSelectionModel().select(0));
        click(t0, MouseButton.PRIMARY, 1);
        ImageView iv = node("p3iv");
        assertTrue(fx(() -> iv.isVisible() && iv.getImage() != null));
    }

    @Test
    @Order(12)
    void p13AutocadCommands() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Commands sent to AutoCAD appear on standard output prefixed "AutoCAD: ", so output is
        // copied while still printed.
        System.setOut(new PrintStream(new TeeOutputStream(stdout, out), true, "UTF-8"));
        try {
            TableView<?> t0 = node("p3tvT0");
            click(t0, MouseButton.PRIMARY, 2);
            press("p3btScale");
            press("p3btFAS");
            answer(ButtonType.OK);
            ListView<?> lisp = node("p3lvLispFunc");
            run(() -> lisp.getSelectionModel().select(0));
            press("p3btLispExec");
            waitFor(() -> out.toString(StandardCharsets.UTF_8).contains("(loadoslvar)"));
        } finally {
            System.setOut(stdout);
        }
        // In order: the double-click on T0, the scale button, and the FAS button. The Lisp run
        // comes last; its function has a null Fas, so CCES.fas is loaded before its call.
        assertEquals(List.of("(ExecLSFunc \"CP\" \"控制點\" 0 1 \"ControlPoint\" 0)", "(setscale 1000)",
                "(load \"CCES.fas\")", "(load \"CCES.fas\")", "(loadoslvar)"),
                out.toString(StandardCharsets.UTF_8).lines().filter(l -> l.startsWith("AutoCAD: "))
                        .map(l -> l.substring(9)).collect(Collectors.toList()));
    }

    static String sh(String script) throws Exception {
        Process p = new ProcessBuilder("bash", "-c", script).redirectErrorStream(true).start();
        // Output is read fully before waitFor, so a full pipe cannot block the script.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    @Test
    @Order(13)
    void p2ChooseWorkFolder() throws Exception {
        File dir = new File(home, "work2");
        assertTrue(dir.mkdir());
        // the folder chooser is native: under Xvfb, with no window manager, it is focused and
        // answered with xdotool as a person would, typing the folder and pressing Enter
        String newest = "xdotool search --onlyvisible --class java | sort -n | tail -1";
        String before = sh(newest);
        press("p1btDefaultDir");
        // Waits up to 100 × 0.1 s for that new window before typing into it.
        sh("for i in $(seq 100); do w=$(" + newest + "); [ \"$w\" != \"" + before + "\" ] && break; sleep 0.1; done;"
                + " xdotool windowfocus $w; sleep 0.5; xdotool type --delay 50 " + dir.getPath() + "; sleep 0.5; xdotool key Return");
        // Choosing a folder saves it as WorkDir in OSL.var.
        waitFor(() -> on(() -> dir.getPath().equals(read(new File(home, "OSL.var")).getProperty("WorkDir"))));
        assertEquals(dir.getPath(), fx(() -> ((TextField) node("p1tfDefaultDir")).getText()));
    }
}
