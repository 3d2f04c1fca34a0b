/*
 * Android IPv4 subnet calculator screen. The user enters an address in four octet fields and a
 * mask in one of three ways: as a prefix length, as four dotted octets, or with a seek bar. A
 * button then fills labels, in binary and decimal, with the mask, network, broadcast, first and
 * last address and usable host count. onCreate inflates the layout and calls initView, which runs
 * init first so the view fields exist before filters and listeners are attached to them. Text
 * watchers keep the mask fields and the prefix field in step, and banner and interstitial ads are
 * loaded, with an interstitial tried on every fourth calculation.
 */
package com.jallenix.ipcalculator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    /*
     * Declaration
     */
    public  TextView firstAddrLabel,lastAddrLabel,binaryfirstAddrLabel,binarylastAddrLabel, NetworkLabel,BNetworkLabel, BinaryNb_Host, BnetMask, netMaskLabel,Nb_HostLabel,BroadcastLabel,BBroadcastLabel,BAdresse_IPLabel;
    /**
     * EditnetMask holds the prefix length; NetMask1..4 hold the dotted mask octets and oct1..4 the
     * address octets, each read as decimal text.
     */
    public  EditText EditnetMask,NetMask1,NetMask2,NetMask3,NetMask4,oct1,oct2,oct3,oct4;
    /**
     * button runs the calculation wired in calculate(); buttonApp opens the store page wired in
     * showApp().
     */
    public  Button button, buttonApp;
    public  SeekBar seekBar;
    /**
     * Counts calculate-button clicks; reset to 0 once it passes 3, so the interstitial is tried on
     * the 4th, 8th and later multiples of four.
     */
    int adsPlus =0;

    /**
     * Shared interstitial, created in init() and reloaded after each close.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Parses the prefix field; empty or non-numeric text throws NumberFormatException, which
     * calculate() catches to abort the click.
     */
    public int getParam(){
        return Integer.valueOf(String.valueOf(EditnetMask.getText()));
    }


    /**
     * Adds one watcher per mask octet field; each call adds another listener, so it is called
     * once, from initView.
     */
    public void actions(){
        /*
         * Gestion du changement de valeur
         */
        actionNetmask1();
        actionNetmask2();
        actionNetmask3();
        actionNetmask4();
    }

    private void netmaskVerifie(){

        try {
            int netmask[] = new int[]{
                    Integer.valueOf(String.valueOf(NetMask1.getText())),
                    Integer.valueOf(String.valueOf(NetMask2.getText())),
                    Integer.valueOf(String.valueOf(NetMask3.getText())),
                    Integer.valueOf(String.valueOf(NetMask4.getText()))
            };

            // The eight values a mask octet takes when its one-bits run contiguously from the
            // left; 0 is absent, so a 0 octet adds no bits.
            int[] plageNetMask = new int[]{128, 192, 224, 240, 248, 252, 254, 255};
            int prefix  = 0;
            for (int indice = 0; indice < netmask.length; indice++) {
                int value = netmask[indice];
                for (int j = 0; j < plageNetMask.length; j++) {
                    int plage = plageNetMask[j];

                    if (value == plage) {
                        if (value == 255) {
                            System.out.println(" + " + prefix);
                            prefix += Integer.bitCount(value);
                            break;

                        }else if(value != 255){
                            System.out.println(" + " + prefix);
                            prefix += Integer.bitCount(value);
                            break;
                        }
                    }
                }

                // Written after every octet, so the field holds the running total even when the
                // scan stops early.
                EditnetMask.setText(String.valueOf(prefix));

                // A non-full octet ends the mask, so octets to its right cannot add to the prefix.
                if(value != 255) break;
            }

        }catch (Exception e){

        }
    }

    /**
     * calculate() and the seek bar write NetMask1..4 programmatically, and that also fires these
     * watchers and refreshes the prefix field.
     */
    public void actionNetmask1(){
        /*
         * Gestion du changement de valeur
         */
        NetMask1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                netmaskVerifie();
            }
        });
    }

    public void actionNetmask2(){
        /*
         * Gestion du changement de valeur
         */
        NetMask2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                netmaskVerifie();
            }
        });
    }

    public void actionNetmask3(){
        /*
         * Gestion du changement de valeur
         */
        NetMask3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                netmaskVerifie();
            }
        });
    }

    public void actionNetmask4(){
        /*
         * Gestion du changement de valeur
         */
        NetMask4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                netmaskVerifie();
            }
        });
    }

    /**
     * Attaches InputFilterMinMax to every input field: bounds 0 and 255 for the address and mask
     * octets, 0 and 32 for the prefix length.
     */
    public void filter(){
        oct1.setFilters(new InputFilter[]{new InputFilterMinMax(0, 255)});
        oct2.setFilters(new InputFilter[]{new InputFilterMinMax(0, 255)});
        oct3.setFilters(new InputFilter[]{new InputFilterMinMax(0, 255)});
        oct4.setFilters(new InputFilter[]{new InputFilterMinMax(0, 255)});

        NetMask1.setFilters(new InputFilter[]{new InputFilterMinMax(0, 255)});
        NetMask2.setFilters(new InputFilter[]{new InputFilterMinMax(0, 255)});
        NetMask3.setFilters(new InputFilter[]{new InputFilterMinMax(0, 255)});
        NetMask4.setFilters(new InputFilter[]{new InputFilterMinMax(0, 255)});

        EditnetMask.setFilters(new InputFilter[]{new InputFilterMinMax(0, 32)});
    }

    /**
     * Loads a new ad into the shared interstitial; called once from init() and again from
     * onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Wires the calculate button.
     */
    public void calculate(){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset before the load check, so if no ad has loaded yet that turn
                // is skipped and the next try is four clicks later.
                adsPlus++;
                if(adsPlus >3){
                    adsPlus =0;

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                int i;
                long nH= 0;
                int prefix;
                try {
                    prefix = getParam();
                }catch (NumberFormatException e){
                    // An empty prefix field ends the click without changing any label.
                    return;
                }
                // pos is the index of the octet where the mask boundary falls and rem the number
                // of mask bits inside it. Example: prefix 20 gives pos 2 and rem 4; prefix 32
                // gives pos 4, past the last octet.
                int pos = prefix / 8;
                int rem = prefix%8;
                String NbDecimale = "";
                String NbBinary = "";
                String binIpFull = "";
                String subBinary = "";
                String subBinaryFull = "";
                String firstBinary = "";
                String lastBinary = "";
                String binNetIdFull = "";
                String binBcIdFull = "";
                String netMaskFull = "";
                String netIdFull = "";
                String bcIdFull = "";
                String firstAddr = "";
                String subFirst = "";
                String lastAddr = "";
                int netmask ;

                /*
                 * Calcul de Netmask_binary en decimal
                 */
                for(i=1; i<=8; i++){
                    if(i<=rem){
                        subBinary += "1";
                        subFirst+= "1";
                    }else {
                        subBinary+="0";
                        subFirst+= "0";
                    }
                }

                // subBinary is rem ones followed by zeros; for rem 4 it is 11110000, so netmask is
                // 240, the decimal boundary mask octet. subFirst carries the same pattern for the
                // first/last loop.
                netmask = Integer.parseInt(subBinary,2);

                // Any empty address field aborts the click before anything is displayed.
                int [] oct = new int[4];
                try {
                    oct[0] = Integer.valueOf(String.valueOf(oct1.getText()));
                    oct[1] = Integer.valueOf(String.valueOf(oct2.getText()));
                    oct[2] = Integer.valueOf(String.valueOf(oct3.getText()));
                    oct[3] = Integer.valueOf(String.valueOf(oct4.getText()));
                }catch (NumberFormatException e){
                    return;
                }

                String binOct = null;
                /*
                 * Convertit les octet (de la tranche octet) en binaire
                 */
                try {
                    // Zero-padded 8-bit string of the boundary octet. For prefix 32, oct[4] is out
                    // of range and binOct stays null; subBinary is then all zeros, so the loops
                    // below never read it and every octet takes the j < pos branch.
                    binOct =  String.format("%8s", Integer.toBinaryString(oct[pos]) ).replace(' ','0');

                }catch (Exception e){}

                String binNetId = "";
                String binBcId ="";
                String first ="";
                String last = "";

                // Builds the boundary octet of the network (mask bits copied from the address,
                // host bits 0) and of the broadcast (host bits 1). Example: address octet 77 =
                // 01001101 with mask 11110000 gives 01000000 = 64 and 01001111 = 79.
                for(i =0; i<8; i++){
                    String binPointer = subBinary.substring(i, i+1);

                    if(binPointer.equals("1")){
                        binNetId += binOct.substring(i, i+1);
                        binBcId += binOct.substring(i, i+1);
                    }else {
                        binNetId += "0";
                        binBcId += "1";
                    }
                }

                // Same split, used only when the boundary is the fourth octet, but the lowest host
                // bit is set to 1 for the first usable address and to 0 for the last. Example:
                // prefix 26 and octet 130 = 10000010 give 10000001 = 129 and 10111110 = 190.
                for(i =0; i<8; i++){
                    String binPointer = subFirst.substring(i, i+1);
                    if(binPointer.equals("1")){
                        first+= binOct.substring(i, i+1);
                        last+= binOct.substring(i, i+1);
                    }else {
                        if (i ==7){
                            first+= "1";
                            last+= "0";
                        }else {
                            first+= "0";
                            last+= "1";
                        }
                    }
                }


                // Assembles every result octet by octet. Octets before pos come straight from the
                // address; octets after it are host-only, 0 in the network and 255 in the
                // broadcast; the boundary octet uses the bits built above. Only the fourth octet
                // gets the 1 and 254 (or first/last bits) that put the usable range one step
                // inside the network and broadcast addresses.
                for(int j = 0; j<= 3; j++){

                    binIpFull += String.format("%8s", Integer.toBinaryString(oct[j]) ).replace(' ','0');
                    if( j < pos){
                        subBinaryFull += "11111111";
                        netMaskFull += "255";

                        binNetIdFull += String.format("%8s", Integer.toBinaryString(oct[j])).replace(' ', '0');
                        binBcIdFull += String.format("%8s", Integer.toBinaryString(oct[j])).replace(' ', '0');
                        firstBinary += String.format("%8s", Integer.toBinaryString(oct[j])).replace(' ', '0');
                        lastBinary += String.format("%8s", Integer.toBinaryString(oct[j])).replace(' ', '0');

                        netIdFull += oct[j];
                        bcIdFull += oct[j] ;
                        firstAddr += oct[j];
                        lastAddr += oct[j];
                    }else if( j > pos){
                        subBinaryFull += "00000000";
                        netMaskFull += "0";

                        binNetIdFull += "00000000" ;
                        binBcIdFull += "11111111" ;
                        netIdFull += "0";
                        bcIdFull += "255";

                        if(j==3){
                            firstAddr += "1";
                            lastAddr += "254";
                            firstBinary += "00000001";
                            lastBinary += "11111110";
                        }else {
                            firstAddr += "0";
                            lastAddr += "255";
                            firstBinary += "00000000";
                            lastBinary += "11111111";
                        }
                    }else{
                        subBinaryFull += subBinary;
                        netMaskFull += String.valueOf(netmask);

                        binNetIdFull += binNetId ;
                        binBcIdFull += binBcId ;
                        netIdFull += Integer.parseInt(binNetId,2);
                        bcIdFull += Integer.parseInt(binBcId,2);

                        if(j==3){
                            firstAddr += Integer.parseInt(first,2);
                            lastAddr += Integer.parseInt(last,2);
                            firstBinary += first;
                            lastBinary += last;
                        }else {
                            firstAddr += Integer.parseInt(binNetId, 2);
                            lastAddr += Integer.parseInt(binBcId, 2);
                            firstBinary += binNetId;
                            lastBinary += binBcId;
                        }
                    }

                    // Dots go only between octets, so each string ends with exactly four groups.
                    if(j!= 3) {
                        subBinaryFull  += ".";
                        netMaskFull += ".";
                        binNetIdFull +=   ".";
                        binBcIdFull +=   ".";
                        netIdFull +=".";
                        bcIdFull +=".";
                        binIpFull +=".";
                        firstBinary += ".";
                        lastBinary += ".";
                        firstAddr +=".";
                        lastAddr +=".";
                    }
                }

                    /*
                     * traitement de netMaskFull
                     */
                // String.split takes a regex, and "." would match every character, so dots are
                // swapped for dashes before splitting.
                String newSt = netMaskFull.replace('.', '-');
                // The four decimal mask octets, written back to NetMask1..4 below.
                String st[] = newSt.split("-");
                String st1 = st[0];
                String st2 = st[1];
                String st3 = st[2];
                String st4 = st[3];

                /*
                 * Calcul du Nombre d'hotes(max)
                 */
                for(i=1; i<=32; i++){
                    if(i<=prefix){
                        NbDecimale += "0";
                        NbBinary += "0";

                    }else if(i==32){
                        NbDecimale += "0";
                        NbBinary += "0";
                    }else{
                        NbDecimale += "1";
                        NbBinary += "1";
                    }
                    // Adds a dot to the display string after bits 8, 16 and 24, not after bit 32.
                    if(i%8 == 0 && i!= 32){

                        NbBinary += ".";
                    }
                }

                try {
                    // NbDecimale has zeros for the prefix bits, ones for the host bits and its
                    // last bit forced to 0, so it parses to 2^(32-prefix) - 2. Prefix 24 gives
                    // 254; prefixes 31 and 32 give 0. Prefix 0 gives 4294967294, beyond int range,
                    // hence Long.
                    nH = Long.parseLong(NbDecimale, 2);
                    /*
                     * Affichage des resultats
                     */
                    System.out.println(NbBinary);
                    BinaryNb_Host.setText(NbBinary);
                    Nb_HostLabel.setText(String.valueOf(nH));

                    // Writing the mask fields re-enters netmaskVerifie through the watchers before
                    // the remaining labels are set.
                    NetMask1.setText(st1);
                    NetMask2.setText(st2);
                    NetMask3.setText(st3);
                    NetMask4.setText(st4);

                    BnetMask.setText(subBinaryFull);

                    netMaskLabel.setText(netMaskFull);

                    BNetworkLabel.setText(binNetIdFull);
                    BBroadcastLabel.setText(binBcIdFull);

                    /*Conversion en décmal*/
                    NetworkLabel.setText(netIdFull);
                    BroadcastLabel.setText(bcIdFull);

                    BAdresse_IPLabel.setText(binIpFull);

                    /*Plage d'adresse IP*/
                    firstAddrLabel.setText(firstAddr);
                    lastAddrLabel.setText(lastAddr);

                    binarylastAddrLabel.setText(lastBinary);
                    binaryfirstAddrLabel.setText(firstBinary);

                } catch (Exception e) {

                }
            }
        });
    }

    /*
     * Gestion de Seekbar
     */
    public void seekbar(){

        try {

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int i;

                    int pos = progress / 8;
                    int rem = progress%8;
                    String NbBinary = "";
                    String subBinary = "";
                    String netMaskFull = "";

                    int netmask ;

                    /*
                     * Calcul de Netmask_binary en decimal
                     */
                    for(i=1; i<=8; i++){
                        if(i<=rem){
                            subBinary += "1";
                        }else {
                            subBinary+="0";

                        }
                    }

                    /*
                     *Calcul du nombre d'hotes
                     */
                    for(i=1; i<=32; i++){
                        if(i<=progress){
                            NbBinary += "0";

                        }else{
                            if(i==32){
                                NbBinary += "0";
                            }else {
                                NbBinary += "1";
                            }
                        }

                    }


                    // For progress 32, pos is 4, so all four octets take the 255 branch.
                    netmask = Integer.parseInt(subBinary,2);

                    for(int j = 0; j<= 3; j++){

                        if( j < pos){
                            netMaskFull += "255";

                        }else if( j > pos){
                            netMaskFull += "0";
                        }else{
                            netMaskFull += String.valueOf(netmask);
                        }

                        if(j!= 3) {
                            netMaskFull += ".";
                        }
                    }

                    String newSt = netMaskFull.replace('.', '-');
                    String st[] = newSt.split("-");
                    String st1 = st[0];
                    String st2 = st[1];
                    String st3 = st[2];
                    String st4 = st[3];

                    NetMask1.setText(st1);
                    NetMask2.setText(st2);
                    NetMask3.setText(st3);
                    NetMask4.setText(st4);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    // Touch start and end also recompute the prefix from whatever the mask fields
                    // hold at that moment.
                    netmaskVerifie();

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    netmaskVerifie();
                }
            });
        }catch (Exception e){}

    }


    /**
     * Order matters: init() assigns the view fields that filter(), calculate(), actions(),
     * seekbar() and showApp() use, so calling any of them first would dereference null fields.
     */
    public void initView(){
        init();
        filter();
        calculate();
        actions();
        seekbar();
        showApp();

    }

    public void init(){
        // Starts the Mobile Ads SDK and loads the banner ad view from the layout before the other
        // views are looked up.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // findViewById only finds these after setContentView has inflated the layout in onCreate.
        EditnetMask = (EditText) findViewById(R.id.Mask);
        NetMask1 = (EditText) findViewById(R.id.NetMask1);
        NetMask2 = (EditText) findViewById(R.id.NetMask2);
        NetMask3 = (EditText) findViewById(R.id.NetMask3);
        NetMask4 = (EditText) findViewById(R.id.NetMask4);



        /*
            NetMask
         */
        BnetMask = (TextView) findViewById(R.id.BNetmask);
        netMaskLabel = (TextView) findViewById(R.id.Netmask);
        BinaryNb_Host = (TextView) findViewById(R.id.BNb_Host);

        /*
            Network & Broadcast
         */
        NetworkLabel = (TextView) findViewById(R.id.Network);
        BNetworkLabel = (TextView) findViewById(R.id.BNetwork);
        BroadcastLabel = (TextView) findViewById(R.id.Broadcast);
        BBroadcastLabel = (TextView) findViewById(R.id.BBroadcast);

        /*
            Adresse IP
         */
        BAdresse_IPLabel = (TextView) findViewById(R.id.BAdresse_IP);

        /*
          First & Lats Address
         */
        firstAddrLabel = (TextView) findViewById(R.id.First_Address);
        lastAddrLabel = (TextView) findViewById(R.id.Last_Address);
        binaryfirstAddrLabel = (TextView) findViewById(R.id.BFirst_Address);
        binarylastAddrLabel = (TextView) findViewById(R.id.BLast_Address);


        /*
            Nb_Host
         */
        Nb_HostLabel = (TextView) findViewById(R.id.Nb_Host);
        /*
            Mon Bouton
         */
        button = (Button) findViewById(R.id.buttonCalc);
        buttonApp = (Button) findViewById(R.id.btnApp);

        /*
            EditText
         */
        oct1 = (EditText) findViewById(R.id.Octet1);
        oct2 = (EditText) findViewById(R.id.Octet2);
        oct3 = (EditText) findViewById(R.id.Octet3);
        oct4 = (EditText) findViewById(R.id.Octet4);

        /*
            Seekbar
         */
        seekBar = (SeekBar) findViewById(R.id.seekBar);

        /*
         * Initialisation interstentials
         */
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // A shown interstitial cannot be reused, so a new one is requested as soon as it closes.
        // This keeps the fourth-click check in calculate() able to find a loaded ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // First load, so an ad can be ready by the fourth calculation.
        requestNewInterstitial();

    }

    /**
     * Opens a store page with ACTION_VIEW; resolveActivity is checked first because startActivity
     * throws ActivityNotFoundException when no installed app handles the URL.
     */
    public void showApp(){
        buttonApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jallenix.tri"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, since init() looks up its views.
        setContentView(R.layout.activity_main);

        initView();


    }
}
