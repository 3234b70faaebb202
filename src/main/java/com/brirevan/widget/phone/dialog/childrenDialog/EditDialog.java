/*
 * Shows an input dialog with a title, an optional message, a text field, a clear icon and two
 * buttons, taking its texts and callback from an EditDialogBean. initData stores the bean, sets
 * the layout and then binds the views, so the views exist before any lookup or listener uses them.
 * Both buttons report the field's current text, the dialog and the field itself to the bean's
 * OnEditListener, and the clear icon empties the field. After this wiring, the listener's onCreate
 * receives the field, the clear icon and the right button so the caller can adjust them.
 */
package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.BaseDialogBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;

public class EditDialog extends BaseDialog {

    private EditDialogBean bean;
    private ImageView ivDelete;
    private TextView tvTitle;
    private EditText etText;
    private TextView btnLeft;
    private TextView btnRight;
    private TextView tvContent;

    public EditDialog(Context context, EditDialogBean bean, boolean cancelable) {
        super(context, bean, cancelable);
    }

    public EditDialog(Context context, int theme, EditDialogBean bean, boolean cancelable) {
        super(context, bean, theme, cancelable);
    }

    protected EditDialog(Context context, EditDialogBean bean, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener, boolean canceledOnTouchOutside) {
        super(context, bean, cancelable, cancelListener, canceledOnTouchOutside);
    }

    @Override
    public void initData(BaseDialogBean bean) {
        TAG = "EditDialog";
        // The cast throws ClassCastException if a bean of another type arrives; the public
        // constructors accept only EditDialogBean.
        this.bean = (EditDialogBean) bean;
        // Must come before initView, which looks up views in this layout; findViewById before
        // setContentView returns null.
        setContentView(R.layout.layout_double_btn_edit);
        initView();
    }

    @Override
    public void startAnim() {
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        etText = (EditText) findViewById(R.id.et_text);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        btnLeft = (TextView) findViewById(R.id.btn_cancel);
        btnRight = (TextView) findViewById(R.id.btn_sure);

        CharSequence title = bean.getTitle();
        tvTitle.setText(title);

        CharSequence contentText = bean.getContentText();
        // TextUtils.isEmpty is true for both null and "", so either one hides the message; the
        // gravity is applied only when the message is shown.
        if(TextUtils.isEmpty(contentText)){
            tvContent.setVisibility(View.GONE);
        }else {
            tvContent.setText(contentText);
            tvContent.setGravity(bean.getContentTextGravity());
        }
        etText.setHint(bean.getEtHintText());
        btnLeft.setText(bean.getLeftText());
        btnRight.setText(bean.getRightText());

        // The listener is read once here, so replacing it on the bean after setup does not affect
        // these buttons.
        final EditDialogBean.OnEditListener editListener = bean.getOnEditListener();
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    // The text is read at click time, so it reflects what the user typed; neither
                    // button dismisses the dialog itself, which leaves that to the listener.
                    editListener
                            .onLeftClick(EditDialog.this, etText.getText().toString(), v, etText);
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    editListener
                            .onRightClick(EditDialog.this, etText.getText().toString(), v, etText);
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etText != null) {
                    etText.setText("");
                }
            }
        });

        // Runs last, so the caller receives views that already have their texts and click handlers
        // and can override them.
        if (editListener != null) {
            editListener.onCreate(etText, ivDelete, btnRight);
        }
    }
}
