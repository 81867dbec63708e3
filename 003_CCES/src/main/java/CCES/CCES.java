package CCES;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Starts CCES: loads the window CCES.fxml with CCESController and shows it. It does not extend
 * Application, so it starts with plain java while JavaFX is on the class path.
 */
public class CCES {

    private static Scene scene;

    public static Scene getScene() {
        return scene;
    }

    public static void main(String[] args) {
        Platform.startup(() -> {
            try {
                Parent root = FXMLLoader.load(CCES.class.getResource("CCES.fxml"));
                scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.show();
            } catch (IOException ex) {
                Logger.getLogger(CCES.class.getName()).log(Level.SEVERE, null, ex);
                Platform.exit();
            }
        });
    }
}
