package com.jallenix.ipcalculator;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the screen here as Android's launcher would, types -Daddress and -Dprefix into it,
 * presses Calculate and prints every result label. Not a test: the README shows how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        MainActivityTest.calculate(screen, System.getProperty("address"), System.getProperty("prefix"));
        for (TextView label : new TextView[]{screen.netMaskLabel, screen.BnetMask, screen.BAdresse_IPLabel,
                screen.NetworkLabel, screen.BNetworkLabel, screen.BroadcastLabel, screen.BBroadcastLabel,
                screen.firstAddrLabel, screen.binaryfirstAddrLabel, screen.lastAddrLabel,
                screen.binarylastAddrLabel, screen.Nb_HostLabel, screen.BinaryNb_Host}) {
            System.out.println(screen.getResources().getResourceEntryName(label.getId()) + ": " + label.getText());
        }
    }
}
