/*
 * A labelled counter that inflates a layout with a title text and a count text, binds both through
 * StokeMapsCountView_ViewBinding, and lets callers set each one. The setters work only on
 * instances built by the two-argument constructor, since only that constructor fills the fields.
 */
package mcpe.minecraft.stoke.stokeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mcpe.minecraft.stoke.R;

public class StokeMapsCountView extends LinearLayout {
    private static final String TAG = "StokeMapsCountView";
    public StokeMapsCountView(Context context) {
        super(context);
        init();
    }

    public StokeMapsCountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.stoke_maps_counter_view, this, true);
        ButterKnife.bind(this);
        init();
    }

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.txt_count)
    TextView txtCount;

    /**
     * Takes a string resource ID, which TextView.setText(int) resolves to text.
     */
    public void setTitle(int titleResource){
        txtTitle.setText(titleResource);
    }

    public void setCount(int count){
        // Converted to a string first, because setText(int) would treat 42 as a resource ID
        // instead of showing "42".
        txtCount.setText(String.valueOf(count));
    }
    public void init() {
    }
}
