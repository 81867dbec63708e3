/*
 * Reads and writes objects as JSON through one shared Gson configuration. toGson writes each
 * record URL-encoded on a single line, and readLine decodes it back. The whole-file helpers wrap
 * one such record in a reader or writer that they close afterwards.
 */
package eutil;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 以 Gson 讀寫物件
 *
 */
public class GsonUtil {

    public static Gson g = new GsonBuilder()
            .serializeNulls()
            .setDateFormat("yyyy/MM/dd HH:mm:ss")
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .setPrettyPrinting()
            .setVersion(1.0)
            .create();

    public static Gson getG() {
        return g;
    }

    /**
     * Returns null at end of stream. A decoded line that is exactly "{" starts a multi-line
     * object: the following lines are appended without separators until one equals "}" or the
     * stream ends, so pretty-printed JSON written without encoding also reads.
     */
    public static String readLine(BufferedReader rd) throws IOException {
        String line;
        line = rd.readLine();
        if (line != null) {
            line = URLDecoder.decode(line, "UTF-8");
            if (line.compareTo("{") == 0) {   // begin of json structure, read until "}"
                while (true) {
                    String bl = rd.readLine();
                    if (bl != null) {
                        bl = URLDecoder.decode(bl, "UTF-8");
                        line += bl;
                        if (bl.compareTo("}") == 0) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return line;
    }
    
    public static <T> T fromGson(Gson gson, BufferedReader rd, Class<T> classOfT) throws IOException {
        String line;
        T ret = null;
        line = readLine(rd);
        if (line != null) {
            ret = gson.fromJson(line, classOfT);
        }
        return ret;
    }
    
    public static <T> T fromGson(BufferedReader rd, Class<T> classOfT) throws IOException {
        return fromGson(g, rd, classOfT);
    }

    public static <T> void toGson(BufferedWriter bw, T obj) throws UnsupportedEncodingException, IOException {
        // URL-encoding turns the newlines from pretty printing into escapes and leaves only ASCII,
        // so the record fits on one line and the file charset does not matter.
        bw.write(URLEncoder.encode(g.toJson(obj), "UTF-8"));
        bw.newLine();
        bw.flush();
    }

    public static <T> void SaveFile(T obj, File fh) throws IOException {
        toGsonFile(fh, obj);
    }

    public static <T> T LoadFile(File fh, Class<T> classOfT) throws Exception {
        return fromGsonFile(fh, classOfT);
    }

    public static <T> T fromGsonFile(File file, Class<T> classOfT) throws IOException {
        T ret;
        try (BufferedReader rd = new BufferedReader(new FileReader(file))) {
            ret = fromGson(rd, classOfT);
        }
        return ret;
    }
    
    
    public static <T> void toGsonFile(File file, T obj) throws IOException {           
           try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
               toGson(bw, obj);
           }
    }
    
    public static <T> String toJson(T obj) {
        return g.toJson(obj);
    }
    
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return g.fromJson(json, classOfT);
    }

}
