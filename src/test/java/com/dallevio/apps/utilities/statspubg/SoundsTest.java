/*
 * Checks the Sounds tab against the local sounds host. A row's play button shows pause while the
 * shadow media player runs and reverts when the sound ends or is tapped again. Share downloads the
 * file to external storage and opens a chooser around an ACTION_SEND intent. A file the host lacks
 * ends in the internet-error toast. Timing is driven by advancing the main looper's clock, and
 * setup lays out the list so the first row exists.
 */
package com.dallevio.apps.utilities.statspubg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.statspubg.adapters.RVSoundAdapter;
import com.dallevio.apps.utilities.statspubg.helpers.SoundsHelper;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.api.RetrofitClient;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Sounds tab: a sound plays from the sounds host and stops; share downloads, saves and shares it. */
@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    /**
     * The activity, first sound row and that sound's key are set up fresh before each test.
     */
    private MainActivity main;
    private RecyclerView.ViewHolder row;
    private String key;

    /** MainActivity on the Sounds tab, with its first sound row laid out. */
    @Before
    public void soundsTab() throws Exception {
        main = TestApp.main("en").get();
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(3).select();
        TestApp.idle();
        RecyclerView list = main.findViewById(R.id.rvSound);
        list.measure(0, 0);
        // The list is measured and laid out by hand so that it binds rows and position 0 has a
        // view holder.
        list.layout(0, 0, 1000, 2000);
        row = list.findViewHolderForAdapterPosition(0);
        key = ((RVSoundAdapter) list.getAdapter()).getSoundsList().get(0).getKey();
    }

    /**
     * Advances the main looper's clock by ms, running whatever falls due, which drives the shadow
     * media player's timing.
     */
    private void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void playShowsPlayingUntilTheSoundEndsOrIsTappedAgain() {
        List<DataSource> played = new ArrayList<>();
        // Records each data source played and gives every sound 1000 ms of length and 50 ms of
        // preparation.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 50);
        });
        ImageView play = row.itemView.findViewById(R.id.imgPlay);
        Drawable stopped = play.getDrawable();

        play.performClick();
        // After 200 ms the 50 ms preparation is over and playback is running.
        pass(200);
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(DataSource.toDataSource(RetrofitClient.getBaseUrlSounds() + key + ".mp3"), played.get(0));
        // 1500 ms more puts the clock at 1700 ms, past 50 + 1000, so playback has completed.
        pass(1500);
        assertSame(stopped, play.getDrawable());

        play.performClick();
        pass(200);
        assertNotSame(stopped, play.getDrawable());
        // The second tap must stop playback at once, with no looper time passing.
        play.performClick();
        assertSame(stopped, play.getDrawable());
    }

    @Test
    public void shareAfterAFeedbackSavesTheServersFileAndOpensTheChooser() throws Exception {
        // A feedback call first builds the feedback API's client; the sounds must still come
        // from the sounds host.
        int sent = LocalHosts.FEEDBACK.size();
        // The recipient, subject and message are arbitrary; only the call's effect on the HTTP
        // client matters.
        ModuleMenuUtilities.SendMailToAPi(main, "Feedback", "a@example.com", null, "hello");
        TestApp.waitFor(() -> LocalHosts.FEEDBACK.size() > sent);
        // Exactly one feedback request reached the host.
        assertEquals(sent + 1, LocalHosts.FEEDBACK.size());
        File saved = new File(Environment.getExternalStorageDirectory(), "pugb/" + key + ".mp3");
        // Deletes any file left by an earlier run, so the byte comparison below checks a fresh
        // download.
        saved.delete();

        row.itemView.findViewById(R.id.imgShare).performClick();
        Intent[] chooser = new Intent[1];
        TestApp.waitFor(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);

        // The saved file must match the host's stub file byte for byte; the path is relative to
        // the working directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/sounds/" + key + ".mp3").toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream extra is the plain absolute path parsed as a Uri.
        assertEquals(Uri.parse(saved.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMissingFileTellsTheUser() throws Exception {
        // Clears toasts from setup so the wait below only ends on this call's toast.
        ShadowToast.reset();
        SoundsHelper.getSound("no_such_sound.mp3", main);
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
        // A failed download must not open the share chooser.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
