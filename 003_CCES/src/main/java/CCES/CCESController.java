/*
 * Main-window controller for a JavaFX desktop tool. It manages project folders and their settings,
 * a list of downloadable helper processes, legend and Lisp tools sent to an AutoCAD session, and a
 * per-project table of survey control points. Process and Lisp lists are parsed from XML into
 * shared lists (CCESDM's process list, lispList) and then copied into the list views. Slow work
 * runs in javafx.concurrent.Task threads. Each task binds p2lbStatus to its message and unbinds it
 * on the FX thread when it ends. Downloads are serialized by the synchronized DownloadProc and
 * announced through the volatile downloading flag. AutoCAD commands all go through one lazily
 * created AutocadX.
 */
package CCES;

import DM.AppStep;
import DM.CCESDM;
import DM.Process.LispFunc;
import DM.Process.ProcessItem;
import DM.SpecialApp;
import DM.ZipUtil;

import Geo.Legend;

import Survey.AutocadX;

import User.Client.CCES_IP;
import User.Client.Project;
import User.Client.ProjectProperty;
import User.Client.ProjectVar;
import User.Client.SystemVar;
import User.Client.TXCloudType;

import lorneNia.ShowMsg;
import lorneNia.UTF_8_Reader;

import eutil.FilesUtil;
import eutil.Survey.ControlPoint;
import eutil.Survey.XY_Source;
import eutil.Survey.Z_Source;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.DialogUtil;
import javafx.scene.control.Dialogs;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.converter.DoubleStringConverter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import resource.ResStr;

public class CCESController implements Initializable {

    /**
     * The tab listener in initialize compares the newly selected tab with this one, so returning
     * to it reloads the property table from the default project.
     */
    @FXML
    private Tab p0tbLogin;

    @FXML
    Label p1lbVersion;

    @FXML
    private ListView<File> p1lvFiles;

    @FXML
    private TextField p1tfVarVal;

    @FXML
    private Label p1lbVarDesc;

    @FXML
    private Button p1btVarSet;

    @FXML
    private TextField p3tfFilter;

    @FXML
    private CheckBox p3cbFilter;

    @FXML
    private ListView<LispFunc> p3lvLispFunc;

    @FXML
    private Button p3btLispExec;
    /**
     * runProc searches the items of this list as a fallback when a process name is not found in
     * p2lvProcessList.
     */
    ListView<ProcessItem> p4lvProcGroup;
    @FXML
    private TextField p3tfLispFunc;

    @FXML
    private Button p1btExplorer;

    @FXML
    private WebView p2wvNews;

    @FXML
    private TableView<Legend> p3tvT0;

    @FXML
    private TableColumn<Legend, String> p3tcT0ID;

    @FXML
    private TableColumn<Legend, String> p3tcT0Desc;

    @FXML
    private TableColumn<Legend, String> p3tcT0Func;

    @FXML
    private TableView<Legend> p3tvT1;

    @FXML
    private TableColumn<Legend, String> p3tcT1ID;

    @FXML
    private TableColumn<Legend, String> p3tcT1Desc;

    @FXML
    private TableColumn<Legend, String> p3tcT1Func;

    @FXML
    private TableView<Legend> p3tvT3;

    @FXML
    private TableColumn<Legend, String> p3tcT3ID;

    @FXML
    private TableColumn<Legend, String> p3tcT3Desc;

    @FXML
    private TableColumn<Legend, String> p3tcT3Func;

    @FXML
    private TableView<Legend> p3tvT4;

    @FXML
    private TableColumn<Legend, String> p3tcT4ID;

    @FXML
    private TableColumn<Legend, String> p3tcT4Desc;

    @FXML
    private TableColumn<Legend, String> p3tcT4Func;

    @FXML
    private TableView<Legend> p3tvT9;

    @FXML
    private TableColumn<Legend, String> p3tcT9ID;

    @FXML
    private TableColumn<Legend, String> p3tcT9Desc;

    @FXML
    private TableColumn<Legend, String> p3tcT9Func;

    @FXML
    private ImageView p3iv;

    @FXML
    private TextField p3tfScale;

    @FXML
    private Button p3btScale;

    @FXML
    private Button p3btFAS;

    @FXML
    private Button p3btUnzipAcad;

    @FXML
    TextField p1tfAutocadDir;

    @FXML
    private TabPane p0tp;

    @FXML
    private Button p1btUpdateProject;

    @FXML
    private TextField p1tfProjectNote;

    @FXML
    private TextField p1tfProjectName;

    @FXML
    private Button p1btDefaultDir;

    @FXML
    private ChoiceBox<Project> p1cbActiveProject;

    @FXML
    private Button p1btAddProject;

    @FXML
    private TextField p1tfDefaultDir;

    @FXML
    private Button p2btExec;

    @FXML
    Label p2lbStatus;

    @FXML
    private Button p2btUpdate;

    @FXML
    private Button p2btDownload;

    /**
     * Shows a copy of CCESDM's shared process list, refreshed by UpdateProcListView. Its disable
     * state also drives the Exec and Update buttons and the whole tab pane.
     */
    @FXML
    ListView<ProcessItem> p2lvProcessList;

    @FXML
    private WebView p2wvDesc;

    @FXML
    private TableView<ProjectVar> p1tvProperty;

    @FXML
    private TableColumn<ProjectVar, String> p1tcPropName;

    @FXML
    private TableColumn<ProjectVar, String> p1tcPropDesc;

    /**
     * Its preferred width is bound in initialize so that it fills whatever width the name and
     * description columns leave in the table.
     */
    @FXML
    private TableColumn<ProjectVar, String> p1tcValue;
    @FXML
    private Tab p5tpCtrl;

    @FXML
    private TableView<ControlPoint> p5tv;

    @FXML
    private TableColumn<ControlPoint, String> p5tcName;
    @FXML
    private TableColumn<ControlPoint, Double> p5tcN;

    @FXML
    private TableColumn<ControlPoint, Double> p5tcE;

    @FXML
    private TableColumn<ControlPoint, Double> p5tcZ;

    @FXML
    private TableColumn<ControlPoint, String> p5tcNote;

    @FXML
    private TableColumn<ControlPoint, XY_Source> p5tcPS;

    @FXML
    private TableColumn<ControlPoint, Z_Source> p5tcZS;

    /**
     * Appends a blank ControlPoint to the active project's list and redraws the table. This
     * handler does not call SaveCtrl, so the new row reaches disk with the next save, from an
     * edit, a source change or a deletion.
     */
    @FXML
    void p5actAdd(ActionEvent event) {
        p1cbActiveProject.getValue().getJobCtrl().add(new ControlPoint());
        ToCtrlTable();

    }

    /**
     * Removes the selected row by index, saves, then redraws. ToCtrlTable keeps the same index
     * selected when it is still in range. Deleting row 2 of 5 leaves index 2 selected, which now
     * holds the former row 3.
     */
    @FXML
    void p5actDel(ActionEvent event) {
        p1cbActiveProject.getValue().getJobCtrl().remove(p5tv.getSelectionModel().getSelectedIndex());
        SaveCtrl();
        ToCtrlTable();
    }

    /**
     * Backs the active-project ChoiceBox. RefreshProject clears it and rebuilds it from the
     * subdirectories of the work directory.
     */
    private final ObservableList<Project> projectIdList = FXCollections.observableArrayList();

    private final SimpleIntegerProperty LogginState = new SimpleIntegerProperty(-2);
    private final ObservableList<String> shareList = FXCollections.observableArrayList();

    /**
     * Reloads all legend tables, applying the filter text only while the checkbox is ticked. The
     * filter is a plain substring test on each raw line of Legend.lst, quotes included.
     */
    @FXML
    void p3actFilter(ActionEvent event) {
        if (p3cbFilter.isSelected()) {
            LoadLegend(p3tfFilter.getText());
        } else {
            LoadLegend(null);
        }

    }

    /**
     * Single AutoCAD connection shared by every command, created lazily by AcadInit. Handlers set
     * it back to null after a failure, so the next command builds and initializes a fresh one.
     */
    private AutocadX acad = null;
    /**
     * Backing list of p3lvLispFunc. LoadLispFunc clears and refills this same instance, so the
     * ListView does not need to be given a new list.
     */
    private final ObservableList<LispFunc> lispList = FXCollections.observableArrayList();
    /**
     * Last function chosen in the Lisp list, set by the selection listener. It is only ever set to
     * a non-null value, so it keeps the previous choice when the selection is cleared.
     */
    private LispFunc p3activeFunc = null;
    private LispFunc p4activeFunc = null;

    /**
     * Does nothing until a Lisp function has been chosen. Any exception from building or sending
     * the AutoCAD commands is logged and shown together with its message text.
     */
    @FXML
    void p3actLispExec(ActionEvent event) {
        if (p3activeFunc != null) {

            try {
                LispRun(p3activeFunc);
            } catch (Exception ex) {
                Logger.getLogger(CCESController.class
                        .getName()).log(Level.SEVERE, null, ex);
                Dialogs.showErrorDialog((Stage) p1lbVersion.getScene().getWindow(),
                        "Lisp執行錯誤" + ex.getMessage());
            }
        }

    }

    /**
     * news holds the lines fetched by ReadNews, and activeNews is the index shown next in the
     * window title. The timer is only created when at least one line was read.
     */
    private Timeline newsTimer;
    private ArrayList<String> news;
    private int activeNews;
    private final SimpleBooleanProperty ProjectShare = new SimpleBooleanProperty(true);

    /**
     * Starts Windows Explorer with the /e, switch, pointed at the project directory. Failures are
     * only logged, so the user sees no dialog when the command cannot start.
     */
    @FXML
    void p1actExplorer(ActionEvent event) {
        try {
            Runtime.getRuntime().exec("explorer.exe /e," + SystemVar.getVar().ProjectDir().getAbsolutePath());
        } catch (IOException ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sends the scale field's text unchanged inside a setscale form, so typing 500 sends (setscale
     * 500). On any failure acad is dropped, so the next command reconnects through AcadInit.
     */
    @FXML
    void p3actScale(ActionEvent event) {
        try {
            AcadInit();
            acad.sendCMD("(setscale " + p3tfScale.getText() + ")");
        } catch (Exception ex) {
            acad = null;
            Dialogs.showErrorDialog((Stage) p1lbVersion.getScene().getWindow(),
                    ResStr.getRes().LaunchFailure() + ex.getMessage());
        }
    }

    /**
     * Asks AutoCAD to load CCES.fas and reports the outcome. Success here only means that AcadInit
     * and sendCMD returned without throwing.
     */
    @FXML
    void p3actFAS(ActionEvent event) {
        try {
            AcadInit();
            acad.sendCMD("(load \"CCES.fas\")");
            Dialogs.showInformationDialog((Stage) p1lbVersion.getScene().getWindow(),
                    ResStr.getRes().Success());
        } catch (Exception ex) {
            acad = null;
            Dialogs.showErrorDialog((Stage) p1lbVersion.getScene().getWindow(),
                    ResStr.getRes().Failure());
        }

    }

    /**
     * Opens the registry address from CCES_IP in the system browser. URI syntax errors and browse
     * failures are only logged.
     */
    @FXML
    void p1actHomeURL(ActionEvent event) {
        try {
            URI u = new URI(CCES_IP.getCces_ip().getRegistryURL());
            Desktop.getDesktop().browse(u);
        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Proposes a new id from CCESDM and lets the user edit it in an input dialog. A cancelled
     * dialog returns null and nothing happens.
     */
    @FXML
    void p1actAddProject(ActionEvent event) {
        String prjName = CCESDM.getDm().NewProjectID();
        prjName = Dialogs.showInputDialog((Stage) p2lbStatus.getScene().getWindow(),
                "請問是否建立新專案",
                null,
                "建立新專案",
                prjName);
        if (prjName != null) {
            try {
                // Starts from the current default project object, copies the name and note fields
                // into it, saves it through fromProjectSettingUI, and then stores it under the new
                // id. RefreshProject then picks up the new folder from the work directory.
                Project prj = SystemVar.getVar().getDefaultProject();
                prj.setB02title(p1tfProjectName.getText());
                prj.setB03note(p1tfProjectNote.getText());
                fromProjectSettingUI(prj);
                try {
                    prj.SaveAsSetting(prjName);
                } catch (Exception ex) {
                    Logger.getLogger(CCESController.class
                            .getName()).log(Level.SEVERE, null, ex);
                    Dialogs.showErrorDialog((Stage) p1lbVersion.getScene().getWindow(),
                            ResStr.getRes().Error() + ex.getMessage());
                }
                RefreshProject();
                SavePreference();
                Dialogs.showInformationDialog((Stage) p1lbVersion.getScene().getWindow(),
                        ResStr.getRes().Success());
            } catch (Exception ex) {
                Logger.getLogger(CCESController.class
                        .getName()).log(Level.SEVERE, null, ex);
                Dialogs.showErrorDialog((Stage) p1lbVersion.getScene().getWindow(),
                        ResStr.getRes().Error() + ex.getMessage());
            }
        }

    }

    /**
     * The chosen path is written into the field before saving because SavePreference reads the
     * work directory back from that field, not from the chooser.
     */
    @FXML
    void p1actDefaultDir(ActionEvent event) {
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle(ResStr.getRes().SelectWorkdir());
        chooser.setInitialDirectory(new File(FilesUtil.getMyDocumentsDir()));
        File selectedDirectory = chooser.showDialog(p1tfDefaultDir.getScene().getWindow());
        if (selectedDirectory != null) {
            p1tfDefaultDir.setText(selectedDirectory.getPath());
            SavePreference();
        }

    }

    /**
     * Reached from its button and also from LoadLegend when Legend.lst is missing, in which case
     * event is null. The unzip only starts after the user confirms the prompt.
     */
    @FXML
    void p3actUnzipAcad(ActionEvent event) {
        p1tfAutocadDir.setText(SystemVar.getVar().getAutocadSupportDir());

        Dialogs.DialogResponse mb = Dialogs.showConfirmDialog((Stage) p1lbVersion.getScene().getWindow(),
                ResStr.getRes().DownloadCadSupport());
        if (mb.equals(Dialogs.DialogResponse.YES)) {
            Task<Void> tk = new Task<Void>() {
                ShowMsg msg = new ShowMsg() {
                    @Override
                    public void Status(String msg) {
                        updateMessage(msg);
                    }

                    public void Progress(long pos, long totalpos) {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                @Override
                protected Void call() throws Exception {
                    // The archive path is derived from this class's code-source location, which
                    // points at the application's own jar or class folder.
                    String zFile = FilesUtil.ChangeFileName(CCESController.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath(),
                            "AcadSupport.ZIP");
                    // fails here when the archive is missing, reported as an unzip failure
                    try (FileInputStream fis = new FileInputStream(zFile)) {
                        // The support directory is created on first use so that unzip has a
                        // destination.
                        File sd = new File(SystemVar.getVar().getAutocadSupportDir());
                        if (!sd.exists()) {
                            sd.mkdirs();
                        }
                        ZipUtil.unzip(zFile, sd.toString(), msg);
                        updateMessage(ResStr.getRes().UnzipSuccess());
                    } catch (Exception ex) {
                        updateMessage(ResStr.getRes().UnzipFailure() + ex.getMessage());
                    }
                    // Reloading the legend and Lisp lists, refreshing the folder field and
                    // unbinding the label all touch JavaFX nodes. They are therefore posted to the
                    // FX thread, and this happens whether the unzip succeeded or failed.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            LoadLegend(null);
                            LoadLispFunc();
                            p1tfAutocadDir.setText(SystemVar.getVar().getAutocadSupportDir());
                            p2lbStatus.textProperty().unbind();
                            Dialogs.showInformationDialog((Stage) p1lbVersion.getScene().getWindow(),
                                    ResStr.getRes().AddCadLibrary()
                            );

                        }
                    });

                    return null;
                }
            };
            // Binding before the thread starts lets every updateMessage call in the task,
            // including those from the unzip callback, reach the status label. A bound label
            // cannot be set directly, so the task unbinds it on the FX thread when it is done.
            p2lbStatus.textProperty().bind(tk
                    .messageProperty());
            Thread th = new Thread(tk);
            th.start();
        }

    }

    /**
     * Saves the default project's name, note and settings, then rebuilds the project list from
     * disk so that it reflects the saved state.
     */
    @FXML
    void p1actUpdateProject(ActionEvent event) {
        SaveDefaultProject();
        RefreshProject();

    }

    /**
     * The Set button is disabled while no row is selected, so ndx here refers to an existing row.
     */
    @FXML
    void p1actVarSet(ActionEvent event) {
        int ndx = p1tvProperty.getSelectionModel().getSelectedIndex();
        ProjectProperty pp = p1tvProperty.getItems().get(ndx).getKey();
        // Verify is the property's own check on the typed text. Only accepted text replaces the
        // row; anything else leaves the row unchanged and shows a message.
        if (pp.Verify(p1tfVarVal.getText())) {
            String val = p1tfVarVal.getText();
            ProjectVar pv = new ProjectVar(pp, val);

            // The row is replaced by a new ProjectVar at the same index instead of being edited in
            // place, so the table redraws it. Reselecting the index makes the selection listener
            // refill the description and value fields from the new row.
            p1tvProperty.getItems().remove(ndx);
            p1tvProperty.getItems().add(ndx, pv);
            p1tvProperty.getSelectionModel().select(ndx);
            // The value is also stored on the default project. If an AutoCAD session is already
            // connected, it is told to reload its variables through (loadoslvar).
            SystemVar.getVar().getDefaultProject().UpdateVar(pp,
                    val);
            if (acad != null) {
                acad.sendCMD("(loadoslvar)");
            }
        } else {
            Dialogs.showInformationDialog((Stage) p1tvProperty.getScene().getWindow(), "資料輸入錯誤");
        }

    }

    /**
     * Runs the selected process, the same path a double click on the list takes.
     */
    @FXML
    void p2actExec(ActionEvent event) {
        String proc = p2lvProcessList.getSelectionModel().getSelectedItem().getProcName();
        runProc(proc);

    }

    /**
     * Set by DownloadProc for its whole run. Background tasks poll it every 100 ms before they
     * start their own download. It is volatile so that polling threads see changes made on another
     * thread.
     */
    volatile boolean downloading = false;

    /**
     * Downloads the selected process again even when it is already installed, because overwrite is
     * passed as true.
     */
    @FXML
    void p2actDownload(ActionEvent event) {
        Task<Void> tk = new Task<Void>() {
            ShowMsg message = new ShowMsg() {
                @Override
                public void Status(String msg) {
                    updateMessage(msg);
                }

                public void Progress(long pos, long totalpos) {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };

            @Override
            protected Void call() throws Exception {
                // The selection is read once, on the worker thread. The Download button is
                // disabled while nothing is selected.
                ProcessItem updateItem
                        = p2lvProcessList.getSelectionModel().getSelectedItem();

                DownloadProc(message, updateItem, true);

                updateMessage(ResStr.getRes().Finish());
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        p2lbStatus.textProperty().unbind();

                        UpdateProcListView();
                    }
                });
                return null;
            }

        };
        p2lbStatus.textProperty().bind(tk
                .messageProperty());

        Thread th = new Thread(tk);
        th.start();
    }

    /**
     * Fetches the published process list into a private list and downloads every installed process
     * whose published VersionCode is higher. It then replaces the shared process list with the
     * published one.
     */
    @FXML
    void p2actUpdate(ActionEvent event) {
        Task<Void> tk = new Task<Void>() {
            ObservableList<ProcessItem> webList = FXCollections.observableArrayList();

            @Override
            protected Void call() throws Exception {
                ShowMsg message = new ShowMsg() {
                    @Override
                    public void Status(String msg) {
                        updateMessage(msg);
                    }

                    public void Progress(long pos, long totalpos) {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                // saveAs is true, so the fetched XML also overwrites the local cache that
                // initialize reads on the next start. LoadProcList also refills CCESDM's
                // application list from this document.
                InputStream is = new URL(SystemVar.getXmlURL()).openStream();
                LoadProcList(webList, is, true);
                is.close();

                // Names match case-insensitively, and a download is chosen only when the published
                // version is strictly higher. Local Foo at 3 against published foo at 4 is
                // downloaded, while 4 against 4 is skipped. A published name with no local match
                // is not downloaded here.
                for (ProcessItem witem : webList) {
                    ProcessItem updateItem = null;
                    for (ProcessItem pitem : CCESDM.getDm().getProcList()) {
                        if (witem.getProcName().compareToIgnoreCase(pitem.getProcName()) == 0) {
                            if (witem.getVersionCode() > pitem.getVersionCode()) {
                                updateItem = pitem;
                                break;
                            }
                        }

                    }
                    if (updateItem == null) {
                        for (ProcessItem pitem : CCESDM.getDm().getProcList()) {
                            if (witem.getProcName().compareToIgnoreCase(pitem.getProcName()) == 0) {
                                if (witem.getVersionCode() > pitem.getVersionCode()) {
                                    updateItem = pitem;
                                    break;
                                }
                            }

                        }
                    }
                    if (updateItem != null) {//有更新的
                        // Waits until any DownloadProc run on another thread has cleared the flag
                        // before starting this one.
                        while (downloading) {
                            Thread.sleep(100);
                        }
                        DownloadProc(message, updateItem, true);
                    }
                }

                updateMessage(ResStr.getRes().Finish());
                // The shared list and group are rebuilt on the FX thread because
                // UpdateProcListView copies from them into the ListView immediately afterwards.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        p2lbStatus.textProperty().unbind();
                        CCESDM.getDm().getProcList().clear();
                        CCESDM.getDm().getProcGroup().clear();

                        for (ProcessItem p : webList) {
                            CCESDM.getDm().getProcList().add(p);
                        }

                        UpdateProcListView();

                    }
                });
                return null;
            }

        };

        p2lbStatus.textProperty()
                .bind(tk
                        .messageProperty());
        Thread th
                = new Thread(tk);

        th.start();
    }

    /**
     * Stores the work directory only when the field is non-empty, so clearing the field keeps the
     * previous directory. The settings file is saved either way, and IO errors are shown in a
     * dialog.
     */
    void SavePreference() {

        String wd = p1tfDefaultDir.getText();
        try {
            if (wd != null && wd.length() > 0) {
                SystemVar.getVar().setWorkDir(wd);
            }

            SystemVar.getVar().SaveFile();
        } catch (IOException ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
            Dialogs.showErrorDialog((Stage) p1lbVersion.getScene().getWindow(),
                    ResStr.getRes().Error() + ex.getMessage());
        }

    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        String path = CCES.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        try {
            // The code-source path is URL-encoded, so a space in the install folder reads as %20
            // until it is decoded here. Decoding failures are only logged, and the launch path
            // then stays unset.
            String S03Path = URLDecoder.decode(path, "UTF-8");
            SystemVar.getVar().setLaunchPath(S03Path);
        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        // Shows the Implementation-Version from the jar manifest. Package returns null for this
        // when the version is not known, for example when the classes are not run from a packaged
        // jar.
        p1lbVersion.setText(CCES.class
                .getPackage().getImplementationVersion());
        p1tfDefaultDir.setText(SystemVar.getVar()
                .getWorkDir());
        p1tfAutocadDir.setText(SystemVar.getVar()
                .getAutocadSupportDir());

        p1cbActiveProject.setItems(projectIdList);

        // This first RefreshProject runs before the ChoiceBox listener below is attached, so its
        // initial selection does not save SystemVar. RefreshProject fills the property table
        // itself instead.
        RefreshProject();

        p1cbActiveProject.getSelectionModel()
                .selectedItemProperty().addListener(new ChangeListener<Project>() {
                    @Override
                    public void changed(ObservableValue<? extends Project> observable, Project oldValue, Project newValue) {
                        // Choosing a project makes it the default, shows its name, note,
                        // properties, files and control points, and saves SystemVar so that the
                        // choice persists. Save errors are shown in a dialog.
                        if (newValue != null) {
                            Project prj = newValue;
                            if (prj != null) {
                                SystemVar.getVar().setDefaultProject(prj);
                                p1tfProjectName.setText(prj.getB02title());
                                p1tfProjectNote.setText(prj.getB03note());
                                toProjectSettingUI(prj);
                                try {
                                    SystemVar.getVar().SaveFile();

                                } catch (IOException ex) {
                                    Logger.getLogger(CCESController.class
                                            .getName()).log(Level.SEVERE, null, ex);
                                    Dialogs.showErrorDialog((Stage) p1lbVersion.getScene().getWindow(),
                                            ResStr.getRes().SaveFailure() + ex.getMessage());
                                }
                            } else {
                                Dialogs.showErrorDialog((Stage) p1lbVersion.getScene().getWindow(),
                                        ResStr.getRes().ProjectReadFailure());
                            }
                        }
                    }

                });
        if (SystemVar.getVar().getDefaultProject() != null) {
            p1tfProjectName.setText(SystemVar.getVar().getProjectName());
        }
        p1tvProperty.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<ProjectVar>() {
            @Override
            public void changed(ObservableValue<? extends ProjectVar> observable, ProjectVar oldValue, ProjectVar newValue) {
                if (newValue
                        != null) {
                    p1lbVarDesc.setText(newValue.getDesc());
                    p1tfVarVal.setText(newValue.getValue());
                }

            }

        }
        );
        // Value column width equals the table width minus the other two columns. For example, 600
        // - (200 + 150) gives 250.
        p1tcValue.prefWidthProperty()
                .bind(
                        Bindings.subtract(p1tvProperty.widthProperty(),
                                Bindings.add(p1tcPropDesc.widthProperty(), p1tcPropName.widthProperty())));
        // The editor row under the property table follows the columns. The description label sits
        // under the description column, the value field under the value column, and the Set button
        // after the field with the name column's width.
        p1lbVarDesc.prefWidthProperty()
                .bind(p1tcPropDesc.widthProperty());

        p1tfVarVal.layoutXProperty()
                .bind(p1lbVarDesc.prefWidthProperty());
        p1tfVarVal.prefWidthProperty()
                .bind(p1tcValue.widthProperty());

        p1btVarSet.layoutXProperty()
                .bind(Bindings.add(p1tfVarVal.layoutXProperty(), p1tfVarVal.widthProperty()));
        p1btVarSet.prefWidthProperty()
                .bind(p1tcPropName.widthProperty());
        p1btVarSet.disableProperty()
                .bind(Bindings.isNull(p1tvProperty.getSelectionModel().selectedItemProperty()));

        // A project cannot be added while the name field is empty.
        p1btAddProject.disableProperty()
                .bind(Bindings.equal(p1tfProjectName.lengthProperty(), 0));

        // A cached process-list file is preferred when it exists. Otherwise the list is downloaded
        // and saved as that cache. Failures in either branch are only logged.
        if (SystemVar.getXMLFILE().exists()) {
            try {
                FileInputStream fis = new FileInputStream(SystemVar.getXMLFILE());
                LoadProcList(CCESDM.getDm().getProcList(), fis, false);
                fis.close();
            } catch (Exception ex) {
                Logger.getLogger(CCESController.class
                        .getName()).log(Level.SEVERE, null, ex);
            }

        } else {
            try {
                InputStream is = new URL(SystemVar.getXmlURL()).openStream();
                LoadProcList(CCESDM.getDm().getProcList(), is, true);
                is.close();
            } catch (IOException ex) {
                Logger.getLogger(CCESController.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }

        // One click loads the process's description page in the WebView, and load errors are
        // ignored. A double click runs the process. JavaFX delivers the first click of a double
        // click with count 1, so the description also loads.
        p2lvProcessList.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                ProcessItem itm = p2lvProcessList.getSelectionModel().getSelectedItem();
                if (itm != null) {
                    if (event.getClickCount() == 1) {
                        try {

                            p2wvDesc.getEngine().load(itm.getDescURL());
                        } catch (Exception e) {
                        }

                    } else if (event.getClickCount() > 1) {
                        String proc = itm.getProcName();
                        runProc(proc);

                    }
                }
            }
        });
        p2wvDesc.getEngine().setJavaScriptEnabled(true);
        p2btExec.disableProperty().bind(p2lvProcessList.disableProperty());
        p2btUpdate.disableProperty().bind(p2lvProcessList.disableProperty());
        // Download needs a selected process: selectedIndex is -1 when nothing is selected, which
        // keeps the button disabled.
        p2btDownload.disableProperty()
                .bind(Bindings.lessThan(p2lvProcessList.getSelectionModel().selectedIndexProperty(), 0));
        // Disabling the process list also disables the whole tab pane and the Exec and Update
        // buttons, so one property locks the window.
        p0tp.disableProperty()
                .bind(p2lvProcessList.disableProperty());
        p0tp.getSelectionModel()
                .selectedItemProperty().addListener(new ChangeListener<Tab>() {
                    @Override
                    public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
                        // Entering the first tab reshows the default project's settings. Entering
                        // the control-point tab reloads the active project's points from disk.
                        if (newValue.equals(p0tbLogin)) {
                            Project prj = SystemVar.getVar().getDefaultProject();
                            if (prj != null) {
                                toProjectSettingUI(prj);
                            }
                        } else if (newValue.equals(p5tpCtrl)) {
                            //5控制點編輯
                            LoadCtrl();
                        }
                    }

                });
        // The primary button maps to index 0 and the secondary button to 1; other buttons are
        // ignored. A single click previews an image named after the legend id, for example A12.jpg
        // in the support folder, falling back to Blank.jpg. Any other click count sends an
        // ExecLSFunc call to AutoCAD.
        EventHandler<MouseEvent> legendMouse = new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event
            ) {
                int selcol = -1;
                if (event.getButton().compareTo(MouseButton.PRIMARY) == 0) {
                    selcol = 0;
                } else if (event.getButton().compareTo(MouseButton.SECONDARY) == 0) {
                    selcol = 1;
                }
                if (selcol >= 0) {
                    TableView<Legend> tv = (TableView<Legend>) event.getSource();
                    Legend l = tv.getSelectionModel().getSelectedItem();
                    if (l == null) {
                        return;
                    }
                    if (event.getClickCount() == 1) {
                        File jpg = new File(SystemVar.getVar().getAutocadSupportDir(), l.getID() + ".jpg");
                        if (!jpg.exists() || !jpg.isFile()) {
                            jpg = new File(SystemVar.getVar().getAutocadSupportDir(), "Blank.jpg");
                        }

                        try {
                            // The preview takes the size of the T9 table and is placed at T9's
                            // horizontal position and T3's vertical position.
                            p3iv.setLayoutX(p3tvT9.getLayoutX());
                            p3iv.setLayoutY(p3tvT3.getLayoutY());
                            p3iv.setFitWidth(p3tvT9.getWidth());
                            p3iv.setFitHeight(p3tvT9.getHeight());
                            p3iv.imageProperty().setValue(new Image(new FileInputStream(jpg)));
                            p3iv.visibleProperty().setValue(true);
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(CCESController.class
                                    .getName()).log(Level.SEVERE, null, ex);
                        }

                    } else {
                        AcadInit();
                        // Strings are quoted and numbers are not. For id A1, description Road,
                        // type 13, color 2, function f and a secondary-button double click, the
                        // command is (ExecLSFunc "A1" "Road" 13 2 "f" 1).
                        String cmd = "(ExecLSFunc \"" + l.getID() + "\" \"" + l.getDesc() + "\" " + l.getType() + " " + l.getColor() + " \"" + l.getFunc() + "\" " + selcol + ")";
                        acad.sendCMD(cmd);
                    }
                }
            }
        };
        // All five legend tables share the mouse handler and show the same three Legend
        // properties, ID, Desc and Func, by name.
        p3tvT0.setOnMouseClicked(legendMouse
        );
        p3tcT0ID.setCellValueFactory(new PropertyValueFactory("ID"
        ));
        p3tcT0Desc.setCellValueFactory(new PropertyValueFactory("Desc"
        ));
        p3tcT0Func.setCellValueFactory(new PropertyValueFactory("Func"
        ));
        p3tvT1.setOnMouseClicked(legendMouse
        );
        p3tcT1ID.setCellValueFactory(new PropertyValueFactory("ID"
        ));
        p3tcT1Desc.setCellValueFactory(new PropertyValueFactory("Desc"
        ));
        p3tcT1Func.setCellValueFactory(new PropertyValueFactory("Func"
        ));
        p3tvT3.setOnMouseClicked(legendMouse
        );
        p3tcT3ID.setCellValueFactory(new PropertyValueFactory("ID"
        ));
        p3tcT3Desc.setCellValueFactory(new PropertyValueFactory("Desc"
        ));
        p3tcT3Func.setCellValueFactory(new PropertyValueFactory("Func"
        ));

        p3tvT4.setOnMouseClicked(legendMouse
        );
        p3tcT4ID.setCellValueFactory(new PropertyValueFactory("ID"
        ));
        p3tcT4Desc.setCellValueFactory(new PropertyValueFactory("Desc"
        ));
        p3tcT4Func.setCellValueFactory(new PropertyValueFactory("Func"
        ));

        p3tvT9.setOnMouseClicked(legendMouse
        );
        p3tcT9ID.setCellValueFactory(new PropertyValueFactory("ID"
        ));
        p3tcT9Desc.setCellValueFactory(new PropertyValueFactory("Desc"
        ));
        p3tcT9Func.setCellValueFactory(new PropertyValueFactory("Func"
        ));

        p2wvNews.getEngine(
        ).load(SystemVar.getNewsURL());
        // Reads the news lines once. An empty result, which includes a failed fetch, means the
        // title timer is never started.
        news = ReadNews();
        activeNews = 0;
        if (news.size() > 0) {
            // Every 5 seconds the window title shows the current line and the index then advances,
            // wrapping at the end. With three lines the order is 0, 1, 2, 0 and so on.
            newsTimer = new Timeline(new KeyFrame(javafx.util.Duration.seconds(5), new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event
                ) {
                    ((Stage) CCES.getScene().getWindow()).setTitle(news.get(activeNews));
                    if (activeNews < news.size() - 1) {
                        activeNews++;
                    } else {
                        activeNews = 0;
                    }
                }
            }));
            newsTimer.setCycleCount(Timeline.INDEFINITE);
            newsTimer.play();
        }

        // Loading the legend can open the unzip confirmation, which finds its window through
        // p1lbVersion's scene. Posting the load to the FX queue runs it after initialize has
        // returned, not inside it.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                LoadLegend(null);
                LoadLispFunc();
            }
        });

        p3lvLispFunc.setItems(lispList);
        p3lvLispFunc.getSelectionModel()
                .selectedItemProperty().addListener(new ChangeListener<LispFunc>() {
                    @Override
                    public void changed(ObservableValue<? extends LispFunc> observable, LispFunc oldValue, LispFunc newValue
                    ) {
                        // Only non-null selections are copied into the name field and
                        // p3activeFunc, so clearing the list keeps the last choice.
                        if (newValue != null) {
                            p3tfLispFunc.setText(newValue.getFuncName());
                            p3activeFunc = newValue;
                        }

                    }

                });

        // The checkbox can only be ticked while filter text is present, and the text field is
        // locked while the filter is applied. The tables therefore always match the text shown in
        // the field.
        p3cbFilter.disableProperty().bind(Bindings.isEmpty(p3tfFilter.textProperty()));
        p3tfFilter.disableProperty().bind(p3cbFilter.selectedProperty());
        // A double click opens the selected file with the desktop's default application. Errors
        // are shown with their message.
        p1lvFiles.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent click) {

                if (click.getClickCount() == 2) {
                    File currentItemSelected = p1lvFiles.getSelectionModel().getSelectedItem();

                    try {
                        Desktop.getDesktop().open(currentItemSelected);
                    } catch (IOException ex) {
                        Logger.getLogger(CCESController.class
                                .getName()).log(Level.SEVERE, null, ex);
                        Dialogs.showInformationDialog((Stage) p1lvFiles.getScene().getWindow(),
                                ex.getMessage());
                    }
                }
            }
        });
        p1tcPropName.setCellValueFactory(new PropertyValueFactory("Name"));
        p1tcPropDesc.setCellValueFactory(new PropertyValueFactory("Desc"));
        p1tcValue.setCellValueFactory(new PropertyValueFactory("Value"));

        // Name and note cells edit as plain text. N, E and Z cells parse their text with
        // DoubleStringConverter, so text that is not a number fails to convert.
        p5tcName.setCellValueFactory(new PropertyValueFactory("PTName"));
        p5tcName.setCellFactory(TextFieldTableCell.forTableColumn());
        p5tcN.setCellValueFactory(new PropertyValueFactory("N"));
        p5tcN.setCellFactory(TextFieldTableCell.forTableColumn(new DoubleStringConverter()));
        p5tcE.setCellValueFactory(new PropertyValueFactory("E"));
        p5tcE.setCellFactory(TextFieldTableCell.forTableColumn(new DoubleStringConverter()));
        p5tcZ.setCellValueFactory(new PropertyValueFactory("Z"));
        p5tcZ.setCellFactory(TextFieldTableCell.forTableColumn(new DoubleStringConverter()));
        p5tcNote.setCellValueFactory(new PropertyValueFactory("PTNote"));
        p5tcNote.setCellFactory(TextFieldTableCell.forTableColumn());

        p5tcPS.setCellValueFactory(new PropertyValueFactory("Xysrc"));
        // Each cell owns one ComboBox listing every XY_Source value, and updateItem shows the
        // row's current value. Picking an entry writes it to the row at the cell's current index
        // and saves the project's control points.
        p5tcPS.setCellFactory(column
                -> {
            final ComboBox<XY_Source> combo = new ComboBox<>();
            combo.getItems().addAll(XY_Source.values());

            final TableCell<ControlPoint, XY_Source> cell = new TableCell<ControlPoint, XY_Source>() {
                @Override
                protected void updateItem(XY_Source reason, boolean empty) {
                    super.updateItem(reason, empty);
                    if (empty) {
                        setGraphic(null);
                    } else {
                        combo.setValue(reason);
                        setGraphic(combo);
                    }
                }
            };
            combo.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event
                ) {
                    ControlPoint rec = p5tv.getItems().get(cell.getIndex());
                    rec.setXysrc(combo.getValue());
                    SaveCtrl();
                }
            });
            return cell;
        }
        );

        p5tcZS.setCellValueFactory(new PropertyValueFactory("Zsrc"));
        // Same pattern as the position-source column, for the height source of each control point.
        p5tcZS.setCellFactory(column
                -> {
            final ComboBox<Z_Source> combo = new ComboBox<>();
            combo.getItems().addAll(Z_Source.values());

            final TableCell<ControlPoint, Z_Source> cell = new TableCell<ControlPoint, Z_Source>() {
                @Override
                protected void updateItem(Z_Source reason, boolean empty) {
                    super.updateItem(reason, empty);
                    if (empty) {
                        setGraphic(null);
                    } else {
                        combo.setValue(reason);
                        setGraphic(combo);
                    }
                }
            };
            combo.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event
                ) {
                    ControlPoint rec = p5tv.getItems().get(cell.getIndex());
                    rec.setZsrc(combo.getValue());
                    SaveCtrl();
                }
            });
            return cell;
        }
        );
        // The control-point tab stays disabled until a project is selected, because its handlers
        // work on p1cbActiveProject.getValue().
        p5tpCtrl.disableProperty()
                .bind(Bindings.isNull(p1cbActiveProject.getSelectionModel().selectedItemProperty()));

        // Posted to the FX queue so that it runs after initialize has returned, like the legend
        // load.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                DialogUtil.ApplicationTitle(p1lbVersion, "CCES", "地形測量計算系統");

            }
        });

    }

    /**
     * Streams the URL into fileName. Files.copy without a replace option refuses an existing
     * target. With overwrite true the old file is deleted first; with overwrite false an existing
     * file makes this throw.
     */
    public static void downloadFile(URL url, String fileName, boolean overwrite) throws Exception {
        File ff = new File(fileName);
        if (overwrite && ff.exists()) {
            ff.delete();
        }
        try (InputStream in = url.openStream()) {
            Files.copy(in, Paths.get(fileName));
        }
    }

    /**
     * synchronized lets only one thread at a time download through this controller. The
     * downloading flag mirrors that state for the polling loops, which do not take the lock.
     */
    final synchronized void DownloadProc(ShowMsg msg, ProcessItem item, boolean overwrite) throws Exception {
        downloading = true;
        try {
            File procPath = SystemVar.getVar().ProcessDir();
            File tf = new File(procPath, item.getProcName() + ".ZIP");
            File targetPath = new File(procPath, item.getProcName());
            // Both paths must resolve strictly inside the process directory. A name such as
            // ../other would place the archive outside it, so it is rejected before anything is
            // created or downloaded.
            if (!isInsideDir(procPath, tf) || !isInsideDir(procPath, targetPath)) {
                throw new IOException("Invalid process name: " + item.getProcName());
            }
            // If the process jar is not installed, the target folder is created and a download is
            // forced, whatever overwrite the caller passed.
            if (!SystemVar.getVar().Process(item.getProcName()).isFile()) {
                targetPath.mkdirs();
                overwrite = true;
            }
            if (overwrite) {
                msg.Status("下載:" + tf.toString());

                // The archive is saved as <name>.ZIP in the process directory. An existing folder
                // for the process is then removed so no stale files survive, and the archive is
                // unpacked into the process directory.
                downloadFile(new URL(SystemVar.ProcessURL(item.getProcName())), tf.toString(), overwrite);
                if (targetPath.exists()) {
                    msg.Status("刪除:" + targetPath.toString());
                    DeletePath(targetPath);
                }

                msg.Status("解壓縮:" + targetPath.toString());
                ZipUtil.unzip(tf.toString(), SystemVar.getVar().ProcessDir().toString(),
                        msg
                );
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Cleared in finally, so a failed download does not leave the polling loops in other
            // tasks waiting.
            downloading = false;
        }
    }

    /**
     * Compares canonical paths, so .. segments are resolved before the test. f must lie strictly
     * below base: base/x passes, while base itself and base/../y fail.
     */
    private static boolean isInsideDir(File base, File f) throws IOException {
        java.nio.file.Path basePath = base.getCanonicalFile().toPath();
        java.nio.file.Path filePath = f.getCanonicalFile().toPath();
        return filePath.startsWith(basePath) && !filePath.equals(basePath);
    }

    /**
     * Deletes depth-first, emptying each directory before removing it, because File.delete returns
     * false for a non-empty directory. Failed deletions are not reported.
     */
    private void DeletePath(File path) {
        if (path.isDirectory()) {
            for (File f : path.listFiles()) {
                if (f.isDirectory()) {
                    DeletePath(f);

                } else {

                    f.delete();
                }
            }
        }
        path.delete();
    }

    /**
     * Fills procList from a process-list XML stream and also refills CCESDM's application list.
     * Both are cleared first, so a parse failure part way leaves procList empty or partly filled.
     */
    final void LoadProcList(List<ProcessItem> procList, InputStream is, boolean saveAs) {
        try {
            procList.clear();
            CCESDM.getDm().getApps().clear();
            ProcessItem item;
            SpecialApp app;
            AppStep step;
            DocumentBuilderFactory dbFactory
                    = DocumentBuilderFactory.newInstance();
            // the list comes from the network: no external entities or DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);
            doc.getDocumentElement().normalize();
            // Only direct children of the document's first node are read. ProcessItem and
            // Application are matched case-sensitively, their child field names
            // case-insensitively, and unknown children are skipped.
            NodeList lst = doc.getFirstChild().getChildNodes();
            for (int i = 0; i < lst.getLength(); i++) {
                Node pn = lst.item(i);
                if (pn.getNodeName().compareTo("ProcessItem") == 0) {
                    item = new ProcessItem();
                    NodeList attNode = pn.getChildNodes();
                    for (int j = 0; j < attNode.getLength(); j++) {
                        Node node = attNode.item(j);
                        if (node.getNodeName().compareToIgnoreCase("Title") == 0) {
                            item.setTitle(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("ProcName") == 0) {
                            item.setProcName(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("DescURL") == 0) {
                            item.setDescURL(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("VersionCode") == 0) {
                            // A VersionCode or A03Group that is not an integer throws
                            // NumberFormatException. That aborts the whole load and goes to the
                            // catch below.
                            item.setVersionCode(Integer.valueOf(node.getTextContent()));
                        } else if (node.getNodeName().compareToIgnoreCase("A03Group") == 0) {
                            item.setA03Group(Integer.valueOf(node.getTextContent()));
                        }
                    }
                    procList.add(item);
                } else if (pn.getNodeName().compareTo("Application") == 0) {
                    app = new SpecialApp();
                    NodeList attNode = pn.getChildNodes();
                    for (int j = 0; j < attNode.getLength(); j++) {
                        Node node = attNode.item(j);
                        // Each AppItem becomes one AppStep built from its Type and Value children,
                        // and steps are appended in document order.
                        if (node.getNodeName().compareToIgnoreCase("AppItem") == 0) {
                            NodeList steps = node.getChildNodes();
                            step = new AppStep();
                            for (int k = 0; k < steps.getLength(); k++) {
                                Node s = steps.item(k);
                                if (s.getNodeName().compareToIgnoreCase("Type") == 0) {
                                    step.setType(s.getTextContent());

                                } else if (s.getNodeName().compareToIgnoreCase("Value") == 0) {
                                    step.setName(s.getTextContent());
                                }

                            }
                            app.getSteps().add(step);

                        } else if (node.getNodeName().compareToIgnoreCase("Title") == 0) {
                            app.setTitle(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("AppName") == 0) {
                            app.setName(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("DescURL") == 0) {
                            app.setUrl(node.getTextContent());
                        }
                    }
                    CCESDM.getDm().getApps().add(app);
                }

            }
            // With saveAs, the parsed document is written back to the local XML file, which
            // initialize prefers on later starts.
            if (saveAs) {
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                DOMSource source = new DOMSource(doc);
                StreamResult result = new StreamResult(SystemVar.getXMLFILE());
                transformer.transform(source, result);
            }
        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
            // This can run on a worker thread, so the error dialog is posted to the FX thread.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {

                    Dialogs.showInformationDialog((Stage) p1lbVersion.getScene().getWindow(),
                            ResStr.getRes().LoadProcessFailure() + ex.getMessage());
                }
            });

        }
        // The list view is refreshed on the FX thread whether loading succeeded or failed.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                UpdateProcListView();
            }
        });
    }

    /**
     * Stores the name field as the project name in SystemVar, saves SystemVar, then saves the
     * given project's settings. Failures are only logged.
     */
    private void fromProjectSettingUI(Project ps) {
        try {
            SystemVar.getVar().setProjectName(p1tfProjectName.getText());
            SystemVar.getVar().SaveFile();
            ps.SaveSetting();
        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Refills the property table with the project's writable variables only, lists the files in
     * its directory, and redraws the control-point table.
     */
    private void toProjectSettingUI(Project ps) {
        p1tvProperty.getItems().clear();
        for (ProjectVar pp : ps.getProperties()) {
            if (!pp.getKey().isReadOnly()) {
                p1tvProperty.getItems().add(pp);
            }
        }
        p1lvFiles.getItems().clear();
        p1lvFiles.getItems().addAll(ps.getProjectDir().listFiles());
        ToCtrlTable();
    }

    /**
     * If the process jar exists, it is started as a separate JVM with javaw -jar. Otherwise the
     * user is asked whether to download it first.
     */
    final void runProc(String proc) {
        File cmd;
        try {
            cmd = SystemVar.getVar().Process(proc);
            if (cmd.isFile()) {
                Runtime.getRuntime().exec("javaw -jar \"" + cmd.getPath() + "\"");
            } else {
                Dialogs.DialogResponse mb = Dialogs.showConfirmDialog((Stage) p1lbVersion.getScene().getWindow(),
                        ResStr.getRes().FirstRun(proc));
                if (mb.equals(Dialogs.DialogResponse.YES)) {
                    Task<Void> tk = new Task<Void>() {
                        ShowMsg message = new ShowMsg() {
                            @Override
                            public void Status(String msg) {
                                updateMessage(msg);
                            }

                            public void Progress(long pos, long totalpos) {
                                throw new UnsupportedOperationException("Not supported yet.");
                            }
                        };

                        @Override
                        protected Void call() throws Exception {
                            try {
                                // Waits for any running DownloadProc on another thread to finish
                                // before looking up the item.
                                while (downloading) {
                                    Thread.sleep(100);
                                }

                                // The name is matched case-insensitively, first in the main
                                // process list and then in the group list.
                                ProcessItem activeItem = null;
                                for (ProcessItem item : p2lvProcessList.getItems()) {
                                    if (item.getProcName().compareToIgnoreCase(proc) == 0) {
                                        activeItem = item;
                                        break;
                                    }
                                }
                                if (activeItem == null) {
                                    for (ProcessItem item : p4lvProcGroup.getItems()) {
                                        if (item.getProcName().compareToIgnoreCase(proc) == 0) {
                                            activeItem = item;
                                            break;
                                        }
                                    }
                                }
                                if (activeItem != null) {
                                    // overwrite is false, but DownloadProc forces a download
                                    // because the jar is missing.
                                    DownloadProc(message, activeItem, false);
                                    updateMessage(ResStr.getRes().DownloadSuccess());
                                    Platform.runLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            p2lbStatus.textProperty().unbind();
                                            // Calling runProc again on the FX thread now finds the
                                            // jar and launches it.
                                            runProc(proc);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        p2lbStatus.textProperty().unbind();

                                        Dialogs.showInformationDialog((Stage) p1lbVersion.getScene().getWindow(),
                                                ResStr.getRes().UnzipFailure() + e.getMessage());
                                    }
                                });
                            }
                            return null;
                        }

                    };
                    p2lbStatus.textProperty().bind(tk
                            .messageProperty());

                    Thread th = new Thread(tk);
                    th.start();

                }
            }
        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
            Dialogs.showInformationDialog((Stage) p1lbVersion.getScene().getWindow(),
                    ResStr.getRes().LaunchFailure() + ex.getMessage());
        }
    }

    /**
     * Shows an empty field for a null value instead of passing null to setText.
     */
    private void setText(TextField tf, String txt) {
        if (txt != null) {
            tf.setText(txt);
        } else {
            tf.setText("");
        }
    }

    /**
     * Creates and initializes the shared AutocadX only on first use and returns the same instance
     * afterwards, until a handler resets acad to null.
     */
    private AutocadX AcadInit() {
        if (acad == null) {
            acad = new AutocadX();
            acad.Init();
        }
        return acad;
    }

    /**
     * Reads Legend.lst from the support folder as UTF-8 lines of at least five comma-separated
     * fields: id, description, type, color and function. All five tables are cleared first.
     */
    final void LoadLegend(String filter) {
        File fn = new File(SystemVar.getVar().getAutocadSupportDir(), "Legend.lst"
        );
        if (fn.exists() && fn.isFile()) {
            try {
                p3tvT0.getItems().clear();
                p3tvT1.getItems().clear();
                p3tvT3.getItems().clear();
                p3tvT4.getItems().clear();
                p3tvT9.getItems().clear();
                try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(new FileInputStream(fn), StandardCharsets.UTF_8))) {
                    String ln;
                    while ((ln = br.readLine()) != null) {
                        if (filter == null || ln.contains(filter)) {
                            String fld[] = ln.split(",");
                            // Lines with fewer than five fields are skipped. A line whose type or
                            // color is not an integer is dropped silently by the empty catch.
                            if (fld.length >= 5) {
                                Legend leg = new Legend();
                                try {
                                    leg.setID(Dequot(fld[0]));
                                    leg.setDesc(Dequot(fld[1]));
                                    leg.setType(Integer.valueOf(fld[2]));
                                    leg.setColor(Integer.valueOf(fld[3]));
                                    leg.setFunc(Dequot(fld[4]));
                                    // Type selects the table. For example, the line
                                    // "A1","Road",13,2,"f" has type 13 and goes to T3. Types 0,
                                    // 10, 20 and 30 go to T0, 1 and 2 to T1, 4 and 5 to T4, and
                                    // anything else to T9.
                                    switch (leg.getType()) {
                                        case 0:
                                        case 10:
                                        case 20:
                                        case 30:
                                            p3tvT0.getItems().add(leg);
                                            break;
                                        case 1:
                                        case 2:
                                            p3tvT1.getItems().add(leg);
                                            break;
                                        case 3:
                                        case 13:
                                        case 23:
                                        case 33:
                                            p3tvT3.getItems().add(leg);
                                            break;
                                        case 4:
                                        case 5:
                                            p3tvT4.getItems().add(leg);
                                            break;
                                        default:
                                            p3tvT9.getItems().add(leg);

                                    }
                                } catch (Exception parseError) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.getLogger(CCESController.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            // Without Legend.lst, the user is offered the support-archive unzip. After unzipping,
            // that task calls LoadLegend again.
            p3actUnzipAcad(null);
        }
    }

    /**
     * Strips one pair of surrounding double quotes. "AB" in quotes becomes AB, a field of exactly
     * two quotes becomes empty, and text without both quotes is returned unchanged.
     */
    private String Dequot(String fld) {
        String ret = fld;
        if (fld.matches("\".*\"")) {
            if (fld.length() > 2) {
                ret = fld.substring(1, fld.length() - 1);
            } else {
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Builds one LispFunc for each LispFunc element under the document's first node. Params may
     * repeat, and each occurrence is added through addParams. A non-integer ParCount or A03Group
     * aborts the load and shows a dialog.
     */
    private void LoadLispFunc(ObservableList<LispFunc> lispFuncs, InputStream is) {
        try {
            lispFuncs.clear();

            DocumentBuilderFactory dbFactory
                    = DocumentBuilderFactory.newInstance();
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);

            doc.getDocumentElement().normalize();
            NodeList lst = doc.getFirstChild().getChildNodes();
            for (int i = 0; i < lst.getLength(); i++) {
                LispFunc item = new LispFunc();
                Node pn = lst.item(i);
                if (pn.getNodeName().compareTo("LispFunc") == 0) {
                    NodeList attNode = lst.item(i).getChildNodes();
                    for (int j = 0; j < attNode.getLength(); j++) {
                        Node node = attNode.item(j);
                        if (node.getNodeName().compareToIgnoreCase("Title") == 0) {
                            item.setTitle(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("FuncName") == 0) {
                            item.setFuncName(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("Params") == 0) {
                            item.addParams(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("ParCount") == 0) {
                            item.setParCount(Integer.valueOf(node.getTextContent()));
                        } else if (node.getNodeName().compareToIgnoreCase("Fas") == 0) {
                            item.setFas(node.getTextContent());
                        } else if (node.getNodeName().compareToIgnoreCase("A03Group") == 0) {
                            item.setA03Group(Integer.valueOf(node.getTextContent()));
                        }
                    }
                    lispFuncs.add(item);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
            Platform.runLater(new Runnable() {
                @Override
                public void run() {

                    Dialogs.showInformationDialog((Stage) p1lbVersion.getScene().getWindow(),
                            "載入Lisp程序清單失敗" + ex.getMessage());
                }
            });

        }

    }

    /**
     * Reads only when the Lisp function file exists. Otherwise lispList is left as it was.
     */
    final void LoadLispFunc() {
        if (SystemVar.getVar().getLispFuncFile().exists()) {
            try {
                FileInputStream fis = new FileInputStream(SystemVar.getVar().getLispFuncFile());
                LoadLispFunc(lispList, fis);
                fis.close();
            } catch (
                    Exception ex) {
                Logger.getLogger(CCESController.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Turns Windows separators into forward slashes; for example, C:\a\b.dwg becomes C:/a/b.dwg.
     */
    private String SlashPath(File fn) {
        return fn.getPath().replace('\\', '/');
    }

    /**
     * D opens a directory chooser, R an open-file dialog and W a save-file dialog, all starting in
     * the project directory. Any other type, or a cancelled dialog, returns null.
     */
    private File selectLispParam(char type, String ext) {
        File selectedFile = null;
        FileChooser.ExtensionFilter filter = TXCloudType.FindExtensionFilter(ext);

        switch (type) {
            case 'D':
                DirectoryChooser chooser = new DirectoryChooser();
                chooser.setTitle("選擇參數目錄");
                chooser.setInitialDirectory(SystemVar.getVar().ProjectDir());
                selectedFile = chooser.showDialog(p1cbActiveProject.getScene().getWindow());
                break;
            case 'R':
                FileChooser chooser2
                        = new FileChooser();
                chooser2.setTitle("選擇參數檔案");
                chooser2.setInitialDirectory(SystemVar.getVar().ProjectDir());
                chooser2.getExtensionFilters()
                        .add(filter);
                chooser2.getExtensionFilters()
                        .add(TXCloudType.allExtensionFilter());
                selectedFile
                        = chooser2.showOpenDialog(p1cbActiveProject.getScene().getWindow());
                break;
            case 'W':
                FileChooser chooser3 = new FileChooser();
                chooser3.setTitle("選擇參數檔案");
                chooser3.setInitialDirectory(SystemVar.getVar().ProjectDir());
                chooser3.getExtensionFilters()
                        .add(filter);
                chooser3.getExtensionFilters()
                        .add(TXCloudType.allExtensionFilter());
                selectedFile
                        = chooser3.showSaveDialog(p1cbActiveProject.getScene().getWindow());
                break;
        }
        return selectedFile;
    }

    /**
     * Sends two commands: a load of the function's Fas file, or CCES.fas when none is set, then a
     * call with no arguments. For FuncName DrawX with no Fas, this sends (load "CCES.fas") and
     * then (DrawX).
     */
    private void LispRun(LispFunc p3activeFunc) {
        AcadInit();
        StringBuffer cmd = new StringBuffer();
        cmd.append("(load \"");
        if (p3activeFunc.getFas() == null) {
            cmd.append("CCES.fas");
        } else {
            cmd.append(p3activeFunc.getFas());
        }
        cmd.append(
                "\")");
        acad.sendCMD(cmd.toString());
        cmd.setLength(0);
        cmd.append(
                "(");
        cmd.append(p3activeFunc.getFuncName()
        );
        cmd.append(
                ')');
        acad.sendCMD(cmd.toString()
        );
    }

    /**
     * Fetches the news address as UTF-8 and splits it into non-empty lines. Any failure is logged
     * and yields the lines read so far.
     */
    private ArrayList<String> ReadNews() {
        ArrayList<String> ret = new ArrayList<>();
        UTF_8_Reader bis = null;
        try {
            URL news = new URL(CCES_IP.getCces_ip().getNewsURL());
            bis = new UTF_8_Reader(news.openStream());
            StringBuilder sb = new StringBuilder();
            int ch;

            // Characters below 32 other than newline are dropped, which removes carriage returns.
            // A\r\n\nB yields A and B, and a final line without a newline is still kept.
            while ((ch = bis.read()) >= 0) {
                if (ch == '\n') {
                    if (sb.length() > 0) {
                        ret.add(sb.toString());
                        sb.setLength(0);
                    }
                } else {
                    if (ch >= 32) {
                        sb.append((char) ch);
                    }

                }
            }
            if (sb.length() > 0) {
                ret.add(sb.toString());
            }
        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ex) {
                    Logger.getLogger(CCESController.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return ret;
    }

    /**
     * Copies the shared process list into the ListView. It touches a JavaFX control, so worker
     * threads reach it through Platform.runLater.
     */
    final void UpdateProcListView() {
        p2lvProcessList.getItems().clear();
        p2lvProcessList.getItems().addAll(CCESDM.getDm().getProcList());

    }

    /**
     * Rebuilds projectIdList from the subdirectories of the work directory and selects one of
     * them.
     */
    private void RefreshProject() {
        projectIdList.clear();
        File pd = new File(SystemVar.getVar().getWorkDir());
        File[] lst = pd.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        if (lst
                != null && lst.length > 0) {
            Project def = null;
            for (File ff : lst) {
                Project pp = null;
                // The folder named by DefaultPID reuses SystemVar's default Project object instead
                // of loading a new one, so edits made through the UI land on the same instance.
                if (ff.getName().compareTo(SystemVar.getVar().DefaultPID()) == 0) {
                    pp = SystemVar.getVar().getDefaultProject();
                    def = pp;
                } else {
                    pp = Project.Load(ff);
                }
                projectIdList.add(pp);
            }
            // The default project is selected and shown when its folder exists. Otherwise the last
            // folder listed is selected.
            if (def != null) {
                p1cbActiveProject.getSelectionModel().select(def);
                toProjectSettingUI(def);
            } else {
                p1cbActiveProject.getSelectionModel().selectLast();
            }
        } else {
            // With no subdirectories, or an unreadable work directory where listFiles returns
            // null, project 0 under the work directory is loaded and shown.
            Project prj = Project.Load(new File(SystemVar.getVar().getWorkDir(), "0"));

            projectIdList.add(prj);
            p1cbActiveProject.getSelectionModel().selectLast();
            toProjectSettingUI(prj);
        }
    }

    /**
     * Copies the name and note into the default project and saves through fromProjectSettingUI,
     * whose errors are only logged. The second SaveSetting reports its own failure to the user.
     */
    private void SaveDefaultProject() {
        Project prj = SystemVar.getVar().getDefaultProject();
        prj.setB02title(p1tfProjectName.getText());
        prj.setB03note(p1tfProjectNote.getText());
        fromProjectSettingUI(prj);
        try {
            prj.SaveSetting();

        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
            Dialogs.showInformationDialog((Stage) p1lbVersion.getScene().getWindow(),
                    ResStr.getRes().Error() + ex.getMessage());
        }

    }

    /**
     * Runs CCESDM.LoadExtProc on a worker thread, forwarding its status to the label and its
     * progress to the task. The list view is refreshed on the FX thread afterwards.
     */
    private void LoadExtProc() {
        Task<Void> tk = new Task<Void>() {
            ShowMsg msg = new ShowMsg() {
                @Override
                public void Status(String msg) {
                    updateMessage(msg);
                }

                public void Progress(long pos, long totalpos) {
                    updateProgress(pos, totalpos);
                }
            };

            @Override
            protected Void call() throws Exception {
                CCESDM.getDm().LoadExtProc(msg);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        UpdateProcListView();
                    }
                });
                return null;
            }

        };
        p2lbStatus.textProperty().bind(tk
                .messageProperty());
        Thread th = new Thread(tk);
        th.start();

    }

    /**
     * Places after directly to the right of before, with the column's width. With before at x 10
     * and width 100, after starts at 110.
     */
    private void ColumnBind(Control before, Control after, TableColumn<?, ?> col) {
        after.layoutXProperty()
                .bind(Bindings.add(before.layoutXProperty(), before.widthProperty()));
        after.prefWidthProperty()
                .bind(col.widthProperty());

    }

    /**
     * Loads the active project's control points from disk, only logging failures. The table is
     * redrawn either way.
     */
    private void LoadCtrl() {
        Project prj = p1cbActiveProject.getValue();
        try {
            prj.LoadCtrl();

        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        ToCtrlTable();
    }

    /**
     * Redraws from the active project's list and keeps the previous selected index when it is
     * still in range. Index 3 with only 3 rows left ends with no selection.
     */
    private void ToCtrlTable() {
        int ndx = p5tv.getSelectionModel().getSelectedIndex();
        p5tv.getItems().clear();
        p5tv.getItems().addAll(p1cbActiveProject.getValue().getJobCtrl());
        if (ndx >= 0 && ndx < p5tv.getItems().size()) {
            p5tv.getSelectionModel().select(ndx);
        }

    }

    /**
     * Each edit handler finds the row from the event's table position, writes the committed value
     * and saves immediately.
     */
    @FXML
    void p5tcEEC(TableColumn.CellEditEvent<ControlPoint, Double> event
    ) {
        ControlPoint rec = event.getTableView().getItems().get(event.getTablePosition().getRow());
        rec.setE(event.getNewValue());
        SaveCtrl();
    }

    @FXML
    void p5tcNEC(TableColumn.CellEditEvent<ControlPoint, Double> event
    ) {
        ControlPoint rec = event.getTableView().getItems().get(event.getTablePosition().getRow());
        rec.setN(event.getNewValue());
        SaveCtrl();

    }

    @FXML
    void p5tcNameEC(TableColumn.CellEditEvent<ControlPoint, String> event
    ) {
        ControlPoint rec = event.getTableView().getItems().get(event.getTablePosition().getRow());
        rec.setPTName(event.getNewValue());
        SaveCtrl();

    }

    @FXML
    void p5tcNoteEC(TableColumn.CellEditEvent<ControlPoint, String> event
    ) {
        ControlPoint rec = event.getTableView().getItems().get(event.getTablePosition().getRow());
        rec.setPTNote(event.getNewValue());
        SaveCtrl();

    }

    @FXML
    void p5tcZEC(TableColumn.CellEditEvent<ControlPoint, Double> event
    ) {
        ControlPoint rec = event.getTableView().getItems().get(event.getTablePosition().getRow());
        rec.setZ(event.getNewValue());
        SaveCtrl();

    }

    /**
     * Saves the active project's control points. Failures are only logged, so the user is not told
     * when an edit did not reach disk.
     */
    private void SaveCtrl() {

        try {
            p1cbActiveProject.getValue().SaveCtrl();

        } catch (Exception ex) {
            Logger.getLogger(CCESController.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads a jar in a child class loader whose parent is this class's loader, and derives the
     * class from the file name by dropping the last four characters. Survey.jar gives
     * survey.Survey. main is then invoked with an empty argument array.
     */
    private void RunJar(File myJar) throws Exception {
        URLClassLoader child = new URLClassLoader(new URL[]{myJar.toURI().toURL()}, this.getClass().getClassLoader());
        String jarName = myJar.getName().substring(0, myJar.getName().length() - 4);
        Class classToLoad = Class.forName(jarName.toLowerCase() + "." + jarName, true, child);
        Method method = classToLoad.getMethod("main", new Class[]{String[].class});
        Object[] args = new Object[1];
        args[0] = new String[0];
        // newInstance needs a public no-argument constructor. For a static main, Method.invoke
        // ignores the instance argument.
        Object instance = classToLoad.newInstance();
        method.invoke(instance, args);

    }

}
