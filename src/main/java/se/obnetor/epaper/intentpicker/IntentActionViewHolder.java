/*
 * Holds the icon and label views of one picker item and fills them from either a resolved app
 * entry or an ExtraIntent.
 */
package se.obnetor.epaper.intentpicker;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

class IntentActionViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView textView;

    IntentActionViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);
        textView = itemView.findViewById(R.id.textView);
    }

    void bindItem(IntentPickerActivity.ListItem intentToBind) {
        // App entries carry a ready Drawable that was loaded from the package manager.
        imageView.setImageDrawable(intentToBind.getIcon());
        textView.setText(intentToBind.getName());
    }

    void bindItem(ExtraIntent intent) {
        // ExtraIntent stores only a resource id, so the drawable is looked up through the view's
        // context.
        Drawable icon = ContextCompat.getDrawable(imageView.getContext(), intent.icon);
        imageView.setImageDrawable(icon);
        textView.setText(intent.name);
    }
}
