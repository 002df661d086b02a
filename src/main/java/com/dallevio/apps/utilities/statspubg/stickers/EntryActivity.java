package com.dallevio.apps.utilities.statspubg.stickers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dallevio.apps.utilities.statspubg.BuildConfig;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.mainmenu.ModuleMenuUtilities;

/**
 * The sticker pack screen, opened by Utilities.PackStickers. Its add button asks the installed
 * WhatsApp (the consumer app first, else the business app) to add the pack named by its identifier
 * and BuildConfig.CONTENT_PROVIDER_AUTHORITY, where WhatsApp reads the pack.
 */
public class EntryActivity extends AppCompatActivity {
    /** The identifier of the one pack this app offers. */
    static final String STICKER_PACK_IDENTIFIER = "1";
    private static final String ACTION_ENABLE_STICKER_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";
    private static final int ADD_PACK = 200;

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before inflating, so the screen follows the stored language.
        ModuleMenuUtilities.ChangeLanguage(this);
        setContentView(R.layout.activity_entry);
        status = findViewById(R.id.entryStatus);
        findViewById(R.id.entryAddButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStickerPackToWhatsApp();
            }
        });
        if (WhitelistCheck.isStickerPackWhitelistedInAllWhatsApps(this, STICKER_PACK_IDENTIFIER)) {
            status.setText(R.string.entry_already_added);
        }
    }

    /**
     * Sends the enable-sticker-pack intent to the installed WhatsApp, or says why it can't.
     */
    private void addStickerPackToWhatsApp() {
        PackageManager packageManager = getPackageManager();
        String whatsAppPackage;
        if (WhitelistCheck.isWhatsAppConsumerAppInstalled(packageManager)) {
            whatsAppPackage = WhitelistCheck.CONSUMER_WHATSAPP_PACKAGE_NAME;
        } else if (WhitelistCheck.isWhatsAppSmbAppInstalled(packageManager)) {
            whatsAppPackage = WhitelistCheck.SMB_WHATSAPP_PACKAGE_NAME;
        } else {
            tell(R.string.entry_no_whatsapp);
            return;
        }
        if (WhitelistCheck.isStickerPackWhitelistedInAllWhatsApps(this, STICKER_PACK_IDENTIFIER)) {
            tell(R.string.entry_already_added);
            return;
        }
        Intent intent = new Intent(ACTION_ENABLE_STICKER_PACK);
        intent.putExtra("sticker_pack_id", STICKER_PACK_IDENTIFIER);
        intent.putExtra("sticker_pack_authority", BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        intent.putExtra("sticker_pack_name", getString(R.string.sticker_pack_name));
        intent.setPackage(whatsAppPackage);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            // An installed WhatsApp too old to take sticker packs.
            tell(R.string.entry_no_whatsapp);
        }
    }

    /**
     * WhatsApp answers RESULT_OK once the user has added the pack.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            status.setText(resultCode == RESULT_OK ? R.string.entry_added : R.string.entry_not_added);
        }
    }

    private void tell(int message) {
        status.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
