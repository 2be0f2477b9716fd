package com.dramelix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulaiTest {
	@Test
	public void equalNumbersIgnoreTheCountryPrefixAndSpaces() {
		assertTrue(Rulai.isEqualNumber("+8613912345678", "139 1234 5678"));
		assertFalse(Rulai.isEqualNumber("13912345678", "13912345679"));
	}

	@Test
	public void aShortNumberMatchesTheEndOfALongOne() {
		assertTrue(Rulai.isSuffixMatch("12345678", "02112345678"));
		assertFalse(Rulai.isSuffixMatch("5678", "02112345679"));
	}

	@Test
	public void aLongNumberMatchesAShortOneAtItsEnd() {
		assertTrue(Rulai.isSuffixMatch("02112345678", "12345678"));
	}
}
