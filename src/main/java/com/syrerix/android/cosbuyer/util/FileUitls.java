package com.syrerix.android.cosbuyer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡文件操作. createDirs and delDirs take a folder under the SD card root ("/cosbuyer");
 * writeDisk and getImageFromDisk take a full file path.
 */
public class FileUitls {

	/**
	 * 在SD卡上创建目录
	 */
	public static void createDirs(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 删除SD卡上的目录及其中的文件 (the picture cache)
	 */
	public static void delDirs(String dirName) {
		delete(new File(Environment.getExternalStorageDirectory(), dirName));
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
		}
		file.delete();
	}

	/**
	 * 把数据写入文件. A failed write is printed and ignored.
	 */
	public static void writeDisk(byte[] data, String path) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从文件读取图片. Gives null when the file is missing or is not an image.
	 */
	public static Bitmap getImageFromDisk(String path) {
		if (!new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
