/*
 * Runs the main light screen. A toggle button turns the camera torch on and off through the
 * TorchController singleton, and a separate selectable view starts and stops SOS. Three
 * full-brightness screen modes show a banner, a pair of indicators that alternate once a second,
 * or a 100 ms blink overlay. On Android M and later, torch and SOS actions first check the camera
 * permission and request it with code 100, 200 or 300; onRequestPermissionsResult and
 * onActivityResult send each code back to the action that asked. TorchController reports state
 * changes through lightListener, and several user actions log an event and, with a 30 percent
 * chance, load and show an ad.
 */
package cylanor.flushconductor.foilremovalsurface.split.intensitydistribution;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.bright.flashlight.R;

import directsolarradiation.diamondpad.holder.AdListener;
import directsolarradiation.diamondpad.holder.AdLoader;
import forwords.strand.buriedresistanceboard.kelvinconnection.proxy.DateDialog;
import low.bulletpad.s.BaseActivity;
import nice.lampholder.diffusetransmittance.diffusereflection.BrightnessHelper;
import nice.lampholder.diffusetransmittance.diffusereflection.PreferenceStore;
import nice.lampholder.diffusetransmittance.diffusereflection.TorchController;
import refractor.acrylicfitting.definitesequence.opaquer.BacktrackSolver;
import up.plasticfitting.lightcolor.node.AdUnit;
import ver.pullup.capacitance.ciestandard.bootstrap.IntSorter;

/**
 * The main screen: torch, SOS, screen light, strobe and blink modes.
 */
public class eLourverActivit extends BaseActivity implements View.OnClickListener {

    /**
     * Main torch button (R.id.from_workingpla); onClick inverts its selected state to decide
     * whether to turn the torch on or off.
     */
    private ImageButton toggleButton;

    /**
     * SOS view (R.id.ard_luminousint); toggleSos reads its selected state as whether SOS is
     * running, and most updates to it null-check it.
     */
    private View toggleView;

    /**
     * Flicker-mode pair switched once a second by runFlickerCycle; INVISIBLE rather than GONE
     * keeps both slots in the layout.
     */
    private View leftIndicator, rightIndicator;
    /**
     * Shown on odd counts during the blinkVisible phase of runBlinkCycle.
     */
    private View blinkView;

    /**
     * Shown on odd counts during the phase when blinkVisible is false.
     */
    private View glowView;

    /**
     * Blink-mode container; setting it GONE stops the runBlinkCycle chain at its next tick.
     */
    private FrameLayout overlayLayout;
    /**
     * Flicker-mode container; setting it GONE stops the runFlickerCycle chain at its next tick.
     */
    private LinearLayout popupLayout;
    /**
     * Screen-flash banner, shown by showFlashMode and hidden by Back.
     */
    private View bannerView;
    /**
     * Created and loaded in initSoundAndState and released in onDestroy, so playClickSound depends
     * on initSoundAndState having run.
     */
    private SoundPool clickSound;
    /**
     * Shared by applyLightState and showFlashMode: whichever of them turns the light on first
     * clears it and skips its event log and ad, so the action started automatically at launch is
     * not logged.
     */
    private boolean skipFirstToggle = true;
    //记录图片的动态变化的次数
    private int blinkCounter = 1;
    //设置亮度为闪光灯亮度
    private float brightness;

    /**
     * Shared grid used by simulateLightDiffusion and computeMinMax. To keep their indexes in
     * range, it needs 30 rows, with each row at least one cell longer than the row above and row
     * 29 holding at least 30 cells.
     */
    static double[][] lightGrid;
    /**
     * Results of computeMinMax, overwritten on every call.
     */
    static double minValue = 0, maxValue = 0;
    /**
     * Read through isTorchEnabled; while true, every torch callback and every resetToggleState
     * call runs one more diffusion pass.
     */
    static boolean torchEnabled = false;

    //listener for light on/off
    TorchController.TorchCallback lightListener = new TorchController.TorchCallback() {

        @Override
        public void onTorchOff() {
            // Delegates to resetToggleState(false), which also runs a diffusion pass when the flag
            // is set, so both callbacks advance the grid.
            resetToggle();
        }

        @Override
        public void onTorchOn() {
            if (isTorchEnabled()) {
                simulateLightDiffusion(null);
            }
            updateToggleViews(true);
        }

        /**
         * Reset toggle to default state.
         */
        public void resetToggle() {
            resetToggleState(false);
        }


        /**
         * Update toggle views UI.
         * 更新toggle的视图
         *
         * @param selected the selected
         */
        public void updateToggleViews(final boolean selected) {
            // runOnUiThread keeps these view updates on the UI thread whichever thread calls this;
            // the SOS view is cleared whatever value selected has.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toggleButton.setSelected(selected);
                    modeImageView.setSelected(selected);
                    setToggleSelected(false);
                }
            });
        }
    };

    private ImageView modeImageView;

    /**
     * Run blink cycle.
     */
    private void runBlinkCycle() {
        // The check runs before any view changes, so once the overlay is hidden no further tick is
        // posted.
        if (overlayLayout.getVisibility() == View.GONE) return;
        // Trace from blinkCounter 1 with blinkVisible true: ticks 1, 3 and 5 show blinkView, and
        // ticks 2, 4 and 6 hide it. At 6 the phase flips, so each phase lasts six 100 ms ticks and
        // gives three flashes of one view.
        if (blinkVisible) {
            glowView.setVisibility(View.GONE);
            updateBlinkView();
        } else {
            blinkView.setVisibility(View.GONE);

            // In the other phase blinkView stays hidden and glowView takes its place on odd
            // counts.
            if ((blinkCounter & 1) != 0) {
                showBlinkView();
            } else {
                glowView.setVisibility(View.GONE);
            }
        }
        // The reset comes after this tick's views are set and before the increment below, so the
        // next tick sees 1.
        if (blinkCounter == 6) {
            blinkCounter = 0;
            toggleBlinkFlag();
        }
        // Each tick posts the next one 100 ms later; the counter is incremented after posting but
        // before that runnable runs.
        overlayLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                runBlinkCycle();
            }
        }, 100);
        blinkCounter++;
    }

    /**
     * Run flicker cycle.
     */
    private void runFlickerCycle() {
        if (popupLayout.getVisibility() == View.GONE) return;
        // Odd counts show the left indicator and even counts the right; because hidePopup resets
        // the count to 1, each session starts on the left.
        if ((flickerCounter & 1) != 0) {
            leftIndicator.setVisibility(View.VISIBLE);
            rightIndicator.setVisibility(View.INVISIBLE);
        } else {
            leftIndicator.setVisibility(View.INVISIBLE);
            rightIndicator.setVisibility(View.VISIBLE);
        }
        popupLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                runFlickerCycle();
            }
        }, 1000);
        flickerCounter++;
    }

    /**
     * Read by isPermissionRequested; the local variable of the same name in
     * onRequestPermissionsResult shadows it and does not change it.
     */
    boolean rationaleShown = false;

    /**
     * Is permission requested boolean.
     *
     * @return the boolean
     */
    private boolean isPermissionRequested() {
        return rationaleShown;
    }

    /**
     * Log light event.
     *
     * @param contentKey the content key
     * @param eventName  the event name
     */
    private void logLightEvent(final String contentKey, final String eventName) {
        logEvent(contentKey, eventName);
    }

    /**
     * Reset toggle state.
     *
     * @param selected the selected
     */
    private void resetToggleState(final boolean selected) {
        if (isTorchEnabled()) {
            simulateLightDiffusion(null);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toggleButton.setSelected(selected);
                modeImageView.setSelected(selected);
                setToggleSelected(false);
            }
        });
    }


    /**
     * Is torch enabled boolean.
     *
     * @return the boolean
     */
    private boolean isTorchEnabled() {
        return torchEnabled;
    }

    /**
     * Starts at 1 so the first flicker tick shows the left indicator.
     */
    private int flickerCounter = 1;

    /**
     * Hide popup.
     */
    public void hidePopup() {
        // Hiding the popup is what ends runFlickerCycle at its next tick; brightness goes back to
        // the value read in initSoundAndState.
        popupLayout.setVisibility(View.GONE);
        flickerCounter = 1;
        BrightnessHelper.setBrightness(this, brightness);
    }

    /**
     * Log function: interface visit statistics
     *
     * @param contentKey the content key
     * @param eventName  the event name
     */
    public void logEvent(final String contentKey, final String eventName) {
        // Example: contentKey "electricLightSource" and eventName "010" produce
        // "Param_Light_Content:electricLightSource" and "log_event_010", passed after an empty
        // string.
        BacktrackSolver.logEvent(this, "", String.format("%s%s", "Param_Light_Content:", contentKey), String.format("%s%s", "log_event_", eventName));
    }

    /**
     * Passes the default array resource to the sorter.
     */
    private void sortDefaultArray() {
        int[] arr = getResources().getIntArray(R.array.data_quick_sort);
        // Reached from the default branch of onClick; the resource array is sorted by IntSorter.
        quickSort(arr);
    }

    /**
     * Count weekdays.
     *
     * @param args the args
     * @throws ParseException the parse exception
     */
    public static void countWeekdays(String args[]) throws ParseException{
        // Parses the 13th of each month of 1900 (the outer loop runs once, with y = 0) and tallies
        // the weekday of each date into days[0..6], Monday first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int[] days = new int [7];
        for(int y=0;y<1;y++){//年
            for(int m=1;m<=12;m++){//月
                // The month is not zero-padded, for example "1900-1-13"; SimpleDateFormat's
                // default lenient parsing accepts that for the MM field.
                String dates = (y+1900)+"-"+m+"-"+"13";
                System.out.println(String.valueOf(dates));
                Date date = sdf.parse(dates);
                // The day name is formatted in the default locale, and the cases match only the
                // Chinese full weekday names, so under any other locale no case matches and every
                // slot stays 0.
                String dayOfWeek = new SimpleDateFormat("EEEE").format(date);
                logMessage(dayOfWeek);
                switch (dayOfWeek) {
                    case "星期一":
                        days[0]++;
                        break;
                    case "星期二":
                        days[1]++;
                        break;
                    case "星期三":
                        days[2]++;
                        break;
                    case "星期四":
                        days[3]++;
                        break;
                    case "星期五":
                        days[4]++;
                        break;
                    case "星期六":
                        days[5]++;
                        break;
                    case "星期日":
                        days[6]++;
                        break;
                }
            }
            // Printed once, after all twelve months are counted.
            System.out.println(Arrays.toString(days));

        }
    }

    public static void logMessage(String message) {
        System.out.println(message);
    }

    /**
     * Compute min max of the last grid row.
     *
     * @param mi the mi
     * @param ma the ma
     */
    public static void computeMinMax(double mi, double ma) {
        // Starts from the given bounds and widens them with row 29, columns 0 to 29; a row value
        // replaces a bound only when it lies outside it.
        maxValue = ma;
        minValue = mi;
        for (int i = 0; i < 30; i++) {
            if (lightGrid[29][i] < minValue) {
                minValue = lightGrid[29][i];
            }
            if (lightGrid[29][i] > maxValue) {
                maxValue = lightGrid[29][i];
            }
        }

    }

    /**
     * Simulate light diffusion.
     */
    public static void simulateLightDiffusion(String[] args) {
        // each cell passes half of its value to the two cells below it
        for (int i = 0; i < 29; i++) {
            for (int j = 0; j < lightGrid[i].length; j++) {
                // Example: a cell of 4.0 at row i, column j adds 2.0 to row i+1 at columns j and
                // j+1. Rows are processed top to bottom, so amounts added in this pass flow on
                // within the same pass, and repeated calls keep adding to the same grid.
                lightGrid[i + 1][j] += lightGrid[i][j] / 2;
                lightGrid[i + 1][j + 1] += lightGrid[i][j] / 2;
            }

        }

        //计算最小值和最大值
        computeMinMax(Double.MAX_VALUE, Double.MIN_VALUE);

        double mini = minValue;
        double maxi = maxValue;
        System.out.println(mini);
        System.out.println(maxi);
        System.out.println((2086458231d / mini) * maxi);
    }


    /**
     * 处理申请相机权限的结果，如果授权了，则继续操作
     *
     * @param requestCode the request code
     */
    public void handleRequestResult(int requestCode) {
        // Called on return from the app settings screen. Code 200 retries the torch, and
        // retryCameraToggle checks the permission itself. Code 300 retries SOS only if the
        // permission is now held, and other codes, 100 included, do nothing.
        if (requestCode == 200) {
            retryCameraToggle();
        } else if (requestCode == 300 && hasCameraPermission()) {
            toggleSos();
        }
    }

    /**
     * Update light UI.
     *
     * @param lightOn the light on
     */
    public void updateLightUi(boolean lightOn) {
        // lightOn is the selection before the toggle (see toggleSos). Every view below is
        // set to its inverse.
        lightOff = lightOn;
        toggleButton.setSelected(!lightOn);
        // Copied into a final local so the posted runnable can use it; the direct calls below set
        // the same values at once, and the posted update repeats the one for toggleView on the UI
        // thread.
        final boolean value = !lightOff;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toggleView != null) {
                    toggleView.setSelected(value);
                }
            }
        });

        modeImageView.setSelected(!lightOff);
        toggleView.setSelected(!lightOff);
    }

    /**
     * Holds the SOS selection from before the last toggleSos call, so it is true just after SOS
     * was stopped.
     */
    boolean lightOff;

    /**
     * Play click sound.
     */
    private void playClickSound() {
        //播放系统音效
        if (PreferenceStore.getInstance(this).getBoolean("wideAngleLuminaireUp", true)) {
            // Arguments: sound ID 1, full left and right volume, priority 0, no loop, normal
            // playback rate.
            clickSound.play(1, 1, 1, 0, 0, 1);
        }
    }

    /**
     * On toggle clicked.
     *
     * @param newState the new state
     */
    private void onToggleClicked(boolean newState) {
        // Turning on goes through the permission check before applyLightState(true); turning off
        // calls applyLightState(false) directly, with no permission check.
        if (newState) {//现在是开的状态，于是要打开手电筒了，剩余的事情是申请权限
            checkPermissionAndTurnOnOnStart();
        } else {//现在是关的状态状态，于是要关闭手电筒
            applyLightState(false);
        }
    }

    /**
     * Start light after permission.
     */
    private void startLightAfterPermission() {
        // The weekday count runs only while the rationaleShown field is true; the torch turn-on
        // request follows either way.
        if (isPermissionRequested()) {
            runSafeWeekdayCount();
        }
        onToggleClicked(true);
    }

    /**
     * Apply light state.
     */
    private void applyLightState(boolean newState) {
        toggleButton.setSelected(newState);
        modeImageView.setSelected(newState);
        playClickSound();
        // When TorchController's mode is 1, this branch only stops SOS and clears the SOS view;
        // the torch is not resumed and the button keeps the state set above.
        if (TorchController.getInstance().mode == 1) {

            TorchController.getInstance().stopSos();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toggleView != null) {
                        toggleView.setSelected(false);
                    }
                }
            });
        } else {
            TorchController torchController = TorchController.getInstance();
            if (newState) {
                torchController.resumeTorchOn();
                // First turn-on after launch: the torch is already resumed, but the log, the ad
                // roll and setPowerButtonSelected are skipped, and toggleButton was already
                // selected above.
                if (skipFirstToggle) {
                    skipFirstToggle = false;
                    return;
                } else {
                    logLightEvent("electricLightSource", "010");
                    maybeShowAd();
                }
            } else {
                // Turning off also goes through stopSos, then clears the SOS view on the UI
                // thread.
                torchController.stopSos();
                setToggleSelectedOnUi(false);
            }
            setPowerButtonSelected(newState);
        }
    }

    /**
     * Maybe show ad.
     */
    public void maybeShowAd() {
        // Rolls the 30 percent chance, then goes through showTorchAd and showAdvertisement to
        // showAdNow, which loads a new ad.
        if (shouldShowAd()) {
            showTorchAd();
        }
    }

    /**
     * Show torch ad.
     */
    public void showTorchAd() {
        showAdvertisement();
    }

    /**
     * Sets toggle selected on ui.
     *
     * @param state the state
     */
    public void setToggleSelectedOnUi(final boolean state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toggleView != null) {
                    toggleView.setSelected(state);
                }
            }
        });
    }

    /**
     * Toggle SOS.
     */
    private void toggleSos() {
        playClickSound();
        // isSelected is the state before this toggle, and updateLightUi sets the views to its
        // inverse; for example, false starts SOS and leaves the views selected.
        boolean isSelected = isToggleSelected();
        TorchController torchController = TorchController.getInstance();
        if (isSelected) {
            torchController.stopSos();
        } else {
            torchController.start();
            logLightEvent("skyComponentOfDaylightFactorConfig", "009");
            if (shouldShowAd()) {
                showAdvertisement();
            }
        }
        updateLightUi(isSelected);
    }

    /**
     * Is toggle selected boolean.
     *
     * @return the boolean
     */
    private boolean isToggleSelected() {
        return toggleView != null && toggleView.isSelected();
    }

    /**
     * Retry camera toggle.
     */
    public void retryCameraToggle() {
        // Acts only if the permission was granted in settings; otherwise the torch stays off after
        // returning from settings.
        if (hasCameraPermission()) {
            applyLightState(true);
        }
    }

    /**
     * Starts true and is set false after the first denied result. Because handlePermissionDenied
     * runs before that assignment, the first denial never opens the settings dialog, while later
     * denials can.
     */
    private boolean permissionsAsked = true;

    /**
     * Start blink mode.
     */
    private void startBlinkMode() {
        // Forces full brightness; Back later restores the value captured at start-up.
        BrightnessHelper.setBrightness(this, 1f);
        overlayLayout.setVisibility(View.VISIBLE);
        // Starts a new 100 ms chain that keeps running until Back hides the overlay.
        runBlinkCycle();
        logLightEvent("christmasLampLightnPresenter", "013");
        maybeShowAdOnStart();

    }

    /**
     * Maybe show ad on start.
     */
    public void maybeShowAdOnStart() {
        if (shouldShowAd()) {
            showAdvertisement();
        }
    }

    /**
     * Show popup mode.
     * 显示频闪界面
     */
    private void showPopupMode() {
        BrightnessHelper.setBrightness(this, 1f);
        popupLayout.setVisibility(View.VISIBLE);
        runFlickerCycle();
        showLargeAd();
    }

    /**
     * Show large ad.
     */
    public void showLargeAd() {
        // The event is logged on every flicker start, before and independently of the 30 percent
        // ad roll.
        logEvent("largeFreeRunningoSwitched", "011");
        if (shouldShowAd()) {
            final AdLoader loader = new AdLoader(getApplicationContext());
            loader.setListener(new AdListener() {
                @Override
                public void onAdLoaded(AdUnit ad) {
                    // Only a non-null loaded unit is shown; the failure, click, impression and
                    // close callbacks do nothing.
                    if (ad != null) {
                        ad.show();
                    }
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdClosed() {
                }
            });
            loader.load();
        }
    }

    /**
     * Show flash mode.
     */
    private void showFlashMode() {
        BrightnessHelper.setBrightness(this, 1f);
        bannerView.setVisibility(View.VISIBLE);
        // Shares skipFirstToggle with applyLightState, so when the launch preferences pick screen
        // flash, this first call is not logged.
        if (skipFirstToggle) {
            skipFirstToggle = false;
        } else {
            logLightEvent("fastFlyBackPowerStagecListener", "012");
            if (shouldShowAd()) {
                showAdvertisement();
            }
        }
    }

    /**
     * Show ad.
     */
    private void showAdvertisement() {
        showAdNow();
    }

    /**
     * Chance in percent that an ad is shown.
     */
    protected int probabilityPercent = 30;

    /**
     * Should show ad boolean.
     *
     * @return the boolean
     */
    public boolean shouldShowAd() {
        // random is 0..99. With probabilityPercent at 30, the values 0..29 pass, which is 30
        // chances in 100.
        int random = (int) (Math.random() * 100.0);
        if (random < probabilityPercent) {
            return true;
        }
        return false;
    }

    /**
     * Initialize at runtime.
     */
    public void initSoundAndState() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // On Android M and later the builder makes a pool of up to 10 streams; older versions use
        // the constructor with 4 streams on the music stream.
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            clickSound = new SoundPool.Builder()
                    .setMaxStreams(10).build();
        } else {
            clickSound = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        }
        clickSound.load(this, R.raw.breake, 1);

        // Captured once here; hidePopup and onBackPressed restore this value after the
        // full-brightness modes.
        brightness = BrightnessHelper.getBrightness(this);

        final boolean startWithTorch = PreferenceStore.getInstance(this).getBoolean("closeGlobalSolarRadiationo", true);
        boolean startOnLaunch = PreferenceStore.getInstance(this).getBoolean("scalingFactorClient", true);
        // Both preferences default to true. If startOnLaunch is false, nothing starts; otherwise
        // startWithTorch chooses between the torch (requesting permission with code 100 if needed)
        // and the screen flash mode.
        if (startOnLaunch) {
            if (startWithTorch) {
                if (currentAPIVersion >= Build.VERSION_CODES.M && !hasCameraPermission()) {
                    // The answer arrives in onRequestPermissionsResult with code 100, which then
                    // calls startLightAfterPermission.
                    requestCameraPermission(100);
                } else {
                    startLightAfterPermission();
                }
            } else {
                showFlashMode();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.bareboard_large;
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        // setClickListeners and initSoundAndState dereference the fields bound here without
        // checks, so binding has to happen before they run.
        bindViews();
        bindFrames();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setClickListeners();
        // Installs lightListener on the TorchController singleton so torch changes update this
        // screen.
        registerListener();
    }

    @Override
    protected void initData() {
        super.initData();
        initSoundAndState();
    }

    /**
     * Register listener.
     * 注册一个全局的监听器
     */
    public void registerListener() {
        TorchController.getInstance().setCallback(lightListener);
    }

    /**
     * Run safe weekday count.
     */
    public void runSafeWeekdayCount() {
        try {
            runWeekdayCount();
        } catch (ParseException e) {
        }
    }

    /**
     * Run weekday count.
     *
     * @throws ParseException the parse exception
     */
    public void runWeekdayCount() throws ParseException {

        countWeekdays(null);

    }

    /**
     * Sets click listeners.
     */

    public void setClickListeners() {
        toggleButton.setOnClickListener(this);
        findViewById(R.id.candelacd_ol).setOnClickListener(this);
        findViewById(R.id.ard_luminousint).setOnClickListener(this);
        findViewById(R.id.beatfrequenc).setOnClickListener(this);
        findViewById(R.id.tertightluminai).setOnClickListener(this);
        findViewById(R.id.ac).setOnClickListener(this);
    }

    /**
     * Handle permission denied.
     * 当权限被拒绝且不再询问时，弹出跳转到应用设置的界面。
     * @param rationaleShownParam the rationale shown param
     * @param requestCode         the request code
     */
    public void handlePermissionDenied(boolean rationaleShownParam, int requestCode) {
        // rationaleShownParam is true when some permission no longer shows a rationale after
        // denial; together with permissionsAsked being false, this can happen only from the second
        // denied result on.
        if (rationaleShownParam && !permissionsAsked) {
            showPermissionSettings(requestCode);
        }
    }

    /**
     * Show permission settings.
     *
     * @param requestCode the request code
     */
    public void showPermissionSettings(final int requestCode) {
        DateDialog dialog = new DateDialog(this);
        // Settings open when the dialog is dismissed, using requestCode, so onActivityResult
        // passes the same code on to handleRequestResult.
        dialog.showWithListener(new DateDialog.DismissListener() {
            @Override
            public void onDismissed() {
                // 在AppInfo设置相机权限
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", "com.mobile.bright.flashlight", null));
                try {
                    // If no settings activity can be found, nothing happens and no retry follows.
                    startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException ignored) {
                    // Nothing we can do
                }
            }
        });
        dialog.show();
    }

    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleRequestResult(requestCode);
    }


    @Override
    public void onClick(View v) {
        // Every id given a listener in setClickListeners has a case here; a click on the torch
        // button asks for the inverse of its current selection.
        switch (v.getId()) {
            case R.id.candelacd_ol:
                startActivity(new Intent(this, ShortcutActivity.class));
                logLightEvent("streetLampLightDowniEncode", "001");
                break;

            case R.id.ard_luminousint:
                // SOS needs the camera permission on Android M and later; request 300 continues in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermission()) {
                    requestCameraPermission(300);
                } else {
                    toggleSos();
                }
                break;
            case R.id.tertightluminai:
                showFlashMode();
                break;
            case R.id.beatfrequenc:
                showPopupMode();
                break;
            case R.id.ac:
                startBlinkMode();
                break;
            case R.id.from_workingpla:
                onToggleClicked(!toggleButton.isSelected());
                break;
            default:
                sortDefaultArray();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The flash and the click sound are released before the log event and super.onDestroy.
        TorchController.getInstance().releaseFlash();
        clickSound.release();
        logLightEvent("transferFunctionm", "014");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionsGranted;
        boolean permissionsDenied=false;
        // A single denied result marks the whole request as denied.
        for(int result:grantResults){
            if(result == PackageManager.PERMISSION_DENIED){
                permissionsDenied=true;
                break;
            }
        }

        // A cancelled request has no results and counts as denied.
        permissionsGranted=grantResults.length > 0 && !permissionsDenied;

        if (permissionsGranted) {
            // Each request code continues the action that asked for it: 100 for the launch start,
            // 200 for the torch toggle, 300 for SOS.
            if (requestCode == 100) {
                startLightAfterPermission();
            } else if (requestCode == 200) {
                applyLightState(true);
            } else if (requestCode == 300) {
                toggleSos();
            }
        } else {
            boolean rationaleShown = false;
            for (String permission : permissions) {
                // After a denial, this call returns false when the user has chosen not to be asked
                // again; the first such permission ends the loop.
                rationaleShown = !ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (rationaleShown) {
                    break;
                }
            }
            //判断用户是否点了不再提示
            handlePermissionDenied(rationaleShown, requestCode);
            permissionsAsked = false;
        }
    }

    /**
     * Check permission and turn on.
     */
    public void checkPermissionAndTurnOnOnStart() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermission()) {
            // The grant for code 200 continues as applyLightState(true) in
            // onRequestPermissionsResult.
            requestCameraPermission(200);
        } else {
            applyLightState(true);
        }

    }

    /**
     * The camera permission is the only one checked and requested.
     */
    private String[] requiredPermissions = {"android.permission.CAMERA"};

    /**
     * Show ad now.
     */
    public void showAdNow() {
        final AdLoader loader = new AdLoader(getApplicationContext());
        loader.setListener(new AdListener() {

            @Override
            public void onAdLoaded(AdUnit ad) {
                if (ad != null) {
                    ad.show();
                }
            }

            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        loader.load();
    }

    /**
     * Has camera permission boolean.
     * 照相机权限判断
     *
     * @return the boolean
     */
    private boolean hasCameraPermission() {
        for (String permission : requiredPermissions) {
            // Returns false at the first permission found denied.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Request camera permission.
     * 获取相机权限
     *
     * @param requestCode the request code
     */
    private void requestCameraPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, requiredPermissions, requestCode);
    }


    @Override
    public void onBackPressed() {
        // Only one layer closes per press, checked in this order. The popup case returns early
        // because hidePopup restores brightness itself, and with no mode open Back goes to the
        // default handling without touching brightness.
        if (popupLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
            return;
        } else if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setVisibility(View.GONE);
        } else if (overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);
            // Resetting to 0 and true means the next startBlinkMode begins on an even tick, so its
            // first phase lasts seven ticks, counts 0 through 6.
            blinkCounter = 0;
            blinkVisible = true;
        } else {
            super.onBackPressed();
            return;
        }
        BrightnessHelper.setBrightness(this, brightness);
    }

    /**
     * Bind views.
     */

    public void bindViews() {
        // toggleButton and toggleView use the same ids that onClick switches on, from_workingpla
        // and ard_luminousint.
        toggleButton = findViewById(R.id.from_workingpla);
        toggleView = findViewById(R.id.ard_luminousint);
        modeImageView = findViewById(R.id.tepuptransforme);
        leftIndicator = findViewById(R.id.rge_scotopicvis);
        rightIndicator = findViewById(R.id.reactanc);
        blinkView = findViewById(R.id.ter_timingresis);
        glowView = findViewById(R.id.groundplane_nic);
        bannerView = findViewById(R.id.corativelampd_v);
    }

    /**
     * Bind frames.
     */
    public void bindFrames() {
        overlayLayout = findViewById(R.id.rphouspolymer_l);
        popupLayout = findViewById(R.id.pecifiedintheel);
    }

    /**
     * Quick sort.
     *
     * @param array the array
     */
    public void quickSort(int[] array)
    {
        IntSorter.sort(array);
    }

    /**
     * Sets toggle selected.
     *
     * @param toState the to state
     */
    private void setToggleSelected(final boolean toState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toggleView != null) {
                    toggleView.setSelected(toState);
                }
            }
        });
    }

    /**
     * Toggle blink flag.
     */
    public void toggleBlinkFlag() {
        // Flipped only by runBlinkCycle at count 6; Back sets it back to true.
        blinkVisible = !blinkVisible;
    }

    /**
     * True selects the blinkView phase of runBlinkCycle, false the glowView phase.
     */
    private boolean blinkVisible = true;

    /**
     * Shows the blink view on odd counts and hides it on even ones.
     */
    public void updateBlinkView() {
        View view;
        int visibility;
        if ((blinkCounter & 1) != 0) {
            view = blinkView;
            visibility = View.VISIBLE;
        } else {
            view = blinkView;
            visibility = View.GONE;
        }
        view.setVisibility(visibility);
    }

    /**
     * Show blink view.
     */
    public void showBlinkView() {
        glowView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets power button selected.
     *
     * @param selected the selected
     */
    public void setPowerButtonSelected(boolean selected) {
        toggleButton.setSelected(selected);
    }
}
