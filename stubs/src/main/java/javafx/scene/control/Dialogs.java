/*
 * Stand-in for the JavaFX 2-era javafx.scene.control.Dialogs, which JavaFX 21 no longer has and
 * no registry serves. Only the members this project calls, built on JavaFX 21's Alert and
 * TextInputDialog, modal to the owner.
 */
package javafx.scene.control;

import java.util.Optional;

import javafx.stage.Modality;
import javafx.stage.Stage;

public class Dialogs {

    public enum DialogResponse { YES, NO, CANCEL }

    private static <T> Optional<T> show(Dialog<T> dlg, Stage owner, String message) {
        dlg.initOwner(owner);
        dlg.initModality(Modality.WINDOW_MODAL);
        dlg.setContentText(message);
        return dlg.showAndWait();
    }

    public static void showInformationDialog(Stage owner, String message) {
        show(new Alert(Alert.AlertType.INFORMATION), owner, message);
    }

    public static void showErrorDialog(Stage owner, String message) {
        show(new Alert(Alert.AlertType.ERROR), owner, message);
    }

    /** A Yes/No/Cancel question; closing the window answers CANCEL. */
    public static DialogResponse showConfirmDialog(Stage owner, String message) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "", ButtonType.YES, ButtonType.NO, ButtonType.CANCEL);
        ButtonType bt = show(alert, owner, message).orElse(ButtonType.CANCEL);
        return bt == ButtonType.YES ? DialogResponse.YES : bt == ButtonType.NO ? DialogResponse.NO : DialogResponse.CANCEL;
    }

    /** The typed text, null on cancel. */
    public static String showInputDialog(Stage owner, String message, String masthead, String title, String defaultValue) {
        TextInputDialog dlg = new TextInputDialog(defaultValue);
        dlg.setHeaderText(masthead);
        dlg.setTitle(title);
        return show(dlg, owner, message).orElse(null);
    }
}
