package se.cydafen.fxmessagebox;

/**
 * <p>
 * The button pressed in the message box.
 * </p>
 * 
 * 
 */
public enum MessageBoxResult
{
	/**
	 * Set by the pressed button; closing the window gives OK or CANCEL.
	 */
	OK, CANCEL, YES, NO;
}
