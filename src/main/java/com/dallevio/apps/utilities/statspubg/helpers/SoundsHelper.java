package com.dallevio.apps.utilities.statspubg.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.adapters.RVSoundAdapter;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishGetSoundListener;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;
import com.dallevio.mainmenu.api.ApiConfig;
import com.dallevio.mainmenu.api.RetrofitClient;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays sounds from the sounds host and downloads them for sharing. One sound plays at a time.
 */
public class SoundsHelper {

    private static MediaPlayer mediaPlayer;
    private static RVSoundAdapter.ViewHolder playingHolder;
    private static String playingKey;
    // The row's own play icon, put back when its sound stops.
    private static Drawable playIcon;

    /**
     * Streams "<key>.mp3" from the sounds host and shows a pause icon on the row while it plays.
     * A tap on the playing row stops it; a tap on another row stops the current sound first.
     */
    public static void goMediaPlayer(String key, RVSoundAdapter.ViewHolder holder, Context context) {
        boolean sameSound = holder == playingHolder && key.equals(playingKey);
        stop();
        if (sameSound)
            return;

        playingHolder = holder;
        playingKey = key;
        playIcon = holder.imgPlay.getDrawable();
        holder.imgPlay.setImageResource(android.R.drawable.ic_media_pause);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(RetrofitClient.getBaseUrlSounds() + key + ".mp3");
        } catch (IOException e) {
            e.printStackTrace();
            stop();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                return true;
            }
        });
        mediaPlayer.prepareAsync();
    }

    /**
     * Releases the current player, if any, and puts the play icon back on its row.
     */
    private static void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingHolder != null)
            playingHolder.imgPlay.setImageDrawable(playIcon);
        playingHolder = null;
        playingKey = null;
        playIcon = null;
    }

    /**
     * Downloads fileName from the sounds host, saves it with Utilities.saveToDisk and opens the
     * share chooser with it. A failed download or save shows error_internet. context must be an
     * Activity, for the chooser.
     */
    public static void getSound(final String fileName, final Context context) {
        ApiConfig config = RetrofitClient.getApiForSound().create(ApiConfig.class);
        config.downloadSound(fileName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    showError(context);
                    return;
                }
                // The body is already read into memory (no @Streaming), so saving it here on the
                // main thread does no network access.
                Utilities.saveToDisk(context, response.body(), new FinishGetSoundListener() {
                    @Override
                    public void getSound(boolean isSuccessful, String value) {
                        if (isSuccessful)
                            Utilities.shareFile(context, value);
                        else
                            showError(context);
                    }
                }, fileName);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(context);
            }
        });
    }

    private static void showError(Context context) {
        Toast.makeText(context, context.getString(R.string.error_internet), Toast.LENGTH_LONG).show();
    }
}
