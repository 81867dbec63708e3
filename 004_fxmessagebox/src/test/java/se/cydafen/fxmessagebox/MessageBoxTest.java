/*
 * Checks MessageBox on the JavaFX thread: firing "No" in a YES_NO box must give
 * MessageBoxResult.NO, and a long OK_ONLY message must be drawn whole. Each test builds the box
 * inside Platform.runLater and passes its result back to the test thread through a
 * CompletableFuture, waiting at most ten seconds.
 */
package se.cydafen.fxmessagebox;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.text.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MessageBoxTest {

    @BeforeAll
    static void startFx() {
        try {
            // Throws IllegalStateException if the toolkit already runs, which is ignored.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
        // Keeps the toolkit alive after the last window closes, so later tests can still use it.
        Platform.setImplicitExit(false);
    }

    @Test
    void pressedButtonIsTheResult() throws Exception {
        CompletableFuture<MessageBoxResult> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            MessageBox box = new MessageBox("Delete the file?", MessageBoxType.YES_NO);
            box.setOnHidden(e -> result.complete(box.getMessageBoxResult()));
            // Queued before showAndWait blocks, so it runs in the nested event loop once the box
            // is up; firing "No" hides the box and completes the future.
            Platform.runLater(() -> box.getScene().getRoot().lookupAll(".button").stream()
                    .map(n -> (Button) n).filter(b -> b.getText().equals("No")).findFirst().get().fire());
            box.showAndWait();
        });
        assertEquals(MessageBoxResult.NO, result.get(10, TimeUnit.SECONDS));
    }

    @Test
    void messageWiderThanButtonsIsShownWhole() throws Exception {
        String message = "The project folder could not be found; choose the work folder again.";
        CompletableFuture<MessageBox> shown = new CompletableFuture<>();
        Platform.runLater(() -> {
            MessageBox box = new MessageBox(message, MessageBoxType.OK_ONLY);
            box.setOnShown(e -> shown.complete(box));
            box.show();
        });
        MessageBox box = shown.get(10, TimeUnit.SECONDS);
        Thread.sleep(500);
        CompletableFuture<String> text = new CompletableFuture<>();
        Platform.runLater(() -> {
            // The label's inner Text node holds what is actually drawn, so a shortened message
            // would not match.
            text.complete(((Text) box.getScene().getRoot().lookup(".label .text")).getText());
            box.close();
        });
        assertEquals(message, text.get(10, TimeUnit.SECONDS));
    }
}
