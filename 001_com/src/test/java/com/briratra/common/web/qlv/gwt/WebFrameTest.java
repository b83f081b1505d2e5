/*
 * Drives the GWT front end in a headless Chromium started by TestWebApp.browser. Each test opens
 * the page, logs in and clicks through the function tree, tabs and QLV pages, then checks results
 * against the whole body text. Because the front end updates asynchronously, waitForText polls for
 * text and waitUntilGone waits for an element to leave the page before any assertion runs. Each
 * test gets its own browser, which is quit after the test.
 */
package com.briratra.common.web.qlv.gwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

import com.briratra.common.web.TestWebApp;

/**
 * The GWT front end (jsp/common/webframe/WebFrame.html) in headless Chromium against the web
 * application; skipped where Debian's chromium and chromedriver are not installed.
 */
public class WebFrameTest {

	/**
	 * Stays null when TestWebApp.browser skips the test, a case quit() allows for.
	 */
	private WebDriver browser;

	@Test
	public void logsInAndShowsTheFunctionTree() throws Exception {
		open();
		login("admin", "000000");
		// The wrong password 000000 raises an alert; accepting it clears the alert so the second
		// login can type into the form.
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
		// The help page opens in an iframe whose text can only be read from inside it; switching
		// back to the top page is needed before the tree can be clicked again.
		browser.switchTo().frame(browser.findElement(By.xpath("//iframe[contains(@src, 'helpManage.do')]")));
		waitForText("通用管理");
		browser.switchTo().defaultContent();

		browser.findElement(By.xpath("//div[text()='示例参数']")).click();
		waitForText("请输入查询条件");
		browser.findElement(By.xpath("//button[text()='增加']")).click();
		// Only waits, through the browser's implicit wait, until the add form has drawn its submit
		// button.
		browser.findElement(By.xpath("//button[text()='提交']"));
		browser.findElement(By.name("name")).sendKeys("浏览器参数");
		browser.findElement(By.name("value")).sendKeys("browser");
		browser.findElement(By.xpath("//button[text()='提交']")).click();
		waitForText("浏览器参数");

		browser.findElement(By.xpath("//tr[td[text()='浏览器参数']]//input[@type='checkbox']")).click();
		browser.findElement(By.xpath("//button[text()='删除']")).click();
		// Polls up to 100 times at 100 ms, 10 s in all, for the deleted row to vanish.
		for (int i = 0; i < 100 && text().contains("浏览器参数"); i++) {
			Thread.sleep(100);
		}
		assertTrue(text().contains("请输入查询条件") && !text().contains("浏览器参数"));
	}

	@Test
	public void opensFoldersAndListsWithoutAQueryDefineInTabsOfTheirOwn() throws Exception {
		open();
		login("admin", "111111");
		waitForText("系统管理");
		browser.findElement(By.xpath("//div[text()='系统监控']")).click();
		browser.findElement(By.xpath("//div[text()='系统管理']")).click();
		// Each opened folder appears in a tab whose iframe URL carries that folder's function
		// code.
		browser.findElement(By.xpath("//iframe[contains(@src, 'func_code=002')]"));
		browser.findElement(By.xpath("//iframe[contains(@src, 'func_code=003')]"));
		browser.findElement(By.xpath("//div[text()='插件管理']")).click();
		waitForText("插件ID号");
		browser.findElement(By.xpath("//div[text()='扩展点']")).click();
		waitForText("扩展类信息");
	}

	@Test
	public void queriesModifiesAndGoesBackInTheQLVPage() throws Exception {
		open();
		login("admin", "111111");
		waitForText("示例参数");
		browser.findElement(By.xpath("//div[text()='示例参数']")).click();
		for (String name : new String[] { "甲查询参数", "乙查询参数" }) {
			waitForText("请输入查询条件");
			browser.findElement(By.xpath("//button[text()='增加']")).click();
			browser.findElement(By.xpath("//button[text()='提交']"));
			browser.findElement(By.name("name")).sendKeys(name);
			// hashCode gives each row a value that differs with its name.
			browser.findElement(By.name("value")).sendKeys("query" + name.hashCode());
			browser.findElement(By.xpath("//button[text()='提交']")).click();
			waitForText(name);
		}
		// a new tab shows its rows at once
		browser.findElement(By.xpath("//span[text()='示例参数']/ancestor::tr[1]//a")).click();
		// Reopens the entry after its tab was closed; the checkbox must be visible without running
		// a query.
		browser.findElement(By.xpath("//div[text()='示例参数']")).click();
		WebElement box = browser.findElement(By.xpath("//tr[td[text()='乙查询参数']]//input[@type='checkbox']"));
		assertTrue(box.isDisplayed());
		box.click();
		browser.findElement(By.xpath("//button[text()='修改']")).click();
		browser.findElement(By.xpath("//button[text()='提交']"));
		browser.findElement(By.name("value")).clear();
		browser.findElement(By.name("value")).sendKeys("modified");
		browser.findElement(By.xpath("//button[text()='提交']")).click();
		waitForText("modified");

		browser.findElement(By.name("name")).sendKeys("乙查询参数");
		// Taken before the query, so that its removal from the page shows the query's answer has
		// been drawn.
		WebElement other = browser.findElement(By.xpath("//td[text()='甲查询参数']"));
		browser.findElement(By.xpath("//button[text()='查询']")).click();
		waitUntilGone(other);
		assertTrue(text().contains("乙查询参数") && !text().contains("甲查询参数"));

		browser.findElement(By.xpath("//tr[td[text()='乙查询参数']]//input[@type='checkbox']")).click();
		// Both the view page and the add page must lead back to the query page through 返回.
		for (String command : new String[] { "查看", "增加" }) {
			browser.findElement(By.xpath("//button[text()='" + command + "']")).click();
			browser.findElement(By.xpath("//button[text()='返回']")).click();
			waitForText("请输入查询条件");
		}
		other = browser.findElement(By.xpath("//tr[td[text()='甲查询参数']]//input[@type='checkbox']"));
		other.click();
		browser.findElement(By.xpath("//tr[td[text()='乙查询参数']]//input[@type='checkbox']")).click();
		browser.findElement(By.xpath("//button[text()='删除']")).click();
		// Both rows were selected, so waiting on the 甲 checkbox shows that the list was redrawn.
		waitUntilGone(other);
		assertTrue(!text().contains("甲查询参数") && !text().contains("乙查询参数"));
	}

	@Test
	public void savesTheSystemParameters() throws Exception {
		open();
		login("admin", "111111");
		waitForText("系统参数");
		browser.findElement(By.xpath("//div[text()='系统参数']")).click();
		// Sets the flag to 否 and then back to 是; each submit redraws the select, and waitUntilGone
		// detects the redraw through the old option.
		for (String flag : new String[] { "否", "是" }) {
			WebElement option = browser.findElement(By.xpath("//select[@name='WebFrame.DevelopFlag']/option[text()='" + flag + "']"));
			option.click();
			browser.findElement(By.xpath("//button[text()='提交']")).click();
			waitUntilGone(option);
			assertTrue(browser.findElement(By.xpath("//select[@name='WebFrame.DevelopFlag']/option[text()='" + flag + "']")).isSelected());
		}
	}

	@After
	public void quit() {
		if (browser != null) {
			browser.quit();
		}
	}

	private void open() throws Exception {
		browser = TestWebApp.browser("/jsp/common/webframe/WebFrame.html");
	}

	private void login(String loginNo, String password) throws Exception {
		waitForText("系统登录");
		browser.findElement(By.name("userName")).clear();
		browser.findElement(By.name("userName")).sendKeys(loginNo);
		browser.findElement(By.name("password")).clear();
		browser.findElement(By.name("password")).sendKeys(password);
		browser.findElement(By.xpath("//button[text()='登录']")).click();
		// A fixed pause, because a login answers either with an alert or with the frame.
		Thread.sleep(1000);
	}

	private String text() {
		return browser.findElement(By.tagName("body")).getText();
	}

	private void waitForText(String text) throws Exception {
		// At most 100 polls of 100 ms, after which the assertion fails with the page text in its
		// message.
		for (int i = 0; i < 100 && !text().contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(text() + " lacks " + text, text().contains(text));
	}

	private void waitUntilGone(WebElement element) throws Exception {
		try {
			// isEnabled throws StaleElementReferenceException once the element is detached, which
			// counts as success; an element still attached after 10 s fails the test.
			for (int i = 0; i < 100 && element.isEnabled(); i++) {
				Thread.sleep(100);
			}
		} catch (StaleElementReferenceException e) {
			return;
		}
		assertTrue("still shown", false);
	}
}
