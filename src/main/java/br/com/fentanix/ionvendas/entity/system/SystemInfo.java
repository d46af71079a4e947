/*
 * Gathers a diagnostic snapshot of the device, the app build and the session. get(context) fills
 * the fields once from the camera service, session and token singletons, preferences, global
 * config, power and system settings, and TechInfo.get adds display, memory and storage figures.
 * toHashmap then flattens the snapshot into string entries under upper-case keys, reading the
 * current time afresh and pulling screen and memory values from the nested TechInfo. After
 * construction only additionalInfo and three flags can be changed, and the other fields keep what
 * get captured.
 */
package br.com.fentanix.ionvendas.entity.system;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.UnitFormatter;
import br.com.fentanix.ionvendas.util.DeviceIdProvider;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionutilities.ScreenUtils;
import br.com.fentanix.libraries.ionutilities.TabletUtils;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.base.AbstractInstant;

@SuppressWarnings("WeakerAccess")
public class SystemInfo extends EntityBase {
    private String additionalInfo;
    private String buildDate;
    /**
     * Label for the hardware level of the last non-front camera scanned, or null if no camera was
     * read.
     */
    private String cameraHardwareLevel;
    /**
     * Output sizes from the camera scan as Arrays.toString text, or null if no camera supplied a
     * stream configuration map.
     */
    private String cameraSupportedSizes;
    private String currentCompany;

    private String deviceId;
    private boolean ignorarOtimizacaoBateria;
    /**
     * Formatted date-time of the last developer-mode access, or fallback text if there never was
     * one.
     */
    private String lastDevModeAccess;
    private String lastDevModeEnabled;
    private String lastLogin;
    private boolean naoManterActivities;
    private boolean opcaoDevEnabledAndroid;
    private boolean permitirGPSTempoTodo;
    /**
     * Value of GlobalConfig's IONV_ROTAS_2 flag at the moment of the snapshot, unless changed
     * later through its setter.
     */
    private boolean rotas2;
    private TechInfo techInfo;
    private String user;
    private int versionCode;
    private String versionName;

    /**
     * The constructor is private, so instances are built through get.
     */
    private SystemInfo() {
    }


    /**
     * Builds a new snapshot on each call. The camera scan runs first inside its own try, so a
     * camera failure does not stop the rest of the fields from being filled.
     */
    public static SystemInfo get(Context context) {
        SystemInfo systemInfo = new SystemInfo();
        // Any exception during the camera scan is swallowed. The camera fields keep whatever
        // earlier iterations stored, and the snapshot continues below.
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if(cameraManager!=null) {
                String[] cameraIds = cameraManager.getCameraIdList();
                // Each camera that is not front-facing overwrites the camera fields, so the last
                // one listed wins. A camera whose facing is null is also scanned.
                for (String cameraId : cameraIds) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                    // Front-facing cameras are skipped.
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        continue;
                    }

                    int hwLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

                    String hwLevelProcessed;
                    // Maps the known level constants to labels, and any other value n becomes
                    // "Unknown: n".
                    switch (hwLevel) {
                        case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                            hwLevelProcessed = "LEGACY";
                            break;
                        case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                            hwLevelProcessed = "LIMITED";
                            break;

                        case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                            hwLevelProcessed = "FULL";
                            break;


                        case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                            hwLevelProcessed = "LEVEL_EXTERNAL";
                            break;
                        case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                            hwLevelProcessed = "LEVEL_3";
                            break;
                        default:
                            hwLevelProcessed = "Unknown: " + hwLevel;
                            break;
                    }

                    // The level is stored before the map check. A camera without a configuration
                    // map therefore still updates the level, while the sizes stay from an earlier
                    // camera.
                    systemInfo.cameraHardwareLevel = hwLevelProcessed;

                    StreamConfigurationMap map = characteristics.get(
                            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (map == null) {
                        continue;
                    }
                    systemInfo.cameraSupportedSizes = Arrays.toString(map.getOutputSizes(256));
                }
            }
        } catch (Exception ignored) {
        }

        // Gives "id - name" of the session user, or "Indisponível" when SessionManager has no
        // current user. getCurrentUser is called again for each part.
        systemInfo.user = SessionManager.getInstance().getCurrentUser() != null ? SessionManager.getInstance().getCurrentUser().getUserID() + " - " + SessionManager.getInstance().getCurrentUser().getUserName() : "Indisponível";
        // The last-login instant from AppPreferences is converted with toDate and formatted as
        // DateTime.
        systemInfo.lastLogin = TextFormatter.format(context, TextFormatter.FormatType.DateTime, AppPreferences.getLastLogin(context).toDate());

        AbstractInstant lastTimeDevEnabled = DeveloperPrefs.getLastTimeEnabled(context);
        AbstractInstant lastTimeDevModeAccess = DeveloperPrefs.getLastAccessTime(context);
        // A null from DeveloperPrefs means never, so the fallback texts are used instead of a
        // date.
        systemInfo.lastDevModeEnabled = lastTimeDevEnabled != null ? TextFormatter.format(context, TextFormatter.FormatType.DateTime, lastTimeDevEnabled.toDate()) : "Nunca ativado";
        systemInfo.lastDevModeAccess = lastTimeDevModeAccess != null ? TextFormatter.format(context, TextFormatter.FormatType.DateTime, lastTimeDevModeAccess.toDate()) : "Nunca acessado";


        // The company name gets a leading space, or the field is "Indisponível" when TokenManager
        // has no current company.
        systemInfo.currentCompany = TokenManager.getInstance().getCurrentCompany() != null ? " " + TokenManager.getInstance().getCurrentCompany().getCompanyName() : "Indisponível";
        systemInfo.deviceId = DeviceIdProvider.getDeviceId();
        // Version name and code are fixed literals here and are not read from the package manager.
        systemInfo.versionName = "1.26.9.8880";
        systemInfo.versionCode = 8880;
        systemInfo.buildDate = IonApplication.getInstance().getReleaseDateText();
        // The nested TechInfo is captured in the same call, so toHashmap can dereference it.
        systemInfo.techInfo = TechInfo.get(context);

        systemInfo.rotas2 = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2);
        // True only when IONV_ROTAS_2 is on and LocationManager2 reports background location
        // permission. With the flag off the result is false whatever the permission.
        systemInfo.permitirGPSTempoTodo = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2) && LocationManager2.getInstance().hasBackgroundLocationPermission();

        // isIgnoringBatteryOptimizations needs API 23 (M). On older releases, or with no
        // PowerManager, the flag stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
            systemInfo.ignorarOtimizacaoBateria = powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }

        // Reads the global developer-options setting with a default of 0, so a missing setting
        // counts as disabled.
        boolean developmentEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        systemInfo.opcaoDevEnabledAndroid = developmentEnabled;
        // The always-finish-activities setting is read only when developer options are on.
        // Otherwise naoManterActivities stays false.
        if (developmentEnabled) {
            systemInfo.naoManterActivities = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
        }

        return systemInfo;
    }


    public String getAdditionalInfo() {
        return this.additionalInfo;
    }


    public String getBuildDate() {
        return this.buildDate;
    }


    public String getCameraHardwareLevel() {
        return this.cameraHardwareLevel;
    }


    public String getCameraSupportedSizes() {
        return this.cameraSupportedSizes;
    }


    public String getCurrentCompany() {
        return this.currentCompany;
    }


    public String getDeviceId() {
        return this.deviceId;
    }


    public String getLastDevModeAccess() {
        return this.lastDevModeAccess;
    }


    public String getLastDevModeEnabled() {
        return this.lastDevModeEnabled;
    }


    public String getLastLogin() {
        return this.lastLogin;
    }


    public TechInfo getTechInfo() {
        return this.techInfo;
    }


    public String getUser() {
        return this.user;
    }


    public int getVersionCode() {
        return this.versionCode;
    }


    public String getVersionName() {
        return this.versionName;
    }


    public boolean isIgnorarOtimizacaoBateria() {
        return this.ignorarOtimizacaoBateria;
    }


    public boolean isNaoManterActivities() {
        return this.naoManterActivities;
    }


    public boolean isOpcaoDevEnabledAndroid() {
        return this.opcaoDevEnabledAndroid;
    }


    public boolean isPermitirGPSTempoTodo() {
        return this.permitirGPSTempoTodo;
    }


    public boolean isRotas2() {
        return this.rotas2;
    }


    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }


    public void setIgnorarOtimizacaoBateria(boolean ignorarOtimizacaoBateria) {
        this.ignorarOtimizacaoBateria = ignorarOtimizacaoBateria;
    }


    public void setPermitirGPSTempoTodo(boolean permitirGPSTempoTodo) {
        this.permitirGPSTempoTodo = permitirGPSTempoTodo;
    }


    public void setRotas2(boolean rotas2) {
        this.rotas2 = rotas2;
    }


    /**
     * Builds a new map on each call. Booleans and the version code are stored as String.valueOf
     * text, such as "true" or "8880". Null string fields, such as the camera entries, are stored
     * as null values, and the screen diagonal in deviceScreenSize is not exported.
     */
    public HashMap<String, String> toHashmap() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("USER", getUser());
        // CURRENT_DATE is the time of this call, not of the snapshot, so it can be later than the
        // other captured values.
        hashMap.put("CURRENT_DATE", TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateTime, new Date(System.currentTimeMillis())));

        hashMap.put("LAST_LOGIN", getLastLogin());

        hashMap.put("LAST_DEV_ENABLED", getLastDevModeEnabled());
        hashMap.put("LAST_DEV_ACCESS", getLastDevModeAccess());


        hashMap.put("CURRENT_COMPANY", getCurrentCompany());

        hashMap.put("DEVICE_ID", getDeviceId());
        hashMap.put("VERSION_NAME", getVersionName());
        hashMap.put("VERSION_CODE", String.valueOf(getVersionCode()));
        hashMap.put("BUILD_DATE", getBuildDate());

        hashMap.put("ROTAS_2", String.valueOf(isRotas2()));
        hashMap.put("PERMITIR_GPS_TEMPO_TODO", String.valueOf(isPermitirGPSTempoTodo()));
        hashMap.put("IGNORAR_OTIMIZACAO_BATERIA", String.valueOf(isIgnorarOtimizacaoBateria()));


        // Memory entries are null on releases where TechInfo skipped the memory query.
        hashMap.put("MODEL", getTechInfo().getDeviceModel());
        hashMap.put("SDK", getTechInfo().getDeviceSDK());
        hashMap.put("MEMORY_TOTAL", getTechInfo().getMemoryRam());
        hashMap.put("MEMORY_AVAILABLE", getTechInfo().getMemoryRamAvailable());

        hashMap.put("EXTERNAL_STORAGE_TOTAL", getTechInfo().getExternalStorage());
        hashMap.put("EXTERNAL_STORAGE_AVAILABLE", getTechInfo().getExternalStorageAvailable());

        hashMap.put("SCREEN_DENSITY", getTechInfo().getDeviceScreenDensity());
        hashMap.put("SCREEN_RESOLUTION", getTechInfo().getDeviceScreenResolution());

        hashMap.put("SCREEN_TABLET", String.valueOf(getTechInfo().isTablet()));
        hashMap.put("SCREEN_TABLET_HIGH_DENSITY", String.valueOf(getTechInfo().isTabletHighDensity()));
        hashMap.put("LANDSCAPE", String.valueOf(getTechInfo().isLandscape()));

        // String.valueOf turns an unset additionalInfo into the text "null", unlike the other
        // nullable fields.
        hashMap.put("ADDITIONAL_INFO", String.valueOf(getAdditionalInfo()));
        hashMap.put("CAMERA_HARDWARE_LEVEL", getCameraHardwareLevel());

        hashMap.put("CAMERA_SUPPORTED_SIZES", getCameraSupportedSizes());

        hashMap.put("DEVELOPMENT_SETTINGS_ENABLED", String.valueOf(isOpcaoDevEnabledAndroid()));
        hashMap.put("ALWAYS_FINISH_ACTIVITIES", String.valueOf(isNaoManterActivities()));

        return hashMap;
    }

    /**
     * Display, memory and storage figures formatted as text. The private constructor means
     * instances come from its own get.
     */
    public static class TechInfo {
        private String deviceModel;
        private String deviceSDK;
        private String deviceScreenDensity;
        private String deviceScreenResolution;
        private String deviceScreenSize;

        private String externalStorage;
        private String externalStorageAvailable;

        private boolean landscape;
        private String memoryRam;
        private String memoryRamAvailable;
        private boolean tablet;
        private boolean tabletHighDensity;


        private TechInfo() {
        }


        /**
         * Reads the display metrics once and derives a density bucket, pixel and dp sizes, and a
         * diagonal in inches. It then queries memory and storage.
         */
        public static TechInfo get(Context context) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            String densityText;
            // Buckets the density scale factor with inclusive upper bounds: 0.75 gives ldpi, 1.0
            // gives mdpi, 2.625 gives xxhdpi, and anything above 3.0 gives xxxhdpi.
            if (density <= 0.75) {
                densityText = "ldpi";
            } else if (density <= 1.0) {
                densityText = "mdpi";
            } else if (density <= 1.5) {
                densityText = "hdpi";
            } else if (density <= 2.0) {
                densityText = "xhdpi";
            } else if (density <= 3.0) {
                densityText = "xxhdpi";
            } else {
                densityText = "xxxhdpi";
            }

            int screenW = ScreenUtils.getScreenWidth(context);
            int screenH = ScreenUtils.getScreenHeight(context);

            int screenWDP = ScreenUtils.pxToDp(context, screenW);
            int screenHDP = ScreenUtils.pxToDp(context, screenH);

            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;

            // Physical inches per axis are pixels divided by that axis's dpi. For example, 1080 px
            // at an xdpi of 420 is about 2.571 in.
            double xInches = (double) widthPixels / displayMetrics.xdpi;
            double yInches = (double) heightPixels / displayMetrics.ydpi;

            // The diagonal comes from Pythagoras. With 2.571 and 4.571 in, sqrt(6.612 + 20.898) ≈
            // 5.245, which roundHalfEven at one decimal stores as 5.2 plus an inch mark.
            double diagInches = Math.sqrt(Math.pow(xInches, 2.0d) + Math.pow(yInches, 2.0d));

            TechInfo techInfo = new TechInfo();
            // For example, model "X1" with manufacturer "maker" gives "X1 (Maker)", because
            // capitalize uppercases only the first character.
            techInfo.deviceModel = Build.MODEL + " (" + StringUtils.capitalize(Build.MANUFACTURER) + ")";
            // SDK level and release name, for example "33 / 13".
            techInfo.deviceSDK = Build.VERSION.SDK_INT + " / " + Build.VERSION.RELEASE;
            // For example "420 dpi • xxhdpi", formatted with the device's default locale.
            techInfo.deviceScreenDensity = String.format(Locale.getDefault(), "%d dpi • %s", displayMetrics.densityDpi, densityText);
            // ScreenUtils pixel width and height first, then the same sizes converted with pxToDp.
            techInfo.deviceScreenResolution = String.format(Locale.getDefault(), "%dx%d px  • %dx%d dpi", screenW, screenH, screenWDP, screenHDP);
            techInfo.deviceScreenSize = RoundUtils.roundHalfEven(diagInches, 1) + "\"";

            techInfo.tablet = TabletUtils.isTablet(context);
            // Both flags come from boolean resources, so their values follow whichever resource
            // qualifiers match the current configuration.
            techInfo.tabletHighDensity = context.getResources().getBoolean(R.bool.isTabletHightDensity);
            techInfo.landscape = context.getResources().getBoolean(R.bool.isLand);
            // The memory query runs only from API 16 on. Earlier releases, or a missing
            // ActivityManager, leave both memory strings null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);

                    techInfo.memoryRam = UnitFormatter.formatBytes(memoryInfo.totalMem);
                    techInfo.memoryRamAvailable = UnitFormatter.formatBytes(memoryInfo.availMem);
                }
            }

            // Total and free space of the file FileUtils2 returns, each formatted by
            // UnitFormatter. getStorageFile is called once for each figure.
            techInfo.externalStorage = UnitFormatter.formatBytes(FileUtils2.getStorageFile("").getTotalSpace());
            techInfo.externalStorageAvailable = UnitFormatter.formatBytes(FileUtils2.getStorageFile("").getFreeSpace());

            return techInfo;
        }


        public String getDeviceModel() {
            return this.deviceModel;
        }


        public String getDeviceSDK() {
            return this.deviceSDK;
        }


        public String getDeviceScreenDensity() {
            return this.deviceScreenDensity;
        }


        public String getDeviceScreenResolution() {
            return this.deviceScreenResolution;
        }


        public String getDeviceScreenSize() {
            return this.deviceScreenSize;
        }


        public String getExternalStorage() {
            return this.externalStorage;
        }


        public String getExternalStorageAvailable() {
            return this.externalStorageAvailable;
        }


        public String getMemoryRam() {
            return this.memoryRam;
        }


        public String getMemoryRamAvailable() {
            return this.memoryRamAvailable;
        }


        public boolean isLandscape() {
            return this.landscape;
        }


        public boolean isTablet() {
            return this.tablet;
        }


        public boolean isTabletHighDensity() {
            return this.tabletHighDensity;
        }
    }
}
