/*
 * Callback pair for reporting a status text and progress as cur out of total.
 */
package lorneNia;

public interface ShowMsg {
	void Status(String msg);
	void Progress(long cur,long total);
}
