/*
 * Previews one theme and applies it. onCreate reads a ThemeModel and a theme type from the launch
 * intent, then shows either a bundled drawable or a remote thumbnail loaded by Picasso. The Apply
 * button runs apply. That either opens the premium screen, or applies the theme, records it in
 * preferences and closes. For a bundled theme the imgkey extra is a drawable resource id, and for
 * any other type it is a URL string, so the extras must match theme_type.
 */
package bolo.codeplay.com.bolo.flashscreencall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;

import bolo.codeplay.com.bolo.GoPremium;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;

/**
 * Shows the theme of the extras (model, imgkey, imgthumb, theme_type) full screen; Apply makes it
 * the applied theme. A theme that is not free needs premium.
 */
public class FullScreenView extends BaseActivity {

    private ThemeModel themeModel;
    private String themeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
        // The cast is unchecked. The caller must put a ThemeModel under "model", or setText on the
        // next line throws NullPointerException.
        themeModel = (ThemeModel) getIntent().getSerializableExtra("model");
        themeType = getIntent().getStringExtra("theme_type");
        ImageView image = findViewById(R.id.full_screen_image);
        ((TextView) findViewById(R.id.full_screen_name)).setText(themeModel.getName());
        // The type is compared as text with the enum's string value, which is "offline" for
        // DEFAULT, so callers must pass that text and not the enum name.
        if (ThemeModel.THEME_TYPE.DEFAULT.toString().equals(themeType)) {
            image.setImageResource(getIntent().getIntExtra("imgkey", 0));
        } else {
            Picasso.get().load(getIntent().getStringExtra("imgthumb")).into(image);
        }
        findViewById(R.id.apply_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    private void apply() {
        // Premium is read from NewBillingSingleton's ads-purchased flag. Without it, the premium
        // screen opens and nothing is applied.
        if (!themeModel.isFree() && !NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased()) {
            startActivity(new Intent(this, GoPremium.class));
            return;
        }
        if (ThemeModel.THEME_TYPE.DEFAULT.toString().equals(themeType)) {
            Helper.applyTheme(getIntent().getIntExtra("imgkey", 0));
            Helper.enableRandomTheme(false, false);
        } else {
            String url = getIntent().getStringExtra("imgkey");
            String name = Utility.createThemeName(url);
            // the call screen plays the theme's file from the theme directory
            if (!new File(Constants.THEME_DIRECTORY, name).exists()) {
                Helper.downloadTheme(this, url, name);
            }
            Helper.applyTheme(name);
        }
        // The type is stored as its string value, for example "online", beside the theme's display
        // name.
        PreferenceUtils.getInstance().putPreference("applied_theme_type", themeType);
        PreferenceUtils.getInstance().putPreference("applied_theme_name", themeModel.getName());
        // The whole model is stored as well, through the same static helper other classes can
        // call.
        setThemeModel(themeModel);
        Toast.makeText(this, R.string.theme_applied, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Static, so another class can store the applied model without an instance of this screen.
     */
    public static void setThemeModel(ThemeModel themeModel) {
        PreferenceUtils.getInstance().setThemeModel(themeModel);
    }

    /**
     * The comma-separated numbers that have a theme of their own.
     */
    public static String getNumberPrefList() {
        return PreferenceUtils.getInstance().getString("number_pref_list");
    }
}
