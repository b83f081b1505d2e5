/*
 * Logs in as admin in a real browser through open, then navigates with menu, which returns to the
 * top document, clicks a tree entry and enters the right frame. One test saves a group's
 * data-power details reached through the help pages. The other starts an export twice and releases
 * the lock so the second export can run. The quit method closes the browser after each test.
 */
package com.briratra.idtv.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

import com.briratra.common.web.TestWebApp;
import com.briratra.idtv.common.web.datapower.DataGroup;
import com.briratra.idtv.common.web.datapower.bo.DataGroupBO;
import com.briratra.idtv.common.web.datapower.bo.DataGroupDetailRelationBO;
import com.briratra.idtv.common.web.datatransfer.facade.TransferFacade;

/**
 * The help's and the data transfer's pages clicked in headless Chromium from the frame page
 * (login.jsp); skipped where Debian's chromium and chromedriver are not installed.
 */
public class HelpAndTransferWebTest {

	private WebDriver browser;

	@Test
	public void helpOpensTheDataPowerGroupsWhoseDetailIsSaved() throws Exception {
		open();
		DataGroupBO groups = new DataGroupBO();
		// The new group's id is findMaxId's result, raised to 1 when that result is lower.
		long group = Math.max(groups.findMaxId(), 1);
		groups.addDataGroup(new DataGroup(group, "帮助测试组"));
		menu("帮助");
		browser.findElement(By.linkText("通用管理")).click();
		browser.findElement(By.linkText("数据权限")).click();
		browser.findElement(By.linkText("打开")).click();
		browser.findElement(By.xpath("//li[contains(., '帮助测试组')]/input")).click();
		browser.findElement(By.xpath("//td[normalize-space(.)='数据权限明细']")).click();
		// The detail list sits in an iframe, so the driver must switch into it before the
		// checkboxes can be found.
		browser.switchTo().frame(browser.findElement(By.tagName("iframe")));
		// The third checkbox is clicked, and its value is the detail id checked after the save.
		WebElement box = browser.findElements(By.name("select_id")).get(2);
		Long detail = Long.valueOf(box.getAttribute("value"));
		box.click();
		browser.findElement(By.xpath("//input[@type='submit']")).click();
		assertTrue(text(), text().contains("数据权限明细已保存"));
		// After the save, queryHaveOrNotData is expected to return false for this group and the
		// clicked detail.
		assertFalse(new DataGroupDetailRelationBO().queryHaveOrNotData(group, detail));
	}

	@Test
	public void clearingARunningTransferLeadsBackToTheTransferList() throws Exception {
		open();
		menu("数据迁移");
		browser.findElement(By.linkText("数据导出")).click();
		assertTrue(text(), text().contains("通用管理"));
		// a second transfer while the first runs
		menu("数据迁移");
		browser.findElement(By.linkText("数据导出")).click();
		// The first export leaves the transfer busy, so the second is refused until the release
		// link is clicked.
		assertTrue(text(), text().contains("另一次数据迁移正在进行"));
		browser.findElement(By.linkText("解除占用")).click();
		browser.findElement(By.linkText("数据导出")).click();
		assertTrue(text(), text().contains("通用管理"));
		// The flag is still 1 after the export and is set back to 0 by hand, so a later transfer
		// is not refused.
		assertEquals(1, TransferFacade.getInstance().singletonFlag);
		TransferFacade.getInstance().singletonFlag = 0;
	}

	@After
	public void quit() {
		if (browser != null) {
			browser.quit();
		}
	}

	/** The frame page after admin's login. */
	private void open() throws Exception {
		browser = TestWebApp.browser("/login.jsp");
		browser.findElement(By.name("login_no")).sendKeys("admin");
		browser.findElement(By.name("pass_word")).sendKeys("111111");
		browser.findElement(By.xpath("//input[@type='submit']")).click();
	}

	/** Clicks an entry of the function tree and goes into the frame it opens in. */
	private void menu(String name) {
		// The tree links are found only from the top document, so any frame is left first.
		browser.switchTo().defaultContent();
		browser.findElement(By.linkText(name)).click();
		browser.switchTo().frame("right");
	}

	private String text() {
		return browser.findElement(By.tagName("body")).getText();
	}
}
