/*
 * Runs the premium purchase screen: an auto-advancing offer carousel, three price cards (lifetime,
 * six months, one month) and the payment entry points. Prices come from NewBillingSingleton; until
 * they are fetched, setPrice shows only a spinner, and a "PriceFetched" local broadcast makes the
 * receiver call setPrice again. Tapping a card sets selectedPackage, which the Google Play buttons
 * and the Paytm path both read when tapped. The Paytm path needs a known user, gets a transaction
 * token from a server, starts the Paytm app for a result, then confirms the order with the server
 * in onActivityResult. A confirmed purchase is announced with "OnAdsFreePurchasedBrodcast", which
 * the same receiver turns into closing the screen.
 */
package bolo.codeplay.com.bolo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.login.LoginUtility;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener only for the three price cards; every other view in onCreate gets its
 * own anonymous listener.
 */
public class GoPremium extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PageAdapterForOffers pageAdapterForOffers;
    private LinearLayout priceView1,priceView2,priceView3;
    private Button go_premium,subScribeBtn;
    private TextView premium_price,headerText1,headerText2,amount1,amount2,amount3,monthYear1,monthYear2,monthYear3,actualPrice1,actualPrice2,duration1,duration2,duration3;
    private TextView subScribtionDisclaimer;
    private boolean isFromNotification = false;
    private ProgressBar progressBar;
    /**
     * Starts on the six-month plan, which matches the card onCreate styles as selected; purchase
     * buttons and Paytm pricing read this field at tap time, not at selection time.
     */
    private NewBillingSingleton.ProductType selectedPackage = NewBillingSingleton.ProductType.SixMonthInApp;
    /**
     * Set by onBackPressed and onDestroy; once true, loopOffers stops rescheduling itself and any
     * queued carousel step returns without moving the pager.
     */
    private boolean isFinished = false;
    /**
     * True while a finger is down on the pager, so the timed step skips moving the page but still
     * reschedules itself.
     */
    private boolean shouldPauseOffer = false;
    private LinearLayout progressBarLayout;
    private RelativeLayout fullScreenProgressLayout;
    /**
     * onResume checks this order with the server only when it is non-null and isRazScreenOpened is
     * set, then clears both so the check runs at most once per return to the screen.
     */
    private String razOrderId;
    private boolean isRazScreenOpened = false;
    /**
     * One receiver instance is shared by every registration in this screen. It acts on only two
     * actions and does nothing for any other; any exception, such as a null action, is swallowed.
     * On a confirmed purchase a screen opened from a notification also opens the home screen
     * instead of falling back to whatever was behind it.
     */
    private BroadcastReceiver localBroadcastReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if(intent.getAction().equals("PriceFetched")) {
                    setPrice();
                }else if(intent.getAction().equals("OnAdsFreePurchasedBrodcast")) {
                    if(isFromNotification){
                        finish();
                        Helper.goToHome(GoPremium.this);
                    }else {
                        finish();
                    }
                }
            }catch (Exception e){
            }
        }
    };
    /**
     * Remembers which alternate payment was picked ("ptm" or "pau") so onPurchaseItemTapped can
     * resume it after login; null means the Google Play fallback, and it is reset to null after
     * each Paytm result.
     */
    private String paymentVia;
    /**
     * Built in onPtmItemTapped and reused by handlePytmResponse, so the server check refers to the
     * same order that was sent to Paytm.
     */
    private String orderId;
    private boolean isAlertOfPaytm;
    /**
     * Request code for the Paytm activity; both startActivityForResult calls pass the same number
     * as a literal, so the two must change together.
     */
    static final int paytmActivityResponse = 2345;

    /**
     * Asks the server for the result of razOrderId while the full-screen overlay blocks input.
     * Success needs both "status" true and "txn_status" equal to "s"; then the purchase is
     * recorded as granted by the server and broadcast, and the receiver closes the screen. A false
     * "status" only hides the overlay with no message, and a missing key ends in the JSONException
     * branch with the generic error toast.
     */
    private void checkRazOrderStatus(){
        fullScreenProgressLayout.setVisibility(View.VISIBLE);
        LoginUtility.updateRazorResponse(razOrderId, new LoginUtility.PytServiceResponse() {
            @Override
            public void onPytmCheckSum(boolean isSuccess, JSONObject response) {
                fullScreenProgressLayout.setVisibility(View.GONE);
                if(isSuccess){
                    try{
                        if(response.getBoolean("status")){
                            String txnStatus = response.getString("txn_status");
                            if (txnStatus.equals("s")){
                                NewBillingSingleton.getInstance(BoloApplication.getApplication()).showPurchaseThankyouToast();
                                NewBillingSingleton.getInstance(BoloApplication.getApplication()).setAdsPurchaseByServer(true);
                                Intent intent = new Intent("OnAdsFreePurchasedBrodcast");
                                LocalBroadcastManager.getInstance(BoloApplication.getApplication()).sendBroadcast(intent);
                            }else{
                                Toast.makeText(BoloApplication.getApplication(), R.string.trans_failed,Toast.LENGTH_LONG).show();
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BoloApplication.getApplication(), R.string.in_app_error,Toast.LENGTH_LONG).show();
                    }

                }else{
                    Toast.makeText(BoloApplication.getApplication(), R.string.in_app_error,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Marked finished before leaving so a pending carousel step does nothing.
        isFinished = true;
        if(isFromNotification){
            finish();
            Helper.goToHome(GoPremium.this);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_new_with_subscription);
        NewBillingSingleton.getInstance(this);
        Window window;
        window = getWindow();
        // Clearing translucent status and asking for system bar backgrounds is what lets
        // setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FEFAF7"));
        LoginUtility.initGoogleSignIn(this);

        // This is the full-screen overlay shown during server calls; progressBarLayout further
        // down is the smaller spinner shown only while prices load.
        fullScreenProgressLayout = findViewById(R.id.progress_bar_layout);
        priceView1  = findViewById(R.id.price_view_1);
        priceView2  = findViewById(R.id.price_view_2);
        priceView3  = findViewById(R.id.price_view_3);
        headerText1 = findViewById(R.id.headerText1);
        headerText2 = findViewById(R.id.headerText2);

        amount1 = findViewById(R.id.amount1);
        amount2 = findViewById(R.id.amount2);
        amount3 = findViewById(R.id.amount3);

        monthYear1 = findViewById(R.id.month_year1);
        monthYear2 = findViewById(R.id.month_year2);
        monthYear3 = findViewById(R.id.month_year3);

        actualPrice1 = findViewById(R.id.actualPrice1);
        actualPrice2 = findViewById(R.id.actualPrice2);

        duration1 = findViewById(R.id.price_view_1_duration);
        duration2 = findViewById(R.id.price_view_2_duration);
        duration3 = findViewById(R.id.price_view_3_duration);
        priceView1.setOnClickListener(this);
        priceView2.setOnClickListener(this);
        priceView3.setOnClickListener(this);

        subScribeBtn = findViewById(R.id.subScribeBtn);
        subScribtionDisclaimer = findViewById(R.id.subScribtionDisclaimer);
        progressBarLayout = findViewById(R.id.progressBarLayout);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

        subScribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //on purchase button tapped
                NewBillingSingleton.getInstance(GoPremium.this).purchaseItem(GoPremium.this,selectedPackage);
            }
        });


        doSlideOffers();
        // Styles the six-month card as selected so the visible state matches the initial
        // selectedPackage.
        selectPriceView(priceView2);

        // Read before any purchase can finish, so the receiver and onBackPressed know where to go
        // when the screen closes.
        if(getIntent() != null && getIntent().getExtras() != null){
            if(getIntent().getExtras().getBoolean("isFromNotification",false)){
                isFromNotification = true;
            }
        }
        // Registered before setPrice runs, so a fetch that completes in between still triggers a
        // redraw; when prices are already there, setPrice draws them directly and no listener is
        // needed.
        if(!NewBillingSingleton.getInstance(this).isPriceFetched) {
            try {

                LocalBroadcastManager.getInstance(BoloApplication.getApplication()).registerReceiver(localBroadcastReciver, new IntentFilter("PriceFetched"));
            } catch (Exception e) {
            }
        }
        setPrice();

        findViewById(R.id.patmlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPtmItemTapped();
            }
        });

        findViewById(R.id.cardlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPauItemTapped();
            }
        });

        findViewById(R.id.gooLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoogleWallet();
            }
        });

        // The card payment row is hidden right after its listener is attached, so onPauItemTapped
        // cannot be reached from this row.
        findViewById(R.id.cardlayout).setVisibility(View.GONE);

        try {
            // Registered in every case so any purchase path, Google Play included, closes this
            // screen when it is confirmed.
            LocalBroadcastManager.getInstance(BoloApplication.getApplication()).registerReceiver(localBroadcastReciver,new IntentFilter("OnAdsFreePurchasedBrodcast"));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        isFinished = true;
        // Nulling the pager and adapter makes a queued carousel step return early after the
        // activity is gone.
        viewPager = null;
        pageAdapterForOffers = null;
        tabLayout = null;
        super.onDestroy();
        try {
            // A single unregister call removes every filter registered for this receiver,
            // including the conditional "PriceFetched" and "LoginSuccessFul" ones.
            LocalBroadcastManager.getInstance(BoloApplication.getApplication()).unregisterReceiver(localBroadcastReciver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an external payment screen lands here; the flags are cleared right after
        // so a later resume does not repeat the check.
        if(isRazScreenOpened){
            if(razOrderId != null){
                checkRazOrderStatus();
            }
        }
        razOrderId = null;
        isRazScreenOpened = false;
    }

    /**
     * Binds the two-page adapter, links the dot tabs to the pager and starts the timer loop. The
     * touch listener only toggles the pause flag and returns false, so the pager still handles the
     * swipe itself.
     */
    private void doSlideOffers() {
        viewPager = findViewById(R.id.viewPager);
        pageAdapterForOffers = new PageAdapterForOffers();
        viewPager.setAdapter(pageAdapterForOffers);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager, true);
        loopOffers();

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    shouldPauseOffer = true;
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    shouldPauseOffer = false;
                }
                return false;
            }
        });
    }

    /**
     * Maps a SKU id to its description text by comparing against the ProductType names; a null or
     * unrecognised SKU falls back to the lifetime description.
     */
    private String getDescriptionForSku(SkuDetails skuDetails) {
        if(skuDetails != null) {
            if(skuDetails.getSku().equals(NewBillingSingleton.ProductType.MonthlyInApp.toString())){
                return BoloApplication.getApplication().getString(R.string.raz_desc_month);
            }else if(skuDetails.getSku().equals(NewBillingSingleton.ProductType.SixMonthInApp.toString())){
                return BoloApplication.getApplication().getString(R.string.raz_desc_6_month);
            }else if(skuDetails.getSku().equals(NewBillingSingleton.ProductType.AddFree.toString())){
                return BoloApplication.getApplication().getString(R.string.raz_desc_lifetime);
            }
        }
        return BoloApplication.getApplication().getString(R.string.raz_desc_lifetime);
    }

    // Store price in whole units, less a 5% discount
    private double getPriceFromSKU(ProductDetails pd) {
        // Default used when no product details are given: 59 becomes 56.05 after the discount.
        double priceDouoble = 59;
        if(pd != null) {
            // Long division drops the fraction before conversion to double, so 99,500,000 micros
            // gives 99, not 99.5; the product must have one-time offer details here.
            priceDouoble = (pd.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000L);
        }
        // For 99 this is 99 - 4.95 = 94.05, the amount later sent to the checksum server and to
        // Paytm.
        return (priceDouoble - ((priceDouoble / 100.0) * 5));
    }

    /**
     * Translates a Play product id into the server-side SKU constant sent with the checksum
     * request; a null or unrecognised id falls back to the lifetime SKU.
     */
    private String getSkuFromSkuDetails(ProductDetails pd) {
        if(pd != null) {
            if(pd.getProductId().equals(NewBillingSingleton.ProductType.MonthlyInApp.toString())){
                return Constants.MonthSku;
            }else if(pd.getProductId().equals(NewBillingSingleton.ProductType.SixMonthInApp.toString())){
                return Constants.SixMonthSku;
            }else if(pd.getProductId().equals(NewBillingSingleton.ProductType.AddFree.toString())){
                return Constants.LifetimeSku;
            }
        }
        return Constants.LifetimeSku;
    }

    /**
     * Each call posts one step 3000 ms later on the main thread, and that step calls loopOffers
     * again, so a single step is pending at a time. The guards run both before posting and inside
     * the step because the screen can close during the delay.
     */
    private void loopOffers(){

        if(isFinished){
            return;
        }
        if(viewPager == null || pageAdapterForOffers == null){
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if(isFinished){
                        return;
                    }
                    if(viewPager == null || pageAdapterForOffers == null){
                        return;
                    }
                    if(!shouldPauseOffer) {
                        int nexItem = viewPager.getCurrentItem() + 1;
                        // Wraps after the last page: with the two offers, page 1 leads to index 2,
                        // which resets to 0.
                        if(nexItem >= pageAdapterForOffers.offerModels.size()){
                            nexItem = 0;
                        }
                        viewPager.setCurrentItem(nexItem, true);
                    }
                    // Rescheduled even while paused, so the carousel moves again within about
                    // three seconds after the finger lifts.
                    loopOffers();
                }catch (Exception e){
                    return;
                }
            }
        },3000);

    }


    /**
     * One carousel page: a drawable resource id plus the title and description text shown on it.
     */
    class OfferModel {
        private int image;
        private String title , description;

        public OfferModel(int image, String title, String description) {
            this.image = image;
            this.title = title;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds a fixed list of two offers built from string resources; the ViewPager asks it for
     * pages on demand, and the inflated view itself serves as the page key.
     */
    class PageAdapterForOffers extends PagerAdapter {

        public List<OfferModel> offerModels = new ArrayList<>();
        public PageAdapterForOffers() {

            OfferModel offerModel1 = new OfferModel(R.drawable.ic_no_ads, BoloApplication.getApplication().getString(R.string.ads_free_title), BoloApplication.getApplication().getString(R.string.ads_free_desc));
            OfferModel offerModel2 = new OfferModel(R.drawable.unlimited_theme, BoloApplication.getApplication().getString(R.string.unlock_all_theme_title), BoloApplication.getApplication().getString(R.string.unlock_all_theme_desc));

            offerModels.add(offerModel1);
            offerModels.add(offerModel2);
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater)BoloApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching and then added explicitly, since instantiateItem must add
            // the page to the container itself.
            View view = layoutInflater.inflate(R.layout.pro_offers_page,container,false);

            TextView title = view.findViewById(R.id.title);
            TextView description = view.findViewById(R.id.description);
            ImageView image = view.findViewById(R.id.promotionImg);

            OfferModel model = offerModels.get(position);
            title.setText(model.getTitle());
            description.setText(model.getDescription());
            image.setImageResource(model.getImage());

            container.addView(view);
            return view;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The casts here and in isViewFromObject require the root view of pro_offers_page to
            // be a LinearLayout.
            container.removeView((LinearLayout)object);
        }

        @Override
        public int getCount() {
            return offerModels.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == ((LinearLayout) o);
        }
    }

    @Override
    public void onClick(View view) {
        // Any view other than the three cards is ignored.
        if (view.equals(priceView1) || view.equals(priceView2) || view.equals(priceView3)) {
            selectPriceView((LinearLayout) view);
        }
    }

    /**
     * Sets selectedPackage from the tapped card and restyles all three cards so only the tapped
     * one uses the selected background and colour. Card 1 is AddFree with header 1 shown, card 2
     * is SixMonthInApp with header 2, card 3 is MonthlyInApp with neither header; card 3 has no
     * struck-through price, so only two actualPrice views are recoloured.
     */
    private void selectPriceView(LinearLayout priceView) {

        int selectedColor = Color.parseColor("#F4AB45");
        int unSelectedColor = Color.parseColor("#383F45");

        if (priceView.equals(priceView1)) {
            selectedPackage = NewBillingSingleton.ProductType.AddFree;
            headerText1.setVisibility(View.VISIBLE);
            headerText2.setVisibility(View.INVISIBLE);
            priceView1.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_selected));
            priceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_white));
            priceView3.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_white));

            duration1.setTextColor(selectedColor);
            duration2.setTextColor(unSelectedColor);
            duration3.setTextColor(unSelectedColor);

            monthYear1.setTextColor(selectedColor);
            monthYear2.setTextColor(unSelectedColor);
            monthYear3.setTextColor(unSelectedColor);

            actualPrice1.setTextColor(selectedColor);
            actualPrice2.setTextColor(unSelectedColor);

            amount1.setTextColor(selectedColor);
            amount2.setTextColor(unSelectedColor);
            amount3.setTextColor(unSelectedColor);
        } else if (priceView.equals(priceView2)) {
            selectedPackage = NewBillingSingleton.ProductType.SixMonthInApp;
            headerText1.setVisibility(View.INVISIBLE);
            headerText2.setVisibility(View.VISIBLE);
            priceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_selected));
            priceView1.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_white));
            priceView3.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_white));

            duration2.setTextColor(selectedColor);
            duration1.setTextColor(unSelectedColor);
            duration3.setTextColor(unSelectedColor);

            monthYear2.setTextColor(selectedColor);
            monthYear1.setTextColor(unSelectedColor);
            monthYear3.setTextColor(unSelectedColor);

            actualPrice2.setTextColor(selectedColor);
            actualPrice1.setTextColor(unSelectedColor);

            amount2.setTextColor(selectedColor);
            amount1.setTextColor(unSelectedColor);
            amount3.setTextColor(unSelectedColor);
        } else if (priceView.equals(priceView3)) {
            selectedPackage = NewBillingSingleton.ProductType.MonthlyInApp;
            priceView3.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_selected));
            priceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_white));
            priceView1.setBackground(ContextCompat.getDrawable(this, R.drawable.pro_price_bg_corner_white));
            headerText1.setVisibility(View.INVISIBLE);
            headerText2.setVisibility(View.INVISIBLE);

            duration3.setTextColor(selectedColor);
            duration1.setTextColor(unSelectedColor);
            duration2.setTextColor(unSelectedColor);

            monthYear3.setTextColor(selectedColor);
            monthYear2.setTextColor(unSelectedColor);
            monthYear1.setTextColor(unSelectedColor);

            actualPrice1.setTextColor(unSelectedColor);
            actualPrice2.setTextColor(unSelectedColor);

            amount3.setTextColor(selectedColor);
            amount2.setTextColor(unSelectedColor);
            amount1.setTextColor(unSelectedColor);
        }
    }

    /**
     * Draws prices when the billing singleton reports them fetched and otherwise shows only the
     * loading spinner; it runs from onCreate and again on the "PriceFetched" broadcast. The
     * monthly product's details are read without a null check and are the base for the other two
     * cards' struck-through prices and savings.
     */
    public void setPrice(){

        if(NewBillingSingleton.getInstance(this).isPriceFetched){

            ProductDetails pdDetailsNew = NewBillingSingleton.getInstance(GoPremium.this).productDetailOfProduct(NewBillingSingleton.ProductType.MonthlyInApp);
            ProductDetails.OneTimePurchaseOfferDetails skuDetailsNew = pdDetailsNew.getOneTimePurchaseOfferDetails();

            amount3.setText(skuDetailsNew.getFormattedPrice());
            long monthPrice = skuDetailsNew.getPriceAmountMicros();
            // Whole currency units of the monthly price, truncated: 59,000,000 micros gives 59.
            long monthPriceValueOnly = skuDetailsNew.getPriceAmountMicros()/1000000;

            pdDetailsNew = NewBillingSingleton.getInstance(GoPremium.this).productDetailOfProduct(NewBillingSingleton.ProductType.SixMonthInApp);

            if(pdDetailsNew != null) {
                skuDetailsNew = pdDetailsNew.getOneTimePurchaseOfferDetails();

                amount2.setText(skuDetailsNew.getFormattedPrice());
                Currency oneTime = Currency.getInstance(skuDetailsNew.getPriceCurrencyCode());
                // The crossed-out reference price is six monthly payments in whole units, e.g. 59
                // * 6 shown as 354 after the six-month product's currency symbol.
                actualPrice2.setText(oneTime.getSymbol() + (monthPriceValueOnly * 6));
                actualPrice2.setPaintFlags(actualPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Both sides are in tenths of a unit: 249,000,000 and 59,000,000 micros give 2490
                // against 590 * 6 = 3540, shown as a 29% saving.
                int perChange = calculatePerchtange(skuDetailsNew.getPriceAmountMicros()/100000, (monthPrice/100000) * 6);
                headerText2.setText(getText(R.string.save)+" "+perChange+"%");
            }

            pdDetailsNew = NewBillingSingleton.getInstance(GoPremium.this).productDetailOfProduct(NewBillingSingleton.ProductType.AddFree);
            if(pdDetailsNew != null) {
                skuDetailsNew = pdDetailsNew.getOneTimePurchaseOfferDetails();

                amount1.setText(skuDetailsNew.getFormattedPrice());
                Currency oneTime = Currency.getInstance(skuDetailsNew.getPriceCurrencyCode());
                // The lifetime reference price is 240 monthly payments, e.g. 59 * 240 = 14160.
                actualPrice1.setText(oneTime.getSymbol() + (monthPriceValueOnly * 240));
                actualPrice1.setPaintFlags(actualPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                int perChange = calculatePerchtange(skuDetailsNew.getPriceAmountMicros()/100000, (monthPrice/100000) * 240);
                headerText1.setText(getText(R.string.save)+" "+perChange+"%");
            }

            progressBarLayout.setVisibility(View.GONE);
            subScribtionDisclaimer.setVisibility(View.GONE);

            // When the selected plan's currency is supported, the pay-via row replaces the single
            // subscribe button; otherwise only the subscribe button shows. This uses the plan
            // selected when prices are drawn and is not rerun when another card is tapped.
            if(shouldShowPaymentGOption()){
                findViewById(R.id.payViaLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.spacerPayLayout).setVisibility(View.VISIBLE);
                subScribeBtn.setVisibility(View.GONE);
                findViewById(R.id.subScribeBtnSpacer).setVisibility(View.GONE);
            }else{
                findViewById(R.id.payViaLayout).setVisibility(View.GONE);
                findViewById(R.id.spacerPayLayout).setVisibility(View.GONE);
                subScribeBtn.setVisibility(View.VISIBLE);
                findViewById(R.id.subScribeBtnSpacer).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.priceHeader).setVisibility(View.VISIBLE);
            findViewById(R.id.priceFrameLayout).setVisibility(View.VISIBLE);

            findViewById(R.id.viewPagerSpacingView).setVisibility(View.VISIBLE);
            // The Paytm row is hidden when its version cannot be read (null or an exception) or
            // when the selected plan's currency is not INR; a null currency code leaves it shown.
            String paytmVersion = null;
            try {
                paytmVersion = LoginUtility.getPaytmVersion(this);
            } catch (Exception e) {

            }
            if (paytmVersion == null) {
                findViewById(R.id.patmlayout).setVisibility(View.GONE);
            } else {
                ProductDetails pdDetails = getSelectedSKU();
                ProductDetails.OneTimePurchaseOfferDetails details = pdDetails.getOneTimePurchaseOfferDetails();
                if (details.getPriceCurrencyCode() != null && !details.getPriceCurrencyCode().equalsIgnoreCase("INR")) {
                    findViewById(R.id.patmlayout).setVisibility(View.GONE);
                }
            }

        }else{
            // Prices not ready yet: everything price-related is hidden and only the small spinner
            // shows until the broadcast redraws.
            findViewById(R.id.payViaLayout).setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.VISIBLE);
            subScribtionDisclaimer.setVisibility(View.GONE);
            subScribeBtn.setVisibility(View.GONE);
            subScribeBtn.setVisibility(View.GONE);
            findViewById(R.id.subScribeBtnSpacer).setVisibility(View.GONE);
            findViewById(R.id.priceHeader).setVisibility(View.GONE);
            findViewById(R.id.priceFrameLayout).setVisibility(View.GONE);
            findViewById(R.id.viewPagerSpacingView).setVisibility(View.GONE);
        }
    }

    /**
     * Percent saved by the single price against the summed one, truncated toward zero: 2490
     * against 3540 gives 100 - 70.34 = 29.66, returned as 29. A single price above the sum gives a
     * negative value.
     */
    private int calculatePerchtange(long oneTime , long multiTotal){
        double result = 100.0 - ( ( (float) oneTime/(float)multiTotal ) * 100.0f );
        return (int) result;
    }

    private void onPtmItemTapped() {

        // Recorded first so that, if login is needed, onPurchaseItemTapped restarts this same flow
        // afterwards.
        paymentVia = "ptm";

        // Returns false after starting login, in which case nothing below runs now.
        if (login()) {
            String email = LoginUtility.getEmail();
            if (email == null || email.isEmpty()) {
                Toast.makeText(BoloApplication.getApplication(), R.string.in_app_error, Toast.LENGTH_LONG).show();
                return;
            }
            // Order id is the current seconds count, then "_" plus the first two characters of an
            // email longer than three characters, then a random 0 to 999 with no separator, e.g.
            // "<seconds>_jo42" for an email starting "jo" and random 42.
            orderId = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            if (email.length() > 3) {
                orderId += "_" + email.substring(0, 2).toString();
            }
            int currentNumber = new Random().nextInt(1000);
            orderId += currentNumber;
            ProductDetails details = getSelectedSKU();
            double amount = getPriceFromSKU(details);
            fullScreenProgressLayout.setVisibility(View.VISIBLE);

            // Swallow taps while the progress overlay is shown
            fullScreenProgressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // The amount is the discounted price as a string, e.g. "94.05"; the overlay stays up
            // until this callback answers.
            LoginUtility.getPytCheckSum(orderId,email,getSkuFromSkuDetails(details),amount+"", new LoginUtility.PytServiceResponse() {
                @Override
                public void onPytmCheckSum(boolean isSuccess, JSONObject jsonObject) {
                    if (!isSuccess) {
                        Toast.makeText(BoloApplication.getApplication(), R.string.trans_failed, Toast.LENGTH_LONG).show();
                        fullScreenProgressLayout.setVisibility(View.GONE);
                        return;
                    }else {
                        String txnToken = null;
                        try{
                            // A missing "body" or "txnToken" throws inside this try and leaves
                            // txnToken null, which the check below reports as a failed
                            // transaction.
                            JSONObject body  = jsonObject.getJSONObject("body");
                            if(body != null && body.getString("txnToken") != null){
                                txnToken = body.getString("txnToken");
                            }
                        }catch (Exception e){

                        }

                        if(txnToken == null || txnToken.isEmpty()){
                            Toast.makeText(BoloApplication.getApplication(), R.string.trans_failed, Toast.LENGTH_LONG).show();
                            fullScreenProgressLayout.setVisibility(View.GONE);
                            return;
                        }

                        String version = LoginUtility.getPaytmVersion(GoPremium.this);
                        if(version == null){
                            Toast.makeText(GoPremium.this, R.string.in_app_error,Toast.LENGTH_LONG).show();
                            fullScreenProgressLayout.setVisibility(View.GONE);
                            return;
                        }

                        // Newer Paytm app versions take the payment extras directly, older ones take a "bill" bundle
                        if(LoginUtility.versionCompare(version, "8.6.0") >= 0 && !version.equals("8.6.0")){
                            fullScreenProgressLayout.setVisibility(View.VISIBLE);
                            // Set on both paths just before launching Paytm; onActivityResult
                            // clears it with the result.
                            isAlertOfPaytm = true;
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRRechargePaymentActivity"));
                            intent.putExtra("paymentmode", 2);
                            intent.putExtra("enable_paytm_invoke", true);
                            intent.putExtra("paytm_invoke", true);
                            intent.putExtra("price", amount+"");
                            intent.putExtra("nativeSdkEnabled", true);
                            intent.putExtra("orderid", orderId);
                            intent.putExtra("txnToken", txnToken);
                            intent.putExtra("mid", "YOUR_PAYTM_MERCHANT_ID");
                            startActivityForResult(intent, 2345);
                        }else{
                            fullScreenProgressLayout.setVisibility(View.VISIBLE);
                            isAlertOfPaytm = true;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putDouble("nativeSdkForMerchantAmount", amount);
                            bundle.putString("orderid", orderId);
                            bundle.putString("txnToken", txnToken);
                            bundle.putString("mid", "YOUR_PAYTM_MERCHANT_ID");
                            intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRJarvisSplash"));
                            intent.putExtra("paymentmode", 2);
                            intent.putExtra("bill", bundle);
                            startActivityForResult(intent, 2345);
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns true when a phone number or email is stored. Otherwise it registers the shared
     * receiver for "LoginSuccessFul", starts login and returns false, so the caller stops and the
     * purchase resumes through onActivityResult once login succeeds.
     */
    private boolean login() {
        String phoneNumber = LoginUtility.getLogedInNumbr();
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            return true;
        } else {
            String email = LoginUtility.getEmail();
            if (email != null && !email.isEmpty()) {
                return true;
            } else {
                LocalBroadcastManager.getInstance(GoPremium.this).registerReceiver(localBroadcastReciver,new IntentFilter("LoginSuccessFul"));
                loginWithOtp();
            }
            return false;
        }
    }

    /**
     * If loginWithGoogle returns true the purchase continues immediately; otherwise the overlay
     * stays up until the login result arrives with request code 121.
     */
    private void loginWithOtp() {
        if(LoginUtility.loginWithGoogle(this)){
            onPurchaseItemTapped();
        }else{
            fullScreenProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns whatever the singleton holds for the current selectedPackage, which can be null;
     * getPriceFromSKU and getSkuFromSkuDetails fall back to defaults for null.
     */
    private ProductDetails getSelectedSKU() {
        return NewBillingSingleton.getInstance(GoPremium.this).productDetailOfProduct(selectedPackage);
    }

    private void openGoogleWallet() {
        // Same Google Play purchase as the subscribe button, using the currently selected plan.
        NewBillingSingleton.getInstance(this).purchaseItem(this,selectedPackage);
    }

    /**
     * Called after login succeeds. Resumes the remembered alternate payment and returns; with no
     * remembered choice it starts a Google Play purchase of AddFree rather than selectedPackage.
     */
    private void onPurchaseItemTapped() {
        if (paymentVia != null) {
            if (paymentVia.equals("ptm")) {
                onPtmItemTapped();
            }else if (paymentVia.equals("pau")) {
                onPauItemTapped();
            }
            return;
        }else{
            NewBillingSingleton.getInstance(this).purchaseItem(this,NewBillingSingleton.ProductType.AddFree);
        }
    }

    /**
     * Upper-cases the selected plan's currency code before looking it up in
     * Constants.supportedCurrency, so "inr" and "INR" match alike; with no product details it
     * returns true.
     */
    private boolean shouldShowPaymentGOption() {
        ProductDetails details = getSelectedSKU();
        if (details != null) {
            ProductDetails.OneTimePurchaseOfferDetails skuDetails = details.getOneTimePurchaseOfferDetails();
            String currency = skuDetails.getPriceCurrencyCode().toUpperCase();

            return ArrayUtils.contains(Constants.supportedCurrency, currency);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every Paytm result, whatever its resultCode, goes to server verification by orderId; the
        // payment choice and alert flag are cleared right after the check starts, not after it
        // answers.
        if(requestCode == paytmActivityResponse ){
            handlePytmResponse(data);
            paymentVia = null;
            isAlertOfPaytm = false;
        }else if(requestCode == 121){
            LoginUtility.handleGoogleLogin(data, new LoginUtility.LoginFeedback() {
                @Override
                public void loginFailed() {
                    Toast.makeText(GoPremium.this, R.string.trans_failed, Toast.LENGTH_LONG).show();
                    fullScreenProgressLayout.setVisibility(View.GONE);
                }

                @Override
                public void trueCallerLoginFailed() {
                    Toast.makeText(GoPremium.this, R.string.trans_failed, Toast.LENGTH_LONG).show();
                    fullScreenProgressLayout.setVisibility(View.GONE);
                }

                @Override
                public void userCancelledVerificationViaTrueCaller() {
                    Toast.makeText(GoPremium.this, R.string.trans_failed, Toast.LENGTH_LONG).show();
                    fullScreenProgressLayout.setVisibility(View.GONE);
                }

                @Override
                public void loginSuccesfullyDone() {
                    onPurchaseItemTapped();
                }

                @Override
                public void moveToOTPLogin() {

                }
            });
        }
    }

    /**
     * Confirms orderId with the server while the overlay blocks input. "s" grants the purchase and
     * broadcasts it as in checkRazOrderStatus, "f" shows the failure toast and any other status
     * the generic error; a parse error is only logged, so the overlay just disappears with no
     * message.
     */
    private void handlePytmResponse(Intent data){
        fullScreenProgressLayout.setVisibility(View.VISIBLE);
        LoginUtility.updatePaytmResponse(orderId, new LoginUtility.PytServiceResponse() {
            @Override
            public void onPytmCheckSum(boolean isSuccess, JSONObject response) {
                fullScreenProgressLayout.setVisibility(View.GONE);
                if(isSuccess && response != null){
                    try {
                        String status = response.getString("txn_status");
                        if(status.equals("s")){
                            NewBillingSingleton.getInstance(BoloApplication.getApplication()).showPurchaseThankyouToast();
                            NewBillingSingleton.getInstance(BoloApplication.getApplication()).setAdsPurchaseByServer(true);
                            Intent intent = new Intent("OnAdsFreePurchasedBrodcast");
                            LocalBroadcastManager.getInstance(BoloApplication.getApplication()).sendBroadcast(intent);
                        }else if(status.equals("f")){
                            Toast.makeText(GoPremium.this, getString(R.string.trans_failed),Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(BoloApplication.getApplication(), R.string.in_app_error,Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(BoloApplication.getApplication(), R.string.trans_failed,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void onPauItemTapped() {
    }

}
