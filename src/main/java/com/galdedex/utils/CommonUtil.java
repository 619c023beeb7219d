/*
 * Static helpers for files, date parsing and image download. Most of them report failure by
 * printing a stack trace or by returning a default instead of throwing, so callers see errors only
 * through return values or not at all.
 */
package com.galdedex.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	/**
	 * 将字符串保存到文件，目录不存在时先创建
	 */
	public static void saveStringToFile(String path, String content, String charset) {
		try {
			File file = new File(path);
			// The path needs a folder part, since a bare file name has a null parent.
			createDir(file.getParent());
			// A null content is written as the text "null"; Files.write replaces any existing
			// file.
			Files.write(file.toPath(), String.valueOf(content).getBytes(Charset.forName(charset)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 追加写入已打开的文件
	 */
	public static void saveStringToFileByAppend(FileWriter writer, String content) throws IOException {
		writer.write(content);
	}

	/**
	 * 读取文件内容（UTF-8），文件不存在时返回空字符串
	 */
	public static String readFileContent(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	public static void createDir(String path) {
		new File(path).mkdirs();
	}

	/**
	 * 删除文件，或删除整个文件夹
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		// listFiles is null for a plain file or a missing path, which ends the recursion; children
		// go first because delete fails on a non-empty folder.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		file.delete();
	}

	/**
	 * 解析采集页面上的更新时间，如 "2026-12-01 10:20:30" 或 "2026-12-01"，无法解析时返回 null
	 */
	public static Date stringToDate(String str) {
		if (str == null)
			return null;
		// Longest pattern first: SimpleDateFormat.parse accepts a matching prefix and ignores the
		// rest, so yyyy-MM-dd tried first would accept a full timestamp and drop its time.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(pattern).parse(str.trim());
			} catch (ParseException e) {
				// 尝试下一种格式
			}
		}
		return null;
	}

	/**
	 * 下载图片到 realPath，成功返回 true
	 */
	public static boolean downLoadImg(String imgurl, String realPath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imgurl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any final status other than 200 returns false before a file is made.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			File file = new File(realPath);
			createDir(file.getParent());
			try (InputStream in = conn.getInputStream()) {
				// REPLACE_EXISTING overwrites an earlier download at the same path.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
