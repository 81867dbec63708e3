/*
 * Properties subclass adding typed getters and setters that store each value as its string form.
 * When a key is missing, the numeric and boolean getters parse the default's string, while the
 * file and object getters return the default itself. Objects are stored as JSON text through
 * GsonUtil.
 */
package eutil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

public class PropertiesExt extends Properties
{
    public boolean getBoolProperty(String name, boolean def)
    {
        // Boolean.valueOf yields true only for "true", ignoring case. Any other stored text gives
        // false, not the default.
        return Boolean.valueOf(super.getProperty(name, String.valueOf(def)));
    }

    public int getIntProperty(String name, int def)
    {
        // The default applies only when the key is absent. Stored text that is not a valid integer
        // throws NumberFormatException.
        return Integer.valueOf(super.getProperty(name, String.valueOf(def)));
    }

    public long getLongProperty(String name, long def)
    {
        return Long.valueOf(super.getProperty(name, String.valueOf(def)));
    }

    public float getFloatProperty(String name, float def)
    {
        return Float.valueOf(super.getProperty(name, String.valueOf(def)));
    }

    public double getDoubleProperty(String name, double def)
    {
        return Double.valueOf(super.getProperty(name, String.valueOf(def)));
    }

    public File getFileProperty(String name, File def)
    {
        String p = super.getProperty(name);
        if (p == null)
            return def;
        return new File(p);
    }

    public <T> T getObjectProperty(String name, T def) throws IOException
    {
        String p = super.getProperty(name);
        if (p == null)
            return def;

        BufferedReader br = new BufferedReader(new StringReader(p));
        // The target class is taken from def's runtime class, so def must be non-null when the key
        // exists. For example, an ArrayList default decodes as an ArrayList.
        return (T) GsonUtil.fromGson(br, def.getClass());
    }

    public void setBoolProperty(String name, boolean def)
    {
        super.setProperty(name, String.valueOf(def));
    }

    public void setIntProperty(String name, int def)
    {
        super.setProperty(name, String.valueOf(def));
    }

    public void setLongProperty(String name, long def)
    {
        super.setProperty(name, String.valueOf(def));
    }

    public void setFloatProperty(String name, float def)
    {
        super.setProperty(name, String.valueOf(def));
    }

    public void setDoubleProperty(String name, double def)
    {
        super.setProperty(name, String.valueOf(def));
    }

    public void setFileProperty(String name, File def)
    {
        // A null file is stored as an empty string. getFileProperty then returns new File("")
        // rather than the default, because the key is present.
        if (def != null)
            super.setProperty(name, def.toString());
        else
            super.setProperty(name, "");
    }

    public <T> void setObjectProperty(String name, T def) throws IOException
    {
        StringWriter sw = new StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);

        GsonUtil.toGson(bw, def);
        // The flush must come before reading sw, or buffered JSON would not yet have reached the
        // StringWriter.
        bw.flush();
        super.setProperty(name, sw.toString());
        bw.close();
    }
}
