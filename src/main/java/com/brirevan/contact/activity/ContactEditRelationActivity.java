/*
 * Lets the user pick a contact's relation from a grid of preset names, where cell 9 holds a custom
 * name typed in a dialog, and returns the choice to the caller. onCreate loads the names and
 * images, builds the adapter, then preselects the caller's old salutation. Taps on the grid arrive
 * as messages on MyHandler, which updates position, selectedRelation and the checked cell.
 * Pressing confirm either returns the name with its preset or custom type or, when cell 9 is
 * chosen without a name yet, opens the name dialog.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.common.util.NormalRelationImgsUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactEditRelationAdapter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 修改联系人的关系（称呼）：在关系宫格中选一个，或最后一格自定义称呼。
 * 确定后以结果码50返回：contact_select_relation 为称呼，contact_select_relation_type 为 RoleUtil.RlType。
 */
public class ContactEditRelationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the current salutation to preselect.
     */
    public static final String OLD_SALUTATION_EXTRA = "contact_old_salution";
    public static final String SELECT_RELATION_EXTRA = "contact_select_relation";
    public static final String SELECT_RELATION_TYPE_EXTRA = "contact_select_relation_type";
    public static final int RESULT_RELATION_SELECTED = 50;

    /**
     * 自定义称呼的格子
     */
    private static final int CUSTOM_POSITION = 9;

    GridView relationGrid;
    TitleBarView titleBarView;
    ContactEditRelationAdapter relationAdapter;
    String[] relations;
    int[] images;
    /**
     * Name to return; it stays null while the custom cell is chosen but no name has been
     * confirmed, which is what makes confirm open the dialog instead of returning.
     */
    private String selectedRelation;
    /**
     * Index of the chosen cell; -1 means none, and CUSTOM_POSITION marks a custom name whether or
     * not one has been entered yet.
     */
    private int position = -1;
    /**
     * Cell last checked through a tap, kept so it can be unchecked when another cell is tapped.
     */
    private CheckImageView checkedImage;
    private EditDialog editDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        relationGrid = (GridView) findViewById(R.id.bind_relation_select_gv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_bindRelation_top);
        titleBarView.setTitleBarViewTitle(getString(R.string.relation));
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);

        NormalRelationImgsUtil relationImgsUtil = new NormalRelationImgsUtil();
        relations = relationImgsUtil.getNormalRelations(this);
        images = relationImgsUtil.getNormalImages(this);
        relationAdapter = new ContactEditRelationAdapter(this, relations, images, new MyHandler(this));
        // Must follow the adapter construction, because preselecting calls setSelectedPosition on
        // it; the adapter is only attached to the grid afterwards.
        selectOldRelation(getIntent().getStringExtra(OLD_SALUTATION_EXTRA));
        relationGrid.setAdapter(relationAdapter);
    }

    /**
     * 原来的称呼是预设关系时选中那一格，否则作为自定义称呼选中最后一格
     */
    private void selectOldRelation(String oldSalutation) {
        if (TextUtils.isEmpty(oldSalutation)) {
            return;
        }
        // Only the first nine cells are compared; for example, an old salutation equal to
        // relations[3] selects cell 3 and returns here.
        for (int i = 0; i < CUSTOM_POSITION && i < relations.length; i++) {
            if (oldSalutation.equals(relations[i])) {
                position = i;
                selectedRelation = oldSalutation;
                relationAdapter.setSelectedPosition(i);
                return;
            }
        }
        // No preset matched, so the old salutation becomes the label of cell 9 and will be
        // returned as custom; if the array has no cell 9, nothing is selected.
        if (relations.length > CUSTOM_POSITION) {
            position = CUSTOM_POSITION;
            selectedRelation = oldSalutation;
            relations[CUSTOM_POSITION] = oldSalutation;
            relationAdapter.setSelectedPosition(CUSTOM_POSITION);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            // A chosen name is returned at once; cell 9 without a confirmed name opens the dialog;
            // with nothing chosen only a toast appears.
            if (!TextUtils.isEmpty(selectedRelation)) {
                returnRelation();
            } else if (position == CUSTOM_POSITION) {
                showCustomNameDialog();
            } else {
                ToastUtil.toastNormal(R.string.please_select_relation, Toast.LENGTH_SHORT);
            }
        }
    }

    private void returnRelation() {
        Intent data = new Intent();
        data.putExtra(SELECT_RELATION_EXTRA, selectedRelation);
        // The type depends only on the cell, so a custom name that equals a preset name is still
        // returned as CUSTOM.
        data.putExtra(SELECT_RELATION_TYPE_EXTRA, position == CUSTOM_POSITION ? RoleUtil.RlType.CUSTOM : RoleUtil.RlType.NORMAL);
        setResult(RESULT_RELATION_SELECTED, data);
        finish();
    }

    private void showCustomNameDialog() {
        EditDialogBean bean = new EditDialogBean(getString(R.string.custom_name), null,
                getString(R.string.cancel), getString(R.string.ensure));
        bean.setEtHintText(getString(R.string.input_name));
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView clearImage, TextView counter) {
                // Prefills the field only while cell 9 is chosen and a name is already set.
                if (position == CUSTOM_POSITION && relations[CUSTOM_POSITION] != null && selectedRelation != null) {
                    editText.setText(selectedRelation);
                }
                EditTextUtils.setInputFilter(editText, clearImage, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String content, View view, EditText editText) {
                // Cancel leaves selectedRelation null with cell 9 still chosen, so the next
                // confirm reopens this dialog.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String content, View view, EditText editText) {
                // An empty entry keeps the dialog open by returning before it is dismissed.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.toastNormal(R.string.input_none, Toast.LENGTH_SHORT);
                    return;
                }
                // Confirming only stores the name and relabels cell 9; the user still presses the
                // title bar confirm to return it.
                selectedRelation = content;
                relations[CUSTOM_POSITION] = content;
                relationAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog(dialog);
            }
        });
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        // Back cannot dismiss the dialog, so it closes only through its two buttons.
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(editDialog);
    }

    /**
     * Holds the activity weakly so messages still queued after the screen closes do not keep it
     * alive; they are dropped once it is gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ContactEditRelationActivity> activityRef;

        MyHandler(ContactEditRelationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactEditRelationActivity activity = activityRef.get();
            if (activity == null || msg.what != ContactEditRelationAdapter.MSG_RELATION_CLICK) {
                return;
            }
            // msg.obj carries the tapped cell's CheckImageView and msg.arg1 carries its index.
            CheckImageView currentCheckImage = (CheckImageView) msg.obj;
            if (activity.checkedImage != null) {
                activity.checkedImage.setChecked(false);
            }
            activity.checkedImage = currentCheckImage;
            activity.position = msg.arg1;
            activity.relationAdapter.setSelectedPosition(msg.arg1);
            // A preset tap chooses that name at once; tapping cell 9 clears the choice and asks
            // for a name, so arg1 of 9 leaves selectedRelation null until the dialog is confirmed.
            if (msg.arg1 < CUSTOM_POSITION) {
                activity.selectedRelation = activity.relations[msg.arg1];
            } else {
                activity.selectedRelation = null;
                activity.showCustomNameDialog();
            }
            currentCheckImage.setChecked(true);
            activity.relationAdapter.notifyDataSetChanged();
        }
    }
}
