/*
 * Expandable list adapter that shows matched phone contacts as groups and each contact's watches
 * as children. Each child has an add button whose text and style follow its relationship value, 0
 * to 3. Tapping add sends an apply through RemoteAddService. On success, or on error code 1105,
 * every row holding that watch is set to relationship 3, the tapped group is saved with
 * updateMatchResult and an analytics event is reported. requestingWatchId and isRequesting block
 * duplicate sends. The activity gets onApplyStart and onApplyFinish around each request.
 * setExpandableListView must be called before groups are drawn, because getGroupView expands each
 * group.
 */
package com.brirevan.contact.remoteadd.activity;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.contact.R;
import com.brirevan.contact.remoteadd.bean.ApplyParams;
import com.brirevan.contact.remoteadd.bean.ApplyResult;
import com.brirevan.contact.remoteadd.bean.MatchResult;
import com.brirevan.contact.remoteadd.bean.MatchWatch;
import com.brirevan.contact.remoteadd.service.RemoteAddService;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 类描述：匹配通讯录适配器
 */

public class MatchContactAdapter extends BaseExpandableListAdapter {
    
    /**
     * Group data; getGroupCount assumes it is non-null, and setMatchResults can replace it.
     */
    private List<MatchResult> matchResults;
    
    /**
     * Null until setExpandableListView is called, and getGroupView dereferences it.
     */
    private ExpandableListView expandableListView;
    
    private LayoutInflater inflater;
    
    /**
     * The current watch id, read once at construction and used as the key when saving match
     * results.
     */
    private String watchId;
    
    /**
     * True while a sendApply call is in flight; both the success and error callbacks clear it.
     */
    private boolean isRequesting = false;
    
    /**
     * Static, so it is shared by every adapter instance; it holds the friend watch id of the
     * pending request.
     */
    protected static String requestingWatchId;
    
    private MatchContactActivity activity;
    
    public MatchContactAdapter(MatchContactActivity activity, List<MatchResult> matchResult) {
        super();
        this.activity = activity;
        this.matchResults = matchResult;
        inflater = LayoutInflater.from(activity);
        watchId = AccountInfoApi.getCurrentWatchId(activity);
        
    }
    
    @Override
    public int getGroupCount() {
        return matchResults.size();
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null watch list counts as zero children.
        if (matchResults.get(groupPosition) != null && matchResults.get(groupPosition).getWatchList() != null) {
            return matchResults.get(groupPosition).getWatchList().size();
        } else {
            return 0;
        }
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return getMatchResult(groupPosition);
    }
    
    public MatchResult getMatchResult(int groupPosition) {
        return matchResults.get(groupPosition);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getMatchWatch(groupPosition, childPosition);
    }
    
    public MatchWatch getMatchWatch(int groupPosition, int childPosition) {
        // Assumes the group and its watch list are non-null, unlike getChildrenCount.
        return matchResults.get(groupPosition).getWatchList().get(childPosition);
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_contact_phone, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        MatchResult matchResult = matchResults.get(groupPosition);
        String number = matchResult.getMobileNumber();
        String name = matchResult.getName();
        // An empty number shows the default user name and a blank number even if a name is
        // present.
        if (TextUtils.isEmpty(number)) {
            groupViewHolder.nameText.setText(activity.getString(R.string.user_default_name));
            groupViewHolder.numberText.setText("");
        } else {
            groupViewHolder.nameText.setText(name);
            groupViewHolder.numberText.setText(number);
        }
        // Expanding each group as it is bound keeps all children visible without the user tapping
        // groups.
        expandableListView.expandGroup(groupPosition);
        return convertView;
    }
    
    @Override
    public View getChildView(final int groupPosition,
                             final int childPosition,
                             boolean isLastChild,
                             View convertView,
                             ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_contact_watch, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        
        MatchWatch matchWatch = matchResults.get(groupPosition).getWatchList().get(childPosition);
        if (TextUtils.isEmpty(matchWatch.getName())) {
            childViewHolder.nameText.setText(activity.getString(R.string.watch_default_name));
        } else {
            childViewHolder.nameText.setText(matchWatch.getName());
        }
        // The listener is reset on every bind because recycled views would otherwise keep the
        // positions captured for an earlier row.
        childViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyForWatch(groupPosition, childPosition);
            }
        });
        // 0 shows a clickable add button; 1 (already a friend), 2 (awaiting agreement) and 3
        // (awaiting verification) show grey, non-clickable labels.
        switch (matchWatch.getRelationship()) {
            case 0:
                childViewHolder.addButton.setText(activity.getString(R.string.remote_add_apply_result_add));
                childViewHolder.addButton.setBackgroundResource(R.drawable.bg_btn_small_line);
                childViewHolder.addButton.setTextColor(activity.getResources().getColor(R.color.color_text_btn_small_line_list));
                // setOnClickListener above makes the view clickable, so these setClickable calls
                // must come after it for cases 1 to 3 to disable the button.
                childViewHolder.addButton.setClickable(true);
                break;
            case 1:
                childViewHolder.addButton.setText(activity.getString(R.string.remote_add_apply_result_already_friend));
                childViewHolder.addButton.setBackgroundResource(R.color.white);
                childViewHolder.addButton.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                childViewHolder.addButton.setClickable(false);
                break;
            case 2:
                childViewHolder.addButton.setText(activity.getString(R.string.remote_add_apply_result_need_agree));
                childViewHolder.addButton.setBackgroundResource(R.color.white);
                childViewHolder.addButton.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                childViewHolder.addButton.setClickable(false);
                break;
            case 3:
                childViewHolder.addButton.setText(activity.getString(R.string.remote_add_apply_result_need_verify));
                childViewHolder.addButton.setBackgroundResource(R.color.white);
                childViewHolder.addButton.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                childViewHolder.addButton.setClickable(false);
                break;
        }
        return convertView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows themselves are not selectable; only the add button reacts to taps.
        return false;
    }
    
    /**
     * 申请添加好友
     */
    private void applyForWatch(final int groupPosition, final int childPosition) {
        // The activity is told a request is starting before the checks below run.
        activity.onApplyStart();
        // Guards against a position left over after the list shrank.
        if (groupPosition >= matchResults.size()) {
            return;
        }
        final MatchResult matchResult = matchResults.get(groupPosition);
        final MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);
        // A repeated tap on the watch already being requested is ignored until a callback clears
        // requestingWatchId.
        if (matchWatch.getWatchId().equals(requestingWatchId)) {
            return;
        }
        requestingWatchId = matchWatch.getWatchId();
        
        ApplyParams applyParams = new ApplyParams();
        // The sender's watch id is read fresh here, while saving uses the watchId captured in the
        // constructor.
        applyParams.setWatchId(AccountInfoApi.getCurrentWatchId(activity));
        applyParams.setFriendId(matchWatch.getWatchId());
        applyParams.setPhoneNumber(matchResult.getMobileNumber());
        
        // Only one apply can be in flight per adapter at a time.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        
        final RemoteAddService remoteAddService = RemoteAddServiceImpl.getInstance(activity.getApplicationContext());
        remoteAddService.sendApply(applyParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Assumes sendApply emits an ApplyResult.
                        ApplyResult applyResult = (ApplyResult) o;
                        super.onNext(applyResult);
                        LogUtil.v("sendApply", "applyResult:" + applyResult.toString());
                        requestingWatchId = null;
                        isRequesting = false;
                        activity.onApplyFinish();
                        
                        // The same watch can appear under several contacts. Example: watch W at
                        // group 0 child 1 and group 2 child 0 gives [(0,1),(2,0)], and both rows
                        // are set to 3.
                        List<Pair<Integer, Integer>> positions = findMatchPositions(matchWatch.getWatchId());
                        setRelationships(positions, 3);
                        // Only the tapped contact's group is saved; the other updated groups
                        // change in memory only.
                        remoteAddService.updateMatchResult(watchId, matchResult);
                        
                        // "000001" is the code reported for a successful apply.
                        reportAddFriendBehavior(matchWatch.getBindNumber(), "000001");
                        
                    }
                    
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wrapper) {
                        super.onHttpError(e, wrapper);
                        LogUtil.v("sendApply",
                                "e:" + e + " " +
                                        "wrapper:" + wrapper);
                        requestingWatchId = null;
                        isRequesting = false;
                        activity.onApplyFinish();
                        // Code 1105 is handled like success: the rows are marked 3 and no error
                        // toast is shown.
                        if (wrapper.code == 1105) {
                            List<Pair<Integer, Integer>> positions =
                                    findMatchPositions(matchWatch.getWatchId());
                            setRelationships(positions, 3);
                            remoteAddService.updateMatchResult(watchId, matchResult);
                        } else {
                            handleApplyError(wrapper);
                        }
                        if (wrapper != null) {
                            // On failure the server's own code is reported instead of the success
                            // code.
                            reportAddFriendBehavior(matchWatch.getBindNumber(), wrapper.serverCode);
                        }
                    }
                });
    }

    /**
     * Builds a five-entry analytics map; the relation comes from the shared preference
     * "contactMeRelation", and the method is fixed as "AddressBook".
     */
    private void reportAddFriendBehavior(String friendBindNumber, String code) {
        String currentBindNumber = AccountInfoApi.getCurrentWatch(activity).getBindNumber();
        String whoIsFromYourAddress = SharedTool.getInstance(activity).getString("contactMeRelation");
        HashMap<String, String> map = new HashMap<>(5);
        map.put("relation", whoIsFromYourAddress);
        map.put("bindNumber",currentBindNumber);
        map.put("friendBindNumber",friendBindNumber);
        map.put("method","AddressBook");
        map.put("code",code);
        BehaviorUtil.customEvent(activity.getApplicationContext(), "MakeFriends_AddInfo", "remote_add", null, map);
    }

    /**
     * Turns apply error codes into toasts; an unknown code shows the network warning and is
     * logged.
     */
    private void handleApplyError(CodeWapper wrapper) {
        switch (wrapper.code) {
            case ErrorCode.NETWORK_ERROR:
                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                break;
            case 1013:
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support,
                        Toast.LENGTH_SHORT);
                break;
            case 1105: // 已申请
                ToastUtil.toastNormal(R.string.remote_add_apply_already_apply, Toast.LENGTH_SHORT);
                break;
            case 1130:  //他的好友数达到上限
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;
            case 1111: //我的好友数达到上限
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;
            case 1101: // 申请失败了
                // Example: code 1101 shows the generic failure text followed by ":1101".
                ToastUtil.toastNormal(activity.getString(R.string.operation_fail) + ":" + wrapper.code, Toast.LENGTH_SHORT);
                break;
            default:
                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                LogUtil.i("no match case");
                break;
        }
    }
    
    /**
     * Public variant for outside callers. Unlike setRelationships, it saves and refreshes once per
     * position. Example: two positions cause two updateMatchResult calls and two
     * notifyDataSetChanged calls.
     */
    public void updateRelationships(List<Pair<Integer, Integer>> positions, int relationship) {
        if (positions.size() == 0) {
            return;
        }
        for (Pair<Integer, Integer> positionPair : positions) {
            int groupPosition = positionPair.first;
            int childPosition = positionPair.second;
            MatchResult matchResult = matchResults.get(groupPosition);
            MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);
            matchWatch.setRelationship(relationship);
            matchResult.getWatchList().set(childPosition, matchWatch);
            RemoteAddService remoteAddService = RemoteAddServiceImpl.getInstance(activity.getApplicationContext());
            remoteAddService.updateMatchResult(watchId, matchResult);
            notifyDataSetChanged();
        }
        
    }
    
    /**
     * 设置关系状态
     */
    private void setRelationships(List<Pair<Integer, Integer>> positions, int relationship) {
        if (positions.size() == 0) {
            return;
        }
        for (Pair<Integer, Integer> positionPair : positions) {
            int groupPosition = positionPair.first;
            int childPosition = positionPair.second;
            MatchResult matchResult = matchResults.get(groupPosition);
            MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);
            matchWatch.setRelationship(relationship);
            matchResult.getWatchList().set(childPosition, matchWatch);
        }
        notifyDataSetChanged();
    }
    
    /**
     * 找到所有匹配到watchId的解析位置
     */
    public List<Pair<Integer, Integer>> findMatchPositions(String watchId) {
        List<Pair<Integer, Integer>> result = new ArrayList<>();
        for (int i = 0; i < matchResults.size(); i++) {
            List<MatchWatch> matchWatches = matchResults.get(i).getWatchList();
            for (int j = 0; j < matchWatches.size(); j++) {
                if (watchId.equals(matchWatches.get(j).getWatchId())) {
                    result.add(new Pair<>(i, j));
                }
            }
        }
        return result;
    }
    
    public void setExpandableListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }
    
    /**
     * Replacing the list makes any positions found earlier by findMatchPositions stale.
     */
    public void setMatchResults(List<MatchResult> matchResults) {
        this.matchResults = matchResults;
        notifyDataSetChanged();
    }
    
    /**
     * Keeps the group row's view lookups on the view's tag so recycled rows skip findViewById.
     */
    static class GroupViewHolder {
        View itemTop;
        TextView nameText;
        TextView numberText;
        
        GroupViewHolder(View view) {
            itemTop = view.findViewById(R.id.v_match_item_top);
            nameText = (TextView) view.findViewById(R.id.item_match_mobile_name);
            numberText = (TextView) view.findViewById(R.id.item_match_mobile_number);
        }
    }
    
    /**
     * Keeps the watch row's view lookups on the view's tag so recycled rows skip findViewById.
     */
    static class ChildViewHolder {
        CircleImageView icon;
        TextView nameText;
        TextView addButton;
        
        ChildViewHolder(View view) {
            icon = (CircleImageView) view.findViewById(R.id.item_match_watch_icon);
            nameText = (TextView) view.findViewById(R.id.item_match_watch_name);
            addButton = (TextView) view.findViewById(R.id.item_match_watch_add);
        }
    }
}
