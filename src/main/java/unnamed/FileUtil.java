/*
 * File helpers for reading a stream as UTF-8 text, checking existence, deleting a directory's
 * direct children, creating directories depending on storage state, measuring size, writing a
 * bitmap and reading a file as Base64. Caught failures are printed and turned into defaults such
 * as false, 0, "" or partial text instead of being thrown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class FileUtil {

    public static String readStreamToString(InputStream is) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(is, "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips both \n and \r\n, and one \n is added after each line. So "a\r\nb"
            // becomes "a\nb\n" and an empty stream gives "". An IOException mid-read returns the
            // text read so far.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            // Closing the reader also closes the caller's stream. This step is reached only when
            // reading finished without error.
            inputStreamReader.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    public static boolean fileExists(String path) {
        boolean exist = false;
        if (!AppUtils.isEmpty(path)) {

            try {
                File file = new File(path);
                exist = file.exists();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return exist;
    }

    public static void deleteChildren(String pathName) {
        File dir = new File(pathName);

        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();

            for (int i = 0; i < children.length; i++) {
                // Child paths are joined without a separator, so pathName must end with one, e.g.
                // "/a/b/" + "c.txt". Only direct children are removed; a non-empty subdirectory
                // stays because delete fails on it, and the results are ignored.
                File f = new File(pathName + children[i]);
                f.delete();
            }
        }
    }

    public static boolean makeDirs(String pathName) {
        File file = new File(pathName);
        // Case by case: an existing path returns true unless storage is unmounted and permission
        // is missing, which returns false. A missing path is created with mkdirs only when storage
        // is mounted, and returns false otherwise.
        if ((!ContactUtils.isExternalStorageMounted() && !ContactUtils.hasStoragePermission()) || !file.exists()) {
            if (ContactUtils.isExternalStorageMounted()) {
                return file.mkdirs();
            } else {
                return false;
            }
        }
        return true;
    }

    public static float getFileSize(String imgPath) {
        float size = 0;
        if (!AppUtils.isEmpty(imgPath)) {
            File file = new File(imgPath);

            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // On a freshly opened local file, available() gives its remaining byte count.
                    // A missing file or empty path gives 0.
                    size = fis.available();

                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        boolean isSuc = false;

        File aFile = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(aFile);
            bitmap.compress(format, quality, fos);
            try {
                fos.flush();
                fos.close();
                // isSuc becomes true once flush and close succeed after compress. The second close
                // in finally has no effect on a stream already closed.
                isSuc = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuc;
    }

    public static String fileToBase64(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }

        byte[] content = null;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        content = new byte[(int) file.length()];

        try {
            fis.read(content);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT inserts line breaks into the output, and a missing file yields "".
        return Base64.encodeToString(content, Base64.DEFAULT);
    }

}
