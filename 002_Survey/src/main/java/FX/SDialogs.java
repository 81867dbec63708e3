/*
 * Base for FXML dialogs whose controller is the dialog object itself. A subclass implements
 * showDialog by passing its FXML name to showModalDialog or showNoneModalDialog, which load the
 * file, open a new owned Stage and keep it in stage. OK and Cancel record the response and close
 * that stage, so they need a dialog that has already been shown.
 */
package FX;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

public abstract class SDialogs {
    
    public static enum Dialogs_Return{
        OK,CANCEL;
    }
    /**
     * Starts as OK, and a close from the title bar sets nothing, so such a close still reads as OK
     * unless an earlier call changed it.
     */
    private Dialogs_Return response = Dialogs_Return.OK;

    private Stage stage;
    
    /**
     * @return the response
     */
    public Dialogs_Return getResponse() {
        return response;
    }

    /**
     * @param response the response to set
     */
    public void setResponse(Dialogs_Return response) {
        this.response = response;
        this.stage.close();
    }

    public void OK(){
        setResponse(Dialogs_Return.OK);
    }
    public void Cancel(){
        setResponse(Dialogs_Return.CANCEL); 
    }
    
    /**
     * @return the stage
     */
    public Stage getStage() {
        return stage;
    }
    
        protected SDialogs showModalDialog(Window owner,String fxml)throws Exception{
        // The path resolves against the runtime subclass's package. This instance becomes the
        // controller, so the subclass's @FXML fields are injected into it.
        FXMLLoader loader = new FXMLLoader(getClass().getResource(fxml));
        SDialogs ctrl = this;
        loader.setController(ctrl);
        Parent root=loader.load();
        Scene scene=new Scene(root);
        ctrl.stage=new Stage();
        ctrl.stage.initModality(Modality.WINDOW_MODAL);
        ctrl.stage.initStyle(StageStyle.DECORATED);
        ctrl.stage.initOwner(owner);
        ctrl.stage.setScene(scene);
        // Blocks until the stage closes, so the returned dialog already holds its response.
        ctrl.stage.showAndWait();
        return ctrl;
    }

    protected SDialogs showNoneModalDialog(Window owner,String fxml)throws Exception{
        FXMLLoader loader = new FXMLLoader(getClass().getResource(fxml));
        SDialogs ctrl = this;
        loader.setController(ctrl);
        Parent root=loader.load();
        Scene scene=new Scene(root);
        ctrl.stage=new Stage();
        ctrl.stage.initModality(Modality.NONE);
        ctrl.stage.initStyle(StageStyle.DECORATED);
        ctrl.stage.initOwner(owner);
        ctrl.stage.setScene(scene);
        ctrl.stage.setAlwaysOnTop(true);
        // Returns at once, so the response must be read after the user acts.
        ctrl.stage.show();
        return ctrl;
    }

    public abstract SDialogs showDialog(Window owner)throws Exception;

}
