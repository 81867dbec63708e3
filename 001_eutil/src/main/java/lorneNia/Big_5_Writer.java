/*
 * Character writer that encodes text as Big5 onto a stream, a File or a path name; the File and
 * path forms create or truncate that file through a new FileOutputStream.
 */
package lorneNia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class Big_5_Writer extends OutputStreamWriter
{

  public Big_5_Writer(File out) throws Exception
  {
    super(new FileOutputStream(out), "Big5");
  }
  
  public Big_5_Writer(OutputStream out) throws UnsupportedEncodingException
  {
    super(out, "Big5");
  }
  
  public Big_5_Writer(String out) throws UnsupportedEncodingException,FileNotFoundException
  {
    super(new FileOutputStream(out), "Big5");
  }

}
