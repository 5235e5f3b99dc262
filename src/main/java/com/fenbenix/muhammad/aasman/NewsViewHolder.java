/*
 * Holds the views of one news row, found by ID in the item view, so the adapter can bind a News
 * without repeated lookups. It also keeps the Context it is given. The holder itself sets no
 * values or listeners. Any ID missing from the row layout leaves its field null.
 */
package com.fenbenix.muhammad.aasman;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public ImageView newsPhoto   ;
    public TextView headline;
    public TextView likeText;
    public TextView timeText;
    ImageButton readMoreBtn;
    ImageButton whatsappButton;
    ImageButton likeBtn;
    ImageButton shareBtn;
    TextView shareText;
    Context context;

    public NewsViewHolder(View itemView,Context context) {
        super(itemView);

        this.context=context;
        newsPhoto   = (ImageView) itemView.findViewById(R.id.newsPhoto);
        headline    = (TextView) itemView.findViewById(R.id.headline);
        readMoreBtn = (ImageButton) itemView.findViewById(R.id.readMoreBtn);
        likeText    = (TextView) itemView.findViewById(R.id.likeText);
        timeText    = (TextView) itemView.findViewById(R.id.timeText);
        likeBtn     = (ImageButton) itemView.findViewById(R.id.likeBtn);
        shareBtn     = (ImageButton) itemView.findViewById(R.id.shareBtn);
        shareText   = (TextView) itemView.findViewById(R.id.shareText);
        whatsappButton     = (ImageButton) itemView.findViewById(R.id.whatsappButton);
    }


}
