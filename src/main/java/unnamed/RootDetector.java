package unnamed;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeerNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Detects emulators and rooted devices. getRootLevel reads the result through lazyRootState, which
 * wraps RootLevelFunction.
 */
public final class RootDetector
{
    public final RootCheckHelper checker;
    public final LazyValue lazyRootState;

    /**
     * Sets CamMatrices.logLevel to 0, so the getprop and mount failures below skip
     * printStackTrace, which needs logLevel > 0.
     */
    public RootDetector(Context ctx) {
        RootCheckHelper checkr = new RootCheckHelper(ctx);
        checkr.logDebug = false;
        CamMatrices.logLevel = 0;
        RootLevelFunction rootState = new RootLevelFunction();
        checker = checkr;
        lazyRootState = new LazyValue(rootState);
    }

    // 0 = no root found, 1 = rooted, 2 = emulator
    public final int getRootLevel(){
        // The value comes from RootLevelFunction.invoke, so it is 2 when modelCheck matches, 0
        // when the final magisk check finds nothing, and 1 otherwise.
        return ((Number)lazyRootState.getValue()).intValue();
    }

    final class RootLevelFunction extends LambdaBase implements Invokable {
        @Override
        public Object invoke() {
            int rootLevel;
            // The emulator test runs first, and a match returns 2 without running any root check.
            if(!modelCheck()) {
                RootCheckHelper helper = checker;
                // Every exit from this labelled block, by break or by falling off its end, leads
                // to rootLevel = 1. Only the magisk check at the end returns 0.
                rooted: {
                    if (RootBeerNative.a) {
                        if (helper.isAnyPackageInstalled(new ArrayList<>(Arrays.asList(RootConstants.rootPackages))))
                            break rooted;
                        ArrayList<String> morePackages = new ArrayList<>();
                        morePackages.addAll(Arrays.asList(RootConstants.moreRootPackages));
                        if (helper.isAnyPackageInstalled(morePackages) || RootCheckHelper.checkForBinary("su"))
                            break rooted;

                        // system properties that only a debuggable or insecure build has
                        HashMap<String, String> dangerousProps = new HashMap<>();
                        dangerousProps.put("ro.debuggable", "1");
                        dangerousProps.put("ro.secure", "0");
                        String[] propLines;
                        try {
                            InputStream inputStream = Runtime.getRuntime().exec("getprop").getInputStream();
                            if (inputStream != null)
                                propLines = new Scanner(inputStream).useDelimiter("\\A").next().split("\n");
                            else
                                propLines = null;
                        } catch (IOException | NoSuchElementException e) {
                            if (CamMatrices.logLevel > 0)
                                e.printStackTrace();
                            propLines = null;
                        }
                        if (propLines != null) {
                            boolean propFound = false;
                            for (String line : propLines) {
                                for (String key : dangerousProps.keySet()) {
                                    // A line counts only when it holds both the key and the
                                    // bracketed bad value, e.g. "[ro.secure]: [0]" contains
                                    // "ro.secure" and "[0]".
                                    if (line.contains(key)) {
                                        String badValue = TextConcat.concat("[", dangerousProps.get(key), "]");
                                        if (line.contains(badValue)) {
                                            CamMatrices.logInfo(key + " = " + badValue + " detected!");
                                            propFound = true;
                                        }
                                    }
                                }
                            }
                            // All lines are scanned before deciding, so every match gets logged.
                            if (propFound)
                                break rooted;
                        }

                        // system paths mounted read-write
                        String[] mountLines;
                        try {
                            InputStream inputStream = Runtime.getRuntime().exec("mount").getInputStream();
                            if (inputStream != null)
                                mountLines = new Scanner(inputStream).useDelimiter("\\A").next().split("\n");
                            else
                                mountLines = null;
                        } catch (IOException | NoSuchElementException e) {
                            if (CamMatrices.logLevel > 0)
                                e.printStackTrace();
                            mountLines = null;
                        }
                        if (mountLines != null) {
                            int sdk = Build.VERSION.SDK_INT;
                            boolean rwFound = false;
                            for (String line : mountLines) {
                                String[] parts = line.split(" ");
                                // The field layout differs by SDK. Up to 23 the mount point and
                                // options are fields 1 and 3, after 23 fields 2 and 5. Shorter
                                // lines are logged and skipped.
                                if (sdk <= 23 && parts.length < 4 || sdk > 23 && parts.length < 6) {
                                    CamMatrices.logError("Error formatting mount line: ".concat(line));
                                } else {
                                    String mountPoint;
                                    String options;
                                    // E.g. "/dev/block/dm-0 on /system type ext4 (rw,seclabel)" on
                                    // SDK > 23 gives mountPoint "/system" and options
                                    // "(rw,seclabel)".
                                    if (sdk > 23) {
                                        mountPoint = parts[2];
                                        options = parts[5];
                                    } else {
                                        mountPoint = parts[1];
                                        options = parts[3];
                                    }
                                    String[] paths = RootConstants.protectedPaths;
                                    // Reads exactly seven entries, so protectedPaths must hold at
                                    // least seven.
                                    for (int i = 0; i < 7; i++) {
                                        String path = paths[i];
                                        if (mountPoint.equalsIgnoreCase(path)) {
                                            if (Build.VERSION.SDK_INT > 23)
                                                options = options.replace("(", "").replace(")", "");
                                            for (String option : options.split(",")) {
                                                if (option.equalsIgnoreCase("rw")) {
                                                    CamMatrices.logInfo(path + " path is mounted with rw permissions! " + line);
                                                    rwFound = true;
                                                    // This break leaves only the option loop. The other
                                                    // paths and mount lines are still checked and
                                                    // logged.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (rwFound)
                                break rooted;
                        }

                        String tags = Build.TAGS;
                        // Build.TAGS can be null, so it is checked before contains.
                        if (tags != null && tags.contains("test-keys"))
                            break rooted;

                        Process process = null;
                        boolean suFound;
                        try {
                            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                            // Any first output line counts as su being on the PATH. Any failure,
                            // including a missing which, counts as not found.
                            suFound = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
                        } catch (Throwable e) {
                            suFound = false;
                        }
                        // The process is destroyed whether or not reading succeeded.
                        if (process != null)
                            process.destroy();
                        if (suFound)
                            break rooted;

                        if (!RootBeerNative.a) {
                            CamMatrices.logError("We could not load the native library to test for root");
                        } else {
                            String[] dirs = RootConstants.suDirectories();
                            int length = dirs.length;
                            String[] suPaths = new String[length];
                            for (int i = 0; i < length; i++)
                                suPaths[i] = BuilderConcat.build(new StringBuilder(), dirs[i], "su");
                            RootBeerNative rootBeerNative = new RootBeerNative();
                            try {
                                rootBeerNative.setLogDebugMessages(helper.logDebug);
                                if (rootBeerNative.checkForRoot(suPaths) > 0)
                                    break rooted;
                            } catch (UnsatisfiedLinkError e) {}
                        }
                        // This is the last check and the only path that yields 0.
                        if (!RootCheckHelper.checkForBinary("magisk"))
                            return 0;
                    }
                }
                rootLevel = 1;
            }
            else
                rootLevel = 2;
            return rootLevel;
        }
        RootLevelFunction() {
            super(0);
        }
    }
    /**
     * Emulator heuristics on Build fields. Any single match returns true.
     */
    public boolean modelCheck(){
        String finger = Build.FINGERPRINT;
        return finger.startsWith("generic") || finger.startsWith("unknown") ||
        StringHelper.contains(Build.MODEL, "google_sdk") || StringHelper.contains(Build.MODEL, "Emulator") ||
        StringHelper.contains(Build.MODEL, "Android SDK built for x86") || StringHelper.contains(Build.PRODUCT, "sdk") ||
        Objects2.isEqual(Build.BOARD, "QC_Reference_Phone") || StringHelper.contains(Build.MANUFACTURER, "Genymotion") ||
        Build.HOST.startsWith("Build") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ||
        EmulatorProbe.check();
    }
}
