/*
 * Shows a bottom-sheet chooser for an intent. Apps that can handle the intent are found through
 * the package manager and listed in a grid below an optional grid of extra entries passed by the
 * caller. createPickerIntent packs the intent and the extras into the launch bundle, and onCreate
 * unpacks them, builds both adapters and starts the fade-in and slide-up. Tapping an entry
 * launches it and finishes. Tapping outside the sheet, or dragging it until it is hidden, runs the
 * reverse animation and finishes when the fade ends.
 */
package se.obnetor.epaper.intentpicker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalvetix.mobile.epaperhybrid.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class IntentPickerActivity extends AppCompatActivity {

    /**
     * Bundle keys shared by createPickerIntent and onCreate.
     */
    private static final String INTENT_KEY = "intent_key";
    private static final String EXTRA_INTENTS_KEY = "extra_intents_key";

    private ViewGroup transitionsContainer;
    private View background;
    private View bottomSheet;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private RecyclerView recyclerView;
    private RecyclerView extraIntentsView;

    /**
     * Used by both the entrance and the exit animations; the exit fade adds 50 ms to it.
     */
    public static final int ANIMATION_DURATION_MILLIS = 250;
    /**
     * Pixels the sheet travels when sliding in and out, as an absolute TranslateAnimation offset.
     */
    public static final int BOTTOM_SHEET_ANIMATION_DISTANCE = 500;

    /**
     * intentToList is the intent offered to other apps; extraIntents may be null, in which case an
     * empty list is stored instead.
     */
    public static Intent createPickerIntent(Context context, Intent intentToList, List<ExtraIntent> extraIntents) {
        Intent intent = new Intent(context, IntentPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY, intentToList);
        if (extraIntents != null) {
            // Copied into an ArrayList because putParcelableArrayList accepts only that type.
            bundle.putParcelableArrayList(EXTRA_INTENTS_KEY,new ArrayList<>(extraIntents));
        } else {
            bundle.putParcelableArrayList(EXTRA_INTENTS_KEY, new ArrayList<>());
        }

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_picker);

        transitionsContainer = findViewById(R.id.wrapper);
        background = findViewById(R.id.background);
        // BottomSheetBehavior.from needs this view to carry that behavior in its layout params.
        bottomSheet = transitionsContainer.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        recyclerView = transitionsContainer.findViewById(R.id.intent_list_view);
        extraIntentsView = transitionsContainer.findViewById(R.id.extraListView);

        // Never null when launched with createPickerIntent, which always puts this list.
        ArrayList<ExtraIntent> extraIntents = getIntent().getParcelableArrayListExtra(EXTRA_INTENTS_KEY);
        // Both grids use the same column count, read from resources.
        final int span = getResources().getInteger(R.integer.picker_span_count);

        // Extra intents are custom header objects, they will show on top in the bottom sheet.
        ExtraIntentsAdapter extraIntentsAdapter = new ExtraIntentsAdapter(extraIntents, item -> {
            // Extra entries start their own intent unchanged, with no package or class set on it.
            startActivity(item.intent);
            finish();
        });
        GridLayoutManager extraIntentLayout = new GridLayoutManager(this, span);
        extraIntentsView.setLayoutManager(extraIntentLayout);
        // With nested scrolling off, this grid does not pass its scrolls on to the enclosing
        // sheet; the main grid below gets the same setting.
        extraIntentsView.setNestedScrollingEnabled(false);
        extraIntentsView.setAdapter(extraIntentsAdapter);

        // "Regular" intents, the stuff that gets broadcast from the Intent we received.
        GridLayoutManager intentPickerLayout = new GridLayoutManager(this, span);
        recyclerView.setLayoutManager(intentPickerLayout);
        recyclerView.setNestedScrollingEnabled(false);

        // This same Intent object is given the chosen app's class and then started.
        final Intent intent = getIntent().getParcelableExtra(INTENT_KEY);
        IntentAdapter intentAdapter = new IntentAdapter(getIntentListItems(intent), item -> {
            // Setting the package and the activity class makes the intent explicit to the chosen
            // app.
            intent.setClassName(item.getPackageName(), item.getPackageClassName());
            startActivity(intent);
            finish();
        });
        recyclerView.setAdapter(intentAdapter);

        setUpListeners();
        makeStartAnimations();
    }

    /**
     * Builds a standalone view for an extra entry; a click launches its intent and closes the
     * picker.
     */
    private View createIntentPickerItemView(ExtraIntent extraIntent) {
        Drawable icon = ContextCompat.getDrawable(this, extraIntent.icon);
        View view = createIntentPickerItemView(extraIntent.name, icon); // will inflate with layout
        view.setOnClickListener(v -> {
            startActivity(extraIntent.intent);
            finish();
        });

        return view;
    }

    private View createIntentPickerItemView(String name, Drawable icon) {
        // Inflated with no parent, so the root's layout params are not applied until the view is
        // added to a container.
        View view = getLayoutInflater().inflate(R.layout.intent_picker_item, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(name);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageDrawable(icon);
        return view;
    }

    /**
     * Asks the package manager for activities that can handle the intent, with no flags, and maps
     * each one to a ListItem holding its label, icon, package and activity class. blockingGet
     * collects the results into a list on the calling thread, in the order the package manager
     * returned them.
     */
    private List<ListItem> getIntentListItems(Intent intentToPick) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intentToPick, 0);
        return Observable.fromIterable(resolveInfos).map(resolveInfo -> {
            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            // Label and icon are loaded here, once per resolved activity, on the thread that runs
            // onCreate.
            CharSequence appName = resolveInfo.loadLabel(packageManager);
            Drawable appIcon = resolveInfo.loadIcon(packageManager);
            return new ListItem(appName.toString(), appIcon, packageName, className);
        }).toList().blockingGet();
    }

    private void setUpListeners() {
        // Dismiss partial fragment when tapping outside the bottom sheet
        transitionsContainer.setOnClickListener(v -> finishWithAnimation());

        // Dismiss partial fragment when dragging bottom sheet down
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the hidden state ends the picker; other sheet states leave it open.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finishWithAnimation();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void makeStartAnimations() {
        // Fade in
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        // The background goes from transparent to opaque over 250 ms.
        fadeIn.setDuration(ANIMATION_DURATION_MILLIS);
        background.startAnimation(fadeIn);

        // Slide up
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, BOTTOM_SHEET_ANIMATION_DISTANCE, 0);
        slideUp.setDuration(ANIMATION_DURATION_MILLIS);
        slideUp.setStartOffset(50);
        slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomSheet.startAnimation(slideUp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Don't animate the dismissal of the Activity, using custom animations to slide down
        overridePendingTransition(0, 0);
    }

    private void finishWithAnimation() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        // 300 ms, which ends together with the slide below, since its 50 ms offset plus 250 ms
        // duration also totals 300 ms.
        fadeOut.setDuration(ANIMATION_DURATION_MILLIS + 50);
        background.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity finishes when the fade ends, not when the slide ends.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Moves the sheet from its place to 500 px below it.
        TranslateAnimation slideDown = new TranslateAnimation(0, 0, 0, BOTTOM_SHEET_ANIMATION_DISTANCE);
        slideDown.setDuration(ANIMATION_DURATION_MILLIS);
        slideDown.setStartOffset(50);
        slideDown.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomSheet.startAnimation(slideDown);
    }

    /**
     * One resolved activity. packageName and packageClassName (the activity class) are used to
     * target the intent.
     */
    static class ListItem {
        /**
         * The package manager's label for the activity, also returned by toString.
         */
        private final String name;
        private final Drawable icon;
        private final String packageName;
        private final String packageClassName;

        public ListItem(String name, Drawable icon, String packageName, String packageClassName) {
            this.name = name;
            this.icon = icon;
            this.packageName = packageName;
            this.packageClassName = packageClassName;
        }

        @Override
        public String toString() {
            return getName();
        }

        public String getPackageName() {
            return packageName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPackageClassName() {
            return packageClassName;
        }
    }
}
