/*
 * Provides a LinearLayout that shows a static FAQ layout. No views are bound, and init does
 * nothing.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import mcpe.minecraft.stoke.R;

public class StokeFAQView extends LinearLayout {

    private static final String TAG = StokeFAQView.class.getSimpleName();


    public StokeFAQView(Context context) {
        // The code-only constructor inflates nothing, so a view built this way stays empty. Only
        // the attribute constructor, which the framework uses when inflating from XML, adds the
        // FAQ layout.
        super(context);
        init();
    }

    public StokeFAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stoke_help_faq,this,true);
        ButterKnife.bind(this);
        init();
    }



    public void init(){



    }
}
