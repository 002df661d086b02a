/*
 * Shows a list of languages read from resources, marks the one whose symbol matches the stored
 * language preference, and on a tap stores the chosen symbol, applies it through LocaleHelper and
 * closes the screen. onCreate calls Language, which sets the layout, binds the views through the
 * generated ViewBinding and fills the RecyclerView. The toolbar's back click finishes the
 * activity. The row flags and the click handler both read the two resource arrays by index, so the
 * arrays' order must match.
 */
package com.dallevio.apps.utilities.statspubg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.adapters.RecyclerViewAdapter;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.LocaleHelper;
import com.dallevio.mainmenu.interfaces.ItemClickInterface;
import com.dallevio.mainmenu.model.ItemSettings;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingsActivity extends AppCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tittle)
    TextView  tittle;
    @BindView(R.id.toolbarback)
    Toolbar toolbarback;

    @BindView(R.id.relContent)
    RelativeLayout relContent;
    private RecyclerViewAdapter recyclerViewAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SharedPreferences sharedPrefs;
    Boolean languageSelected=false;

    /**
     * Wired by the ViewBinding to the toolbar's debounced click listener; it closes the screen
     * without saving anything.
     */
    @OnClick(R.id.toolbarback)
    public void onClick() {
        this.finish();
    }


    private void Language()
    {
        // Runs before setContentView, so whatever the helper applies is in place before the layout
        // is inflated.
        ModuleMenuUtilities.ChangeLanguage(this);
        ModuleMenuUtilities.colorStatusBar(this.getApplication(),getWindow());

        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because the generated binding looks views up in the window's
        // decor view and throws if a required one is missing.
        ButterKnife.bind(this);
        sharedPrefs = this.getSharedPreferences(
                this.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        final String[] languages = LanguageSettingsActivity.this.getResources().getStringArray(R.array.languages);
        // Read by the same index as languages, so it needs at least as many entries as languages,
        // or the loop below throws ArrayIndexOutOfBoundsException.
        final String[] language_simbol = LanguageSettingsActivity.this.getResources().getStringArray(R.array.language_simbol);

        List<ItemSettings> listitem = new ArrayList<ItemSettings>(languages.length);
        for(int i=0;i<languages.length;i++)
        {
            // A row is flagged selected only when the stored symbol equals its own symbol. For
            // example, if the stored value equals language_simbol[1], only the second row is
            // flagged. Names are upper-cased for display.
            ItemSettings onesetting= new ItemSettings(languages[i].toUpperCase(), sharedPrefs.getString(LanguageSettingsActivity.this.getString(R.string.preferences_language), "").equals(language_simbol[i]));
            listitem.add(onesetting);
        }
        

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter = new RecyclerViewAdapter(listitem, new ItemClickInterface() {
            @Override
            public void onItemClicked(int position) {

                // position is the tapped row, and it maps to language_simbol[position] because the
                // rows were built in array order.
                SharedPreferences.Editor editor=getSharedPreferences(LanguageSettingsActivity.this.getString(R.string.preferences_name), Context.MODE_PRIVATE).edit();
                FirebaseHelper.subscribeUnsubscribeTopic(LanguageSettingsActivity.this,false);
                editor.putString(LanguageSettingsActivity.this.getString(R.string.preferences_language),language_simbol[position]);
                LocaleHelper.setLocale(LanguageSettingsActivity.this,language_simbol[position]);
                // commit writes synchronously, so the new value is saved before the screen closes.
                editor.commit();
                tittle.setText(getString(R.string.settings_option_select_lenguage));

                // Closes this activity once the choice is saved; the default back handling
                // finishes it.
                onBackPressed();
            }

            @Override
            public void onItemDelete() {

            }

        }, LanguageSettingsActivity.this);
        recyclerView.setAdapter(recyclerViewAdapter);

        recyclerView.setItemAnimator( new DefaultItemAnimator() );
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Language();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
