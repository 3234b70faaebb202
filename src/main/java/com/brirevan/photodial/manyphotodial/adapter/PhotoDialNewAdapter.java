/*
 * Adds public switches for edit mode and for the header to the shared dial list adapter. It also
 * makes the header row open the take-or-choose dialog as type 1, a new many-photo dial, with no
 * fragment, so any result goes to the activity.
 */
package com.brirevan.photodial.manyphotodial.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.photodial.PhotoDialAdapter;
import com.brirevan.photodial.photodialutils.PhotoUtil;

import java.util.List;

/**
 * The dial list of the many-photo dial screen: the list of PhotoDialAdapter, whose header starts a
 * new many-photo dial (take a photo or pick from the album).
 */
public class PhotoDialNewAdapter extends PhotoDialAdapter {

    /**
     * Kept because the header's pick dialog is shown on this activity and answers to it.
     */
    private final Activity activity;

    public PhotoDialNewAdapter(Activity activity, List<DbPhotoDial> dialList) {
        super(activity, dialList);
        this.activity = activity;
    }

    public List<DbPhotoDial> getDataList() {
        return getDialList();
    }

    /** Selectable: the dials not on the watch can be ticked (the edit state). */
    public void setSelectable(boolean selectable) {
        // Maps the flag onto edit mode 1 (ticking on) or 0 (off).
        setEditMode(selectable ? 1 : 0);
    }

    public void setShowHeader(boolean showHeader) {
        if (showHeader) {
            showHeaderView();
        } else {
            removeHeaderView();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The listener is set only when the header row is bound; other rows keep whatever the
        // superclass's binding gives them.
        if (isHeaderPosition(position)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoUtil.showPhotoPickDialog(activity, null, 1);
                }
            });
        }
    }
}
