package se.cydafen.fxmessagebox;

/**
 * <p>
 * The type of the message box. Which buttons to show?
 * </p>
 * 
 * 
 */
public enum MessageBoxType
{
	/**
	 * A null type passed to MessageBox is treated as OK_ONLY.
	 */
	OK_ONLY, OK_CANCEL, YES_NO;
}
