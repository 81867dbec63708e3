/*
 * A table cell that shows a Date as time of day, using one format shared by every cell and
 * replaceable through the static setter.
 */
package lorneNia;

import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.scene.control.TableCell;

public class TimeFormatCell<T> extends TableCell<T, Date> {

	public static SimpleDateFormat getTimefmt() {
		return timefmt;
	}

	private static SimpleDateFormat timefmt = new SimpleDateFormat("HH:mm:ss");

	public static void setTimefmt(SimpleDateFormat timefmt) {
		TimeFormatCell.timefmt = timefmt;
	}

	/**
	 * Null gives "00:00:00" regardless of the current format.
	 */
	public static String sqlTimeFormat(Date dd) {
		String ret="00:00:00";
		if (dd!=null) {
			return timefmt.format(dd);
		}
		return ret;
	}

	@Override
	protected void updateItem(Date item, boolean empty) {
		super.updateItem(item, empty);
		// Null and the epoch instant (getTime() == 0) both show as blank text.
		if (item == null || item.getTime()==0) {
			setText("");
		} else {
			setText(sqlTimeFormat(item));
		}
	}
}
