/*
 * Paging size, text file folder and path separator shared across the code.
 */
package com.galdedex.constant;

public class CommonConstant {
	public static int MAXRESULT = 10;//每页显示结果数
	public static String TXTPATH = "/txt";//txt小说保存路径
	public static String DELIMITER = "/";
}
