/*
 * RecyclerView adapter that shows a list of ExtraIntent entries using the shared picker item
 * layout and IntentActionViewHolder. A tap hands the tapped ExtraIntent to a listener.
 */
package se.obnetor.epaper.intentpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.util.List;

class ExtraIntentsAdapter extends RecyclerView.Adapter {
    private final List<ExtraIntent> intents;
    /**
     * Called with the bound item when its row is tapped.
     */
    private OnItemClickListener listener;

    interface OnItemClickListener {
        void onItemClick(ExtraIntent item);
    }

    ExtraIntentsAdapter(List<ExtraIntent> intents, OnItemClickListener listener) {
        this.intents = intents;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.intent_picker_item, parent, false);
        // Every view type gets the same holder class, which the cast in onBindViewHolder relies
        // on.
        return new IntentActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ExtraIntent item = intents.get(position);
        // The listener is set again on each bind, so a recycled view reports the item it now
        // shows.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(item));
        ((IntentActionViewHolder) holder).bindItem(item);
    }

    @Override
    public int getItemCount() {
        return intents.size();
    }
}
