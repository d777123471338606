/*
 * Unit tests, under Robolectric, for the mobile-number check, the metre-to-kilometre text and the
 * Alipay reply parser.
 */
package com.lanlalor.variousprivilege.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lanlalor.variousprivilege.pay.PayResult;

@RunWith(RobolectricTestRunner.class)
public class MobileUtilsTest {

	@Test
	public void mobileNumbersAreChecked() {
		MobileUtils utils = new MobileUtils();
		assertTrue(utils.checkMobile("13800138000"));
		assertTrue(utils.checkMobile("+8613800138000"));
		// Eleven digits yet refused, so more than length is checked; ten digits fail too.
		assertFalse(utils.checkMobile("12800138000"));
		assertFalse(utils.checkMobile("1380013800"));
		assertFalse(utils.checkMobile(""));
	}

	@Test
	public void metresBecomeKilometreTextAndOtherTextStays() {
		// 1234 metres gives 1.2, 3000 gives 3 without .0, and non-numeric text returns unchanged.
		assertEquals("1.2", MobileUtils.getKM("1234"));
		assertEquals("3", MobileUtils.getKM("3000"));
		assertEquals("0.5", MobileUtils.getKM("500"));
		assertEquals("", MobileUtils.getKM(""));
		assertEquals("不限", MobileUtils.getKM("不限"));
	}

	@Test
	public void payRepliesAreParsed() {
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"x\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("partner=\"x\"&success=\"true\"", paid.getResult());
		assertEquals("6001", new PayResult("resultStatus={6001};memo={操作已经取消。};result={}").getResultStatus());
		// With no resultStatus field in the reply the getter gives null, not an empty string.
		assertNull(new PayResult("").getResultStatus());
	}
}
