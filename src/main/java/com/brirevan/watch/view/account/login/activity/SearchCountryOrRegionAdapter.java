/*
 * Lists country search results in a RecyclerView: setData swaps in a new list and redraws every
 * row, and each row shows the name looked up from the entry's country code and its area code with
 * a plus prefix.
 */
package com.brirevan.watch.view.account.login.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;

import java.util.List;

/**
 * Rows of the country / region search results: the country's shown name and "+area code".
 */
public class SearchCountryOrRegionAdapter extends RecyclerView.Adapter<SearchCountryOrRegionAdapter.Holder> {

    /**
     * Null until setData is called; getItemCount then reports 0, so onBindViewHolder never reads
     * it while null.
     */
    private List<CountryOrRegion> data;

    public void setData(List<CountryOrRegion> data) {
        // The list is stored as given and every row is rebound, so a caller must call setData
        // again after changing it.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_country_or_region, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CountryOrRegion countryOrRegion = data.get(position);
        // The shown name is always looked up from the country code, not taken from the entry's own
        // name.
        holder.name.setText(AreaCodeUtil.getCountryNameByCountryCode(holder.itemView.getContext(),
                countryOrRegion.getCountryCode()));
        holder.areaCode.setText(AreaCodeUtil.AREA_CODE_PLUS + countryOrRegion.getAreaCode());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the two label views so findViewById runs once per created row instead of on every
     * bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView areaCode;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_search_country_name);
            areaCode = (TextView) itemView.findViewById(R.id.tv_search_area_code);
        }
    }
}
