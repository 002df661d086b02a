/*
 * Answers whether a sticker pack is reported as whitelisted by two external packages, whose names
 * are held in the two public fields. A pack is identified by this app's content-provider authority
 * plus a pack identifier. The combined check first needs at least one of the packages to be
 * installed and enabled, then queries each one's content provider. A package that is not installed
 * counts as whitelisted, so the result turns on the installed ones. Each query builds a content
 * URI on that package's provider authority and reads an integer result column from the first row.
 */
package com.dallevio.apps.utilities.statspubg.stickers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dallevio.apps.utilities.statspubg.BuildConfig;

public class WhitelistCheck {
  public static String CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp";
  public static String SMB_WHATSAPP_PACKAGE_NAME = "com.whatsapp.w4b";

  private static final String AUTHORITY_QUERY_PARAM = "authority";
  private static final String IDENTIFIER_QUERY_PARAM = "identifier";
  private static String CONTENT_PROVIDER = ".provider.sticker_whitelist_check";
  private static String QUERY_RESULT_COLUMN_NAME = "result";
  private static String QUERY_PATH = "is_whitelisted";
  private static String STICKER_APP_AUTHORITY = BuildConfig.CONTENT_PROVIDER_AUTHORITY;

  /**
   * Returns false when neither package is installed, so such a device never reports the pack as
   * whitelisted. Any exception from the package manager or the provider query also yields false.
   * Example: only the consumer package is installed and its provider returns 1. The business check
   * then returns true because that package is not installed, so the result is true.
   */
  static boolean isStickerPackWhitelistedInAllWhatsApps(Context context, String identifier) {
    try {
      if (!isWhatsAppConsumerAppInstalled(context.getPackageManager()) && !isWhatsAppSmbAppInstalled(context.getPackageManager())) {
        return false;
      }
      boolean consumerWhitelisted = isStickerPackWhitelistedInWhatsAppConsumer(context, identifier);
      boolean smbWhitelisted = isStickerPackWhitelistedInWhatsAppSmb(context, identifier);
      return consumerWhitelisted && smbWhitelisted;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * A package counts as installed only when its ApplicationInfo is found and the app is enabled,
   * so a disabled install returns false.
   */
  public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
    ApplicationInfo info;
    try {
      info = packageManager.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }

    if (info != null) {
      return info.enabled;
    } else {
      return false;
    }
  }

  public static boolean isStickerPackWhitelistedInWhatsAppConsumer(@NonNull Context context, @NonNull String identifier) {
    return isWhitelistedFromProvider(context, identifier, CONSUMER_WHATSAPP_PACKAGE_NAME);
  }

  public static boolean isStickerPackWhitelistedInWhatsAppSmb(@NonNull Context context, @NonNull String identifier) {
    return isWhitelistedFromProvider(context, identifier, SMB_WHATSAPP_PACKAGE_NAME);
  }

  public static boolean isWhatsAppConsumerAppInstalled(PackageManager packageManager) {
    return isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager);
  }


  public static boolean isWhatsAppSmbAppInstalled(PackageManager packageManager) {
    return isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager);
  }

  /**
   * Returns true when the package is not installed. Returns false when its authority (package name
   * plus the provider suffix) does not resolve, or when the query yields no cursor or no rows.
   * Otherwise returns whether the first row's result column equals 1. getColumnIndexOrThrow throws
   * when that column is absent; the combined check catches this, but the public single-package
   * methods let it propagate.
   */
  private static boolean isWhitelistedFromProvider(@NonNull Context context, @NonNull String identifier, String whatsappPackageName) {
    PackageManager pm = context.getPackageManager();
    if (isPackageInstalled(whatsappPackageName, pm)) {
      String whatsappProviderAuthority = whatsappPackageName + CONTENT_PROVIDER;
      if (pm.resolveContentProvider(whatsappProviderAuthority, PackageManager.GET_META_DATA) == null) {
        return false;
      }
      final Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(whatsappProviderAuthority).
          appendPath(QUERY_PATH).
          appendQueryParameter(AUTHORITY_QUERY_PARAM, STICKER_APP_AUTHORITY).
          appendQueryParameter(IDENTIFIER_QUERY_PARAM, identifier).
          build();
      Cursor c = context.getContentResolver().query(uri, null, null, null, null);
      if (c != null) {
        try {
          if (c.moveToFirst()) {
            return c.getInt(c.getColumnIndexOrThrow(QUERY_RESULT_COLUMN_NAME)) == 1;
          }
        } finally {
          // Closing in finally releases the cursor on the return from inside the try as well.
          c.close();
        }
      }
      return false;
    } else {
      return true;
    }
  }
}
