/*
 * Fills weapon stat cards from a list of WeaponsModel: text fields, two images, and progress bars
 * scaled from the stats. Both image URLs come from the url_weapons format string with "weapons"
 * and the item's image name. Five bars parse their stat text as a double and divide by a fixed
 * scale; the reload bar is inverted, so shorter reloads fill more. context comes from
 * onCreateViewHolder, and the list can be swapped through setWeaponsModel.
 */
package com.dallevio.apps.utilities.statspubg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.model.WeaponsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RVSingleWeaponAdapter
        extends RecyclerView.Adapter<RVSingleWeaponAdapter.ViewHolderSlider>
        implements View.OnClickListener {

    List<WeaponsModel> weaponsModel;

    Context context;
    /**
     * Defaults to "ALL" and is replaced through setKeyCategory.
     */
    String categoryKey = "ALL";

    public RVSingleWeaponAdapter(List<WeaponsModel> weaponsModel){

        this.weaponsModel = weaponsModel;
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(weaponsModel !=null)
        return weaponsModel.size();

        return 0;
    }

    public  List<WeaponsModel> getWeaponsModel(){
        return weaponsModel;
    }
    public void setKeyCategory(String keyCategory){
        categoryKey = keyCategory;
    }

    /**
     * Only the reference is swapped; no notify call is made here, so the RecyclerView keeps
     * showing the old rows until a notify method runs.
     */
    public void setWeaponsModel(List<WeaponsModel> weaponsModel){
        this.weaponsModel = weaponsModel;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolderSlider holder, int position) {
       holder.title.setText(weaponsModel.get(position).getName());
       holder.damage.setText(String.valueOf(weaponsModel.get(position).getDamage()));
       holder.type.setText(weaponsModel.get(position).getType());
       holder.reload.setText(weaponsModel.get(position).getReload());
       holder.bodyImpact.setText(weaponsModel.get(position).getBody_impact());
       holder.rateFire.setText(weaponsModel.get(position).getFire_rate());
       holder.range.setText(weaponsModel.get(position).getKill_distance());
       holder.kd.setText(weaponsModel.get(position).getKd());
        holder.ammo.setText(weaponsModel.get(position).getAmmo());
        holder.preferences.setText(weaponsModel.get(position).getPreference());
        holder.spawnRate.setText(weaponsModel.get(position).getSpawn_rate());
       // The URL is built as String.format(url_weapons, "weapons", image name); context must
       // already be set by onCreateViewHolder.
       Picasso.get().load( String.format(context.getString(R.string.url_weapons),"weapons",weaponsModel.get(position).getImg()))
               .into(holder.image);

        Picasso.get().load( String.format(context.getString(R.string.url_weapons),"weapons",weaponsModel.get(position).getAmmo_img()))
                .into(holder.ammoImage);

       // Only getDamage is cast to int, before the multiply, so the fraction is dropped first.
       // Example: damage 49 gives 4900 / 260 = 18.
       int progress = ((int)weaponsModel.get(position).getDamage()*100)/260;
       holder.damageProgress.setProgress(progress);

       // An empty string leaves the bar empty, not at the progress the recycled view last had.
       // Text that is not a number makes Double.valueOf throw NumberFormatException.
       holder.rateFireProgress.setProgress(0);
       holder.kdProgress.setProgress(0);
       holder.reloadProgress.setProgress(0);
       holder.rangeProgress.setProgress(0);
       holder.bodyImpactProgress.setProgress(0);
       if(!weaponsModel.get(position).getFire_rate().isEmpty()) {
           // Fire rate text times 100 over 2, cut to an int: "0.086" gives 4.3, so 4.
           double value = (Double.valueOf(weaponsModel.get(position).getFire_rate()) * 100) / 2.0;
           int percent = (int)value;
           holder.rateFireProgress.setProgress(percent);
       }

        if(!weaponsModel.get(position).getKd().isEmpty()) {
            // KD times 100: "1.5" gives 150. ProgressBar clamps a value above its max to the max.
            double value = (Double.valueOf(weaponsModel.get(position).getKd()) * 100);
            int percent = (int)value;
            holder.kdProgress.setProgress(percent);
        }

       if(!weaponsModel.get(position).getReload().isEmpty()) {
           // Reload is scaled by 9 and then subtracted from 100: "2.0" gives 200 / 9 = 22.2, so
           // 22, and the bar shows 78.
           double value = (Double.valueOf(weaponsModel.get(position).getReload()) * 100) / 9;
           int percent = 100 - (int)value;
           holder.reloadProgress.setProgress(percent);
       }
        if(!weaponsModel.get(position).getKill_distance().isEmpty()) {
            // Kill distance over 120: "100" gives 10000 / 120 = 83.3, so 83.
            double value = (Double.valueOf(weaponsModel.get(position).getKill_distance()) * 100) / 120;
            int percent = (int)value;
            holder.rangeProgress.setProgress(percent);
        }
        if(!weaponsModel.get(position).getBody_impact().isEmpty()) {
            // Body impact over 40000: "10000" gives 25.
            double value = (Double.valueOf(weaponsModel.get(position).getBody_impact()) * 100) / 40000;
            int percent = (int)value;
            holder.bodyImpactProgress.setProgress(percent);
        }

    }

    @NonNull
    @Override
    public ViewHolderSlider onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item gets no layout params from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weapons, null);
        ViewHolderSlider viewHolderSlider = new ViewHolderSlider(view);
        context = parent.getContext();
        return viewHolderSlider;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches every text, image and progress view of a weapon card, looked up once when the holder
     * is built.
     */
    public static class ViewHolderSlider extends RecyclerView.ViewHolder {


        TextView title;
        TextView damage;
        TextView type;
        TextView range;
        TextView reload;
        TextView rateFire;
        TextView bodyImpact;
        TextView kd;
        TextView ammo;
        TextView preferences;
        TextView spawnRate;
        ImageView image;
        ImageView ammoImage;
        LinearLayout content;
        ProgressBar damageProgress;
        ProgressBar rateFireProgress;
        ProgressBar reloadProgress;
        ProgressBar rangeProgress;
        ProgressBar bodyImpactProgress;
        ProgressBar kdProgress;

        public ViewHolderSlider(View itemView) {
            super(itemView);

            title= itemView.findViewById(R.id.txtTitleWeapon);
            type= itemView.findViewById(R.id.txtType);
            reload= itemView.findViewById(R.id.txtReload);
            rateFire= itemView.findViewById(R.id.txtRateFire);
            damage = itemView.findViewById(R.id.txtDamage);
            range = itemView.findViewById(R.id.txtRange);
            kd = itemView.findViewById(R.id.txtKD);
            bodyImpact = itemView.findViewById(R.id.txtBodyImpact);
            damageProgress = itemView.findViewById(R.id.progressDamage);
            bodyImpactProgress = itemView.findViewById(R.id.progressBodyImpact);
            reloadProgress = itemView.findViewById(R.id.progressReload);
            kdProgress = itemView.findViewById(R.id.progressKD);
            rangeProgress = itemView.findViewById(R.id.progressRange);
            rateFireProgress = itemView.findViewById(R.id.progressRateFire);
            ammo = itemView.findViewById(R.id.txtAmmo);
            preferences = itemView.findViewById(R.id.txtPreferences);
            spawnRate = itemView.findViewById(R.id.txtSpawnRate);
            image = itemView.findViewById(R.id.imgImage);
            ammoImage = itemView.findViewById(R.id.imgAmmo);
            content = itemView.findViewById(R.id.linContent);
        }
    }

}
