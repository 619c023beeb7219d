package com.galdedex;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsTestCase;
import org.apache.struts2.dispatcher.Dispatcher;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Runs actions through the real struts.xml and beans.xml against the galdedex_test database
 * (dropped once per run). The web root is target/webroot; the context class loader answers "/"
 * with its WEB-INF/classes/, as Tomcat's web-app class loader does for PropertiesUtil.
 */
public abstract class ActionTestBase extends StrutsTestCase {
	protected static final File WEBROOT = new File("target/webroot").getAbsoluteFile();
	protected static MockServletContext webContext;
	protected static XmlWebApplicationContext spring;

	protected static <T> T bean(Class<T> type) {
		return spring.getBean(type);
	}

	protected static JdbcTemplate jdbc() {
		return new JdbcTemplate(spring.getBean(javax.sql.DataSource.class));
	}

	/** Fresh WEB-INF/classes/config.properties, and a context class loader that answers "/" with it. */
	public static void useWebappClassLoader() throws Exception {
		File classes = new File(WEBROOT, "WEB-INF/classes");
		classes.mkdirs();
		Files.copy(Paths.get("target/classes/config.properties"), classes.toPath().resolve("config.properties"),
				StandardCopyOption.REPLACE_EXISTING);
		final URL root = classes.toURI().toURL();
		Thread.currentThread().setContextClassLoader(new ClassLoader(ActionTestBase.class.getClassLoader()) {
			@Override
			public URL getResource(String name) {
				return "/".equals(name) ? root : super.getResource(name);
			}
		});
	}

	@Override
	protected void initServletMockObjects() {
		try {
			useWebappClassLoader();
			if (webContext == null) {
				try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
					c.createStatement().execute("drop database if exists galdedex_test");
				}
				webContext = new MockServletContext("file:" + WEBROOT, new FileSystemResourceLoader()) {
					@Override
					public String getRealPath(String path) {
						// Tomcat keeps the trailing slash of a folder
						return super.getRealPath(path) + (path.endsWith("/") ? "/" : "");
					}
				};
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		servletContext = webContext;
		request = new MockHttpServletRequest(servletContext);
		response = new MockHttpServletResponse();
		pageContext = new MockPageContext(servletContext, request, response);
	}

	@Override
	protected void setupBeforeInitDispatcher() {
		if (spring == null) {
			spring = new XmlWebApplicationContext();
			spring.setConfigLocation("classpath:beans.xml");
			spring.setServletContext(servletContext);
			spring.refresh();
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
		}
	}

	/** An action's exception reaches the test, as it reaches the container, instead of only being printed. */
	@Override
	protected Dispatcher initDispatcher(Map<String, String> params) {
		Map<String, String> init = new java.util.HashMap<String, String>();
		if (params != null)
			init.putAll(params);
		init.put("struts.handle.exception", "false");
		return super.initDispatcher(init);
	}

	/** Sends one request in this test's session and returns the value stack of the action. */
	protected ValueStack run(String uri, String... params) throws Exception {
		request.removeAllParameters();
		request.removeAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		request.setRequestURI(uri);
		ActionContext.setContext(null);
		Dispatcher.getInstance().serviceAction(request, response, getActionMapping(request));
		if (response.getStatus() >= 400)
			throw new ServletException("Error code [" + response.getStatus() + "]: " + response.getErrorMessage());
		return (ValueStack) request.getAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY);
	}

	protected static String message(ValueStack stack) {
		return (String) stack.getContext().get("message");
	}

	protected static String urladdress(ValueStack stack) {
		return (String) stack.getContext().get("urladdress");
	}

	/** A page of the action actionName, in this test's request, for the tags to run in. */
	protected MockPageContext tagPage(String actionName) {
		ActionContext context = new ActionContext(new HashMap<String, Object>());
		context.setName(actionName);
		ActionContext.setContext(context);
		ServletActionContext.setRequest(request);
		ServletActionContext.setServletContext(servletContext);
		return new MockPageContext(servletContext, request, response);
	}

	/** As a page runs a tag whose var is "x": doStartTag, doAfterBody until SKIP_BODY, doEndTag. */
	protected static List<Object> runTag(TagSupport tag, MockPageContext page) throws Exception {
		List<Object> items = new ArrayList<Object>();
		tag.setPageContext(page);
		if (tag.doStartTag() != Tag.SKIP_BODY) {
			do {
				items.add(page.getAttribute("x"));
			} while (tag.doAfterBody() != Tag.SKIP_BODY);
		}
		tag.doEndTag();
		return items;
	}

	protected void login() {
		request.getSession().setAttribute("user", new com.galdedex.bean.user.UserInfo());
	}

	/** Serves the given paths (UTF-8 text, or bytes) from a loopback HTTP server. */
	protected static HttpServer serve(final Map<String, ?> pages) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Object body = pages.get(exchange.getRequestURI().getPath());
			byte[] bytes = body instanceof byte[] ? (byte[]) body
					: String.valueOf(body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null)
					out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	protected static String base(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
