package com.alrivo.football.scoreboard.scoreboardfootball;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /** The build points name lookups at a hosts file under target/, so no lookup leaves this machine. */
    @Test
    public void internetCheckIsANameLookupThatGivesFalseWhenItFails() throws Exception {
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file"));
        Files.write(hosts, "127.0.0.1 google.com\n".getBytes());
        assertTrue(Utils.isInternetAvailable());
        Files.write(hosts, new byte[0]);
        assertFalse(Utils.isInternetAvailable());
    }
}
