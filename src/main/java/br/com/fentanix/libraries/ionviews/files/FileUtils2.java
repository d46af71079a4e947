/*
 * Static helpers for paths and file listings: listFilesByExtensions filters a directory through
 * the nested extension filter and sorts the result with FileComparator, and formatFileSize turns a
 * byte count into a rounded size with a binary unit.
 */
package br.com.fentanix.libraries.ionviews.files;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils2 {

    public static String getParentPath(String path) {
        // Needs at least one '/': without one lastIndexOf returns -1 and substring throws, while
        // "a/b/c" gives "a/b".
        return path.substring(0, path.lastIndexOf("/"));
    }

    public static List<File> listFilesByExtensions(String dirPath, String[] extensions) {
        File dir = new File(dirPath);
        List<File> listFile = new ArrayList<>();

        // listFiles returns null when the path is not a readable directory, so such a path yields
        // an empty list rather than an error.
        File[] files = dir.listFiles(new ExtensionFileFilter(extensions));
        if (files != null && files.length > 0) {
            listFile.addAll(Arrays.asList(files));

            Collections.sort(listFile, new FileComparator());
        }

        return listFile;
    }

    public static String formatFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // Counts powers of 1024 by log ratio: 3072 gives about 1.16, truncated to 1, so 3072/1024
        // = 3 and the result is "3 KB".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    static class ExtensionFileFilter implements FileFilter {

        private String []extensions;

        public ExtensionFileFilter(String []extensions) {
            this.extensions = extensions;
        }

        @Override
        public boolean accept(File file) {
            // Anything that is not a regular file, such as a directory, passes with no extension
            // check and is dropped only if hidden.
            boolean isAccept = !file.isFile();

            if (file.isFile()) {
                isAccept = true;
                // With extensions given, only files ending in one of them are accepted
                if (extensions != null && extensions.length > 0) {
                    isAccept = false;
                    for (String ext: extensions) {
                        if (file.getName().endsWith(ext)) {
                            isAccept = true;
                            break;
                        }
                    }
                }
            }

            return !file.isHidden() && isAccept;
        }
    }
}
