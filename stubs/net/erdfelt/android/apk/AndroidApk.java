// Stand-in for apk-parser 1.1's AndroidApk, which has no getPermissions(): reads the APK with net.dongliu apk-parser.
package net.erdfelt.android.apk;

import net.dongliu.apk.parser.ApkFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AndroidApk {
    private final List<String> permissions;

    public AndroidApk(File file) throws IOException {
        try (ApkFile apkFile = new ApkFile(file)) {
            permissions = apkFile.getApkMeta().getUsesPermissions();
        }
    }

    /**
     * The uses-permission names, in the manifest's order.
     */
    public List<String> getPermissions() {
        return permissions;
    }
}
