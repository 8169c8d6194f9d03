/*
 * Checks the config store's contract: an unknown key reads as an empty string, a second write to a
 * key replaces the first, and writing null makes it read empty again.
 */
package com.quaralia.frame.core.db.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrmDBServiceTest {

    @Test
    public void absentKeyIsEmptyAndValuesAreReplaced() {
        assertEquals("", FrmDBService.getConfigValue("NoSuchKey"));
        // The values contain a single quote, and they must come back unchanged.
        FrmDBService.setConfigValue("K", "it's 1");
        FrmDBService.setConfigValue("K", "it's 2");
        assertEquals("it's 2", FrmDBService.getConfigValue("K"));
        FrmDBService.setConfigValue("K", null);
        assertEquals("", FrmDBService.getConfigValue("K"));
    }
}
