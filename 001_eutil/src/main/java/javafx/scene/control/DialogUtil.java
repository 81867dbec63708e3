package javafx.scene.control;

import java.util.Optional;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

public class DialogUtil {

	private Stage stage;

	public static Stage getStage(Node node) {
		// The node must already be in a Scene whose window is a Stage; the cast fails for any
		// other kind of Window.
		return (Stage) node.getScene().getWindow();
	}

	/**
	 * Use Manifest.mf for application version time and handle provider.
	 * @param node
	 * @param packageDir
	 * @param appDesc
	 */
	public static void ApplicationTitle(Node node, String packageDir, String appDesc) {
		ApplicationTitle(getStage(node), packageDir, appDesc);
	}

	/**
	 * Use Manifest.mf for application version time and handle provider.
	 * 
	 * @param stage
	 * @param packageDir
	 * @param appDesc
	 */
	public static void ApplicationTitle(Stage stage, String packageDir, String appDesc) {
		// Version and vendor are read from the manifest of the package's jar. The package must
		// already be loaded for getPackage to find it.
		Package pkg = Package.getPackage(packageDir);
		stage.setTitle(appDesc + ". Version:" + pkg.getImplementationVersion() + " @ " + pkg.getImplementationVendor());
	}

	public static void AlertError(String header, String message) {
		Alert alert = new Alert(Alert.AlertType.ERROR);
		alert.setTitle("錯誤");
		alert.setHeaderText(header);
		alert.setContentText(message);
		alert.showAndWait();
	}

	public static void AlertError(String message) {
		Alert alert = new Alert(Alert.AlertType.ERROR);
		String err = "錯誤";
		alert.setTitle(err);
		alert.setHeaderText(err);
		alert.setContentText(message);
		alert.showAndWait();
	}

	public static Optional<ButtonType> AlertConfirm(String header, String message) {
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		alert.setTitle("確認");
		alert.setHeaderText(header);
		alert.setContentText(message);
		return alert.showAndWait();
	}

	public Stage getStage() {
		return stage;
	}

	/**
	 * Starts as CANCEL, so closing the window without calling setResponse reports CANCEL. It is
	 * not reset between calls to showModalDialog.
	 */
	private Dialogs.DialogResponse response = Dialogs.DialogResponse.CANCEL;

	public Dialogs.DialogResponse getResponse() {
		return response;
	}

	/**
	 * Closing the stage ends showAndWait in showModalDialog, which then returns this value. Call
	 * this only after showModalDialog has created the stage.
	 */
	public void setResponse(Dialogs.DialogResponse response) {
		this.response = response;
		stage.close();
	}

	/**
	 * This instance becomes the FXML controller, so the FXML file must not declare fx:controller
	 * as well. The controller has to be set before load() so handlers bind to this object.
	 */
	public Dialogs.DialogResponse showModalDialog(Window owner, String fxml) throws Exception {
		// Load modal dialog
		FXMLLoader loader = new FXMLLoader(getClass().getResource(fxml));
		// Set this controller as the dialog controller
		loader.setController(this);
		Parent root = loader.load();
		Scene scene = new Scene(root);
		// Create the dialog Stage.
		stage = new Stage();
		// Set to modal dialog.
		stage.initModality(Modality.WINDOW_MODAL);
		// Modality, style and owner can only be set before the stage is first shown. With a null
		// owner, WINDOW_MODAL blocks no other window.
		stage.initStyle(StageStyle.UTILITY);
		// Set the owner
		stage.initOwner(owner);
		stage.setScene(scene);
		// Display the modal dialog.
		stage.showAndWait();
		// User's response
		return getResponse();
	}
}
