package com.briratra.common.web.qlv.gwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

import com.briratra.common.web.TestWebApp;

/**
 * The JSP frame page (login.jsp, then common/jsp/frame/index.jsp) in headless Chromium, clicked
 * through its function tree as WebFrameTest clicks the GWT front end; skipped without chromium.
 */
public class FramePageTest {

	private WebDriver browser;

	@Test
	public void parameterTablesOpenFromTheTreeAndTheirViewFormSubmits() throws Exception {
		login();
		// The sample parameters entry must appear exactly once in the tree.
		assertEquals(1, browser.findElements(By.xpath("//a[text()='示例参数']")).size());
		// Opening the query folder must show the query form in the right frame.
		tree("参数配置");
		assertTrue(text(), text().contains("请输入查询条件"));
		tree("示例参数");
		click("//input[@value='增加']");
		browser.findElement(By.name("value")).sendKeys("frame");
		// Only value is filled, so the required name is refused with its message.
		click("//input[@name='submit']");
		assertTrue(text(), text().contains("示例参数名称不能为空"));
		browser.findElement(By.name("name")).sendKeys("框架参数");
		click("//input[@name='submit']");
		assertTrue(text(), text().contains("框架参数"));

		// The row is found by its cell text, then its checkbox is ticked.
		click("//tr[td[text()='框架参数']]//input[@type='checkbox']");
		click("//input[@value='删除']");
		assertFalse(text(), text().contains("框架参数"));
	}

	@Test
	public void listRowsLightUpAndTheAdvancedQueryTakesAConditionPerColumn() throws Exception {
		login();
		tree("操作员管理");
		hoverFirstRow();
		tree("扩展点");
		hoverFirstRow();
		click("//a[text()='advanced query']");
		// The conditions joined by "or" must show the rows that match either value and leave out
		// one that matches neither.
		condition("Param", "or");
		condition("sched", "and");
		click("//input[@name='query']");
		assertTrue(text(), text().contains("WebFrame.ParameterTable") && text().contains("WebFrame.scheduleTask"));
		assertFalse(text(), text().contains("WebFrame.dataPowerDefine"));

		click("//a[text()='advanced query']");
		// delete1 removes the second condition; the first stays as value0 and value1 no longer
		// exists.
		click("//input[@name='delete1']");
		assertEquals("Param", browser.findElement(By.name("value0")).getAttribute("value"));
		assertTrue(browser.findElements(By.name("value1")).isEmpty());
	}

	@After
	public void quit() {
		if (browser != null) {
			browser.quit();
		}
	}

	private void login() throws Exception {
		browser = TestWebApp.browser("/login.jsp");
		browser.findElement(By.name("login_no")).sendKeys("admin");
		browser.findElement(By.name("pass_word")).sendKeys("111111");
		click("//input[@type='submit']");
	}

	/** Clicks an entry of the frame's function tree and goes into the frame it opens in. */
	private void tree(String name) throws Exception {
		// The previous call left the driver inside the right frame, while the tree is in the top
		// page.
		browser.switchTo().defaultContent();
		click("//a[text()='" + name + "']");
		browser.switchTo().frame("right");
	}

	private void click(String xpath) throws Exception {
		browser.findElement(By.xpath(xpath)).click();
		// A fixed 300 ms after every click lets the frame load; no condition is awaited.
		Thread.sleep(300);
	}

	/** The mouse over a list row: the row's openme lights it. */
	private void hoverFirstRow() {
		WebElement row = browser.findElement(By.xpath("//tr[@onmouseover]"));
		new Actions(browser).moveToElement(row).perform();
		// Lower-cased so the colour matches whatever case the page writes it in.
		assertEquals("#eeeeee", row.getAttribute("bgcolor").toLowerCase());
	}

	/** A new condition of the advanced query: 扩展点名 full like value, joined to the next by relation. */
	private void condition(String value, String relation) throws Exception {
		// Options are chosen by their visible text.
		click("//select[@name='newoper']/option[text()='full like']");
		browser.findElement(By.name("value10000")).sendKeys(value);
		click("//select[@name='newrelation']/option[text()='" + relation + "']");
		click("//input[@name='add']");
	}

	private String text() {
		return browser.findElement(By.tagName("body")).getText();
	}
}
