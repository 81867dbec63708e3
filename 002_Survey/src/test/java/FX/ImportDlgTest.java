/*
 * Drives ImportDlg end to end on a real JavaFX stage. It loads a small point file, converts it
 * with two column presets, answers the native save dialog through xdotool, and checks the files
 * written. A blank column field and a missing input file are checked too: each must end with a
 * message, a status label that is no longer bound and rdnez.tmp closed. Each conversion ends with
 * a message window owned by the dialog, which closeMessage waits for and closes.
 */
package FX;

import static org.junit.jupiter.api.Assertions.*;

import User.Client.SystemVar;
import User.Client.TestHome;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ImportDlgTest {

    /**
     * Runs c on the FX thread and blocks up to 20 s for its value, with exceptions coming back
     * through the future.
     */
    static <T> T fx(Callable<T> c) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(c.call());
            } catch (Exception ex) {
                f.completeExceptionally(ex);
            }
        });
        return f.get(20, TimeUnit.SECONDS);
    }

    /** Waits for the message that ends a conversion (a window owned by the dialog) and closes it. */
    static void closeMessage(ImportDlg dlg) throws Exception {
        // Polls up to 200 times at 100 ms, about 20 seconds in all.
        for (int i = 0; i < 200; i++) {
            Stage msg = fx(() -> (Stage) Window.getWindows().stream()
                    .filter(w -> w instanceof Stage && ((Stage) w).getOwner() == dlg.getStage()).findFirst().orElse(null));
            if (msg != null) {
                fx(() -> { msg.close(); return null; });
                return;
            }
            Thread.sleep(100);
        }
        fail("no message after the conversion");
    }

    /** Picks a preset and presses a button, without waiting: the button may open a file dialog. */
    static void choose(Scene scene, DefinedFormat format, String button) {
        Platform.runLater(() -> {
            ((ChoiceBox<DefinedFormat>) scene.lookup("#p0cb01")).setValue(format);
            ((Button) scene.lookup(button)).fire();
        });
    }

    static String xdo(String script) throws Exception {
        Process p = new ProcessBuilder("bash", "-c", script).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the child process. stderr
        // is merged into the same stream.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    /**
     * Lists the ids of visible java windows and keeps the highest, which is taken as the newest.
     */
    static final String NEWEST = "xdotool search --onlyvisible --class java | sort -n | tail -1";

    /**
     * Answers the native save dialog as a person would, typing the name and pressing Enter. Under
     * Xvfb there is no window manager, so the dialog (the newest window) is given the focus first.
     */
    static void saveAs(String before, String name) throws Exception {
        // Waits up to about 10 s for a newest window different from before, the one recorded
        // before the button was pressed, then focuses it, types the name and presses Enter.
        xdo("for i in $(seq 100); do w=$(" + NEWEST + "); [ \"$w\" != \"" + before + "\" ] && break; sleep 0.1; done;"
                + " xdotool windowfocus $w; sleep 0.5; xdotool type --delay 50 " + name + "; sleep 0.5; xdotool key Return");
    }

    @Test
    void convertsAPointFileInTwoPresets(@TempDir File home) throws Exception {
        TestHome.use(home, "localhost");
        try {
            Platform.startup(() -> {});
        } catch (IllegalStateException ex) {
        }
        File in = new File(home, "pts.txt");
        // Two records separated by a blank line, in the IXYZN column order of name, E, N, Z, note.
        // The blank line must not appear in any output.
        Files.writeString(in.toPath(), "P1,10,20,3,fence\n\nP2,11,21,4,wall\n");
        ImportDlg dlg = new ImportDlg();
        Platform.runLater(() -> {
            try {
                dlg.showDialog(null);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        Scene scene = null;
        // Busy-waits until showDialog has built the stage and its scene.
        while (scene == null) {
            scene = fx(() -> dlg.getStage() == null ? null : dlg.getStage().getScene());
        }
        Scene sc = scene;
        fx(() -> { ((TextField) sc.lookup("#p0tfFile")).setText(in.getPath()); return null; });

        // IXYZN reads E 10 and N 20. The ToAcad output in rdnez.tmp writes N before E with CRLF
        // endings, giving P1,20,10,3,fence.
        choose(scene, DefinedFormat.IXYZN, "#p0btToAcad");
        closeMessage(dlg);
        assertEquals("P1,20,10,3,fence\r\nP2,21,11,4,wall\r\n",
                Files.readString(new File(SystemVar.getVar().getWorkDir(), "rdnez.tmp").toPath()));

        // The newest window is recorded before the press so that saveAs can tell the new save
        // dialog apart.
        String before = xdo(NEWEST);
        // INEZN takes N from column 2 and E from column 3, so 10 is read as N and 20 as E. Written
        // N first, the line keeps the file's order, here with LF endings.
        choose(scene, DefinedFormat.INEZN, "#p0bt03");
        saveAs(before, "out.txt");
        closeMessage(dlg);
        assertEquals("P1,10,20,3,fence\nP2,11,21,4,wall\n",
                Files.readString(new File(SystemVar.ActiveProject().getProjectDir(), "out.txt").toPath()));

        // A blank column field fails the conversion: it is reported and the status label is freed.
        fx(() -> { ((ChoiceBox<DefinedFormat>) sc.lookup("#p0cb01")).setValue(DefinedFormat.USER);
            ((TextField) sc.lookup("#p0tf02")).setText(""); return null; });
        before = xdo(NEWEST);
        choose(scene, DefinedFormat.USER, "#p0bt03");
        saveAs(before, "blank.txt");
        closeMessage(dlg);
        assertFalse(fx(() -> ((Label) sc.lookup("#p0lbStatus")).textProperty().isBound()));
        // So does a missing input file, and rdnez.tmp is closed again.
        fx(() -> { ((TextField) sc.lookup("#p0tfFile")).setText(new File(home, "none.txt").getPath()); return null; });
        choose(scene, DefinedFormat.IXYZN, "#p0btToAcad");
        closeMessage(dlg);
        // Counts this process's open descriptors that name rdnez.tmp, read through /proc. A count
        // of 0 means the file was closed after the failure.
        assertEquals("0", xdo("ls -l /proc/" + ProcessHandle.current().pid() + "/fd | grep -c rdnez.tmp"));

        fx(() -> { ((Button) sc.lookup("#p0btCancel")).fire(); return null; });
        // The Cancel button must leave the response at CANCEL.
        assertEquals(SDialogs.Dialogs_Return.CANCEL, dlg.getResponse());
    }
}
