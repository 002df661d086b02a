/*
 * Lists sounds with a name in the stored language and buttons to play, share and mark as favorite.
 * In favorite mode every row is drawn as a favorite with a caption naming its voice type.
 * Otherwise a row is marked when its key matches a lowercased key in favoriteSounds. Tapping the
 * heart flips the holder's flag and icon and reports the sound and its new state to the
 * OnSoundClickListener. Each of the three buttons also calls Utilities.AddInterstitialWithCount,
 * and context comes from onCreateViewHolder.
 */
package com.dallevio.apps.utilities.statspubg.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.helpers.SoundsHelper;
import com.dallevio.apps.utilities.statspubg.interfaces.OnItemClickListener;
import com.dallevio.apps.utilities.statspubg.interfaces.OnSoundClickListener;
import com.dallevio.apps.utilities.statspubg.model.SoundsModel;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;

import java.util.List;

public class RVSoundAdapter
        extends RecyclerView.Adapter<RVSoundAdapter.ViewHolder>
        implements View.OnClickListener {

    List<SoundsModel> soundsList;
    List<SoundsModel> favoriteSounds;
    OnItemClickListener itemClickListener;
    OnSoundClickListener soundClickListener;
    Context context;
    /**
     * When true, the list shown is the favorites themselves, so every row is drawn as a favorite.
     */
    boolean favoriteMode;
    RecyclerView recyclerView;

    public RVSoundAdapter(List<SoundsModel> soundsList,RecyclerView recyclerView,boolean favoriteMode,
                          OnSoundClickListener onSoundClickListener,List<SoundsModel> favoriteSounds){
        this.soundsList = soundsList;
        this.recyclerView = recyclerView;
        this.favoriteMode = favoriteMode;
        this.soundClickListener = onSoundClickListener;
        this.favoriteSounds = favoriteSounds;
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(soundsList !=null)
        return soundsList.size();

        return 0;
    }

    public  List<SoundsModel> getSoundsList(){
        return soundsList;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Stored on the holder so the favorite tap reads the row it is bound to now; the play and
        // share listeners instead capture position at bind time.
        holder.position = position;
        if(favoriteMode && !soundsList.isEmpty())
        {
            holder.favorite = true;
            holder.favoriteIcon.setImageResource(R.drawable.favorite_fill);
            holder.description.setVisibility(View.VISIBLE);
            // Type "default" gets the default-voice caption; any other type gets the classic-voice
            // caption.
            if(soundsList.get(position).getType().equals("default"))
            {
                holder.description.setText(context.getResources().getString(R.string.SOUNDS_DEFAULTVOICE_BUTTON));
            }
            else{
                holder.description.setText(context.getResources().getString(R.string.SOUNDS_CLASSICVOICE_BUTTON));
            }

        }
        else {
            holder.description.setVisibility(View.GONE);
            holder.favorite = false;
            holder.favoriteIcon.setImageResource(R.drawable.favorite);
            // Only favorite keys are lowercased, so a stored "Reload" matches row key "reload" but
            // not "Reload". There is no break, so any match marks the row. favoriteSounds must be
            // non-null here.
            if (favoriteSounds.size() > 0) {
                for (int f = 0; f < favoriteSounds.size(); f++) {
                    if (favoriteSounds.get(f).getKey().toLowerCase().equals(soundsList.get(position).getKey())) {
                        holder.favoriteIcon.setImageResource(R.drawable.favorite_fill);
                        holder.favorite = true;
                    }
                }
            }
            else {
                holder.favorite = false;
            }
        }



        // "es" shows the Spanish name, "fr" the French one, and any other stored language the
        // English one.
        if (Utilities.getLanguageFromPreferences(context).equals("es"))
            holder.name.setText(soundsList.get(position).getEs());

        else if (Utilities.getLanguageFromPreferences(context).equals("fr"))
            holder.name.setText(soundsList.get(position).getFr());

        else holder.name.setText(soundsList.get(position).getEn());

        holder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed so the helper can act on this row's views while the sound
                // plays.
                SoundsHelper.goMediaPlayer(soundsList.get(position).getKey(), holder,context);
                Utilities.AddInterstitialWithCount(context);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isStoragePermissionGranted returns false, this asks for
                // WRITE_EXTERNAL_STORAGE with request code 112, and the result goes to the
                // activity's onRequestPermissionsResult. Otherwise "<key>.mp3" is handed to
                // SoundsHelper.getSound. context must be an Activity.
                if(!Utilities.isStoragePermissionGranted(context))

                    ActivityCompat.requestPermissions
                            ((Activity) context, new String[]
                                            {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    112);

                else
                    SoundsHelper.getSound(soundsList.get(position).getKey()+".mp3",context);
                Utilities.AddInterstitialWithCount(context);
            }
        });

        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the state: an unmarked row becomes filled and true, a marked row becomes
                // outlined and false.
                boolean favorite = true;
                if(!holder.favorite)
                {
                    holder.favoriteIcon.setImageResource(R.drawable.favorite_fill);
                     favorite = true;
                }
                else{
                    holder.favoriteIcon.setImageResource(R.drawable.favorite);
                    favorite = false;
                }

                holder.favorite = favorite;

                // Reports the sound at holder.position together with its new state; the listener
                // decides what to store.
                soundClickListener.onClickSound(soundsList.get(holder.position),favorite);
                Utilities.AddInterstitialWithCount(context);

            }
        });


    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item gets no layout params from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sounds, null);
        ViewHolder viewHolder = new ViewHolder(view);
        context = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * favorite and position are per-bind state that onBindViewHolder rewrites each time the holder
     * is reused.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        TextView name;
        TextView description;
        public ImageView imgPlay;
        ImageView favoriteIcon;
        ImageView shareButton;
        boolean favorite = false;
        int position;
        LinearLayout content;


        public ViewHolder(View itemView) {
            super(itemView);

            favoriteIcon = itemView.findViewById(R.id.imgFavorite);
            name= itemView.findViewById(R.id.txtName);
            description = itemView.findViewById(R.id.txtDescription);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            shareButton = itemView.findViewById(R.id.imgShare);
            content = itemView.findViewById(R.id.linContent);
        }
    }




}
