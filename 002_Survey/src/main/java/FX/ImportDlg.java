/*
 * Reads a delimited point file and rewrites every usable line as name,N,E,Z,note comma-separated
 * text, either into rdnez.tmp in the work directory (p0actToAcad) or into a file picked in a save
 * dialog (p0act03). Column indices come from five text fields, filled from the chosen
 * DefinedFormat or typed by hand for USER, and the delimiter comes from three radio buttons. Each
 * conversion is a Task on a new thread whose message and progress drive the status label and bar.
 * The cvt flag is set before start, checked before each line, cleared by p0act04 to stop, and
 * reset with the unbinding by the task's final posted step or by onFailed.
 */
package FX;

import User.Client.SystemVar;

import eutil.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Dialogs;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * FXML Controller class
 *
 */
public class ImportDlg extends SDialogs implements Initializable {

    @FXML
    private Label p0lbStatus;
    @FXML
    private ProgressBar p0pbStatus;
    @FXML
    private ChoiceBox<DefinedFormat> p0cb01;
    @FXML
    private TextField p0tf01;
    @FXML
    private TextField p0tf02;
    @FXML
    private TextField p0tf03;
    @FXML
    private TextField p0tf04;
    @FXML
    private TextField p0tf05;
    @FXML
    private RadioButton p0rb02;
    @FXML
    private ToggleGroup deli;
    @FXML
    private RadioButton p0rb01;
    @FXML
    private TextField p0tf07;
    @FXML
    private RadioButton p0rb03;
    @FXML
    private TextField p0tfFile;
    @FXML
    private Button p0btSelect;
    @FXML
    private TableView<?> p0tvPTs;
    @FXML
    private TableColumn<?, ?> p0tcName;
    @FXML
    private TableColumn<?, ?> p0tcN;
    @FXML
    private TableColumn<?, ?> p0tcE;
    @FXML
    private TableColumn<?, ?> p0tcZ;
    @FXML
    private TableColumn<?, ?> p0tcNote;
    @FXML
    private Button p0btOK;
    @FXML
    private Button p0btCancel;

    /**
     * Closes the stage with a CANCEL response through SDialogs.
     */
    @FXML
    void p0actCancel(ActionEvent event) {
        Cancel();
    }

    /**
     * Only closes with an OK response; it starts no conversion.
     */
    @FXML
    void p0actOK(ActionEvent event) {
        OK();
    }

    /**
     * Points the chooser at the project directory first; if the user cancels the chooser, the file
     * field keeps its old text.
     */
    @FXML
    void p0actSelect(ActionEvent event) {
        p0act01(event);
        File fn = fileChooser.showOpenDialog(getStage());
        if (fn != null) {
            p0tfFile.setText(fn.getPath());
        }
    }

    /**
     * The conversion tasks set this from their own thread before splitting. String.split treats it
     * as a regular expression, so a typed delimiter such as | or . acts as regex syntax.
     */
    private String Delimiter=",";
    
    /**
     * Created in initialize and shared by the open and save dialogs, so both list the same
     * extension filters.
     */
    private FileChooser fileChooser;

    @Override
    public SDialogs showDialog(Window owner) throws Exception {
        return super.showModalDialog(owner, "ImportDlg.fxml");
    }

    @FXML
    void p0actToAcad(ActionEvent event) {
        
        // Reads the input and writes the temp file, then posts the reset to the FX thread. Any
        // exception here, including a missing input file, ends the task and reaches onFailed,
        // because there is no catch.
        Task<Void> tk = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                
                SystemVar.getVar().getDefaultProject();
                // Indices are parsed once when the task starts, so edits made while it runs have
                // no effect. Blank or non-numeric text throws and fails the task.
                int icol=Integer.valueOf(p0tf01.getText());
                int ncol=Integer.valueOf(p0tf02.getText());
                int ecol=Integer.valueOf(p0tf03.getText());
                int zcol=Integer.valueOf(p0tf04.getText());
                int pcol=Integer.valueOf(p0tf05.getText());
                if(p0rb01.isSelected()){
                    Delimiter=",";
                }else if(p0rb02.isSelected()){
                    // Matches one whitespace character, so two spaces in a row leave an empty
                    // field between them, and that empty field counts when the indices are
                    // applied.
                    Delimiter="\\s";
                }else{
                    Delimiter=p0tf07.getText();
                }
                long lcnt=0;
                    // The name is fixed, so each run truncates and replaces the previous output.
                    // The writer is opened before the input, and the finally block closes it even
                    // if reading fails.
                    File tfn=new File(SystemVar.getVar().getWorkDir(),"rdnez.tmp");
                    FileWriter bw=new FileWriter(tfn);
                    updateMessage(tfn.getPath());
                    BufferedReader br=null;
                    try{
                        br=new BufferedReader(new FileReader(p0tfFile.getText()));
                        String ln;
                        String[] rec=new String[5];
                        String[] fld;
                        // pcnt counts 1 to 10000 and wraps to 0 on the next line. The bar
                        // therefore refills every 10001 lines instead of showing a fraction of the
                        // file, whose length is not known in advance.
                        long pcnt=0;
                        while((ln=br.readLine())!=null){
                            // Checked before each line. Once p0act04 clears cvt, the loop stops
                            // and the lines already written are kept.
                            if(!cvt.get())break;
                            lcnt++;
                            updateMessage("現在讀取"+lcnt);
                            pcnt++;
                            if(pcnt>10000){
                                pcnt=0;
                            }
                            updateProgress(pcnt, 10000);
                        
                            fld=ln.split(Delimiter);
                            // As in p0act03, a line with fewer than two fields (a blank line too) is
                            // skipped.
                            if(fld.length<2)continue;
                            // assigned stays false only when every index is negative or past the
                            // end of this line. Such a line is dropped rather than written with
                            // all defaults.
                            boolean assigned=false;
                            if(icol>=0 && fld.length>icol){
                                rec[0]=fld[icol];
                                assigned=true;
                            }else{
                                // Without a name column the line number is used, and lcnt counts
                                // every line read, including skipped ones.
                                rec[0]=String.valueOf(lcnt);
                            }
                            if(ncol>=0 && fld.length>ncol){
                                rec[1]=fld[ncol];
                                assigned=true;
                            }else{
                                rec[1]="0";
                            }
                            if(ecol>=0 && fld.length>ecol){
                                rec[2]=fld[ecol];
                                assigned=true;
                            }else{
                                rec[2]="0";
                            }
                            if(zcol>=0 && fld.length>zcol){
                                rec[3]=fld[zcol];
                                assigned=true;
                            }else{
                                rec[3]="0";
                            }
                            if(pcol>=0 && fld.length>pcol){
                                rec[4]=fld[pcol];
                                assigned=true;
                            }else{
                                rec[4]="";
                            }
                            // Values are written exactly as split, with no trimming or quoting,
                            // and each line ends with CRLF.
                            if(assigned){
                                bw.write(rec[0]);
                                for(int i=1;i<rec.length;i++){
                                    bw.write(",");
                                    bw.write(rec[i]);
                                }
                                bw.write("\r\n");
                            }
                        }
                    }finally{
                        if(br!=null)br.close();
                        bw.close();
                    }
                // Reached only when the loop ends without an exception, whether at end of file or
                // after cvt was cleared. The same completion dialog is shown in both cases.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        ImportDlg.this.cvt.set(false);
                        ImportDlg.this.p0lbStatus.textProperty().unbind();
                        ImportDlg.this.p0pbStatus.progressProperty().unbind();
                        Dialogs.showInformationDialog((Stage) ImportDlg.this.p0cb01.getScene().getWindow(), "匯出完成");
                    }
                });
                return null;
            }
        };
        
        // The bindings are made before the thread starts so that early messages show. They stay
        // until the posted reset or onFailed unbinds them.
        p0lbStatus.textProperty().bind(tk.messageProperty());
        p0pbStatus.progressProperty().bind(tk.progressProperty());
        cvt.set(true);
        onFailed(tk, "匯出錯誤");
        Thread th=new Thread(tk);
        th.start();
    }

    @FXML
    void p0act01(ActionEvent event) {
        // Both file actions call this before showing a chooser, so each dialog opens in the
        // current project directory.
        fileChooser.setInitialDirectory(SystemVar.getVar().ProjectDir());
        
    }

    @FXML
    void p0act02(ActionEvent event) {
    }

    /**
     * True only while a conversion runs. It is set on the FX thread before start and read by the
     * task on each line. p0act04, the task's posted reset or onFailed clears it.
     */
    private final SimpleBooleanProperty cvt=new SimpleBooleanProperty(false);
    
    @FXML
    void p0act03(ActionEvent event) {
        p0act01(event);
        // If the save dialog is cancelled, no task is started.
        File out = fileChooser.showSaveDialog(getStage());
        if (out == null) {
            return;
        }
        Task<Void> tk = new Task<Void>() {
            @Override
            protected Void call() throws Exception {

                // Integer.valueOf throws NumberFormatException on blank or non-numeric text. That
                // ends call() before any line is read, and onFailed reports it.
                int icol=Integer.valueOf(p0tf01.getText());
                int ncol=Integer.valueOf(p0tf02.getText());
                int ecol=Integer.valueOf(p0tf03.getText());
                int zcol=Integer.valueOf(p0tf04.getText());
                int pcol=Integer.valueOf(p0tf05.getText());
                if(p0rb01.isSelected()){
                    Delimiter=",";
                }else if(p0rb02.isSelected()){
                    Delimiter="\\s";
                }else{
                    Delimiter=p0tf07.getText();
                }
                // Opened outside the try, so a failure to create the output fails the task instead
                // of being caught by the handler below.
                BufferedWriter bw=new BufferedWriter(new FileWriter(out));
                long lcnt=0;
                File fh=new File(p0tfFile.getText());
                    updateMessage(fh.getPath());
                    BufferedReader br=null;
                    try{
                        br=new BufferedReader(new FileReader(fh));
                        String ln;
                        String[] rec=new String[5];
                        String[] fld;
                        long pcnt=0;
                        while((ln=br.readLine())!=null){
                            if(!cvt.get())break;
                            lcnt++;
                            updateMessage("現在讀取"+lcnt);
                            pcnt++;
                            if(pcnt>10000){
                                pcnt=0;
                            }
                            updateProgress(pcnt, 10000);
                            
                        fld=ln.split(Delimiter);
                        
                        if(fld.length>1){
                            boolean assigned=false;
                            if(icol>=0 && fld.length>icol){
                                // Only the name and the note pass through StringUtil.DeQuotation;
                                // the coordinates are written as split.
                                rec[0]=StringUtil.DeQuotation(fld[icol]);
                                assigned=true;
                            }else{
                                rec[0]=String.valueOf(lcnt);
                            }
                            if(ncol>=0 && fld.length>ncol){
                                rec[1]=fld[ncol];
                                assigned=true;
                            }else{
                                rec[1]="0";
                            }
                            if(ecol>=0 && fld.length>ecol){
                                rec[2]=fld[ecol];
                                assigned=true;
                            }else{
                                rec[2]="0";
                            }
                            if(zcol>=0 && fld.length>zcol){
                                rec[3]=fld[zcol];
                                assigned=true;
                            }else{
                                rec[3]="0";
                            }
                            if(pcol>=0 && fld.length>pcol){
                                rec[4]=StringUtil.DeQuotation(fld[pcol]);
                                assigned=true;
                            }else{
                                rec[4]="";
                            }
                            if(assigned){
                                bw.write(rec[0]);
                                for(int i=1;i<rec.length;i++){
                                    bw.write(",");
                                    bw.write(rec[i]);
                                }
                                // newLine writes the platform line separator, unlike the fixed
                                // CRLF in the temp file.
                                bw.newLine();
                            }
                        }

                        }
                    }catch(Exception ex){
                        // Read errors are caught and only shown in the status text. The task still
                        // closes the reader and posts the completion dialog, so onFailed is not
                        // called for them.
                        updateMessage("讀檔"+fh.getPath()+"錯誤"+ex.getMessage());
                    }finally{
                        if(br!=null)br.close();
                    }
                if(bw!=null)bw.close();
            Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        ImportDlg.this.cvt.set(false);
                        Dialogs.showInformationDialog((Stage) ImportDlg.this.p0cb01.getScene().getWindow(), "轉檔完成");
                        ImportDlg.this.p0lbStatus.textProperty().unbind();
                        ImportDlg.this.p0pbStatus.progressProperty().unbind();
                    }
                });
                return null;
            }
        };
        p0lbStatus.textProperty().bind(tk.messageProperty());
        p0pbStatus.progressProperty().bind(tk.progressProperty());
        cvt.set(true);
        onFailed(tk, "轉檔錯誤");
        Thread th=new Thread(tk);
        th.start();
        
        
    }

    /**
     * A task that throws never reaches the reset posted at the end of its call(), so on failure
     * this clears cvt, frees the label and bar and shows the error.
     */
    private void onFailed(Task<Void> tk, String title) {
        // Task runs this handler on the FX thread, so it can touch the controls directly.
        tk.setOnFailed(e -> {
            cvt.set(false);
            p0lbStatus.textProperty().unbind();
            p0pbStatus.progressProperty().unbind();
            Dialogs.showErrorDialog((Stage) p0cb01.getScene().getWindow(), title+tk.getException().getMessage());
        });
    }

    @FXML
    void p0act04(ActionEvent event) {
        // While a conversion runs, this acts as stop: clearing cvt makes the loop exit before its
        // next line. Otherwise it exits the JavaFX application.
        if(cvt.get()){
            cvt.set(false);
        }else{
            Platform.exit();
        }
    }
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Formats are added in declaration order, so USER sits at index 0.
        p0cb01.getItems().clear();
        for(DefinedFormat format:DefinedFormat.values()){
            p0cb01.getItems().add(format);
        }
        // Choosing a format copies its indices into the five fields. A -1 is shown as text and
        // makes that slot fall back to its default during conversion.
        p0cb01.getSelectionModel().selectedItemProperty().addListener((ov, old, format) -> setFieldNum(format));
        // The custom delimiter field is usable only while the third radio button is selected, and
        // it starts with a comma.
        p0tf07.disableProperty().bind(Bindings.not(p0rb03.selectedProperty()));
        p0tf07.setText(Delimiter);
        // The index fields are editable only when the selected index is 0 (USER) or -1 (nothing
        // chosen). Any predefined format locks them to its own values.
        p0tf01.disableProperty().bind(Bindings.greaterThan(p0cb01.getSelectionModel().selectedIndexProperty(),0));
        p0tf02.disableProperty().bind(p0tf01.disableProperty());
        p0tf03.disableProperty().bind(p0tf01.disableProperty());
        p0tf04.disableProperty().bind(p0tf01.disableProperty());
        p0tf05.disableProperty().bind(p0tf01.disableProperty());
        fileChooser=new FileChooser();
        
        // These filters only narrow what the chooser lists; the delimiter and the indices decide
        // how the file is parsed.
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter( "xyz files (*.xyz)", "*.xyz"));
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter( "nez files (*.NEZ)", "*.NEZ"));
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter( "Text files (*.txt)", "*.txt"));
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter( "Control Point files (*.~2~)", "*.~2~"));
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter( "Point files (*.~3~)", "*.~3~"));
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter( "All files (*.*)", "*.*"));
        
    }    

    private void setFieldNum(DefinedFormat format){
        // p0tf02 receives N and p0tf03 receives E, matching their use as ncol and ecol, although
        // DefinedFormat takes E before N.
        p0tf01.setText(String.valueOf(format.getNameField()));
        p0tf02.setText(String.valueOf(format.getNField()));
        p0tf03.setText(String.valueOf(format.getEField()));
        p0tf04.setText(String.valueOf(format.getZField()));
        p0tf05.setText(String.valueOf(format.getNoteField()));
    }

    
    
    
}
