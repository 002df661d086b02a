/*
 * Answers WhatsApp's reads for the single sticker pack. The URI matcher sorts each request into
 * metadata, sticker list or asset. query or openAssetFile then builds the answer from the JSON
 * that pack() reads from contents.json once and keeps. Metadata and sticker queries for another
 * identifier return an empty cursor rather than failing. An asset request must name this pack and
 * a file listed in the JSON, else it gets FileNotFoundException. Every write throws.
 */
package com.dallevio.apps.utilities.statspubg.stickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dallevio.apps.utilities.statspubg.BuildConfig;
import com.dallevio.apps.utilities.statspubg.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Serves the sticker pack described by assets/contents.json to WhatsApp at
 * BuildConfig.CONTENT_PROVIDER_AUTHORITY, as WhatsApp's sticker-provider contract asks: the pack's
 * metadata, its sticker list, and each sticker file and the tray icon (assets/<identifier>/<file>).
 * Read-only.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Codes the matcher returns per URI shape; an unknown path gets UriMatcher.NO_MATCH, on which
     * query and getType throw.
     */
    private static final int METADATA = 1, METADATA_SINGLE_PACK = 2, STICKERS = 3, STICKERS_ASSET = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(BuildConfig.CONTENT_PROVIDER_AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(BuildConfig.CONTENT_PROVIDER_AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(BuildConfig.CONTENT_PROVIDER_AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(BuildConfig.CONTENT_PROVIDER_AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    /**
     * Order matters: query fills each row by position, so a new column needs its value at the same
     * index in the row built there.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy",
            "sticker_pack_license_agreement", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    private JSONObject pack;

    @Override
    public boolean onCreate() {
        // Nothing is read here; the pack loads on first use, so a bad data file fails that query
        // rather than provider creation.
        return true;
    }

    /** The one pack, read from the data file on first use. */
    private synchronized JSONObject pack() {
        // synchronized because provider calls can arrive on several binder threads at once; the
        // file is then read only once.
        if (pack == null) {
            try (InputStream in = getContext().getAssets().open("contents.json")) {
                // The \A delimiter makes next() return the whole stream as one token.
                pack = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                // Unchecked, so the failure reaches the caller of query or openAssetFile instead
                // of leaving a null pack.
                throw new IllegalStateException("The sticker pack's data file can't be read", e);
            }
        }
        return pack;
    }

    private boolean isPack(String identifier) {
        // A null identifier from the URI never matches, since equals(null) is false.
        return pack().optString("identifier").equals(identifier);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = MATCHER.match(uri);
        if (code == METADATA || code == METADATA_SINGLE_PACK) {
            MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
            // The plain metadata URI lists every pack, here one row; metadata/<id> gets the row
            // only when id is this pack's, else an empty cursor.
            if (code == METADATA || isPack(uri.getLastPathSegment())) {
                JSONObject p = pack();
                // Name and privacy policy come from string resources, so they follow the app's
                // resources; the ios link is left empty and the two trailing zeros switch off
                // whatsapp_will_not_cache_stickers and animated_sticker_pack.
                cursor.addRow(new Object[]{p.optString("identifier"), getContext().getString(R.string.sticker_pack_name),
                        p.optString("publisher"), p.optString("tray_image_file"),
                        "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID, "",
                        p.optString("publisher_email"), p.optString("publisher_website"),
                        getContext().getString(R.string.privacy_policy_url), p.optString("license_agreement"),
                        p.optString("image_data_version"), 0, 0});
            }
            return cursor;
        }
        if (code == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
            if (isPack(uri.getLastPathSegment())) {
                JSONArray stickers = pack().optJSONArray("stickers");
                // A missing stickers array gives an empty cursor.
                for (int i = 0; stickers != null && i < stickers.length(); i++) {
                    JSONObject sticker = stickers.optJSONObject(i);
                    List<String> emojis = new ArrayList<>();
                    JSONArray list = sticker.optJSONArray("emojis");
                    // Emojis are joined with commas, e.g. ["a","b"] becomes "a,b"; a sticker
                    // without an emojis array gets an empty string.
                    for (int j = 0; list != null && j < list.length(); j++) emojis.add(list.optString(j));
                    cursor.addRow(new Object[]{sticker.optString("image_file"), TextUtils.join(",", emojis)});
                }
            }
            return cursor;
        }
        // Unknown paths, and a stickers_asset URI, which only openAssetFile serves, end here.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /** A sticker file or the tray icon of the pack, as the contract's stickers_asset/<id>/<file>. */
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // Short-circuiting keeps get(1) and get(2) behind the match check, which guarantees three
        // segments; the fileNames check means no asset outside the listed files can be opened.
        if (MATCHER.match(uri) != STICKERS_ASSET || !isPack(segments.get(1)) || !fileNames().contains(segments.get(2)))
            throw new FileNotFoundException("Not a file of the pack: " + uri);
        try {
            // openFd needs the asset stored uncompressed in the APK; a compressed one throws
            // IOException, passed on as FileNotFoundException.
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /** The tray icon and the sticker files the data file names. */
    private List<String> fileNames() {
        List<String> names = new ArrayList<>();
        // Rebuilt on each call from the cached pack: the tray icon first, then each sticker's
        // image_file.
        names.add(pack().optString("tray_image_file"));
        JSONArray stickers = pack().optJSONArray("stickers");
        for (int i = 0; stickers != null && i < stickers.length(); i++)
            names.add(stickers.optJSONObject(i).optString("image_file"));
        return names;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Only the .png suffix is checked; any other name, e.g. 01.webp, is reported as
                // image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // The pack lives in the APK's assets, so insert, delete and update all refuse.
        throw new UnsupportedOperationException("The sticker pack is read-only");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The sticker pack is read-only");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The sticker pack is read-only");
    }
}
