/*
 * Recursively deletes a file tree, and sums the byte lengths of all files under a directory.
 */
package unnamed;

import java.io.File;

public final class FileHelper2 {

    public static boolean deleteRecursively(File parent) {
        if (parent != null && parent.isDirectory()) {
            String[] list = parent.list();
            // Children go first because File.delete removes only empty directories. The first
            // failed child returns false at once, leaving later siblings and the parent in place.
            for (int i = 0; i < list.length; i++) {
                boolean success = deleteRecursively(
                        new File(parent, list[i]));
                if (!success) {
                    return false;
                }
            }
            return parent.delete();
        } else if (parent == null) {
            return false;
        } else {
            return parent.delete();
        }
    }

    public static long calculateSize(File file) throws Exception {
        long size = 0;
        try {
            // For a plain file listFiles yields null, the loop throws and the catch returns 0. An
            // error deeper down returns the total counted so far.
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    size = size + calculateSize(f);
                } else {
                    size = size + f.length();
                }
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return size;
        }
    }

}
