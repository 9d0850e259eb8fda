/*
 * Plays a text script against the app under Robolectric, so a person can drive screens from the
 * command line and read what each one shows. The test method starts from a fresh backend and reads
 * the file named by the script property. It turns each line into one call on the App helper. The
 * launcher is opened on its own unless the script begins with start. The show command prints the
 * current screen, plus any toast, outside launch or finished activity not reported before. The
 * static last-seen fields make sure each of these is printed only once.
 */
package com.alvatix.houseabacus;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start here: runs the backend replacement, launches the launcher (MainTab2) under
 * Robolectric and plays the script given by -Dscript=FILE, one command a line:
 * start [Activity [key=value ...]], tap ID|"text", type ID text, row ID N|"text", page ID N,
 * pull ID down|up, back, zoom LEVEL, marker N, allow PERMISSION, picture FILE, show, shot FILE.png.
 * Lines starting with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        // Resets the app and its backend before anything runs, so a script always begins from the
        // same state.
        App.fresh();
        String script = System.getProperty("script");
        // With no script property the list is empty, and the run then only opens the launcher and
        // prints it.
        List<String> lines = script == null ? java.util.Collections.<String>emptyList()
                : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        boolean started = false;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            // Any first command other than start gets the launcher opened first, so a script that
            // begins with tap still has a screen to act on.
            if (!started && !w[0].equals("start")) {
                launcher();
                started = true;
            }
            switch (w[0]) {
                case "start":
                    if (arg.isEmpty()) {
                        launcher();
                    } else {
                        String[] parts = arg.split("\\s+");
                        // The class name is taken relative to the app package, so "start
                        // login.LoginActivity" loads com.alvatix.houseabacus.login.LoginActivity.
                        Class<? extends Activity> type = Class.forName("com.alvatix.houseabacus." + parts[0])
                                .asSubclass(Activity.class);
                        Intent intent = new Intent();
                        for (int i = 1; i < parts.length; i++) {
                            String[] kv = parts[i].split("=", 2);
                            // Every extra is put as a string, and a key given without "=" gets the
                            // empty string as its value.
                            intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                        }
                        App.start(type, intent);
                    }
                    started = true;
                    break;
                case "tap":
                    App.tap(unquote(arg));
                    break;
                case "type": {
                    String[] p = arg.split("\\s+", 2);
                    App.type(p[0], p.length > 1 ? p[1] : "");
                    break;
                }
                case "row": {
                    String[] p = arg.split("\\s+", 2);
                    // An all-digit second word picks a row by its position; any other word picks
                    // it by text, with surrounding quotes removed.
                    if (p[1].matches("\\d+")) {
                        App.row(p[0], Integer.parseInt(p[1]));
                    } else {
                        App.row(p[0], unquote(p[1]));
                    }
                    break;
                }
                case "page": {
                    String[] p = arg.split("\\s+");
                    App.page(p[0], Integer.parseInt(p[1]));
                    break;
                }
                case "back":
                    // A true result means the app called System.exit, so the script stops there
                    // and skips its remaining lines.
                    if (App.back()) {
                        System.out.println("  the app ended (System.exit)");
                        return;
                    }
                    break;
                case "pull": {
                    String[] p = arg.split("\\s+");
                    // Only the word "up" gives false. A missing direction counts as down, so "pull
                    // list" and "pull list down" both pass true.
                    App.pull(p[0], !"up".equals(p.length > 1 ? p[1] : "down"));
                    break;
                }
                case "zoom":
                    App.zoom(Float.parseFloat(arg));
                    break;
                case "marker":
                    App.marker(Integer.parseInt(arg));
                    break;
                case "allow":
                    App.allow(arg);
                    break;
                case "picture":
                    App.picture(arg);
                    break;
                case "shot":
                    App.shot(arg);
                    break;
                case "show":
                    show();
                    break;
                default:
                    System.out.println("unknown command: " + w[0]);
            }
        }
        // Reached only when no command ran at all, which covers an empty or absent script and one
        // made only of comments.
        if (!started) {
            launcher();
            show();
        }
    }

    /** The manifest's launcher activity. */
    private static void launcher() throws Exception {
        // Asks the package manager for the launch intent, then starts the activity class that
        // intent names, with the same intent.
        Intent intent = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alvatix.houseabacus");
        App.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * These hold what show last printed, so a toast or outside launch that is still pending is not
     * printed again on every show.
     */
    private static String lastToast;
    private static Intent lastExternal;

    private static void show() {
        System.out.print(App.describe());
        if (App.toast() != null && !App.toast().equals(lastToast)) {
            lastToast = App.toast();
            System.out.println("  toast: " + lastToast);
        }
        // The intent is compared by reference, so only a new Intent object counts as a fresh
        // outside launch.
        if (App.external != null && App.external != lastExternal) {
            lastExternal = App.external;
            System.out.println("  started outside the app: " + lastExternal);
        }
        if (App.finished != null) {
            System.out.println("  finished: " + App.finished);
            // Cleared after printing, so each finished activity is reported only once.
            App.finished = null;
        }
    }

    /**
     * Strips quotes only when the string both starts and ends with one: "\"Save now\"" gives Save
     * now, while a bare word is returned unchanged.
     */
    private static String unquote(String s) {
        Matcher m = Pattern.compile("^\"(.*)\"$").matcher(s);
        return m.matches() ? m.group(1) : s;
    }
}
