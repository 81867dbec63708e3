/*
 * JavaFX table cell that shows a Date through StringUtil.sqlDateFormat and leaves the text blank
 * for a null date or the epoch-zero date.
 */
package lorneNia;

import eutil.StringUtil;

import java.util.Date;

import javafx.scene.control.TableCell;

public class DateFormatCell<T> extends TableCell<T, Date>
{
  @Override
  protected void updateItem(Date item, boolean empty)
  {
    super.updateItem(item, empty);
    if (item != null && item.getTime() != 0)
    {
      setText(StringUtil.sqlDateFormat(item));
    } else
    {
      setText("");
    }
  }
}
