/*
 * Stores byte arrays as files in the app's cache directory, one file per key, each named by the
 * hex MD5 of its key. The single shared instance needs setContext before getFilePath, write,
 * exists2 or read, because every path is built from that context's cache directory. Callers such
 * as DownloadTask check exists2 and then read with the same key string.
 */
package com.velvivo.healthmobile.medicine.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache {
	/**
	 * Shared by every caller of the singleton, so the last setContext call decides which cache
	 * directory all later paths use.
	 */
	private Context context;
	private static final DiskCache instance = new DiskCache();


	public static DiskCache getInstance(){
		return instance;
	}
	private DiskCache() {

	}

	/**
	 * Turns any key, such as a URL, into a file-name-safe name: the MD5 digest as 32 lowercase hex
	 * characters, or the decimal String.hashCode when MD5 is unavailable.
	 */
	static String hashKey(String key) {
		String cacheKey;
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(key.getBytes());
			cacheKey = toHex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			cacheKey  = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending, and a single digit gets
			// a leading zero, so byte 0x0A becomes "0a" and every byte yields exactly two
			// characters.
			final String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				builder.append('0');
			}
			builder.append(hex);
		}
		return builder.toString();
	}

	public static String getDiskCacheDir(Context context) {
		Log.d("OfflineManager","getDiskCacheDirPath"+context);

		// Uses the external cache directory when external storage is mounted or built in, and the
		// internal cache directory otherwise.
		final String cachePath =
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
						context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
				return cachePath;
	}
	
	public void setContext(Context context) {
		this.context=context;
	}

	public boolean write(String key,byte[] data) {
		String fileName = getFilePath(key);
		File file = null;
		boolean write=false;
		try {
			file = new File(fileName);
			FileOutputStream fos;
			fos = new FileOutputStream(file);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
			write=true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly written file so that exists2 does not report a truncated entry as
			// present.
			file.delete();
		}
		return write;
	}

	public boolean exists2(String resourceURL) {
		String fileName = getFilePath(resourceURL);
		File file = new File(fileName);
		return file.exists();
	}
	
	/**
	 * Returns null instead of throwing when the file is missing or cannot be read.
	 */
	public byte[] read(String resourceURL) {
		String fileName = getFilePath(resourceURL);
		File file=new File(fileName);
		Log.d("OfflineManager","readFileAtPathFromURL"+fileName);
		byte[] content;
		FileInputStream fileInputStream =null;
		try {
			fileInputStream=new FileInputStream(file);
			try {
				content = new byte[(int)file.length()];
				fileInputStream.read(content);
			} finally {
				fileInputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			content=null;
		} catch (IOException e) {
			e.printStackTrace();			
			content=null;
		}
		return content;
	}

	/**
	 * The same key always maps to the same path, so write, exists2 and read agree as long as the
	 * context stays unchanged.
	 */
	public String getFilePath(String resourceURL) {
		String fileName = DiskCache.hashKey(resourceURL);      
		String path = DiskCache.getDiskCacheDir(context) + File.separator + fileName;
		return path;
	}
}
