package com.briratra.common.web.qlv.gwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

import com.briratra.common.web.TestWebApp;

/**
 * The GWT front end (jsp/common/webframe/WebFrame.html) in headless Chromium against the web
 * application; skipped where Debian's chromium and chromedriver are not installed.
 */
public class WebFrameTest {

	private WebDriver browser;

	@Test
	public void logsInAndShowsTheFunctionTree() throws Exception {
		open();
		login("admin", "000000");
		assertEquals("登录名或密码错误!", browser.switchTo().alert().getText());
		browser.switchTo().alert().accept();

		login("admin", "111111");
		waitForText("权限管理");
		assertTrue(text().contains("功能菜单"));
	}

	@Test
	public void opensAPageAndAQLVPageWithAnAddAndADelete() throws Exception {
		open();
		login("admin", "111111");
		waitForText("帮助");
		browser.findElement(By.xpath("//div[text()='帮助']")).click();
		browser.switchTo().frame(browser.findElement(By.xpath("//iframe[contains(@src, 'helpManage.do')]")));
		waitForText("通用管理");
		browser.switchTo().defaultContent();

		browser.findElement(By.xpath("//div[text()='示例参数']")).click();
		waitForText("请输入查询条件");
		browser.findElement(By.xpath("//button[text()='增加']")).click();
		browser.findElement(By.xpath("//button[text()='提交']"));
		browser.findElement(By.name("name")).sendKeys("浏览器参数");
		browser.findElement(By.name("value")).sendKeys("browser");
		browser.findElement(By.xpath("//button[text()='提交']")).click();
		waitForText("浏览器参数");

		browser.findElement(By.xpath("//tr[td[text()='浏览器参数']]//input[@type='checkbox']")).click();
		browser.findElement(By.xpath("//button[text()='删除']")).click();
		for (int i = 0; i < 100 && text().contains("浏览器参数"); i++) {
			Thread.sleep(100);
		}
		assertTrue(text().contains("请输入查询条件") && !text().contains("浏览器参数"));
	}

	@After
	public void quit() {
		if (browser != null) {
			browser.quit();
		}
	}

	private void open() throws Exception {
		File chromium = which("chromium");
		File chromedriver = which("chromedriver");
		Assume.assumeTrue("chromium and chromedriver are not installed", chromium != null && chromedriver != null);
		System.setProperty("webdriver.chrome.driver", chromedriver.getPath());
		ChromeOptions options = new ChromeOptions();
		options.setBinary(chromium);
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
				"--disable-component-update", "--disable-sync", "--no-first-run", "--window-size=1200,800",
				"--user-data-dir=" + Files.createTempDirectory("chromium"));
		browser = new ChromeDriver(options);
		browser.manage().timeouts().implicitlyWait(10, TimeUnit.SECONDS);
		browser.get(TestWebApp.url() + "/jsp/common/webframe/WebFrame.html");
	}

	private void login(String loginNo, String password) throws Exception {
		waitForText("系统登录");
		browser.findElement(By.name("userName")).clear();
		browser.findElement(By.name("userName")).sendKeys(loginNo);
		browser.findElement(By.name("password")).clear();
		browser.findElement(By.name("password")).sendKeys(password);
		browser.findElement(By.xpath("//button[text()='登录']")).click();
		Thread.sleep(1000);
	}

	private String text() {
		return browser.findElement(By.tagName("body")).getText();
	}

	private void waitForText(String text) throws Exception {
		for (int i = 0; i < 100 && !text().contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(text() + " lacks " + text, text().contains(text));
	}

	private static File which(String program) {
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(dir, program).canExecute()) {
				return new File(dir, program);
			}
		}
		return null;
	}
}
