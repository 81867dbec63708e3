package CCES;

import static org.junit.jupiter.api.Assertions.*;

import DM.CCESDM;
import User.Client.SystemVar;
import host.SurveyHost;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program as its users run it: CCES_2 opens the window under Xvfb, against the survey host
 * stand-in on a free port (S03IP.pref in the working folder), with user.home in a temporary
 * folder. One window serves the jobs in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CCESTest {

    static File home, work;

    @BeforeAll
    static void start() throws Exception {
        home = Files.createTempDirectory("cces-home").toFile();
        System.setProperty("user.home", home.getPath());
        int port = SurveyHost.start(0, new File(System.getProperty("basedir"), "../stubs/host")).getAddress().getPort();
        Properties pref = new Properties();
        pref.setProperty("SURVEYBOX_IP", "127.0.0.1:" + port);
        pref.setProperty("WEB_IP", "127.0.0.1:" + port);
        try (FileOutputStream fos = new FileOutputStream("S03IP.pref")) {
            pref.storeToXML(fos, "");
        }
        work = new File(home, "CCES");
        CCES_2.main(new String[0]);
    }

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

    static void waitFor(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(cond.getAsBoolean());
    }

    static boolean on(Callable<Boolean> c) {
        try {
            return fx(c);
        } catch (Exception ex) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> T node(String id) throws Exception {
        return (T) fx(() -> CCES_2.getScene().lookup("#" + id));
    }

    static DialogPane dialog(ButtonType bt) {
        return Window.getWindows().stream().filter(Window::isShowing).map(w -> w.getScene().getRoot())
                .filter(r -> r instanceof DialogPane && ((DialogPane) r).lookupButton(bt) != null)
                .map(r -> (DialogPane) r).findFirst().orElse(null);
    }

    /** Waits for a modal dialog with the button, presses it and gives the dialog's message. */
    static String answer(ButtonType bt) throws Exception {
        waitFor(() -> on(() -> dialog(bt) != null));
        return fx(() -> {
            DialogPane dp = dialog(bt);
            ((Button) dp.lookupButton(bt)).fire();
            return dp.getContentText();
        });
    }

    /** Presses a button (by fx:id or text) without waiting, as a dialog may follow. */
    static void press(String idOrText) throws Exception {
        Button b = fx(() -> CCES_2.getScene().getRoot().lookupAll(".button").stream().map(n -> (Button) n)
                .filter(n -> idOrText.equals(n.getId()) || idOrText.equals(n.getText())).findFirst().get());
        Platform.runLater(b::fire);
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
        waitFor(() -> on(() -> procs.getItems().size() == 2));
        TableView<?> t0 = node("p3tvT0");
        waitFor(() -> on(() -> t0.getItems().size() == 3));
        WebView news = node("p2wvNews");
        assertEquals(SystemVar.getNewsURL(), fx(() -> news.getEngine().getLocation()));
        Stage stage = (Stage) CCES_2.getScene().getWindow();
        waitFor(() -> on(() -> stage.getTitle().equals("TravCalc 2 is out.")));
        assertNotNull(node("p1lbVersion"));
    }
}
