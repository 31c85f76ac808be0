package com.garlalix.Fragment;

import com.garlalix.Config;

/**
 * AEPS on the second set of AEPS endpoints (Api2), where the daily authentication leads.
 */
public class AEPS2 extends AEPS {
    public AEPS2() {
        withdrawalUrl = Config.API_ICICIAEPS_BLANCE_WITHDRAWAL2;
        balanceUrl = Config.API_ICICIAEPS_BLANCE_INFO2;
        statementUrl = Config.API_MINISTFATEMENT2;
    }
}
