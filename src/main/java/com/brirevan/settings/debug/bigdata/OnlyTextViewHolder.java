/*
 * Row holder shared by both adapters, caching the TextView with id text from the inflated item
 * layout.
 */
package com.brirevan.settings.debug.bigdata;

import android.view.View;
import android.widget.TextView;

import com.brirevan.settings.R;

class OnlyTextViewHolder implements BaseViewHolder {

    //这里把视图集合在此ViewHolder

    TextView textView;

    OnlyTextViewHolder(View parent) {
        textView = (TextView) parent.findViewById(R.id.text);
    }
}
