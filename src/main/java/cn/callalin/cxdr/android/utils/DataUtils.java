/*
 * Reads text from app storage or bundled assets and locates files, trying the external app folder
 * before internal storage. readTextFile and readLines go through openFileOrAsset and readStream,
 * so a missing file falls back to the asset of the given name. Most errors are caught and printed,
 * and failures come back as null, an empty string or an empty list rather than as exceptions.
 * getOrCreateFile and getCaptureFile give the private-storage file used for screenshots, and
 * UpdateKey maps names to update categories.
 */
package cn.callalin.cxdr.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;

import cn.callalin.cxdr.android.data.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DataUtils {

	private static AtomicInteger sequence = new AtomicInteger(1);
	
	/**
	 * Returns null only when the asset cannot be opened; a read error part-way returns the text
	 * read so far.
	 */
	public static final String readAssetText(String assetname) {
		InputStream in = null;
		
		try {
			in = MyApplication.getInstance().getAssets().open(assetname);
			return readStream(in, "UTF-8");
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MiscUtils.closeQuietly(in);
		}
		
		return null;
	}
	
	/**
	 * openFileOrAsset returns null instead of throwing, and readStream turns a null stream into an
	 * empty string, so a name found nowhere gives "" here, not null.
	 */
	public static String readTextFile(String filename, String assetname) {
		InputStream in = null;
		
		try {
			in = openFileOrAsset(filename, assetname);
			return readStream(in, "UTF-8");
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MiscUtils.closeQuietly(in);
		}
		
		return null;
	}
	
	/**
	 * Reads 1024-char chunks until end of stream. Any exception, including a null stream or an
	 * unknown encoding, is printed and the text gathered so far is returned. The stream is not
	 * closed here; callers close it.
	 */
	public static String readStream(InputStream in, String encoding) {
		StringBuilder sb = new StringBuilder();
		
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(in, encoding));
			char[] buffer = new char[1024];
			int read;
			
			while(true) {
				read = bf.read(buffer);
				if(read == -1) {
					break;
				}
				sb.append(buffer, 0, read);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return sb.toString();
	}
	
	// Prefers a file on storage and falls back to the bundled asset
	public static InputStream openFileOrAsset(String filename, String assetname) {
		// A blank filename makes findFile return null, which sends the read to the asset.
		File f = findFile(filename);
		InputStream in = null;
		
		try {
			if(f != null) {
				in = new FileInputStream(f);
			} else {
				AssetManager am = MyApplication.getInstance().getAssets();
				in = am.open(assetname);
			}
		} catch (Exception e) {
			// If the file or the asset fails to open, the error is printed and null is returned.
			e.printStackTrace();
		} 
		
		return in;
	}
	
	/**
	 * Reads a meta-data value from this app's manifest entry; returns null if the key is missing,
	 * the app has no meta-data bundle, or the package lookup fails.
	 */
	public static Object getMetaData(Context ctx, String name) {
		try {
			PackageManager pm = ctx.getPackageManager();
			String pkg = ctx.getPackageName();
			ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			Bundle meta = appInfo.metaData;
			if(meta != null) {
				return meta.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
		} 
		return null;
	}
	
	/**
	 * Resolves the name under the app's private files directory and creates the parent dirs and an
	 * empty file if absent. createNewFile leaves an existing file untouched, and the File is
	 * returned even when creation fails.
	 */
	public static File getOrCreateFile(String filename) {
		MyApplication app = MyApplication.getInstance();
		File file = app.getFileStreamPath(filename);
		if(file != null) {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return file;
	}

	public static File getCaptureFile() {
		// Every capture reuses this one file; captureScreen opens it with a truncating
		// FileOutputStream, so each shot replaces the last.
		return getOrCreateFile("capture_current.jpg");
	}

	/**
	 * An external copy wins over an internal one of the same name; null means the name is blank or
	 * neither copy exists.
	 */
	public static File findFile(String filename) {
		if(MiscUtils.isBlank(filename)) {
			return null;
		} else {
			File file = getExternalFile(filename);
			if(file == null) {
				file = getInternalFile(filename);
			}
			return file;
		}
	}

	public static File getInternalFile(String filename) {
		MyApplication app = MyApplication.getInstance();
		File file = app.getFileStreamPath(filename);
		if(file == null || !file.exists()) {
			return null;
		}
		return file;
	}

	public static File getExternalFile(String filename) {
		MyApplication instance = MyApplication.getInstance();
		String state = Environment.getExternalStorageState();
		// Only a mounted external store is checked; the path is the external root plus
		// Android/data/<package>/files/<name>.
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + instance.getPackageName() + "/files/" + filename);
			if(file != null && file.exists()) {
				return file;
			}
		}
		
		return null;
	}

	/**
	 * Blank or whitespace-only text yields an immutable empty list instead of one empty line.
	 */
	public static final List<String> readLines(String filename, String assetname) {
		String text = readTextFile(filename, assetname);
		if(!MiscUtils.isBlank(text)) {
			return splitLines(text);
		}
		return Collections.emptyList();
	}

	public static final List<String> splitLines(String text) {
		List<String> result = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new java.io.StringReader(text));
			while(true) {
				// readLine accepts \n, \r or \r\n and strips them; a trailing terminator adds no
				// empty last line, so "a\nb\n" gives [a, b].
				String line = reader.readLine();
				if(line == null) {
					break;
				}
				result.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MiscUtils.closeQuietly(reader);
		}
		return result;
	}

	public enum UpdateKey {
		QUESTION_DB,
		SETTINGS;
		
		/**
		 * Exact, case-sensitive match on constant names: "SETTINGS" maps, while "settings", any
		 * unknown name or null is printed and gives null.
		 */
		public static UpdateKey getUpdateKey(String name) {
			try {
				return valueOf(name);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} 
		}
		
	}

}
