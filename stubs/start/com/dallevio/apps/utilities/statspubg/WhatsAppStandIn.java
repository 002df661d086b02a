package com.dallevio.apps.utilities.statspubg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for WhatsApp (a host app, not to be had here), installed on the phone by the start.
 * On the enable-sticker-pack intent it reads the pack through the app's sticker provider (metadata,
 * sticker list, every file) and answers RESULT_OK when all of it reads and the pack meets the
 * count and size rules, else RESULT_CANCELED with the reason in "validation_error". Its
 * whitelist-check provider answers 1 for each pack it has added.
 */
public class WhatsAppStandIn extends ContentProvider {
    static final String PACKAGE = "com.whatsapp";
    static final String ACTION_ENABLE_STICKER_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";
    private static final String WHITELIST_AUTHORITY = PACKAGE + ".provider.sticker_whitelist_check";

    /** The added packs, as "authority/identifier"; a new install starts with none. */
    private static Set<String> added = new HashSet<>();

    /** Installs the app and its whitelist-check provider on the phone. */
    public static void install(Application app) {
        added = new HashSet<>();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.enabled = true;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = WHITELIST_AUTHORITY;
        provider.name = WhatsAppStandIn.class.getName();
        provider.packageName = PACKAGE;
        provider.applicationInfo = info.applicationInfo;
        info.providers = new ProviderInfo[]{provider};
        shadowOf(app.getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(WhatsAppStandIn.class, WHITELIST_AUTHORITY);
    }

    /** Its answer to an intent sent to it, or null when the intent is not one it takes. */
    public static Instrumentation.ActivityResult answer(Context context, Intent intent) {
        if (!ACTION_ENABLE_STICKER_PACK.equals(intent.getAction()) || !PACKAGE.equals(intent.getPackage())) return null;
        String authority = intent.getStringExtra("sticker_pack_authority"), identifier = intent.getStringExtra("sticker_pack_id");
        String error;
        try {
            error = check(context.getContentResolver(), authority, identifier);
        } catch (Exception e) {
            error = "the pack can't be read: " + e;
        }
        if (error == null) {
            added.add(authority + "/" + identifier);
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
        }
        System.out.println("WhatsApp: " + error);
        return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", error));
    }

    /** Reads the whole pack; the first rule it breaks, or null. */
    private static String check(ContentResolver resolver, String authority, String identifier) throws Exception {
        Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
        String tray;
        try (Cursor pack = resolver.query(base.buildUpon().appendPath("metadata").appendPath(identifier).build(), null, null, null, null)) {
            if (pack == null || !pack.moveToFirst()) return "no pack " + identifier + " at " + authority;
            tray = pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon"));
            if (pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")).isEmpty()
                    || pack.getString(pack.getColumnIndexOrThrow("sticker_pack_publisher")).isEmpty())
                return "the pack has no name or publisher";
        }
        String error = checkFile(resolver, base, identifier, tray, 50, 24, 512);
        if (error != null) return error;
        try (Cursor stickers = resolver.query(base.buildUpon().appendPath("stickers").appendPath(identifier).build(), null, null, null, null)) {
            if (stickers == null || stickers.getCount() < 3 || stickers.getCount() > 30)
                return "a pack has 3 to 30 stickers";
            while (stickers.moveToNext()) {
                error = checkFile(resolver, base, identifier, stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")), 100, 512, 512);
                if (error != null) return error;
            }
        }
        return null;
    }

    /** Reads one file of the pack and checks its size in KB and its square side in pixels. */
    private static String checkFile(ContentResolver resolver, Uri base, String identifier, String name, int maxKb, int minSide, int maxSide) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = resolver.openInputStream(base.buildUpon().appendPath("stickers_asset").appendPath(identifier).appendPath(name).build())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        byte[] file = bytes.toByteArray();
        int[] size = imageSize(file);
        if (file.length > maxKb * 1024) return name + " is over " + maxKb + " KB";
        if (size == null || size[0] != size[1] || size[0] < minSide || size[0] > maxSide)
            return name + " must be a square image of " + (minSide == maxSide ? "" : minSide + " to ") + maxSide + " px";
        return null;
    }

    /** Width and height from a PNG or WebP header, or null for another format. */
    private static int[] imageSize(byte[] f) {
        if (f.length > 24 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G')
            return new int[]{ByteBuffer.wrap(f).getInt(16), ByteBuffer.wrap(f).getInt(20)};
        if (f.length < 30 || f[8] != 'W' || f[9] != 'E' || f[10] != 'B' || f[11] != 'P') return null;
        switch (f[15]) {
            case 'L': // lossless: 14-bit width and height less one, after the signature byte
                int bits = (f[21] & 0xff) | (f[22] & 0xff) << 8 | (f[23] & 0xff) << 16 | (f[24] & 0xff) << 24;
                return new int[]{(bits & 0x3fff) + 1, (bits >> 14 & 0x3fff) + 1};
            case 'X': // extended: 24-bit canvas width and height less one
                return new int[]{(f[24] & 0xff | (f[25] & 0xff) << 8 | (f[26] & 0xff) << 16) + 1,
                        (f[27] & 0xff | (f[28] & 0xff) << 8 | (f[29] & 0xff) << 16) + 1};
            default: // lossy: 14-bit width and height after the frame's start code
                return new int[]{((f[26] & 0xff) | (f[27] & 0xff) << 8) & 0x3fff, ((f[28] & 0xff) | (f[29] & 0xff) << 8) & 0x3fff};
        }
    }

    /** The whitelist check: is_whitelisted?authority=..&identifier=.. gives one row, result 1 or 0. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{added.contains(uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier")) ? 1 : 0});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
