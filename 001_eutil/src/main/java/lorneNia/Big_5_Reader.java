/*
 * Character reader that decodes bytes as Big5 from a stream, a File or a path name; the File and
 * path forms open their own FileInputStream, which closing this reader also closes.
 */
package lorneNia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class Big_5_Reader extends InputStreamReader
{
  public Big_5_Reader(InputStream in) throws UnsupportedEncodingException
  {
    super(in, "Big5");
  }
  
  public Big_5_Reader(File in) throws FileNotFoundException, UnsupportedEncodingException
  {
    super(new FileInputStream(in), "Big5");
  }
  
  public Big_5_Reader(String in) throws FileNotFoundException, UnsupportedEncodingException
  {
    super(new FileInputStream(in), "Big5");
  }
}
