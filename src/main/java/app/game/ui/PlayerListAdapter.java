/*
 * Shows player names in a RecyclerView, one row per entry of the adapter's own copy of the array,
 * in ascending key order; each row is a LinearLayout holding a single TextView built in code.
 */
package app.game.ui;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.wifikeyboard.R;

import net.veltavo.PlayerInfo;

public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.PlayerViewHolder> {
    public SparseArray<PlayerInfo> players;

    public PlayerListAdapter(SparseArray<PlayerInfo> players){
        // Cloned, so entries later added to or removed from the caller's array do not appear until
        // a new adapter is made.
        this.players = players.clone();
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setId(R.id.layout);
        TextView nameView = new TextView(parent.getContext());
        nameView.setId(R.id.nameView);
        layout.addView(nameView);
        return new PlayerViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        // Position maps through valueAt, so rows follow the copy's ascending key order.
        holder.nameView.setText(players.valueAt(position).name);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout layout;
        public TextView nameView;


        public PlayerViewHolder(View itemView){
            super(itemView);
            // findViewById also matches the item view itself, which is how the layout field is
            // filled.
            this.layout = itemView.findViewById(R.id.layout);
            this.nameView = itemView.findViewById(R.id.nameView);
        }
    }
}
