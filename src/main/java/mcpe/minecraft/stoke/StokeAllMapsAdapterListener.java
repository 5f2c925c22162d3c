package mcpe.minecraft.stoke;

import android.view.View;

/**
 * Clicks on a list row, reported with the row's adapter position.
 */
public interface StokeAllMapsAdapterListener {
    void onCardClicked(View view, int position);

    void onButtonClicked(View view, int position);
}
