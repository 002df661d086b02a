package com.dallevio.mainmenu.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language to a context; callers store the chosen language in preferences themselves.
 */
public class LocaleHelper {

    /**
     * Sets the process default locale and this context's resources to lang. Only resources read
     * afterwards use it; views already inflated keep their text.
     */
    public static void setLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
