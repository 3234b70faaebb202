/*
 * Feeds a RecyclerView list with two fixed header rows, home at position 0 and school at position
 * 1, followed by the caller's custom addresses. Header rows read from the defaultAddresses array
 * and the other rows from commonAddresses, offset by HEADER_COUNT. Both lists are held by
 * reference and are not copied. Clicks are reported through OnItemClickListener using the row's
 * position in the whole list.
 */
package com.brirevan.location.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.location.R;
import com.brirevan.location.view.widget.ViewHolder;

import java.util.List;

/**
 * 常用地址列表：位置 0 为家，1 为学校（两个固定的头部），之后为自定义的标注地点
 */
public class CommonAddressAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final int TYPE_HOME = 0;
    private static final int TYPE_SCHOOL = 1;
    private static final int TYPE_ADDRESS = 2;

    /** 家和学校两个头部 */
    private static final int HEADER_COUNT = 2;

    /**
     * Row n for n >= 2 shows element n - HEADER_COUNT; for example, position 3 shows index 1.
     */
    private List<CommonAddress> commonAddresses;
    /** 0:家 1:学校，调用方原地更新 */
    private CommonAddress[] defaultAddresses;
    private View homeHeaderView;
    private View schoolHeaderView;
    /**
     * Optional; when it is null, row clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public CommonAddressAdapter(List<CommonAddress> commonAddresses, CommonAddress[] defaultAddresses) {
        this.commonAddresses = commonAddresses;
        this.defaultAddresses = defaultAddresses;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addHomeHeaderView(View view) {
        homeHeaderView = view;
    }

    public void addSchoolHeaderView(View view) {
        schoolHeaderView = view;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HOME;
        } else if (position == 1) {
            return TYPE_SCHOOL;
        }
        return TYPE_ADDRESS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A supplied header view is wrapped directly. When no header view was set, the header row
        // falls back to the normal address layout, so the list still has two leading rows.
        if (viewType == TYPE_HOME && homeHeaderView != null) {
            return ViewHolder.create(parent.getContext(), homeHeaderView);
        } else if (viewType == TYPE_SCHOOL && schoolHeaderView != null) {
            return ViewHolder.create(parent.getContext(), schoolHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_address, parent, false);
        return ViewHolder.create(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommonAddress commonAddress;
        // A null array or a null entry leaves the name and description views as they are, without
        // setting new text.
        if (position < HEADER_COUNT) {
            commonAddress = defaultAddresses == null ? null : defaultAddresses[position];
        } else {
            commonAddress = commonAddresses.get(position - HEADER_COUNT);
        }
        TextView nameText = holder.getView(R.id.tv_common_address_name);
        TextView describeText = holder.getView(R.id.tv_common_address_describe);
        if (commonAddress != null) {
            nameText.setText(commonAddress.getSiteName());
            describeText.setText(commonAddress.getDescribe());
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after items move.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list always reports at least two rows, even when commonAddresses is null or empty.
        return HEADER_COUNT + (commonAddresses == null ? 0 : commonAddresses.size());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
