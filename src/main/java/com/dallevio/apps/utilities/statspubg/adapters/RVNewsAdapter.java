/*
 * Binds a list of news items to cards that show an uppercased title, a description and a thumbnail
 * loaded by Picasso. Tapping a card opens a dialog holding an embedded YouTube player that starts
 * the item's video. context is taken from the parent in onCreateViewHolder and used later by the
 * click handlers, which cast it to Activity and AppCompatActivity. Any failure while building the
 * dialog is caught and logged, and no dialog is shown.
 */
package com.dallevio.apps.utilities.statspubg.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.model.NewsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RVNewsAdapter
        extends RecyclerView.Adapter<RVNewsAdapter.ViewHolderSlider>
        implements View.OnClickListener {

    /**
     * Set in onCreateViewHolder; it stays null until the first holder is created, and taps are
     * ignored while it is null.
     */
    Context context;
    List<NewsModel> newsList;

    public RVNewsAdapter(List<NewsModel> newsList, FragmentActivity activity){

        this.newsList = newsList;
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before any data arrives.
        if(newsList !=null)
        return newsList.size();

        return 0;
    }

    public  List<NewsModel> getNewsList(){
        return newsList;
    }

    @Override
    public void onBindViewHolder(@NonNull final RVNewsAdapter.ViewHolderSlider holder,@SuppressLint("RecyclerView") final int position) {
       // toUpperCase with no argument uses the device's default locale.
       holder.title.setText(newsList.get(position).getTitle().toUpperCase());
       holder.description.setText(newsList.get(position).getDescription());
        // Picasso loads the thumbnail URL asynchronously into the card's ImageView.
        Picasso.get().load(newsList.get(position).getThumbnail())
                .into(holder.thumbnail);
        // The listener captures position at bind time, so a tap reads the item at that index even
        // if items have since moved without a rebind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context!=null) {
                        try {
                            Activity activity = (Activity)context;
                            String idVideo = newsList.get(position).getVideoId();
                            // When the id holds several ids joined by "|", only the first is
                            // played, e.g. "abc|def" gives "abc". split takes a regular
                            // expression, so the pipe is escaped.
                            if(idVideo.contains("|")){
                                String[] videos = idVideo.split("\\|");
                                idVideo = videos[0];
                            }

                            String videotId = idVideo;
                            // The player layout is inflated with no parent and used only as the
                            // dialog's view.
                            View dialogview = activity.getLayoutInflater().inflate(R.layout.youtube_video, null);
                            YouTubePlayerView youTubePlayerView = dialogview.findViewById(R.id.youtube_player_view);
                            ((AppCompatActivity) activity).getLifecycle().addObserver(youTubePlayerView);
                            // The callback runs once the player is ready, so loadVideo is not
                            // called on a player that has not yet started.
                            youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {

                                @Override
                                public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
                                    // The second argument is the start position in seconds: the video plays from its start.
                                    youTubePlayer.loadVideo(videotId, 0f);
                                }
                            });

                            AlertDialog dialog =
                                    new AlertDialog.Builder(context)
                                            .setView(dialogview)
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // Frees the player when the dialog closes, so each
                                                    // tap creates and releases its own player, and
                                                    // the activity no longer holds it.
                                                    ((AppCompatActivity) activity).getLifecycle().removeObserver(youTubePlayerView);
                                                    youTubePlayerView.release();
                                                }
                                            })
                                            .create();
                            dialog.show();



                        } catch (Exception ex) {
                        // Logs the message of any exception, such as a failed cast or a null video
                        // id, under the tag "Error"; the tap then does nothing else.
                        Log.d("Error", "" + ex.getMessage());

                    }

                }

            }
        });


    }

    @NonNull
    @Override
    public RVNewsAdapter.ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item is created without layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new, null);
        RVNewsAdapter.ViewHolderSlider viewHolderSlider = new RVNewsAdapter.ViewHolderSlider(view);
        // Overwritten each time a holder is created; every holder comes from the same RecyclerView
        // parent.
        context = parent.getContext();
        return viewHolderSlider;
    }

    /**
     * Clicks are handled per card in onBindViewHolder, so this listener method does nothing.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Caches the card's title, description, thumbnail and clickable container so binding avoids
     * repeated view lookups.
     */
    public static class ViewHolderSlider extends RecyclerView.ViewHolder {


        TextView title;
        TextView description;
        ImageView thumbnail;
        LinearLayout container;


        public ViewHolderSlider(View itemView) {
            super(itemView);

            description= itemView.findViewById(R.id.txtDescribe);
            title= itemView.findViewById(R.id.txtTitle);
            thumbnail = itemView.findViewById(R.id.imgNew);
            container = itemView.findViewById(R.id.relContentNew);
        }
    }

}
