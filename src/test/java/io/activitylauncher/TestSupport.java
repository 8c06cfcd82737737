package io.activitylauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;
import library.polar.ConstantDef;

/** Host-side helpers shared by the tests and the start. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Installs the content providers that the manifest declares, as Android does before the app
     * runs; Robolectric leaves that out.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /**
     * Starts the config server stand-in on the shipped properties (with "active" set to the given
     * network where one is given), trusts it and points the SDK's endpoint setting at it.
     */
    public static ConfigServer startConfigServer(Integer active) throws Exception {
        File file = new File("stubs/server/config-server.json");
        if (active != null) {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                all.getJSONObject(keys.next()).put("active", active);
            }
            file = File.createTempFile("config-server", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        }
        ConfigServer server = new ConfigServer(file);
        server.trust();
        ConstantDef.PROPERTY_END_POINT = server.endpoint();
        return server;
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, letting background work go on, for the given time. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The config endpoint on a port of this machine where nothing listens, so each request is refused. */
    public static String refusedEndpoint() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "https://localhost:" + socket.getLocalPort() + "/api/property";
        }
    }

    /** Installs a package with the given activities, as a phone holds it. */
    public static void installPackage(String packageName, String label, boolean system, String... activities) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.activities = new ActivityInfo[activities.length];
        for (int i = 0; i < activities.length; i++) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = packageName;
            activity.name = packageName + "." + activities[i];
            activity.nonLocalizedLabel = activities[i];
            activity.applicationInfo = info.applicationInfo;
            activity.exported = true;
            info.activities[i] = activity;
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    public static ComponentName component(String packageName, String activity) {
        return new ComponentName(packageName, packageName + "." + activity);
    }
}
