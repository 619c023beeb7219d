package com.galdedex;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** Runs src/main/java/junit/BookInfoServiceTest, which stays with the main code. */
@RunWith(Suite.class)
@Suite.SuiteClasses(junit.BookInfoServiceTest.class)
public class BookInfoServiceSuiteTest {
	@BeforeClass
	public static void asInTomcat() throws Exception {
		ActionTestBase.useWebappClassLoader();
	}
}
