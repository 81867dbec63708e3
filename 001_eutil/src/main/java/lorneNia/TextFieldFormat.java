/*
 * Restricts a TextField to text that fully matches a regular expression: a listener on the text
 * property puts the previous text back whenever an edit produces a non-matching string. Factory
 * methods supply patterns for signed and unsigned integers and decimals.
 */
package lorneNia;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;

public class TextFieldFormat {
	protected String regularString;
	protected TextField controler;

	public TextFieldFormat(TextField controler, String regularString) {
		this.regularString=regularString;
		this.controler = controler;
		// String.matches needs the whole text to match; reverting calls setText, which fires this
		// listener again with the old text. Text already in the field when attached is not
		// checked.
		controler.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (!newValue.matches(regularString)) {
					controler.setText(oldValue);
				}
			}
		});
	}

	public static TextFieldFormat PositiveInteger(TextField field)
	{
		return new TextFieldFormat(field,  "\\d*");
	}

	public static TextFieldFormat Integer(TextField field)
	{
		return new TextFieldFormat(field,  "-?\\d*");
	}

	public static TextFieldFormat PositiveFloat(TextField field)
	{
		return new TextFieldFormat(field,  "\\d*\\.?\\d*");
	}

	public static TextFieldFormat Float(TextField field)
	{
		// Partial input passes so typing can continue: "", "-", "." and "-.5" are accepted, while
		// "1-2" or "1.2.3" is refused.
		return new TextFieldFormat(field,  "-?\\d*\\.?\\d*");
	}
}
