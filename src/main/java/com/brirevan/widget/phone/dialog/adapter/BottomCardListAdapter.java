/*
 * Adapts two parallel arrays to a RecyclerView: row i shows the text contentString[i] and the
 * image contentResId[i]. The adapter itself is the click listener of every row view. Each bind
 * stores the row's position as the view tag, and a click reads it back and forwards the view and
 * position to the OnItemClickListener, if one is set.
 */
package com.brirevan.widget.phone.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;

public class BottomCardListAdapter extends RecyclerView.Adapter<BottomCardListAdapter.MyViewHolder>
        implements View.OnClickListener{

    private Context context;
    private String[] contentString;
    private int[] contentResId;

    /**
     * The arrays are stored as given. The row count comes from contentString alone, so
     * contentResId needs at least as many entries.
     */
    public BottomCardListAdapter(Context context, String[] contentString, int[] contentResId){
        this.context = context;
        this.contentString = contentString;
        this.contentResId = contentResId;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the root's XML layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_bottom_card_list,
                null);
        // The listener is attached once per created view, not on every bind.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        holder.tVName.setText(contentString[position]);
        holder.ivContent.setImageResource(contentResId[position]);
        // The tag is refreshed on every bind, so a recycled view reports its current position, not
        // the one it was created for.
        holder.rootView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return contentString.length;
    }


    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        // Clicks before setOnItemClickListener is called are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tVName;
        private ImageView ivContent;
        private View rootView;
        public  MyViewHolder(View view){
            super(view);
            this.rootView = view;
            tVName = (TextView) view.findViewById(R.id.tv_bottom_card_list_rcv_item_name);
            ivContent = (ImageView) view.findViewById(R.id.iv_bottom_card_list_rcv_item);
        }
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
