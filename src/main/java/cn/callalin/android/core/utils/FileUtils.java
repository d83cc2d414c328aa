package cn.callalin.android.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cn.callalin.android.core.config.AppContext;

/**
 * 文件工具类。
 */
public class FileUtils {

    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


	/**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        try {
            if (file != null) {
                if (!file.delete()) {
                    file.deleteOnExit();
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在内部存储空间再创建一个文件
     */
    public static File getInternalFile(String filename) {
        File file = AppContext.getContext().getFileStreamPath(filename);

        if (file != null) {
            try {
                File dir = file.getParentFile();
                dir.mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return file;
    }

    /**
     * 在外部存储空间创建一个文件
     */
    public static File getExternalFile(String filename) {
        File file = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = "/Android/data/" + AppContext.getContext().getPackageName() + "/files/" + filename;
            file = new File(Environment.getExternalStorageDirectory(), path);
            if (file != null) {
                try {
                    File dir = file.getParentFile();
                    dir.mkdirs();
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * 将字符串写入文件
     */
    public static void writeToFile(String content, File file) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * 从文件读取内容
     */
    public static String readFile(File file) {
        FileInputStream fis = null;
        String result = null;
        try {
            fis = new FileInputStream(file);
            result = readStream(fis, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return result;
    }

    /**
     * 从文件或者asset文件夹读取文件内容
     */
    public static String readFileOrAsset(String filename, String assetName) {
        InputStream is = null;
        String result = null;
        try {
            is = openFileOrAsset(filename, assetName);
            result = readStream(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return result;
    }

    /**
     * 关闭流，忽略关闭时的异常。
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.error("SampleDev", null, e);
            }
        }
    }

    /**
     * 关闭游标，忽略关闭时的异常。
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.error("SampleDev", null, e);
            }
        }
    }

    /**
     * 释放数据库引用（仅API 11及以上）。
     */
    public static void releaseDatabase(SQLiteDatabase database) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && database != null) {
                database.releaseReference();
            }
        } catch (Exception e) {
            Logger.error("SampleDev", null, e);
        }
    }

    /**
     * 打开文件或asset文件夹中的文件
     */
    public static InputStream openFileOrAsset(String filename, String assetName) {
        File file = findFile(filename);
        InputStream is = null;
        try {
            if (file != null && file.length() > 0) {
                is = new FileInputStream(file);
            } else {
                is = AppContext.getContext().getAssets().open(assetName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 从文件读取内容。
     */
    public static final List<String> readLinesFromFileOrAsset(String filename, String asset) {
        String content = FileUtils.readFileOrAsset(filename, asset);
        if (MiscUtils.isEmpty(content) == false) {
            return splitLines(content);
        }
        return Collections.emptyList();
    }

    public static final List<String> splitLines(String content) {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(content));
            String line = null;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }

        return lines;
    }

    /**
     * 读取asset文件夹中的一个文本文件到String中。
     */
    public static final String readAsset(String fileName) {
        InputStream is = null;
        String content = null;
        try {
            is = AppContext.getContext().getAssets().open(fileName);
            content = FileUtils.readStream(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return content;
    }

    /**
     * 读取流中的文本内容。
     */
    public static String readStream(InputStream is, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 从内部存储和外部存储分别寻找指定文件
     */
    public static File findFile(String filename) {
        if (MiscUtils.isEmpty(filename)) {
            return null;
        }
        File file = findExternalFile(filename);
        if (file == null) {
            file = findInternalFile(filename);
        }
        return file;
    }

    /**
     * 从外部存储寻找指定文件
     */
    public static File findExternalFile(String filename) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = "/Android/data/" + AppContext.getContext().getPackageName() + "/files/" + filename;
            File file = new File(Environment.getExternalStorageDirectory(), path);
            if (file != null && file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * 从内部存储寻找指定文件
     */
    public static File findInternalFile(String filename) {
        File file = AppContext.getContext().getFileStreamPath(filename);
        if (file == null || !file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * 获取外部存储的应用目录。
     */
    public static String getExternalAppDir() {
        return new File(Environment.getExternalStorageDirectory(), "/Android/data/" + AppContext.getContext().getPackageName())
                .getPath();
    }

    /**
     * 检查外部存储是否被挂载了。
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 将一个文件复制到另一个。
     */
    public static void copyFile(File source, File dest) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(dest);

            FileUtils.copyStream(fis, fos);
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * 将一个流的数据写入到另一个中。
     */
    public static void copyStream(InputStream source, OutputStream dest) throws IOException {
        byte[] buff = new byte[8192];
        int read;
        while ((read = source.read(buff)) != -1) {
            dest.write(buff, 0, read);
        }
    }

    /**
     * 解压zip文件到指定目录
     */
    public static void unzip(File archive, File destDir) throws IOException {
        ZipFile zipFile = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                File dest = new File(destDir, entry.getName());
                if (!(dest.getCanonicalPath() + File.separator).startsWith(destDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid entry name: " + entry.getName());
                }
                dest.getParentFile().mkdirs(); // 防止子目录没创建

                if (entry.isDirectory()) {
                    dest.mkdirs(); // 创建目录
                } else {
                    // 复制entry到dest
                    OutputStream os = null;
                    InputStream is = null;
                    try {
                        os = new FileOutputStream(dest);
                        is = zipFile.getInputStream(entry);
                        FileUtils.copyStream(is, os);
                    } finally {
                        closeQuietly(os);
                        closeQuietly(is);
                    }
                }
            }
        } finally {
            zipFile.close();
        }
    }

    public static void deleteRecursively(File path) {
        try {
            if (path.isFile()) {
                if (!path.delete()) {
                    path.deleteOnExit();
                }
            } else {
                File[] lst = path.listFiles();
                if (lst != null) {
                    for (File f : lst) {
                        deleteRecursively(f);
                    }
                }
                path.delete(); // 删除失败的情形忽略

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static Map<String, WeakReference<Drawable>> drawableCache = new HashMap<String, WeakReference<Drawable>>();

}
