/*
 * Names the fields collected for a book and supplies regex capture groups for extracting them.
 */
package com.galdedex.constant;

public class CollectConstant {
	public static String TITLE = "title";
	public static String AUTHOR = "author";
	public static String IMAGEURL = "imageurl";
	public static String INTRO = "intro";
	public static String BOOKTYPE = "booktype";
	public static String BOOKSTATE = "bookstate";
	public static String UPDATETIME = "updatetime";
	public static String CHAPTER = "chapter";

	public static String URLREGSTR = "([/\\w\\.:]+)";
	/**
	 * Captures text that contains no angle brackets, so it stops at the next tag.
	 */
	public static String TITLEREGSTR = "([^<>]+)";
	/**
	 * Matches any characters, newlines included, as greedily as possible.
	 */
	public static String CONTENTREGSTR = "([\\w\\W]*)";
}
