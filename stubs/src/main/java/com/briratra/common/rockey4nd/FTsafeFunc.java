package com.briratra.common.rockey4nd;

/**
 * Stand-in for the Rockey4ND dongle's check: there is no dongle here, so the check always fails.
 */
public class FTsafeFunc {

	public Boolean checkFTCheck() {
		return Boolean.FALSE;
	}
}
