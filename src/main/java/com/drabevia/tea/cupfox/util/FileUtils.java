/*
 * Static file helpers for size lookup and human-readable formatting, byte copying, directory
 * creation, recursive deletion and timestamp-based names. getFormattedFileSize chains getFileSize
 * into formatFileSize, and deleteDir recurses through itself and deleteFile.
 */
package com.drabevia.tea.cupfox.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class FileUtils {
    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        // Scales by powers of 1024 and keeps two decimals, e.g. 1536 gives 1.5 and so "1.50KB";
        // sizes under 1024 still get decimals, e.g. "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        String wrongSize = "0B";
        // Zero returns "0B" early; since getFileSize yields 0 for missing or unreadable files,
        // those also show as "0B".
        if (size == 0) {
            return wrongSize;
        }
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 复制文件
     *
     * @param src  原文件路径
     * @param dest 目标文件路径
     * @return boolean 复制成功：true 复制失败：false
     */
    public static boolean copyFile(String src, String dest) {
        try {
            File srcFile = new File(src);
            // Returns false before opening anything when the source is missing, a directory or
            // unreadable; the destination is created or truncated, and any IO failure, such as a
            // missing destination folder, also ends in false.
            if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
                return false;
            }
            try (FileInputStream fis = new FileInputStream(src);
                 FileOutputStream fos = new FileOutputStream(dest)) {
                byte[] buf = new byte[1024];
                int c;
                while ((c = fis.read(buf)) != -1) {
                    fos.write(buf, 0, c);
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 创建文件夹
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return dir.mkdirs();// 能创建多级目录
        } else if (dir.isFile()) {
            return dir.mkdirs();
        } else {
            // An existing directory returns false, so false does not always mean the folder is
            // absent.
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath String 文件路径
     * @return boolean 删除成功：true 删除失败：false
     */
    public static boolean deleteFile(String filePath) {
        // An empty path and a file that does not exist both count as success, so callers only see
        // false when delete itself fails.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param dirPath String 被删除目录的文件路径
     * @return boolean 目录删除成功：true 目录删除失败：false
     */
    public static boolean deleteDir(String dirPath) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + dirPath + "不存在！");
            return false;
        }
        boolean flag = true;
        //删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Children are removed depth-first and the loop stops at the first failure, leaving what
        // was already deleted gone and the rest in place; the folder itself is deleted only if
        // every child went.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                //删除子文件
                if (files[i].isFile()) {
                    flag = FileUtils.deleteFile(files[i].getAbsolutePath());
                    if (!flag) break;
                } //删除子目录
                else if (files[i].isDirectory()) {
                    flag = FileUtils.deleteDir(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取得文件大小
     */
    public static long getFileSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                // The size comes from the stream's channel; a missing file or any exception leaves
                // the result at 0.
                FileInputStream fis = new FileInputStream(f);
                size = fis.getChannel().size();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String getFormattedFileSize(File file) {
        return FileUtils.formatFileSize(FileUtils.getFileSize(file));
    }

    /**
     * 生成时间戳命名
     */
    public static String createTimeName() {
        return createName("yyyyMMdd_HHmmss");
    }

    /**
     * 生成文件名
     */
    public static String createName(String fmt) {
        // An empty pattern falls back to a date-only yyyyMMdd prefix.
        if (TextUtils.isEmpty(fmt))
            fmt = "yyyyMMdd";
        String timestamp = new SimpleDateFormat(fmt, Locale.CHINA).format(Calendar.getInstance().getTime());
        // The suffix is 10000 plus a random share of 90000, so it is always five digits from 10000
        // to 99999; names created in the same second differ only by this suffix.
        return timestamp + "_" + (10000 + (int) (new Random().nextDouble() * 90000));
    }
}
