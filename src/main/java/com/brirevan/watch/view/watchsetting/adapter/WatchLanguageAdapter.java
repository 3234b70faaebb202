/*
 * Fills a ListView with watch languages, each row showing a name, a tip and a check image. The
 * check image is visible only on the row whose language ID equals selectedLanguageId. Row views
 * are reused through a holder stored in the view tag. The selected ID can only be set once a
 * non-empty list is present, and the change appears on the next getView call.
 */
package com.brirevan.watch.view.watchsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.watchsetting.bean.WatchLanguageBean;

import java.util.List;

public class WatchLanguageAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<WatchLanguageBean> languageList; //手表语言列表
    private String selectedLanguageId = "";//手表当前设置的语言ID,初始为空

    public WatchLanguageAdapter(Context context, List<WatchLanguageBean> list) {
        this.mContext = context;
        this.languageList = list;
    }

    /**
     * The ID is ignored while the list is null or empty, so the list must be supplied first.
     */
    public void setSelectedLanguageId(String id){
        if(languageList==null||languageList.size()==0){
            return;
        }
        selectedLanguageId = id;
    }

    @Override
    public int getCount() {
        if (languageList == null || languageList.size() == 0)return 0;
        return languageList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here, so an out-of-range position fails inside List.get.
        if (languageList != null && languageList.size() != 0)
            return languageList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID because the beans supply no separate one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_watch_language, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_watch_language_name_text);
            holder.tipText = (TextView) convertView.findViewById(R.id.item_watch_language_tip_text);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.item_watch_language_check_image);
        } else {
            // A recycled view already carries its holder, attached by setTag at the end of an
            // earlier call.
            holder = (ViewHolder) convertView.getTag();
        }

        //语言名称及简要说明
        holder.nameText.setText(languageList.get(position).getLanguage());
        holder.tipText.setText(languageList.get(position).getLanguageTips());

        //选中该语言
        if (selectedLanguageId != null && selectedLanguageId.equals(languageList.get(position).getLanguageId())) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }

        // For a newly inflated view this is where the holder is first attached, so later calls can
        // reuse it.
        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView tipText;
        ImageView checkImage;
    }
}
