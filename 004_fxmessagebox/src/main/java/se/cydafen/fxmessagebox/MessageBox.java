/*
 * Shows a modal utility window with a centred message and a row of buttons, then records which
 * choice closed it. The constructor builds a vertical pane holding the label and a horizontal
 * button pane, then adds buttons for the chosen MessageBoxType. Each button handler stores a
 * MessageBoxResult and closes the stage, while a close-request handler supplies a result when the
 * window is closed from its title bar. Callers read getMessageBoxResult once the stage has closed.
 */
package se.cydafen.fxmessagebox;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

/**
 * <p>
 * A message box...
 * </p>
 * 
 * 
 */
public class MessageBox extends Stage
{
	private String message;
	private MessageBoxType messageBoxType;
	/**
	 * Stays null until a button handler or the close-request handler assigns it.
	 */
	private MessageBoxResult messageBoxResult;

	// ui
	private Label lblMessage;
	private Group root = new Group();
	private Scene scene;
	private FlowPane flowGeneral;
	private FlowPane flowButtons;

	public MessageBox(String message, MessageBoxType messageBoxType)
	{
		this.message = message;
		this.messageBoxType = messageBoxType;

		// The 50 by 70 size is only a starting size, because the width bindings at the end of the
		// constructor set the stage width.
		scene = new Scene(root, 50d, 70d, Color.LIGHTGRAY);
		setScene(scene);
		initModality(Modality.APPLICATION_MODAL);
		initStyle(StageStyle.UTILITY);

		// The default must be applied before initButtons, so a null type still gets an OK button
		// and maps to OK on close.
		if (this.messageBoxType == null)
			this.messageBoxType = MessageBoxType.OK_ONLY;

		// Order matters: flowGeneral must exist before the label and the button pane are added to
		// it.
		initGeneralFlowPane();
		initMessageLabel();
		initButtonFlowPane();
		initButtons();

		setOnCloseRequest(new EventHandler<WindowEvent>()
		{

			@Override
			public void handle(WindowEvent event)
			{
				// OK_ONLY maps a title-bar close to OK, while both OK_CANCEL and YES_NO map it to
				// CANCEL, so a YES_NO box can return CANCEL, not NO.
				if (MessageBox.this.messageBoxType == MessageBoxType.OK_ONLY)
					messageBoxResult = MessageBoxResult.OK;
				else
					messageBoxResult = MessageBoxResult.CANCEL;
			}
		});

		// Stage width follows the vertical pane, and the label takes at least the same width so
		// Pos.CENTER centres its text across the box, while a longer message widens the pane.
		minWidthProperty().bind(flowGeneral.widthProperty());
		maxWidthProperty().bind(flowGeneral.widthProperty());
		lblMessage.minWidthProperty().bind(flowGeneral.widthProperty());
		lblMessage.setAlignment(Pos.CENTER);
	}

	private void initGeneralFlowPane()
	{
		flowGeneral = new FlowPane(Orientation.VERTICAL);
		flowGeneral.setVgap(15);
		root.getChildren().add(flowGeneral);
	}

	private void initMessageLabel()
	{
		lblMessage = new Label(message);
		lblMessage.setTextAlignment(TextAlignment.CENTER);
		flowGeneral.getChildren().add(lblMessage);
	}

	private void initButtonFlowPane()
	{
		flowButtons = new FlowPane(Orientation.HORIZONTAL);
		flowButtons.setHgap(15);
		flowButtons.setAlignment(Pos.CENTER);
		flowGeneral.getChildren().add(flowButtons);
	}

	private void initButtons()
	{
		if (messageBoxType == MessageBoxType.OK_ONLY)
			createOKButton();

		else if (messageBoxType == MessageBoxType.OK_CANCEL)
		{
			createOKButton();
			createCancelButton();
		}
		else if (messageBoxType == MessageBoxType.YES_NO)
		{
			createYesNoButtons();
		}
	}

	private void createOKButton()
	{
		Button button = new Button("OK");
		button.setAlignment(Pos.CENTER);
		button.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				// The result is stored before close() so it is already set when the caller
				// resumes.
				messageBoxResult = MessageBoxResult.OK;
				close();
			}
		});
		flowButtons.getChildren().add(button);
	}

	private void createCancelButton()
	{
		Button button = new Button("Cancel");
		button.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				messageBoxResult = MessageBoxResult.CANCEL;
				close();
			}
		});
		flowButtons.getChildren().add(button);
	}

	private void createYesNoButtons()
	{
		Button button = new Button("Yes");
		button.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				messageBoxResult = MessageBoxResult.YES;
				close();
			}
		});
		Button button2 = new Button("No");
		button2.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				messageBoxResult = MessageBoxResult.NO;
				close();
			}
		});
		flowButtons.getChildren().addAll(button, button2);
	}

	/**
	 * Returns null if called before the box is closed.
	 */
	public MessageBoxResult getMessageBoxResult()
	{
		return messageBoxResult;
	}

}
