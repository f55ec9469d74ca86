/*
 * Turns a list of theme models into a RecyclerView of call-screen previews, mixed with native-ad
 * rows. getItemViewType sends each item to an ad row or a theme row by its isAd flag, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills theme rows by theme
 * type: online, default or custom. It wires each row's tap, then calls setAppliedThemeIcon, which
 * picks the corner badge from stored preferences and the billing state. updateDataList only swaps
 * the list reference, so the RecyclerView redraws only when it is notified separately.
 */
package bolo.codeplay.com.bolo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class FlashScreensAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean adsEnabled = false;
    public String gaEventCategory;

    Context context;
    List<ThemeModel> list;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; any value
     * other than ADS_VIEW_TYPE is inflated as a theme row.
     */
    private static final int ADS_VIEW_TYPE = 1;
    private static final int THEME_VIEW = 2;

    /**
     * The context inflates rows and loads resources. For custom-theme taps it must also be an
     * AppCompatActivity, because the click handler casts it to start the GIF picker.
     */
    public FlashScreensAdapter(Context context, List<ThemeModel> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Returns the given position when the stored "theme" matches this item's theme image (ignoring
     * case), Constants.CUSTOM_POSITION when it differs, and 0 when no theme is stored.
     */
    private int checkAppliedThemePosition(int position, ThemeModel themeModel) {

        // Example: stored "theme" of "Neon.gif" and an item image of "neon.gif" match, so position
        // 3 returns 3; any other stored value gives Constants.CUSTOM_POSITION.
        String theme = PreferenceUtils.getInstance().getString("theme");
        if (theme != null) {
            if (theme.equalsIgnoreCase(themeModel.getThemeImage())) {
                position = position;
            } else {
                position = Constants.CUSTOM_POSITION;
            }
        } else {
            position = 0;
        }

        return position;
    }


    /**
     * Ad rows are left as inflated. Theme rows are filled per theme type, get a tap handler, and
     * then have their badge set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof AdViewHolder) {
            // ad rows have nothing to bind
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            final ThemeModel themeModel = list.get(position);
            // Holders are recycled and the custom branch may hide the preview and show the add
            // icon, so both are reset here before any type is bound.
            myHolder.layout_constraint.setVisibility(View.VISIBLE);
            myHolder.add_icn.setVisibility(View.GONE);
            if (themeModel.getThemeType().equals(ThemeModel.THEME_TYPE.ONLINE)) {
                int personImaageId = Utility.getResourceByName(context, themeModel.getPersonImage(), "raw");

                // getResourceByName yields 0 when no raw resource has that name. In that case the
                // avatar shows the user placeholder, not a recycled row's image.
                if (personImaageId != 0) {
                    Picasso.get().load(personImaageId).placeholder(R.drawable.user).into(myHolder.avtars);
                } else {
                    Picasso.get().load(R.drawable.user).into(myHolder.avtars);
                }

                // The thumbnail is fetched by appending the model's thumbnail name to the theme
                // server path, with a local placeholder while it loads or if it fails.
                Picasso.get().load("https://theme.vaniassistant.com/theme/" + themeModel.getThumbnail()).placeholder(R.drawable.placeholder).into(myHolder.backgroundImg);
                myHolder.theme_name.setText(themeModel.getName());
                myHolder.user_name.setText(themeModel.getPersonName());
                myHolder.user_num.setText(themeModel.getPersonPhoneNumber());
            } else if (themeModel.getThemeType().equals(ThemeModel.THEME_TYPE.DEFAULT)) {
                myHolder.theme_name.setText(themeModel.getName());
                myHolder.user_name.setText(themeModel.getPersonName());
                myHolder.user_num.setText(themeModel.getPersonPhoneNumber());
                myHolder.avtars.setImageResource(themeModel.getDefaultPerson());
                myHolder.backgroundImg.setImageResource(list.get(position).getDefaultTheme());
            } else if (themeModel.getThemeType().equals(ThemeModel.THEME_TYPE.CUSTOM)) {
                myHolder.theme_name.setText(R.string.custom_theme);
                String customThemePath = PreferenceUtils.getInstance().getString("theme");

                if (Helper.getAppliedThemeType().equals(ThemeModel.THEME_TYPE.CUSTOM.toString())) {
                    myHolder.layout_constraint.setVisibility(View.VISIBLE);
                    myHolder.add_icn.setVisibility(View.GONE);
                    // The file is scaled to fit within 170 by 300 pixels, which keeps the decoded
                    // bitmap small for a preview cell.
                    Picasso.get().load(new File(customThemePath)).resize(170, 300).centerInside().into(myHolder.backgroundImg);
                } else {
                    myHolder.layout_constraint.setVisibility(View.GONE);
                    myHolder.add_icn.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.add).into(myHolder.add_icn);
                }
            }

            // Tapping a default theme opens the full-screen view with true, while other non-custom
            // types open it with false. The custom slot opens the image picker instead.
            myHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (list.get(position).getThemeType().equals(ThemeModel.THEME_TYPE.DEFAULT)) {
                        Helper.openFullScreenView(context, themeModel, true);
                    } else if (themeModel.getThemeType().equals(ThemeModel.THEME_TYPE.CUSTOM)) {
                        // The picker is limited to GIFs. Its request code is the one the hosting
                        // activity checks in onActivityResult.
                        Intent pickImg = new Intent(Intent.ACTION_PICK);
                        pickImg.setType("image/gif");
                        AppCompatActivity activity = (AppCompatActivity) context;
                        activity.startActivityForResult(Intent.createChooser(pickImg, "Choose Image"), Constants.GIF_IMG_REQ);
                    } else {
                        Helper.openFullScreenView(context, themeModel, false);
                    }
                }
            });


            // Runs last so the badge reflects the current preferences each time a row is bound or
            // rebound.
            setAppliedThemeIcon(myHolder, themeModel);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADS_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.native_ad_theme, parent, false);
            return new FlashScreensAdapter.AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.row_flash_screen, parent, false);
            return new FlashScreensAdapter.MyViewHolder(view);
        }
    }


    /**
     * Precedence: a stored applied name that matches the theme name gives a tick. Otherwise, a
     * non-free theme without the ads purchase gives a lock at 50 by 50. Anything else gives the
     * set-theme icon at 47 by 47. When no applied name is stored, the icon is left as the layout
     * or a previous bind set it.
     */
    protected void setAppliedThemeIcon(MyViewHolder holder, ThemeModel themeModel) {
        String appliedThemeName = PreferenceUtils.getInstance().getString("applied_theme_name");

        if (appliedThemeName != null) {
            if (appliedThemeName.equalsIgnoreCase(themeModel.getName())) {
                holder.action_icon.setImageResource(R.drawable.tick_theme);
            } else if (!themeModel.isFree() && !(NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased())) {
                holder.action_icon.setImageResource(R.drawable.lock);
                holder.action_icon.setLayoutParams(new LinearLayout.LayoutParams(50, 50));

            } else {
                holder.action_icon.setImageResource(R.drawable.set_theme_icn);
                holder.action_icon.setLayoutParams(new LinearLayout.LayoutParams(47, 47));
            }
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * With an empty list, no position is looked up, and THEME_VIEW is returned.
     */
    @Override
    public int getItemViewType(int position) {
        if(!list.isEmpty()){
            if (list.get(position).isAd()) {
                return ADS_VIEW_TYPE;
            } else {
                return THEME_VIEW;
            }
        }
        else{
            return THEME_VIEW;
        }



    }

    public void updateDataList(List<ThemeModel> themeList) {
        list = themeList;
    }

    /**
     * Looks up every row view once per holder, so binds only set content.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView backgroundImg;
        ConstraintLayout layout_constraint;
        ImageView add_icn;
        TextView theme_name;
        ImageView action_icon;
        CircleImageView avtars;
        TextView user_name;
        TextView user_num;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            backgroundImg = itemView.findViewById(R.id.gifImageView);
            layout_constraint = itemView.findViewById(R.id.flash_layout);
            add_icn = itemView.findViewById(R.id.add_icn);
            theme_name = itemView.findViewById(R.id.theme_name);
            action_icon = itemView.findViewById(R.id.action_icon);
            avtars = itemView.findViewById(R.id.circleImageView);
            user_name = itemView.findViewById(R.id.textView);
            user_num = itemView.findViewById(R.id.textView2);

            ImageView phoneCall = itemView.findViewById(R.id.imageView17);
            ImageView videoCall = itemView.findViewById(R.id.imageView16);

            // Passes the row's two call-button images to Helper.checkSwitchCallPickup once, when
            // the holder is created, not on each bind.
            Helper.checkSwitchCallPickup(phoneCall,videoCall);

        }
    }

    /**
     * Caches the native-ad views of an ad row; onBindViewHolder leaves them untouched.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView sponsoredLabel;
        LinearLayout adChoiceContainer;
        TextView nativeAdTitle;
        TextView nativeAdDesc;
        Button nativeAdCallToAction;

        public AdViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
            adChoiceContainer = itemView.findViewById(R.id.ad_choices_container);
            nativeAdTitle = itemView.findViewById(R.id.native_ad_title);
            nativeAdDesc = itemView.findViewById(R.id.native_ad_desc);
            nativeAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
        }
    }


}
