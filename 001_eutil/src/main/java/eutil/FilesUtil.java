/*
 * Static helpers for paths and files: the working and documents directories, Java-serialized
 * object files, and file-name and extension edits built on java.io.File.
 */
package eutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.filechooser.FileSystemView;

public class FilesUtil {

    public static String getCurrentDir() {
        return System.getProperty("user.dir");
    }

    /**
     * 取得文件目錄
     *
     * @return
     */
    public static String getMyDocumentsDir() {
        return FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
    }

    /**
     * Both streams close even if writing fails; obj and everything it references must be
     * Serializable.
     */
    public static void saveObjectFile(String 檔名, Object obj) throws FileNotFoundException, IOException {
        try (FileOutputStream fout = new FileOutputStream(檔名);
             ObjectOutputStream oout = new ObjectOutputStream(fout)) {
            oout.writeObject(obj);
        }
    }

    public static Object loadObjectFile(String 檔名) throws Exception {
        Object o;
        try (FileInputStream fin = new FileInputStream(檔名);
             ObjectInputStream oin = new ObjectInputStream(fin)) {
            o = oin.readObject();
        }
        return o;
    }

    /**
     * 取得單純檔名
     *
     * @param 檔名
     * @return
     */
    public static String GetFileName(String 檔名) {
        File fn = new File(檔名);
        return fn.getName();
    }

    /**
     * 改檔名, 原先的檔名前面路徑不動
     *
     * @param 檔名
     * @param 新檔名 不含路徑
     * @return full path
     */
    public static String ChangeFileName(String 檔名, String 新檔名) {
        // When 檔名 has no parent, the result is just 新檔名.
        File fn = new File(檔名);
        File ret = new File(fn.getParent(), 新檔名);
        return ret.toString();
    }

    /**
     * The extension includes the dot, so "dir/b.txt" gives ".txt". Null comes back when there is
     * no dot, when the last dot is at index 0 as in ".cfg", or when it comes before the last
     * separator.
     */
    public static String GetFileExt(String fn) {
        String ret = null;
        int i = fn.lastIndexOf('.');
        int j = fn.lastIndexOf(File.separatorChar);
        if (i > 0 && i > j) {
            ret = fn.substring(i, fn.length());
        }
        return ret;
    }

    /**
     * 改副檔名
     *
     * @param fn
     * @param new_ext
     * @return
     */
    public static String ChangeFileExt(String fn, String new_ext) {
        // Only the last extension is replaced, and new_ext must carry its own dot: "a.tar.gz" with
        // ".zip" gives "a.tar.zip". A name with no dot, or with only a leading one, gets new_ext
        // appended.
        String ret;
        File f = new File(fn);
        String n = f.getName();
        int i = n.lastIndexOf('.');
        if (i > 0) {
            ret = new File(f.getParent(), n.substring(0, i) + new_ext).toString();
        } else {
            ret = new File(f.getParent(), n + new_ext).toString();
        }
        return ret;
    }

    /**
     * 確定副檔名是以 ext 結尾, 如果不是則在後面補上 ext
     *
     * @param path
     * @param ext
     * @return
     */
    public static String ConfirmExt(String path, String ext) {
        String ret;
        // The test is case-sensitive, so "a.TXT" with ".txt" becomes "a.txt".
        if (path.endsWith(ext)) {
            ret = path;
        } else {
            ret = ChangeFileExt(path, ext);
        }
        return ret;
    }
}
