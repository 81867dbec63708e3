/*
 * Loads a georeferenced raster and its world file into one object. Build picks the world-file
 * extension from the image extension, loads the pixels through JAI, converts them to a JavaFX
 * Image and then reads six numbered lines from the world file for pixel size and the upper-left
 * corner. Ground size is derived last, from pixel size times pixel count.
 */
package Geo;

import eutil.FilesUtil;
import eutil.Survey.point2d;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileReader;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

import javax.media.jai.JAI;

////////////////////////////////////////////////////////////////////////////////////////////////////
//                                          GeoPhoto                                             //
////////////////////////////////////////////////////////////////////////////////////////////////////

public class GeoPhoto {

  public static GeoPhoto Build(String fn) throws Exception

  { GeoPhoto photo=null;
    // A name without a dot makes lastIndexOf return -1, and substring then throws.
    String ext=fn.substring(fn.lastIndexOf('.')).toUpperCase();
    String info_ext=null, info_file;
    double x, y;

    // Only .TIF and .JPG, in any letter case, are handled; any other extension makes Build return
    // null without reading a file.
    if (ext.compareTo(".TIF")==0) info_ext=".tfw";
    else if (ext.compareTo(".JPG")==0) info_ext=".jgw";

    if (info_ext != null)

    { info_file=FilesUtil.ChangeFileExt(fn,info_ext);
      photo=new GeoPhoto();

      // The image is read before the world file, so a missing world file throws only after the
      // image has loaded.
      BufferedImage tiff= JAI.create("fileload",fn).getAsBufferedImage();
      photo.photo= SwingFXUtils.toFXImage(tiff,null);
      photo.width_pix= tiff.getWidth();
      photo.height_pix=tiff.getHeight();

      // we read the world information file...

      try (BufferedReader br=new BufferedReader(new FileReader(info_file)))

        { String  ln;
          ln  = br.readLine();
          // x_resolution...
          photo.res_x=Double.valueOf(ln);
          // Values above 10 are taken as whole-image extents: 2000 over 1000 pixels gives 2 per
          // pixel. Negative values are never divided.
          if (photo.res_x > 10) photo.res_x /= photo.width_pix;

          // two lines skipped
          ln  = br.readLine();
          // Lines two and three of the world file are read and discarded.
          ln  = br.readLine();

          // y_resolution...
          ln  = br.readLine();
          photo.res_y=Double.valueOf(ln);
          if (photo.res_y > 10) photo.res_y /= photo.height_pix;

          // x y upper left corner...
          // x
          ln  = br.readLine();
          x= Double.valueOf(ln);

          // y
          ln  = br.readLine();
          y= Double.valueOf(ln);

          // Lines five and six are the x and y of the upper-left corner.
          photo.ins_pt=new point2d(x,y);

          // we determine geographic size...

          photo.width_m=photo.res_x*photo.width_pix;
          // With a negative y pixel size, as world files usually give, height_m comes out
          // negative.
          photo.height_m=photo.res_y*photo.height_pix;

        } // end try


    } // end if info_ext != null

    return photo;

  } // end Build

  private Image photo;

  public Image getPhoto() {
    return photo;
  }

  private double res_x;

  public double getRes_x() {
    return res_x;
  }

  private double res_y;

  public double getRes_y() {
    return res_y;
  }

  public void setRes_y(double res_y) {
    this.res_y = res_y;
  }

  private point2d ins_pt;

  public point2d getIns_pt() {
    return ins_pt;
  }

  private double width_m;
  public double getWidth_m() {
    return width_m;
  }

  public void setWidth_m(double width_m) {
    this.width_m = width_m;
  }

  private double height_m;

  public double getHeight_m() {
    return height_m;
  }

  private int width_pix;

  public int getWidth_pix() {
    return width_pix;
  }

  private int height_pix;

  public int getHeight_pix() {
    return height_pix;
  }

} // end GeoPhoto
