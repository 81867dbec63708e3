package se.cydafen.fxmessagebox;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.scene.control.Button;
import org.junit.jupiter.api.Test;

public class MessageBoxTest {

    @Test
    void pressedButtonIsTheResult() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
        CompletableFuture<MessageBoxResult> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            MessageBox box = new MessageBox("Delete the file?", MessageBoxType.YES_NO);
            box.setOnHidden(e -> result.complete(box.getMessageBoxResult()));
            Platform.runLater(() -> box.getScene().getRoot().lookupAll(".button").stream()
                    .map(n -> (Button) n).filter(b -> b.getText().equals("No")).findFirst().get().fire());
            box.showAndWait();
        });
        assertEquals(MessageBoxResult.NO, result.get(10, TimeUnit.SECONDS));
    }
}
