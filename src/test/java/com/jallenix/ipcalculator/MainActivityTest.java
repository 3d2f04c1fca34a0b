/*
 * Robolectric tests that drive the calculator screen as a user would and check the label text it
 * shows afterwards. Each test gets a fresh activity from start(), and most of them then call
 * calculate, which fills the four octet fields and the prefix field and clicks Calculate. The
 * tests also expect the prefix field, the four mask fields and the seek bar to stay in step, the
 * input filters to reject out-of-range keystrokes, an interstitial on every fourth calculation,
 * and the other-app button to open only where something can handle it.
 */
package com.jallenix.ipcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setupActivity takes the screen through create, start and resume, so its views and
        // listeners are bound. A new instance per test means the calculation count that the
        // interstitial test relies on starts from zero.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private void calculate(String address, String prefix) {
        calculate(activity, address, prefix);
    }

    /** Types the address and prefix into the screen and presses Calculate. */
    static void calculate(MainActivity activity, String address, String prefix) {
        // split takes a regex, so the dot is escaped. "10..0.77" gives an empty second part, but
        // split drops trailing empty parts, so "10.0.0." would leave three parts and fail here.
        String[] octets = address.split("\\.");
        activity.oct1.setText(octets[0]);
        activity.oct2.setText(octets[1]);
        activity.oct3.setText(octets[2]);
        activity.oct4.setText(octets[3]);
        activity.EditnetMask.setText(prefix);
        // performClick runs the click listener at once, so the labels can be read on the next
        // line.
        activity.button.performClick();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private String mask() {
        return text(activity.NetMask1) + "." + text(activity.NetMask2) + "." + text(activity.NetMask3)
                + "." + text(activity.NetMask4);
    }

    @Test
    public void opensTheScreenWithItsViewsAndAnInterstitialRequested() {
        assertNotNull(activity.findViewById(R.id.adView));
        assertNotNull(activity.seekBar);
        assertNotNull(activity.BAdresse_IPLabel);
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void calculatesASubnetWhoseBoundaryIsInAnEarlierOctet() {
        // Twenty bits are 8+8+4, so the third mask octet is 11110000 = 240. 37 (00100101) AND 240
        // gives 32, and setting the low four bits gives 47. Hosts are 2^12-2 = 4094.
        calculate("192.168.37.77", "20");
        assertEquals("255.255.240.0", text(activity.netMaskLabel));
        assertEquals("11111111.11111111.11110000.00000000", text(activity.BnetMask));
        assertEquals("255.255.240.0", mask());
        assertEquals("20", text(activity.EditnetMask));
        assertEquals("192.168.32.0", text(activity.NetworkLabel));
        assertEquals("11000000.10101000.00100000.00000000", text(activity.BNetworkLabel));
        assertEquals("192.168.47.255", text(activity.BroadcastLabel));
        assertEquals("11000000.10101000.00101111.11111111", text(activity.BBroadcastLabel));
        assertEquals("11000000.10101000.00100101.01001101", text(activity.BAdresse_IPLabel));
        assertEquals("192.168.32.1", text(activity.firstAddrLabel));
        assertEquals("11000000.10101000.00100000.00000001", text(activity.binaryfirstAddrLabel));
        assertEquals("192.168.47.254", text(activity.lastAddrLabel));
        assertEquals("11000000.10101000.00101111.11111110", text(activity.binarylastAddrLabel));
        assertEquals("4094", text(activity.Nb_HostLabel));
        assertEquals("00000000.00000000.00001111.11111110", text(activity.BinaryNb_Host));
    }

    @Test
    public void boundaryInTheLastOctetOffsetsFirstAndLastFromNetworkAndBroadcast() {
        // 77 is 01001101, and ANDing it with 192 (11000000) gives 64. The broadcast is 64+63 =
        // 127, so the usable range is 65 to 126, and 2^6-2 = 62.
        calculate("10.0.0.77", "26");
        assertEquals("255.255.255.192", text(activity.netMaskLabel));
        assertEquals("10.0.0.64", text(activity.NetworkLabel));
        assertEquals("10.0.0.127", text(activity.BroadcastLabel));
        assertEquals("10.0.0.65", text(activity.firstAddrLabel));
        assertEquals("00001010.00000000.00000000.01000001", text(activity.binaryfirstAddrLabel));
        assertEquals("10.0.0.126", text(activity.lastAddrLabel));
        assertEquals("62", text(activity.Nb_HostLabel));
    }

    @Test
    public void slash32IsOneAddressWithNoHosts() {
        calculate("10.1.2.3", "32");
        assertEquals("255.255.255.255", text(activity.netMaskLabel));
        assertEquals("10.1.2.3", text(activity.NetworkLabel));
        assertEquals("10.1.2.3", text(activity.BroadcastLabel));
        // The formula 2^0-2 would give -1, so the screen is expected to show 0 for a single
        // address.
        assertEquals("0", text(activity.Nb_HostLabel));
    }

    @Test
    public void slash0CoversEveryAddress() {
        calculate("10.0.0.77", "0");
        assertEquals("0.0.0.0", text(activity.NetworkLabel));
        assertEquals("0.0.0.1", text(activity.firstAddrLabel));
        assertEquals("255.255.255.254", text(activity.lastAddrLabel));
        // 2^32-2 exceeds the int maximum of 2147483647, so the count must be held in a wider type.
        assertEquals("4294967294", text(activity.Nb_HostLabel));
    }

    @Test
    public void anEmptyPrefixOrOctetLeavesTheResultsAsTheyWere() {
        // This valid run sets a known result. The next two inputs, an empty prefix and an empty
        // octet, must leave it untouched.
        calculate("10.0.0.77", "26");
        calculate("10.0.0.77", "");
        calculate("10..0.77", "26");
        assertEquals("10.0.0.64", text(activity.NetworkLabel));
    }

    @Test
    public void maskFieldsGiveThePrefix() {
        activity.NetMask1.setText("255");
        activity.NetMask2.setText("255");
        activity.NetMask3.setText("240");
        activity.NetMask4.setText("0");
        assertEquals("20", text(activity.EditnetMask));
    }

    @Test
    public void seekBarPicksThePrefix() {
        // setProgress still fires the change listener even though no user moved the bar.
        activity.seekBar.setProgress(20);
        assertEquals("255.255.240.0", mask());
        assertEquals("20", text(activity.EditnetMask));
    }

    @Test
    public void fieldsRefuseKeystrokesThatLeaveTheirRange() {
        // The filter tests the text as it would be after the edit: "256" is over 255 and "33" is
        // over the prefix limit, so both keystrokes are dropped.
        type(activity.oct1, "25", "6");
        assertEquals("25", text(activity.oct1));
        type(activity.oct1, "25", "5");
        assertEquals("255", text(activity.oct1));
        type(activity.EditnetMask, "3", "3");
        assertEquals("3", text(activity.EditnetMask));
    }

    private static void type(EditText field, String before, String key) {
        field.setText(before);
        // Inserting at the end passes through the field's filters with dstart and dend both at the
        // old length, just like a typed key.
        field.getText().insert(field.getText().length(), key);
    }

    @Test
    public void theFourthCalculationShowsTheInterstitialAndRequestsANewOne() {
        // The spy forwards calls to the real object, so loadAd still sets loaded, and it records
        // them. The field is replaced so that the activity calls the spy.
        InterstitialAd ad = spy(activity.mInterstitialAd);
        activity.mInterstitialAd = ad;
        for (int click = 1; click <= 3; click++) {
            calculate("10.0.0.1", "24");
        }
        verify(ad, times(0)).show();
        calculate("10.0.0.1", "24");
        verify(ad).show();
        // The request made at startup went to the unwrapped object, so the single loadAd recorded
        // here is the reload that follows show.
        verify(ad).loadAd(any(AdRequest.class));
        assertTrue(ad.isLoaded());
    }

    @Test
    public void ourOtherAppOpensOnlyWhereAnAppCanViewIt() {
        activity.buttonApp.performClick();
        // Nothing resolves the view intent yet, so the click must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setData(android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.jallenix.tri"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        // This registers a handler for the intent's exact data, so the second click resolves and
        // starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, store);
        activity.buttonApp.performClick();
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
