/*
 * Keeps one static cache directory path, set by initCacheDir from the context's cache directory or
 * a named subfolder of it, and builds on that path: getStrategyDirPath derives and creates a
 * "strategy" subfolder, and resetCacheDir empties the directory by deleting it recursively and
 * recreating it. initCacheDir must run first, because until then cacheDirPath is null,
 * resetCacheDir does nothing and getStrategyDirPath returns null. deleteDirectory and deleteFile
 * report success as a boolean and turn any exception into false. Two further helpers list a
 * directory's files oldest first and read a text file into a string.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.renberix.sdk.common.logger.LogFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 缓存目录管理器
 * <p>
 * 负责管理应用的缓存目录，提供目录创建、文件删除等功能。
 * 使用上下文的缓存目录作为基础路径。
 * </p>
 */
public final class StorageConfig {

    // 缓存目录路径
    public static String cacheDirPath;

    /**
     * 重置缓存目录
     * <p>
     * 删除现有缓存目录，
     * 如果目录不存在或为文件则重新创建目录。
     * </p>
     */
    public static void resetCacheDir() {
        // Without a path from initCacheDir there is nothing to reset, so the call is a no-op.
        if (cacheDirPath != null) {
            // 如果目录存在，先删除
            File cacheDir = new File(cacheDirPath);
            if (cacheDir.exists()) {
                // deleteDirectory stops at the first entry it cannot delete, so the directory can
                // survive partly emptied; it then still exists as a directory and is not recreated
                // below.
                deleteDirectory(cacheDirPath);
            }
            // 重新创建目录
            if (!cacheDir.exists() || cacheDir.isFile()) {
                // mkdirs also creates any missing parent directories.
                cacheDir.mkdirs();
            }
        }
    }

    /**
     * 删除目录
     * <p>
     * 递归删除目录及其下的所有子目录和文件。
     * </p>
     *
     * @param dirPath 目录路径，如 "C:/user/code"
     */
    public static boolean deleteDirectory(String dirPath) {
        // Holds the result of the most recent child deletion; the loop stops at the first false,
        // leaving the remaining entries and this directory in place.
        boolean flag = true;
        try {
            // 如果dir不以文件分隔符结尾，自动添加文件分隔符
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }

            File dirFile = new File(dirPath);
            // A missing path or a path to a regular file returns false without deleting anything.
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                String finalDirPath = dirPath;
                LogFactory.getLogger().d(() -> "删除目录失败：" + finalDirPath + "不存在！");
                return false;
            }

            // 删除文件夹下的所有文件(包括子目录)
            File[] files = dirFile.listFiles();
            // If listFiles returns null, the NullPointerException is caught below and the method
            // returns false.
            for (int i = 0, len = files.length; i < len; i++) {
                if (files[i].isFile()) {
                    // 删除子文件
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else if (files[i].isDirectory()) {
                    // 删除子目录
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }

            if (!flag) {
                return false;
            }

            // 删除当前目录
            if (dirFile.delete()) {
                String finalDirPath = dirPath;
                LogFactory.getLogger().d(() -> "删除目录" + finalDirPath + "成功！");
                return true;
            } else {
                // delete fails, for example, when the directory still holds entries.
                return false;
            }
        } catch (Throwable th) {
            // Any exception is printed and the method falls through to return false.
            th.printStackTrace();
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static boolean deleteFile(String filePath) {
        try {
            // A SecurityException thrown by this check is caught below, so the file is not deleted
            // and false is returned.
            SecurityManager checker = new SecurityManager();
            checker.checkDelete(filePath);

            File file = new File(filePath);
            // A path that does not exist or that names a directory returns false.
            if (file.exists() && file.isFile()) {
                if (file.delete()) {
                    LogFactory.getLogger().d(() -> "删除单个文件" + filePath + "成功！");
                    return true;
                } else {
                    LogFactory.getLogger().d(() -> "删除单个文件" + filePath + "失败！");
                    return false;
                }
            } else {
                LogFactory.getLogger().d(() -> "删除单个文件失败：" + filePath + "不存在！");
                return false;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    /**
     * 获取缓存目录路径
     *
     * @return 缓存目录的绝对路径
     */
    public static String getCacheDirPath() {
        return cacheDirPath;
    }

    /**
     * 获取策略缓存目录路径
     * <p>
     * 在应用缓存目录下创建 "strategy" 子目录用于存储策略数据。
     * </p>
     *
     * @return 策略缓存目录的绝对路径
     */
    public static String getStrategyDirPath() {
        // A null or empty base path is returned unchanged, so the caller gets null or "".
        if (!TextUtils.isEmpty(cacheDirPath)) {
            File cacheDir = new File(cacheDirPath, "strategy");
            // The subfolder is created on the first call, and later calls reuse it.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir.getAbsolutePath();
        }
        return cacheDirPath;
    }

    /**
     * 初始化缓存目录
     *
     * @param context      上下文
     * @param targetDirName 目标目录名称，如果为null则使用默认缓存目录
     * @return 缓存目录路径，如果失败则返回错误信息
     */
    public static String initCacheDir(Context context, String targetDirName) {
        try {
            File cacheDir = context.getCacheDir();
            // A null name uses the context cache directory itself; a name such as "ads" gives
            // <cacheDir>/ads.
            if (targetDirName != null) {
                cacheDir = new File(cacheDir, targetDirName);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }
            cacheDirPath = cacheDir.getAbsolutePath();
            return cacheDirPath;
        } catch (Exception e) {
            // On failure the exception message is returned in place of a path, and cacheDirPath
            // keeps its previous value.
            return e.getMessage();
        }
    }

    /**
     * 按修改时间排序获取目录下的文件
     *
     * @param directoryPath 目录路径
     * @return 按修改时间排序的文件数组，如果目录不存在则返回null
     */
    public static File[] listFilesByModifiedTime(String directoryPath) {
        File dir = new File(directoryPath);
        // listFiles returns null when the path is not a directory, and that null is passed back to
        // the caller.
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Only the sign of the difference is used, so the files sort oldest first;
                    // timestamps 1000 and 2000 give -1, putting the 1000 file first.
                    long diff = o1.lastModified() - o2.lastModified();
                    if (diff > 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
        return files;
    }

    /**
     * 读取文件内容为字符串
     *
     * @param file 要读取的文件
     * @return 文件内容的字符串表示，如果读取失败则返回null
     */
    public static String readFileToString(File file) {
        // try-with-resources closes the reader again on exit; a second close of a BufferedReader
        // has no further effect.
        try (BufferedReader reader = new BufferedReader(new FileReader(file), 8192)) {
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Each line is prefixed with "\n", so a file with lines "a" and "b" yields
                // "\na\nb", and an empty file yields "".
                sb.append("\n");
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
