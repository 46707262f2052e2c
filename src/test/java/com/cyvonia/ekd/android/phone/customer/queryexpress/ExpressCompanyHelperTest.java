/*
 * Table-tests ExpressCompanyHelper.getCourierCodes, which maps a waybill number to an ordered
 * array of candidate company codes. Each case passes the number as the assertion message, and an
 * empty expected list means the number has no candidate.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Which waybill numbers give which candidate companies (ExpressCompanyHelper.getCourierCodes). */
public class ExpressCompanyHelperTest {

	private static void assertCodes(String waybillNo, String... expected) {
		// assertArrayEquals compares order as well as contents, so the order of the candidates is
		// part of what is tested.
		assertArrayEquals(waybillNo, expected, ExpressCompanyHelper.getCourierCodes(waybillNo));
	}

	@Test
	public void lengthAloneDecidesFor8_9_10And14() {
		assertCodes("12345678", "debangwuliu");
		assertCodes("123456789", "debangwuliu");
		assertCodes("1234567890", "yuantong", "guotongkuaidi", "zhaijisong");
		assertCodes("V123456789", "yuantong");
		assertCodes("12345678901234", "rufengda");
	}

	@Test
	public void twelveDigitsByPrefix() {
		assertCodes("568123456789", "shentong");
		assertCodes("761123456789", "zhongtong");
		assertCodes("099123456789", "shunfeng");
		assertCodes("768123456789", "shentong", "zhongtong");
		assertCodes("688123456789", "shentong", "zhongtong", "shunfeng");
		// The prefix 999 matches none of the twelve-digit rules, so the result is empty.
		assertCodes("999123456789");
	}

	@Test
	public void twelveCharactersStartingWithLettersAreYuantong() {
		assertCodes("ABC123456789", "yuantong");
	}

	@Test
	public void thirteenCharactersByPrefixAndLetter() {
		assertCodes("1201234567890", "yunda");
		assertCodes("1251234567890", "ems");
		assertCodes("1131234567890", "ems", "rufengda");
		assertCodes("3131234567890", "rufengda", "yunda", "ems");
		assertCodes("EA123456789CN", "ems");
	}

	@Test
	public void thirteenDigitsOutside101To130AreNotEms() {
		// The prefixes 300, 999 and 099 all lie outside 101 to 130, and none of these numbers gets
		// a company.
		assertCodes("3001234567890");
		assertCodes("9991234567890");
		assertCodes("0991234567890");
	}

	@Test
	public void otherLengthsHaveNoCandidate() {
		assertCodes("1234567");
		assertCodes("12345678901");
		assertCodes("123456789012345");
	}
}
